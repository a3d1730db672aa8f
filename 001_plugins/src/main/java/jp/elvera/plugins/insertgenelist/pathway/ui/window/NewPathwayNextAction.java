/*
 * Next button action that advances the wizard's card panel to the following page and then
 * re-evaluates which wizard actions are enabled.
 */
package jp.elvera.plugins.insertgenelist.pathway.ui.window;

import java.awt.CardLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class NewPathwayNextAction extends AbstractAction {

	final NewPathwayWizard wizard;

	public NewPathwayNextAction(NewPathwayWizard wizard) {
		super("Next >");
		this.wizard = wizard;
		setEnabled(false);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		((CardLayout) wizard.cardPanel.getLayout()).next(wizard.cardPanel);
		// Checked after the page switch so button states match the page now shown.
		wizard.validateActions();
	}
}
