/*
 * Wizard action that shows the previous card and then re-checks the wizard's buttons.
 */
package jp.elvera.plugins.insertgenelist.pathway.ui.window;

import java.awt.CardLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * 前の画面へ戻る処理
 */
final class BackAction extends AbstractAction {

    final NewPathwayWizard wizard;

    public BackAction(NewPathwayWizard _owner) {
        super("< Back");
        this.wizard = _owner;
        this.setEnabled(false);
    }

    public void actionPerformed(ActionEvent e) {
        ((CardLayout) this.wizard.cardPanel.getLayout()).previous(this.wizard.cardPanel);
        // CardLayout.previous wraps from the first card to the last, so this refresh must keep
        // Back disabled on the first page.
        this.wizard.validateActions();
    }
}
