/*
 * Finish button of the new-pathway wizard: it builds a new DefaultPathway from the wizard's
 * series, the image panel's format name and image data, and the elements of the matching step. It
 * then closes the wizard.
 */
package jp.elvera.plugins.pathway.ui.window;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

import jp.elvera.framework.model.DefaultPathway;
import jp.elvera.framework.model.IPathwayElement;

final class NewPathwayFinishAction extends AbstractAction {
	
	final NewPathwayWizard owner;
	
	public NewPathwayFinishAction(final NewPathwayWizard owner) {
		super("Finish");
		
		this.owner = Objects.requireNonNull(owner);
		
		// Disabled until the wizard's validateActions enables it.
		this.setEnabled(false);
		
	}
	
	@Override
	public void actionPerformed(final ActionEvent e) {
		
		// Each run of Finish replaces the wizard's pathway with a fresh one.
		this.owner.pathway = new DefaultPathway();
		this.owner.pathway.setSeries(this.owner.series);
		
		this.owner.pathway.setImageFormatName(this.owner.imagePanel.getImageFormatName());
		this.owner.pathway.setImageData(this.owner.imagePanel.getImageData());
		
		for(final IPathwayElement elem : this.owner.step.getElements()) {
			
			// Elements are keyed by ID, so a later element with the same ID overwrites an earlier
			// one.
			this.owner.pathway.getElementMap().put(elem.getID(), elem);
			
		}
		
		this.owner.setVisible(false);
		this.owner.dispose();
		
	}
	
}
