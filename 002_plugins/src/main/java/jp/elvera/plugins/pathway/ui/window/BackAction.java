/*
 * Steps the wizard back one card in its card panel, then has the wizard recompute which of its
 * actions are enabled.
 */
package jp.elvera.plugins.pathway.ui.window;

import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
final class BackAction extends AbstractAction {

  public BackAction(final NewPathwayWizard wizard) {
    super("< Back");
    this.wizard = Objects.requireNonNull(wizard, "wizard is null");
    // Starts disabled until the wizard enables it.
    this.setEnabled(false);
  }

  @Override
  public void actionPerformed(final ActionEvent e) {
    CardLayout cardLayout = (CardLayout)wizard.cardPanel.getLayout();
    cardLayout.previous(wizard.cardPanel);
    // Runs after the move so button states match the card now shown.
    wizard.validateActions();
  }

  final NewPathwayWizard wizard;

}
