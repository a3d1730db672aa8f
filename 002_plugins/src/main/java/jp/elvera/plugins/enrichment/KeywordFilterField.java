/*
 * Wraps one stretching text field whose text becomes a row filter on model column 0, and notifies
 * a single registered callback on every document change.
 */
package jp.elvera.plugins.enrichment;

import java.awt.Dimension;
import java.util.regex.Pattern;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.RowFilter;

import org.apache.commons.lang3.StringUtils;

/**
 * A keyword filter on the key column: case-insensitive substring match.
 */
class KeywordFilterField extends JPanel {

  private final JTextField textField = new JTextField();
  private RunnableDocumentListener listener;

  KeywordFilterField() {
    this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
    this.textField.setMaximumSize(new Dimension(Short.MAX_VALUE, this.textField.getMaximumSize().height));
    this.add(this.textField);
  }

  void setChangeListener(final Runnable runnable) {
    // Dropping the old listener first means only the latest runnable is notified.
    this.textField.getDocument().removeDocumentListener(this.listener);
    this.listener = new RunnableDocumentListener(runnable);
    this.textField.getDocument().addDocumentListener(this.listener);
  }

  /**
   * Builds the row filter, or null when the keyword is blank.
   */
  RowFilter getRowFilter() {
    final String text = this.textField.getText();
    // Pattern.quote makes regex characters match literally and (?i) ignores case, so "p53+"
    // matches cells containing "P53+" or "p53+"; whitespace-only text yields null.
    return StringUtils.isBlank(text) ? null : RowFilter.regexFilter("(?i)" + Pattern.quote(text), 0);
  }

  void clear() {
    this.textField.setText("");
  }
}
