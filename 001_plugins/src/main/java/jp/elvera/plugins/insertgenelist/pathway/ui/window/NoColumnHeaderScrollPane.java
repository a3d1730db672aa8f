/*
 * Scroll pane that ignores setColumnHeaderView, so a JTable placed inside it never shows its
 * header row.
 */
package jp.elvera.plugins.insertgenelist.pathway.ui.window;

import java.awt.Component;

import javax.swing.JScrollPane;

final class NoColumnHeaderScrollPane
	extends JScrollPane
{

	public NoColumnHeaderScrollPane() {
		super();
	}

	@Override
	public void setColumnHeaderView(Component view) {
	}
}
