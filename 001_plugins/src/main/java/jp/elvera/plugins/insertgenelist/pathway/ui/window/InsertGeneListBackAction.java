/*
 * Back button action: moves the wizard's card panel to the previous page. It then has the wizard
 * re-evaluate which navigation buttons are enabled for the page now shown.
 */
package jp.elvera.plugins.insertgenelist.pathway.ui.window;

import java.awt.CardLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class InsertGeneListBackAction
	extends AbstractAction
{
	final InsertGeneListWizard wizard;

	public InsertGeneListBackAction(InsertGeneListWizard wizard) {
		super("< Back");
		this.wizard = wizard;
		setEnabled(false);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		((CardLayout) wizard.cardPanel.getLayout()).previous(wizard.cardPanel);
		wizard.validateActions();
	}
}
