/*
 * Links a wizard step's contents to its visibility: showing the step triggers its refresh, and
 * hiding the step empties its table and status text.
 */
package jp.elvera.plugins.pathway.ui.window;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.Objects;

import jp.elvera.framework.ui.UneditableTableModel;

final class WizardVisibilityListener
		extends ComponentAdapter
		implements ComponentListener {

	final WizardStep owner;
	
	WizardVisibilityListener(final WizardStep owner) {
	
		this.owner = Objects.requireNonNull(owner);
		
	}
	
	@Override
	public void componentShown(final ComponentEvent e) {
		
		this.owner.refresh();
		
	}
	
	@Override
	public void componentHidden(final ComponentEvent e) {
		
		// A fresh empty model replaces the old one, so no old match rows remain when the step is
		// shown and refreshed again.
		this.owner.table.setModel(new UneditableTableModel());
		this.owner.statusText.setText(" ");
		
	}
	
}
