/*
 * Holds the "Case sensitive" toggle for the column selector; it starts disabled and unselected,
 * its on/off state lives in the SELECTED_KEY value, and actionPerformed does nothing itself.
 */
package jp.elvera.plugins.pathway.ui.window;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;
import javax.swing.Action;

@SuppressWarnings("serial")
final class CaseSensitiveAction extends AbstractAction {

  public CaseSensitiveAction(final ColumnSelector2 owner) {
    super("Case sensitive");
    this.owner = Objects.requireNonNull(owner, "owner is null");
    this.setEnabled(false);
    this.putValue(Action.SELECTED_KEY, Boolean.FALSE);
  }

  final ColumnSelector2 owner;

  public void actionPerformed(ActionEvent e) {}

}
