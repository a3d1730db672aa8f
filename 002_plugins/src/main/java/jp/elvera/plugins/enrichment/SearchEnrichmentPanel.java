/*
 * Builds the settings and results UI for a term-search enrichment test: a column chooser, a
 * separator field and a case flag. reset() refills the chooser from the selected series' platform,
 * keeping a user's pick on the same platform, else OntologyColumnFinder's guess, else starting a
 * sampling ColumnAutoDetectWorker. A generation counter, bumped on each chooser action, reset and
 * release, lets that worker drop stale results. createWorker() starts a SearchEnrichmentWorker
 * whose finished run stores the TermIndex that collectKeys reads to map result rows back to
 * identifiers.
 */
package jp.elvera.plugins.enrichment;

import java.awt.Dimension;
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
import jp.elvera.framework.model.IPlatform;
import jp.elvera.framework.model.ISeries;

import org.apache.commons.collections4.CollectionUtils;

class SearchEnrichmentPanel extends AbstractEnrichmentPanel {

    static final Logger LOGGER = Logger.getLogger(SearchEnrichmentPanel.class.getName());

    /**
     * Column order matches the four values per row built by the search worker: term, category
     * size, overlap count, p-value.
     */
    static final String[] HEADERS = {
            "Category", "# in Category", "# Overlaps", "P-value"
    };

    /**
     * Set by a finished search worker, read by collectKeys and cleared on release.
     */
    TermIndex termIndex;

    JComboBox searchColumnBox;

    private SwingWorker columnDetectWorker;

    /**
     * Incremented on every chooser action, reset and release; ColumnAutoDetectWorker applies its
     * result only if this still equals the value it captured.
     */
    long generation;

    /**
     * True while code, not the user, changes the chooser.
     */
    boolean updatingColumns;

    /**
     * Set when the chooser fires outside code-driven updates; decides whether reset keeps the
     * current column.
     */
    private boolean columnChosenByUser;

    /**
     * Compared by identity in reset, so a different platform instance always drops the user's
     * pick.
     */
    private IPlatform lastPlatform;

    JTextField separatorField;

    private JCheckBox caseSensitiveBox;

    @Override
    JTable createTable() {
        var model = new ResultTableModel(this, new Object[0][0], HEADERS);
        return new ResultTable(this, model);
    }

    @Override
    ColumnFilterBox[] createColumnFilters() {
        // Default filters on HEADERS columns 1 to 3: category size with LESS and 200, overlap
        // count with MORE and 3, p-value with LESS and 0.05.
        return new ColumnFilterBox[]{
                new ColumnFilterBox(this, 1, Comparison.LESS, 200),
                new ColumnFilterBox(this, 2, Comparison.MORE, 3),
                new ColumnFilterBox(this, 3, Comparison.LESS, 0.05F),
        };
    }

    @Override
    protected JPanel createIndexedPanel(int width) {
        var panel = new JPanel();
        panel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        var label = new JLabel("Search Column: ", SwingConstants.RIGHT);
        // The label width comes from the caller; only the height follows the label's own preferred
        // size.
        label.setPreferredSize(new Dimension(width, label.getPreferredSize().height));
        panel.add(label);
        DefaultComboBoxModel<ColumnModel> model = new DefaultComboBoxModel<>();
        searchColumnBox = new JComboBox<>(model);
        searchColumnBox.addActionListener(e -> {
            generation++;
            if (!updatingColumns) {
                columnChosenByUser = true;
            }
        });
        searchColumnBox.setMinimumSize(new Dimension(
                60, searchColumnBox.getPreferredSize().height));
        // A width of 32767 lets BoxLayout stretch the box along the row while its height stays
        // fixed.
        searchColumnBox.setMaximumSize(new Dimension(
                32767, searchColumnBox.getMaximumSize().height));
        panel.add(searchColumnBox);
        panel.add(Box.createHorizontalStrut(10));
        panel.add(new JLabel("Separator: "));
        separatorField = new JTextField();
        panel.add(separatorField);
        // Equal minimum, preferred and maximum widths of 40 pin the separator field to one width.
        separatorField.setMinimumSize(new Dimension(
                40, separatorField.getMaximumSize().height));
        separatorField.setPreferredSize(new Dimension(
                40, separatorField.getPreferredSize().height));
        separatorField.setMaximumSize(new Dimension(
                40, separatorField.getMaximumSize().height));
        // Default string that splits one cell into several terms.
        separatorField.setText("///");
        caseSensitiveBox = new JCheckBox("Case Sensitive");
        panel.add(caseSensitiveBox);
        return panel;
    }

