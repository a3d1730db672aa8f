/*
 * Cancel button action: hides and disposes the wizard without putting any elements into the
 * pathway, which is what Finish does.
 */
package jp.elvera.plugins.insertgenelist.pathway.ui.window;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class InsertGeneListCancelAction
	extends AbstractAction
{
	final InsertGeneListWizard wizard;

	public InsertGeneListCancelAction(InsertGeneListWizard wizard) {
		super("Cancel");
		this.wizard = wizard;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		wizard.setVisible(false);
		wizard.dispose();
	}
}
