/*
 * Draws every cell of the item column with one shared button that only looks like the editor's. It
 * is built with a placeholder item name and ignores the cell value, so clicks are handled by the
 * editor, not by this button.
 */
package jp.elvera.plugins.enrichment;

import java.awt.Insets;
import java.util.Objects;

import javax.swing.JButton;
import javax.swing.JTable;

import org.apache.commons.lang3.SystemUtils;

class ButtonCellRenderer extends javax.swing.table.DefaultTableCellRenderer {

  private final JButton button;
  final FolderEnrichmentPanel panel;

  ButtonCellRenderer(final FolderEnrichmentPanel panel) {
    this.panel = Objects.requireNonNull(panel);
    this.button = new JButton(new OpenItemAction(panel, "dummy"));
    Insets margin = new Insets(0, 0, 0, 0);
    if (SystemUtils.IS_OS_WINDOWS) {
      margin = new Insets(2, 4, 2, 4);
    }
    this.button.setMargin(margin);
  }

  @Override
  public java.awt.Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {
    return this.button;
  }

}
