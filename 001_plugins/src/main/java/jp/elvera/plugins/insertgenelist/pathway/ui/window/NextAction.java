/*
 * Next button action: moves the wizard's card panel to the following page. It then asks the wizard
 * to re-evaluate the navigation buttons for the page now shown.
 */
package jp.elvera.plugins.insertgenelist.pathway.ui.window;

import java.awt.CardLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class NextAction
	extends AbstractAction
{
	final InsertGeneListWizard wizard;

	public NextAction(InsertGeneListWizard wizard) {
		super("Next >");
		this.wizard = wizard;
		setEnabled(false);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		((CardLayout) wizard.cardPanel.getLayout()).next(wizard.cardPanel);
		wizard.validateActions();
	}
}
