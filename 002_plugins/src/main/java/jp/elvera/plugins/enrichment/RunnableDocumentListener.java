/*
 * Runs one action on every document change, whether text is inserted or removed or attributes
 * change, so a single callback reacts to any edit.
 */
package jp.elvera.plugins.enrichment;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class RunnableDocumentListener implements DocumentListener {

  final Runnable runnable;

  RunnableDocumentListener(final Runnable runnable) {
    this.runnable = runnable;
  }

  @Override
  public void insertUpdate(final DocumentEvent e) {
    this.runnable.run();
  }

  @Override
  public void removeUpdate(final DocumentEvent e) {
    this.runnable.run();
  }

  @Override
  public void changedUpdate(final DocumentEvent e) {
    this.runnable.run();
  }
}
