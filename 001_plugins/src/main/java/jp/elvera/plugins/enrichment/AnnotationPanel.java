/*
 * Swing panel for annotation-based enrichment. The user picks a platform column holding
 * separator-delimited terms, sets the separator and case sensitivity, and starts an
 * AnnotationWorker that fills a four-column table of categories, counts and p-values. When the
 * worker finishes, it stores its AnnotationMap in the annotationMap field, which getSelectedKeys
 * later needs to map selected categories back to record IDs; reset drops that map. Each time
 * loadSelectedList runs, the search column list is rebuilt from the currently selected series.
 */
package jp.elvera.plugins.enrichment;

import java.awt.Dimension;
import java.util.Collection;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;

import jp.elvera.framework.IIdentified;
import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.model.ColumnModel;
import jp.elvera.framework.model.ISeries;
import jp.elvera.framework.model.SelectableColumnModel;

import org.apache.commons.collections4.CollectionUtils;

class AnnotationPanel extends AbstractEnrichmentPanel {

    static final Logger logger = Logger.getLogger(AnnotationPanel.class.getName());
    /**
     * Other code relies on this column order by index: 0 is the category, 1 and 2 are counts, 3 is
     * the p-value.
     */
    static final String[] HEADERS = new String[]{"Category", "# in Category", "# Overlaps", "P-value"};

    private JComboBox searchColumnComboBox;
    private JCheckBox caseSensitiveCheckBox;
    /**
     * Set by AnnotationWorker.done after a run that was not cancelled; null before the first run
     * and after reset.
     */
    AnnotationMap annotationMap;
    /**
     * The worker reads this field when it starts computing, not when it is created, so the
     * separator in effect is the field's text at that moment.
     */
    JTextField separatorField;

    @Override
    JTable createTable() {
        final AnnotationTableModel tableModel = new AnnotationTableModel(this, new Object[][]{}, HEADERS);
        return new AnnotationTable(this, tableModel);
    }

    @Override
    ThresholdFilterPanel[] createColumnFilters() {
        // Default filters on '# in Category' (less than 200), '# Overlaps' (more than 3) and
        // 'P-value' (less than 0.05).
        final JTable table = getTable();
        return new ThresholdFilterPanel[]{
                new ThresholdFilterPanel(this, table, 1, Comparison.LESS, 200),
                new ThresholdFilterPanel(this, table, 2, Comparison.MORE, 3),
                new ThresholdFilterPanel(this, table, 3, Comparison.LESS, 0.05f)
        };
    }

    @Override
    protected JPanel createFilterPanel(final int labelWidth) {
        final JPanel filterPanel = new JPanel();
        filterPanel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
        filterPanel.setLayout(new BoxLayout(filterPanel, BoxLayout.X_AXIS));
        final JLabel searchColumnLabel = new JLabel("Search Column: ", SwingConstants.RIGHT);
        searchColumnLabel.setPreferredSize(new Dimension(labelWidth, searchColumnLabel.getPreferredSize().height));
        filterPanel.add(searchColumnLabel);
        final DefaultComboBoxModel model = new DefaultComboBoxModel();
        searchColumnComboBox = new JComboBox(model);
        searchColumnComboBox.setMaximumSize(new Dimension(Short.MAX_VALUE, searchColumnComboBox.getMaximumSize().height));
        filterPanel.add(searchColumnComboBox);
        filterPanel.add(Box.createHorizontalStrut(10));
        filterPanel.add(new JLabel("Separator: "));
        separatorField = new JTextField();
        filterPanel.add(separatorField);
        separatorField.setMinimumSize(new Dimension(40, separatorField.getMaximumSize().height));
        separatorField.setPreferredSize(new Dimension(40, separatorField.getPreferredSize().height));
        separatorField.setMaximumSize(new Dimension(40, separatorField.getMaximumSize().height));
        // Defaults the separator to ///; AnnotationMap splits on this whole string, not on any one
        // of its characters.
        separatorField.setText("///");
        caseSensitiveCheckBox = new JCheckBox("Case Sensitive");
        filterPanel.add(caseSensitiveCheckBox);
        return filterPanel;
    }

    @Override
    protected Set getSelectedKeys() {
        final JTable table = getTable();
        final int[] selectedColumns = table.getSelectedColumns();
        final int[] selectedRows = table.getSelectedRows();
        final Set set = new HashSet();
        final Set idSet = getMeasurementList2().stream().map(IIdentified::getID).collect(Collectors.toSet());
        for (final int row : selectedRows) {
            if (row >= 0) {
                for (int column : selectedColumns) {
                    if (column == 1 || column == 2) {
                        final String category = (String) table.getValueAt(row, 0);
                        final Collection records = annotationMap.getValues(category);
                        if (column == 1) {
                            set.addAll(records);
                        } else {
                            // retainAll returns a new collection of the category's records that
                            // appear in idSet and changes neither input.
                            final Collection retainAll = CollectionUtils.retainAll(records, idSet);
                            set.addAll(retainAll);
                        }
                    }
                }
            }
        }
        return set;
    }

    @Override
    SwingWorker createWorker() {
        final Set idSet = getMeasurementList2().stream().map(IIdentified::getID).collect(Collectors.toSet());
        final ColumnModel model = (ColumnModel) searchColumnComboBox.getSelectedItem();
        return new AnnotationWorker(this, model.getID(), caseSensitiveCheckBox.isSelected(), getTestType(), idSet);
    }

    @Override
    protected void loadSelectedList() {
        super.loadSelectedList();
        final ISeries series = (ISeries) SubioPlatform.getInstance().getSeriesManager().getSelectedElement();
        final SelectableColumnModel[] currentColumns = series.getPlatform().getColumns();
        final ColumnModel selectedColumn = (ColumnModel) searchColumnComboBox.getSelectedItem();
        searchColumnComboBox.removeAllItems();
        for (final ColumnModel column : currentColumns) {
            searchColumnComboBox.addItem(column);
            if (selectedColumn != null && selectedColumn.getName().equals(column.getName())) {
                searchColumnComboBox.setSelectedItem(column);
            }
        }
        if (selectedColumn != null) {
            searchColumnComboBox.setSelectedItem(selectedColumn);
        }
    }

    @Override
    public void reset() {
        // Drops the term index of the previous run, so getSelectedKeys has nothing to read until
        // the next run completes.
        super.reset();
        if (annotationMap != null) {
            annotationMap.clear();
            annotationMap = null;
        }
    }

    @Override
    public boolean isRunAllowed() {
        // A run needs only a measurement list; the search column is taken from the combo box at
        // run time.
        return Objects.nonNull(getMeasurementList2());
    }
}
