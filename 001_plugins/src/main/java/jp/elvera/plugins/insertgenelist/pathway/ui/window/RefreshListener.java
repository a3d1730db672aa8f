/*
 * Reloads the image picker's image each time the component it listens to fires an action.
 */
package jp.elvera.plugins.insertgenelist.pathway.ui.window;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RefreshListener
	implements
		ActionListener
{
	final ImagePickerPanel page;

	RefreshListener(ImagePickerPanel page) {
		this.page = page;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		page.loadImage();
	}
}
