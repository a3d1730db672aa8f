/*
 * Finishes the wizard by putting every element the wizard gathered into the pathway's element map
 * under its ID. It then hides the window and disposes it.
 */
package jp.elvera.plugins.insertgenelist.pathway.ui.window;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import jp.elvera.framework.model.IPathwayElement;

final class FinishAction
	extends AbstractAction
{
	final InsertGeneListWizard wizard;

	public FinishAction(InsertGeneListWizard wizard) {
		super("Finish");
		this.wizard = wizard;
		setEnabled(false);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		for (IPathwayElement element : wizard.getAddedElements()) {
			wizard.pathway.getElementMap().put(element.getID(), element);
		}

		wizard.setVisible(false);
		wizard.dispose();
	}
}
