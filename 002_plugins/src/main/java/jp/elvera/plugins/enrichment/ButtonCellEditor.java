/*
 * Edits the item column by showing a button: each edit attaches a new open action for that cell's
 * ID, so a click opens that row's item, and the value returned is the same ID.
 */
package jp.elvera.plugins.enrichment;

import java.awt.Insets;
import java.util.Objects;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JTable;

import org.apache.commons.lang3.SystemUtils;

class ButtonCellEditor extends AbstractCellEditor implements javax.swing.table.TableCellEditor {

  final FolderEnrichmentPanel panel;
  private final JButton button = new JButton();
  private String text;

  ButtonCellEditor(final FolderEnrichmentPanel panel) {
    this.panel = Objects.requireNonNull(panel);
    // Windows gets a small inner margin; other systems get none.
    Insets margin = new Insets(0, 0, 0, 0);
    if (SystemUtils.IS_OS_WINDOWS) {
      margin = new Insets(2, 4, 2, 4);
    }
    this.button.setMargin(margin);
  }

  @Override
  public java.awt.Component getTableCellEditorComponent(final JTable table, final Object value, final boolean isSelected, final int row, final int column) {
    // The cell value must be a String, otherwise this cast throws.
    this.text = (String) value;

    this.button.setAction(new OpenItemAction(panel, this.text));

    return this.button;
  }

  @Override
  public Object getCellEditorValue() {
    return this.text;
  }
}
