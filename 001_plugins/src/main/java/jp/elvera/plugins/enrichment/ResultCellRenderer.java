/*
 * Paints every action-column cell with one shared Open button and ignores the cell value.
 * ResultCellEditor handles the clicks, and its button carries the row's entry name.
 */
package jp.elvera.plugins.enrichment;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import org.apache.commons.lang3.SystemUtils;

class ResultCellRenderer extends DefaultTableCellRenderer {

    private final JButton button;
    final MeasurementListPanel owner;

    ResultCellRenderer(MeasurementListPanel owner) {
        this.owner = owner;
        // This action supplies the button's Open label and tooltip; painting never uses its entry
        // name.
        final Action open = new OpenAction(owner, "dummy");
        button = new JButton(open);
        var margin = new Insets(0, 0, 0, 0);
        if (SystemUtils.IS_OS_WINDOWS) {
            margin = new Insets(2, 4, 2, 4);
        }
        button.setMargin(margin);
    }


    @Override
    public Component
    getTableCellRendererComponent(JTable table, Object value,
                                  boolean isSelected, boolean hasFocus, int row, int column) {
        return button;
    }

}
