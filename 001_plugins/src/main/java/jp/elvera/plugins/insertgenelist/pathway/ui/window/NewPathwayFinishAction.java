/*
 * Finish button action that builds the wizard's pathway from the chosen series, the browsed
 * image's format and bytes, and the final page's rows keyed by element ID, then closes the wizard.
 */
package jp.elvera.plugins.insertgenelist.pathway.ui.window;

import java.awt.event.ActionEvent;
import java.util.Set;

import javax.swing.AbstractAction;

import jp.elvera.framework.model.DefaultPathway;
import jp.elvera.framework.model.IPathwayElement;

final class NewPathwayFinishAction extends AbstractAction {

	final NewPathwayWizard wizard;

	public NewPathwayFinishAction(NewPathwayWizard wizard) {
		super("Finish");
		this.wizard = wizard;
		// Starts disabled, so Finish cannot run until something else enables it.
		setEnabled(false);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		wizard.pathway = new DefaultPathway();
		wizard.pathway.setSeries(wizard.series);
		wizard.pathway.setImageFormatName(wizard.browsePage.getImageFormat());
		wizard.pathway.setImageData(wizard.browsePage.getImageBytes());

		// Rows sharing an ID overwrite one another in the map, so the last one iterated wins.
		for (IPathwayElement row : (Set<IPathwayElement>) wizard.finalPage.getExcludedRows()) {
			wizard.pathway.getElementMap().put(row.getID(), row);
		}

		wizard.setVisible(false);
		wizard.dispose();
	}

}
