/*
 * Cancel button of the gene-list insert wizard: it hides and then disposes the wizard window, and
 * does nothing else.
 */
package jp.elvera.plugins.pathway.ui.window;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class InsertGeneListCancelAction extends AbstractAction {
	
	final InsertGeneListWizard owner;
	
	public InsertGeneListCancelAction(final InsertGeneListWizard owner) {
		super("Cancel");
		
		this.owner = Objects.requireNonNull(owner);
		
	}
	
	@Override
	public void actionPerformed(final ActionEvent e) {
		
		this.owner.setVisible(false);
		// dispose releases the window's native resources, but the wizard object stays reachable
		// through owner.
		this.owner.dispose();
		
	}
	
}
