/*
 * On each action event from its component, has the owner panel's wizard recompute which of its
 * actions are enabled.
 */
package jp.elvera.plugins.pathway.ui.window;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Objects;

final class ValidateListener implements ActionListener {

  ValidateListener(final PathwayWindowPanel owner) {
    this.owner = Objects.requireNonNull(owner, "owner is null");
  }

  public void actionPerformed(final ActionEvent e) {
    this.owner.wizard.validateActions();
  }

  private final PathwayWindowPanel owner;

}
