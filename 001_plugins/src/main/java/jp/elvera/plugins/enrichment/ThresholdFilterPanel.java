package jp.elvera.plugins.enrichment;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.RowFilter;

import jp.elvera.framework.ui.FloatDocument;

import org.apache.commons.lang3.Validate;

/**
 * A filter panel contains a text field and a combo box.
 */
class ThresholdFilterPanel extends JPanel {

    // -------------------------------------------------------------------------
    // Attributes

    /**
     * The table.
     */
    private final JTable table;

    /**
     * The index for the column.
     */
    private final int column;

    /**
     * The combo box contains options of filters.
     */
    private final JComboBox filterCombo;

    /**
     * The text field.
     */
    private final JTextField filterField;

    /**
     * The registered {@link ConditionListener}s.
     */
    final Set conditionListeners;

    /**
     * The option of a filter.
     */
    private final ThresholdOption filterItem;

    /**
     * The default value of the filter.
     */
    private final Number defaultValue;

    /**
     * The {@link AbstractEnrichmentPanel} that owns this object.
     */
    final AbstractEnrichmentPanel panel;

    // -------------------------------------------------------------------------
    // Constructor

    /**
     * Creates a new filter.
     */
    ThresholdFilterPanel(
            final AbstractEnrichmentPanel panel,
            final JTable table,
            final int columnIndex,
            final ThresholdOption item,
            final Number defaultValue) {
        super();
        this.panel = panel;

        // Sets field values.
        Validate.notNull(table, "table is null");
        this.table = table;
        this.column = columnIndex;
        this.filterItem = item;
        this.defaultValue = defaultValue;

        // Builds UI.
        this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        // Sets up a combo box.
        this.filterCombo = new JComboBox(ThresholdOption.options());
        this.filterCombo.setSelectedItem(item);
        // Capping the combo at its preferred width lets the text field take all the remaining
        // width.
        this.filterCombo.setMaximumSize(this.filterCombo.getPreferredSize());
        this.filterCombo.setMinimumSize(new Dimension(0, 0));
        this.add(this.filterCombo);
        // Adds listeners for the combo box.
        this.filterCombo.addItemListener(new ComboChangeListener(this, panel));
        // Sets up a text field.
        this.filterField = new JTextField();
        this.filterField.setMaximumSize(new Dimension(Short.MAX_VALUE, this.filterField.getMaximumSize().height));
        this.filterField.setHorizontalAlignment(JTextField.RIGHT);
        // The float document limits typing to numeric input, so parsing below mostly fails only on
        // empty or partial text.
        this.filterField.setDocument(new FloatDocument());
        this.filterField.setText(defaultValue != null ? String.valueOf(defaultValue) : "");
        // Adds listeners for a filterField.
        this.filterField.addKeyListener(new ThresholdKeyListener(this, panel));
        // Adds the text field.
        this.add(this.filterField);

        // Listeners are kept in a hash set, so adding one twice has no effect and call order is
        // unspecified.
        this.conditionListeners = new HashSet();
    }

    // -------------------------------------------------------------------------
    // Public instance methods

    /**
     * Builds a {@link RowFilter} using input values.
     *
     * @return The new {@link RowFilter} or {@code null} if there is no valid text in the filter text field.
     */
    @SuppressWarnings("unchecked")
    final RowFilter buildRowFilter() {
        // Gets a filter value.
        final String filterText = this.filterField.getText();
        // Validates inputs.
        final float filterValue;
        // Unparsable text such as an empty field gives null, which means no threshold is applied.
        try {
            filterValue = Float.valueOf(filterText);
        } catch (final Exception exception) {
            return null;
        }
        final List<RowFilter<Object, Integer>> filters = new ArrayList<>();
        {
            // Gets a filter type from the combo box.
            RowFilter.ComparisonType type = RowFilter.ComparisonType.AFTER;
            // Any option other than LESS is treated as greater-than.
            if (ThresholdOption.LESS.equals(this.filterCombo.getSelectedItem())) {
                type = RowFilter.ComparisonType.BEFORE;
            }
            filters.add(RowFilter.numberFilter(type, Float.valueOf(filterValue), this.column));
            // The equality filter is OR-ed in so the bound itself passes: 0.05 with LESS keeps
            // values at or below 0.05.
            filters.add(RowFilter.numberFilter(RowFilter.ComparisonType.EQUAL, Float.valueOf(filterValue), this.column));
        }
        return RowFilter.orFilter(filters);
    }

    /**
     * Makes the panel width match the table column.
     */
    void updateWidth() {
        // The panel takes the header width of its own column so it stays aligned above that
        // column.
        final Rectangle rect = this.table.getTableHeader().getHeaderRect(this.column);
        this.filterField.revalidate();
        this.setMaximumSize(new Dimension(rect.width, this.getMaximumSize().height));
        this.setMinimumSize(new Dimension(rect.width, this.getMinimumSize().height));
        this.setPreferredSize(new Dimension(rect.width, this.getPreferredSize().height));
        this.setSize(rect.width, (int) this.getSize().getHeight());
    }

    /**
     * Adds a listener that listens change of filter conditions.
     *
     * @param listener The listener to be added.
     */
    void addConditionListener(final ConditionListener listener) {
        this.conditionListeners.add(listener);
    }

    /**
     * Re-initializes the filter.
     */
    void reset() {
        // Resetting the combo fires the item listener, so condition listeners are notified by the
        // reset.
        this.filterCombo.setSelectedItem(this.filterItem);
        this.filterField.setText(this.defaultValue != null ? String.valueOf(this.defaultValue) : "");
    }
}
