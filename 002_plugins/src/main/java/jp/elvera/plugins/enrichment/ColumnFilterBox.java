package jp.elvera.plugins.enrichment;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.RowFilter;

/**
 * A threshold filter on one table column: a comparison combo box and a number field. It does not
 * hold the table, so the filter can be applied to the other panel's table too.
 */
class ColumnFilterBox extends JPanel {

  /** The model column the filter applies to. */
  final int column;

  /** The registered {@link ConditionListener}s. */
  final List<ConditionListener> conditions = new ArrayList<>();

  private final Comparison defaultComparison;
  private final Number defaultValue;
  private final JComboBox<Comparison> comparisonBox;
  private final JTextField valueField;

  ColumnFilterBox(final AbstractEnrichmentPanel panel, final int column, final Comparison comparison, final Number defaultValue) {
    this.column = column;
    this.defaultComparison = comparison;
    this.defaultValue = defaultValue;
    this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
    this.comparisonBox = new JComboBox<>(Comparison.values());
    this.comparisonBox.setSelectedItem(comparison);
    // Pins the combo box to its preferred size so the X_AXIS BoxLayout gives all extra width to
    // the number field.
    this.comparisonBox.setMaximumSize(this.comparisonBox.getPreferredSize());
    this.comparisonBox.addItemListener(new ConditionItemListener(this));
    this.add(this.comparisonBox);
    this.valueField = new JTextField(String.valueOf(defaultValue));
    this.valueField.setHorizontalAlignment(JTextField.RIGHT);
    // The field may grow without limit in width but keeps its own height, so the row does not
    // stretch vertically.
    this.valueField.setMaximumSize(new Dimension(Short.MAX_VALUE, this.valueField.getMaximumSize().height));
    this.valueField.getDocument().addDocumentListener(new RunnableDocumentListener(
        () -> this.conditions.forEach(ConditionListener::conditionChanged)));
    this.add(this.valueField);
  }

  /**
   * Replaces every registered listener with this one. It fires on each edit of the field, and
   * clear() triggers it too through setText.
   */
  void setChangeListener(final Runnable listener) {
    this.conditions.clear();
    this.conditions.add(listener::run);
  }

  /**
   * Builds the row filter, or null when the field holds no number.
   */
  RowFilter getRowFilter() {
    final float value;
    try {
      // Whitespace around the number is accepted. Empty or non-numeric text gives null, so this
      // column is not filtered.
      value = Float.parseFloat(this.valueField.getText());
    } catch (final NumberFormatException exception) {
      return null;
    }
    // BEFORE and AFTER are strict, so EQUAL is or-ed in to match the "<=" and ">=" labels. With
    // LESS and 0.05, 0.05 and 0.01 pass and 0.06 fails.
    final RowFilter.ComparisonType type = this.comparisonBox.getSelectedItem() == Comparison.LESS
        ? RowFilter.ComparisonType.BEFORE
        : RowFilter.ComparisonType.AFTER;
    final List<RowFilter<Object, Object>> filters = new ArrayList<>();
    filters.add(RowFilter.numberFilter(type, value, this.column));
    filters.add(RowFilter.numberFilter(RowFilter.ComparisonType.EQUAL, value, this.column));
    return RowFilter.orFilter(filters);
  }

  /**
   * Restores the default comparison and threshold.
   */
  void clear() {
    this.comparisonBox.setSelectedItem(this.defaultComparison);
    this.valueField.setText(String.valueOf(this.defaultValue));
  }
}