    @Override
    void copySettingsTo(AbstractEnrichmentPanel other) {
        super.copySettingsTo(other);
        var otherPanel = (SearchEnrichmentPanel) other;
        // Matched by ID, so an equal column from the other panel's own list counts as the same
        // one.
        var selected = (ColumnModel) searchColumnBox.getSelectedItem();
        int matchIndex = -1;
        for (int i = 0; i < otherPanel.searchColumnBox.getItemCount(); i++) {
            if (selected != null && Objects.equals(selected.getID(),
                    ((ColumnModel) otherPanel.searchColumnBox.getItemAt(i)).getID())) {
                matchIndex = i;
                break;
            }
        }
        if (matchIndex < 0) {
            // Also reached when nothing is selected here, since a null selection never matches.
            throw new IllegalStateException("The shared Search Column is unavailable for Target 2.");
        }
        // Fired outside updatingColumns, so the other panel records this as a user choice and
        // keeps it on its next reset for the same platform.
        otherPanel.searchColumnBox.setSelectedIndex(matchIndex);
        otherPanel.separatorField.setText(separatorField.getText());
        otherPanel.caseSensitiveBox.setSelected(caseSensitiveBox.isSelected());
    }

    @Override
    protected Set collectKeys(int[] rows, int[] columns) {
        var table = getTable();
        Set keys = new HashSet<>();
        var targetKeys = getEffectiveTargetList().stream()
                .map(IIdentified::getID)
                .collect(Collectors.toSet());
        for (int row : rows) {
            // Negative indices mean no row and are skipped.
            if (row < 0) {
                continue;
            }
            for (int column : columns) {
                // Only the term and category-size columns yield keys; other selected columns add
                // nothing.
                if (column == COLUMN_CATEGORY || column == COLUMN_TARGET_COUNT) {
                    var category = (String) table.getValueAt(row, 0);
                    // Requires termIndex to have been built by a finished SearchEnrichmentWorker run.
                    var overlapKeys = termIndex.valuesFor(category);
                    if (column == COLUMN_CATEGORY) {
                        keys.addAll(overlapKeys);
                    } else {
                        // The category-size column narrows the term's identifiers to those in the
                        // effective target list.
                        keys.addAll(CollectionUtils.retainAll(overlapKeys, targetKeys));
                    }
                }
            }
        }
        // The set merges duplicates across rows before the gene filter applies.
        return applyGeneFilter(keys);
    }

    @Override
    SwingWorker createWorker() {
        // Uses getTargetList, while collectKeys intersects with getEffectiveTargetList.
        Set<String> target = getTargetList().stream()
                .map(IIdentified::getID)
                .collect(Collectors.toSet());
        var searchColumn = (ColumnModel) searchColumnBox.getSelectedItem();
        // The column ID and case flag are captured now, so later changes to the chooser or
        // checkbox do not affect this run.
        return new SearchEnrichmentWorker(this,
                searchColumn.getID(), caseSensitiveBox.isSelected(), getTestType(), target, buildGeneFilter());
    }

    @Override
    protected void reset() {
        super.reset();
        var series = (ISeries) SubioPlatform.getInstance().getSeriesManager().getSelectedElement();
        // Cancelling plus the generation bump below make an earlier detection's late result be
        // ignored, even if cancel comes too late to stop done().
        if (columnDetectWorker != null) {
            columnDetectWorker.cancel(true);
        }
        generation++;
        var plf = series.getPlatform();
        var columns = plf.getColumns();
        var previous = (ColumnModel) searchColumnBox.getSelectedItem();
        ColumnModel chosen = null;
        // Example: the user picked a column and reset runs again on the same platform; the fresh
        // column with the same ID is found and stays selected.
        if (plf == lastPlatform && columnChosenByUser && previous != null) {
            for (var c : columns) {
                if (Objects.equals(c.getID(), previous.getID())) {
                    chosen = c;
                    break;
                }
            }
        }
        if (chosen == null) {
            // Clearing the flag keeps an automatic pick from later being treated as the user's.
            columnChosenByUser = false;
            chosen = OntologyColumnFinder.findGeneOntologyColumn(columns);
        }
        lastPlatform = plf;
        // Refilling fires chooser actions; the flag stops them counting as user choices, but they
        // still bump generation.
        updatingColumns = true;
        try {
            searchColumnBox.removeAllItems();
            for (var col : columns) {
                searchColumnBox.addItem(col);
            }
            if (chosen != null) {
                searchColumnBox.setSelectedItem(chosen);
            }
        } finally {
            updatingColumns = false;
        }
        // Detection starts only when neither the kept pick nor the finder's guess gave a column; a
        // platform with no columns starts nothing.
        if (chosen == null && columns.length > 0) {
            startColumnDetection(plf, columns);
        }
    }

    private void startColumnDetection(IPlatform plf, ColumnModel[] columns) {
        // Captured after the chooser refill, so the refill's own generation bumps do not void this
        // worker's result.
        long gen = generation;
        columnDetectWorker = new ColumnAutoDetectWorker(this, columns, plf, gen);
        columnDetectWorker.execute();
    }

    @Override
    public void release() {
        // Bumped before cancelling so a detection result already queued for done() is discarded.
        generation++;
        if (columnDetectWorker != null) {
            columnDetectWorker.cancel(true);
        }
        super.release();
        if (termIndex != null) {
            // Clears the index the finished worker also handed over, then drops the panel's
            // reference.
            termIndex.clear();
            termIndex = null;
        }
    }

    @Override
    public boolean isRunnable() {
        // Runnable whenever a target list exists, whatever the chooser holds.
        return Objects.nonNull(getTargetList());
    }

}
