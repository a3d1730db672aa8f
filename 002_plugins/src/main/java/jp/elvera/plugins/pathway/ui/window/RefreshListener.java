/*
 * Listens for action events and, on any of them, asks the owning file input panel to refresh; the
 * event itself is ignored.
 */
package jp.elvera.plugins.pathway.ui.window;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Objects;

final class RefreshListener implements ActionListener {
	
	final FileInputPanel owner;

	RefreshListener(final FileInputPanel owner) {
		
		this.owner = Objects.requireNonNull(owner);
		
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		
		this.owner.refresh();
		
	}
	
}
