/*
 * Closes the open-pathway window without storing a pathway: hides it, then disposes it to release
 * its native resources.
 */
package jp.elvera.plugins.pathway.ui.window;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
final class CancelAction extends AbstractAction {

  public CancelAction(final OpenPathwayWindow window) {
    super("Cancel");
    this.window = Objects.requireNonNull(window, "window is null");
  }

  public void actionPerformed(final ActionEvent e) {
    this.window.setVisible(false);
    this.window.dispose();
  }

  final OpenPathwayWindow window;

}
