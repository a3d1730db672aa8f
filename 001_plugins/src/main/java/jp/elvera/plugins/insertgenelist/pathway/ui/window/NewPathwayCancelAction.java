/*
 * Cancel button action that hides and disposes the wizard, then clears the wizard's pathway field
 * so it holds no result.
 */
package jp.elvera.plugins.insertgenelist.pathway.ui.window;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class NewPathwayCancelAction extends AbstractAction {

	final NewPathwayWizard wizard;

	public NewPathwayCancelAction(NewPathwayWizard wizard) {
		super("Cancel");
		this.wizard = wizard;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		wizard.setVisible(false);
		wizard.dispose();
		wizard.pathway = null;		
	}
}
