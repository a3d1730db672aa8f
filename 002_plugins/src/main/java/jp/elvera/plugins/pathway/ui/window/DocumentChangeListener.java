/*
 * Has the wizard recompute which actions are enabled on every change to the attached document,
 * whether text is inserted, removed or its attributes change.
 */
package jp.elvera.plugins.pathway.ui.window;

import java.util.Objects;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class DocumentChangeListener implements DocumentListener {

  DocumentChangeListener(final ColumnSelector2 owner) {
    this.owner = Objects.requireNonNull(owner, "owner is null");
  }

  public void insertUpdate(DocumentEvent e) {
    this.owner.wizard.validateActions();
  }

  public void removeUpdate(DocumentEvent e) {
    this.owner.wizard.validateActions();
  }

  public void changedUpdate(DocumentEvent e) {
    this.owner.wizard.validateActions();
  }

  final ColumnSelector2 owner;

}
