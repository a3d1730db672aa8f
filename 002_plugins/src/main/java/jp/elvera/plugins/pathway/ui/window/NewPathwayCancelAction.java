/*
 * Cancel button of the new-pathway wizard: it closes the wizard and clears the wizard's pathway
 * field.
 */
package jp.elvera.plugins.pathway.ui.window;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class NewPathwayCancelAction extends AbstractAction {
	
	final NewPathwayWizard owner;
	
	public NewPathwayCancelAction(final NewPathwayWizard owner) {
		super("Cancel");
		
		this.owner = Objects.requireNonNull(owner);
		
	}
	
	@Override
	public void actionPerformed(final ActionEvent e) {
		
		this.owner.setVisible(false);
		this.owner.dispose();
		// Clearing the field leaves the wizard holding no pathway after a cancel.
		this.owner.pathway = null;
		
	}
	
}
