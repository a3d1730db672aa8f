/*
 * Static helper that sets each column's preferred width to its widest rendered cell or header,
 * plus the intercell spacing.
 */
package jp.elvera.plugins.analysis;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

class TableColumnSizer {

    private TableColumnSizer() {
    }

    /** セルの中身に基づいて列幅を最適化する */
    static void fitColumnWidths(JTable table) {
        TableColumnModel tcm = table.getColumnModel();
        // Every cell is rendered once, so the cost grows with rows times columns. In an empty
        // table, only the header sets the width.
        for (int col = 0; col < table.getColumnCount(); col++) {
            int prefWidth = 0;
            //データを表示するセル
            TableCellRenderer renderer;
            Component comp;
            for (int row = 0; row < table.getRowCount(); row++) {
                renderer = table.getCellRenderer(row, col);
                comp = renderer.getTableCellRendererComponent(table, table.getValueAt(row, col), false, false, row, col);
                prefWidth = Math.max(comp.getPreferredSize().width, prefWidth);
            }
            //列ヘッダのセル
            TableColumn tableCol = tcm.getColumn(col);
            renderer = tableCol.getHeaderRenderer();
            // A column without its own header renderer uses the header's default renderer.
            if (null == renderer)
                renderer = table.getTableHeader().getDefaultRenderer();
            comp = renderer.getTableCellRendererComponent(table, tableCol.getHeaderValue(), false, false, 0, col);
            prefWidth = Math.max(comp.getPreferredSize().width, prefWidth);
            // Example: cells 40 and 65 wide, a header 50 wide and spacing 1 give 66.
            prefWidth += table.getIntercellSpacing().width;

            tableCol.setPreferredWidth(prefWidth);
        }
    }

}
