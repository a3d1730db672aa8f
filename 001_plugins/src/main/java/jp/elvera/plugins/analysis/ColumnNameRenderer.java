/*
 * Wraps a header renderer, keeping its look but taking the text from table.getColumnName(column).
 * A header therefore shows the model's current column name, including names changed by
 * renameColumn, rather than the header value passed in.
 */
package jp.elvera.plugins.analysis;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * 列ヘッダの名前を描画するのに使う
 */
class ColumnNameRenderer implements TableCellRenderer {

    private final TableCellRenderer delegate;

    ColumnNameRenderer(GetSequence sequence, TableCellRenderer _delegate) {
        this.delegate = _delegate;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // The delegate must return a JLabel, or this cast throws.
        final JLabel ret = (JLabel) delegate.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        String name = table.getColumnName(column);
        ret.setText(table.getColumnName(column));
        return ret;
    }


}
