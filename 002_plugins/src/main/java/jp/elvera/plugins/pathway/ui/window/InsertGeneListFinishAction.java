/*
 * Finish button of the gene-list insert wizard: it copies each element the wizard reports as added
 * into the target pathway's element map, keyed by element ID, and then closes the wizard.
 */
package jp.elvera.plugins.pathway.ui.window;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

import jp.elvera.framework.model.IPathwayElement;

final class InsertGeneListFinishAction extends AbstractAction {
	
	final InsertGeneListWizard owner;
	
	public InsertGeneListFinishAction(final InsertGeneListWizard owner) {
		super("Finish");
		
		this.owner = Objects.requireNonNull(owner);

		// Disabled until the wizard's validateActions enables it.
		this.setEnabled(false);
		
	}
	
	@Override
	public void actionPerformed(final ActionEvent e) {
		
		for(final IPathwayElement elem : this.owner.getAddedElements()) {
			
			// Because this is a map put, an added element whose ID is already in the pathway
			// replaces the existing entry.
			this.owner.pathway.getElementMap().put(elem.getID(), elem);
			
		}
		
		this.owner.setVisible(false);
		this.owner.dispose();
		
	}
	
}
