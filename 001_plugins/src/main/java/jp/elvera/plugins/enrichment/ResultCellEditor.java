/*
 * Table cell editor for the action column. Each time editing starts, it builds an OpenAction for
 * that cell's entry name and installs it on one shared button, so a click on the button opens that
 * entry.
 */
package jp.elvera.plugins.enrichment;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import org.apache.commons.lang3.SystemUtils;

class ResultCellEditor extends AbstractCellEditor implements TableCellEditor {


    private final JButton button;
    private String currentValue;
    final MeasurementListPanel owner;

    ResultCellEditor(MeasurementListPanel owner) {
        this.owner = owner;
        button = new JButton();
        var margin = new Insets(0, 0, 0, 0);
        // On Windows the button gets a margin of 2 pixels vertically and 4 horizontally; elsewhere
        // the margin is zero.
        if (SystemUtils.IS_OS_WINDOWS) {
            margin = new Insets(2, 4, 2, 4);
        }
        button.setMargin(margin);
    }


    @Override
    public Component
    getTableCellEditorComponent(JTable table, Object value,
                                boolean isSelected, int row, int column) {
        currentValue = (String) value;
        final OpenAction open = new OpenAction(owner, currentValue);
        button.setAction(open);
        return button;
    }

    @Override
    public Object getCellEditorValue() {
        // Returns the cell value unchanged, so editing never alters the entry name.
        return currentValue;
    }
}
