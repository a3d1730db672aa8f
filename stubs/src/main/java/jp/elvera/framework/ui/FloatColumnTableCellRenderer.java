// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.ui;

import java.text.DecimalFormat;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/** Right-aligned renderer for float columns; NaN shows as an empty cell. */
public class FloatColumnTableCellRenderer extends DefaultTableCellRenderer {
    private final DecimalFormat format = new DecimalFormat("0.####");

    public FloatColumnTableCellRenderer() {
        setHorizontalAlignment(SwingConstants.RIGHT);
    }

    @Override
    protected void setValue(Object value) {
        if (value instanceof Number) {
            double d = ((Number) value).doubleValue();
            setText(Double.isNaN(d) ? "" : format.format(d));
        } else {
            super.setValue(value);
        }
    }
}
