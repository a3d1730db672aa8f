/*
 * Starts the owner panel's file load each time an action event arrives from the component it is
 * attached to.
 */
package jp.elvera.plugins.pathway.ui.window;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Objects;

final class LoadListener implements ActionListener {

  LoadListener(final PathwayWindowPanel owner) {
    this.owner = Objects.requireNonNull(owner, "owner is null");
  }

  public void actionPerformed(final ActionEvent e) {
    this.owner.loadFile();
  }

  private final PathwayWindowPanel owner;

}
