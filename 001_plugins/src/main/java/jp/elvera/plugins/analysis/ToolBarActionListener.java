/*
 * Runs the table command for whichever toolbar button fired, matched by reference. Cut, paste,
 * clear, repeat and column deletion are refused while a sequence column is selected. Adding or
 * deleting columns is followed by GetSequence.initTable().
 */
package jp.elvera.plugins.analysis;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

class ToolBarActionListener implements ActionListener {

    final SequenceToolBar toolBar;

    ToolBarActionListener(SequenceToolBar toolBar) {
        this.toolBar = toolBar;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == toolBar.copyButton)
            toolBar.table.copy();
        else if (e.getSource() == toolBar.cutButton) {
            if (!toolBar.sequence.hasSequenceColumnSelected())
                toolBar.table.cut();
        } else if (e.getSource() == toolBar.pasteButton) {
            // Paste also needs a selected row and column to paste into.
            if (!toolBar.sequence.hasSequenceColumnSelected())
                if (toolBar.table.getSelectedRow() >= 0 && toolBar.table.getSelectedColumn() >= 0)
                    toolBar.table.paste();
        } else if (e.getSource() == toolBar.clearButton) {
            if (!toolBar.sequence.hasSequenceColumnSelected())
                toolBar.table.clear();
        } else if (e.getSource() == toolBar.repeatButton) {
            if (!toolBar.sequence.hasSequenceColumnSelected())
                toolBar.table.repeat();
        } else if (e.getSource() == toolBar.lookupButton) {
            toolBar.openLookupWizard();
        } else if (e.getSource() == toolBar.addColumnButton) {
            GetSequence.logger.finest("addColumnButton");
            // The new column holds one empty string per row and is inserted at view position 0.
            Object[] columnData = new Object[toolBar.table.getRowCount()];
            for (int i = 0, n = columnData.length; i < n; i++)
                columnData[i] = "";
            toolBar.table.insertColumn(0, "", columnData);
            toolBar.sequence.initTable();
        } else if (e.getSource() == toolBar.deleteColumnButton) {
            GetSequence.logger.finest("deleteColumnButton");
            int[] columns = toolBar.table.getSelectedColumns();
            // A deletion lays the columns out in model order again, so the selected columns are
            // taken as model indexes and removed from the highest down, each turned back into a
            // view index just before it is deleted; earlier deletions do not shift later indexes.
            for (int i = 0; i < columns.length; i++)
                columns[i] = toolBar.table.convertColumnIndexToModel(columns[i]);
            Arrays.sort(columns);
            if (columns.length > 0)
                for (int i = columns.length - 1; i >= 0; i--)
                    if (!toolBar.sequence.hasSequenceColumnSelected()) {
                        int column = toolBar.table.convertColumnIndexToView(columns[i]);
                        toolBar.table.deleteColumn(column, column);
                    }
            toolBar.sequence.initTable();
        }
    }

}
