/*
 * Renders measurement table cells: column 0 as a shared toggle button showing its Boolean, numbers
 * right-aligned with blanks for no-value markers, and other values left-aligned as text. Every
 * cell of a row whose column 0 is true gets the Measurement.selectionColor background, and table
 * selection overrides that with the selection background and white text.
 */
package jp.elvera.plugins.editing.pathway.ui;

import java.awt.Color;
import java.awt.Component;
import java.text.DecimalFormat;
import java.util.Objects;

import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Presents numeric values in the measurement table consistently.
 *
 */
class MeasurementCellRenderer extends DefaultTableCellRenderer {
    /**
     * Groups thousands and always shows four decimals, so 1234.5 renders as 1,234.5000.
     */
    private static final DecimalFormat format = new DecimalFormat("###,##0.0000");
    private final Color selectionBackground;
    private final Color selectionColor = (Color) UIManager.get("Measurement.selectionColor");
    /**
     * One button instance is reused for every column-0 cell, so its selected state and background
     * are set again on each call.
     */
    private final JToggleButton toggle;

    public MeasurementCellRenderer() {
        super();
        this.toggle = new JToggleButton();
        this.selectionBackground = (Color) UIManager.get("Table.selectionBackground");
    }

    @Override
    public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected,
        final boolean hasFocus, final int row, final int column) {
        if (0 == column) {
            // Column 0 must hold a non-null Boolean; unboxing null throws NullPointerException.
            if ((Boolean) value) {
                toggle.setSelected(true);
                toggle.setBackground(selectionColor);
            } else {
                toggle.setSelected(false);
                toggle.setBackground(Color.WHITE);
            }
            return toggle;
        } else if (value instanceof Double || value instanceof Float) {
            // A Float NaN renders as an empty cell instead of being formatted.
            if (value.equals(Float.NaN)) {
                this.setText("");
            } else {
                this.setText(this.format.format(value));
            }
            this.setHorizontalAlignment(DefaultTableCellRenderer.RIGHT);
        } else if (value instanceof Integer) {
            // For Integer cells, -1 marks no value and shows as blank.
            this.setText(((Integer) value) == -1 ? "" : value.toString());
            this.setHorizontalAlignment(DefaultTableCellRenderer.RIGHT);
        } else if (value instanceof Number) {
            this.setText(value.toString());
            this.setHorizontalAlignment(DefaultTableCellRenderer.RIGHT);
        } else {
            this.setText(Objects.toString(value));
            this.setHorizontalAlignment(DefaultTableCellRenderer.LEFT);
        }
        // The row's own column 0 is read, so the tint spans every cell of a checked row; the bound
        // check keeps getValueAt within the table's rows.
        if (row < table.getRowCount() && (Boolean) table.getValueAt(row, 0)) {
            this.setBackground(this.selectionColor);
        } else {
            this.setBackground(Color.WHITE);
        }
        this.setForeground(Color.BLACK);
        // Table selection is applied last, so it wins over the checked-row tint.
        if (isSelected) {
            this.setBackground(this.selectionBackground);
            this.setForeground(Color.WHITE);
        }
        return this;
    }
}
