/*
 * Joins two enrichment panels side by side into one comparison view. The left panel's top and
 * filter panels become shared controls, and the right panel adds only its target row. One run
 * button starts both analyses, tracks their SwingWorkers, and keeps the top controls disabled
 * until every worker is DONE. A row selection in either table is mirrored into the other by key
 * value, deferred through invokeLater and guarded by flags against feedback. After each refresh,
 * keys shown in both tables are marked common, and the Venn button is enabled once both targets
 * and a selection exist.
 */
package jp.elvera.plugins.enrichment;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.event.ListSelectionListener;

import jp.elvera.framework.model.DefaultMeasurementList;
import jp.elvera.framework.ui.VennDiagramService;

final class EnrichmentComparisonPanel extends JPanel {
    private final AbstractEnrichmentPanel leftPanel;
    private final AbstractEnrichmentPanel rightPanel;
    private final JPanel topPanel;
    private final JLabel list1Label = new JLabel("Target Measurement List 1");
    private final JLabel list2Label = new JLabel("Target Measurement List 2 (optional)");
    private final JLabel commonLabel = new JLabel("Green rows: common results");
    private final JButton runButton;
    private final JProgressBar progressBar;
    /**
     * Workers of the current run; cleared at each start and by reset.
     */
    private final List<SwingWorker> workers = new ArrayList<>();
    /**
     * True while any tracked worker is not DONE; refreshRunState recomputes it.
     */
    private boolean running;
    /**
     * Set by a cancel click; the button then reads "Cancelling..." and stays disabled until the
     * workers finish.
     */
    private boolean cancelRequested;
    /**
     * True while syncSelection changes the other table, so the listener ignores the events that
     * this change fires.
     */
    private boolean syncingSelection;
    /**
     * True while a sync is queued with invokeLater; further events only update pendingSource.
     */
    private boolean selectionScheduled;
    /**
     * Set by suspend and cleared by reset; while set, no selection sync happens.
     */
    private boolean suspended;
    /**
     * Panel whose selection changed last before the queued sync runs; the latest change wins.
     */
    private AbstractEnrichmentPanel pendingSource;
    /**
     * Panel last synced from; the Venn action prefers it as the source of the selected gene set.
     */
    private AbstractEnrichmentPanel activePanel;
    private final JButton vennButton = new JButton("Compare in Venn Diagram...");

    EnrichmentComparisonPanel(AbstractEnrichmentPanel leftPanel, AbstractEnrichmentPanel rightPanel) {
        super(new BorderLayout(0, 5));
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        leftPanel.setCounterpart(rightPanel);
        rightPanel.setCounterpart(leftPanel);

        // The left panel's top panel becomes the shared one; the right panel's is detached and its
        // return value discarded.
        topPanel = leftPanel.detachTopPanel();
        rightPanel.detachTopPanel();
        var leftTargetPanel = leftPanel.getTargetPanel();
        var rightTargetPanel = rightPanel.getTargetPanel();
        leftPanel.configureFilterRow(leftTargetPanel, "Target Measurement List 1", false);
        rightPanel.configureFilterRow(rightTargetPanel, "Target Measurement List 2", true);
        // Inserts the right target row at child index 2 of the shared top panel.
        topPanel.add(rightTargetPanel, 2);
        // Reuses the left panel's button and progress bar; the button's own listeners are removed
        // so a click only calls toggleRun.
        runButton = leftPanel.runButton;
        progressBar = leftPanel.getProgressBar();
        for (var listener : runButton.getActionListeners())
            runButton.removeActionListener(listener);
        runButton.addActionListener(ignored -> toggleRun());
        // Stays off until reset or refreshRunState enables it according to leftPanel.isRunnable.
        runButton.setEnabled(false);

        // Only the left filter panel is shown; the right one is detached and discarded.
        var filterPanel = leftPanel.detachFilterPanel();
        rightPanel.detachFilterPanel();
        filterPanel.setBorder(BorderFactory.createTitledBorder("Shared filters"));
        commonLabel.setBorder(BorderFactory.createEmptyBorder(0, 8, 3, 8));
        commonLabel.setToolTipText("A row is common when it passes the shared filters in both targets.");
        filterPanel.add(commonLabel);

        var controls = new JPanel();
        controls.setLayout(new BoxLayout(controls, BoxLayout.Y_AXIS));
        controls.add(topPanel);
        controls.add(filterPanel);
        // The controls go in a CappedScrollPane so the tables below keep vertical room.
        add(new CappedScrollPane(controls), BorderLayout.NORTH);

        // A fixed preferred width and zero minimum width keep the header width independent of the
        // target names set later.
        for (var header : new JLabel[]{ list1Label, list2Label }) {
            var height = header.getPreferredSize().height;
            header.setMinimumSize(new Dimension(0, height));
            header.setPreferredSize(new Dimension(300, height));
        }
        leftPanel.addHeaderLabel(list1Label);
        rightPanel.addHeaderLabel(list2Label);

        var split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftPanel, rightPanel);
        // A resize weight of 0.5 splits extra width evenly, and zero minimum sizes let the divider
        // move all the way.
        split.setResizeWeight(0.5);
        split.setContinuousLayout(true);
        leftPanel.setMinimumSize(new Dimension(0, 0));
        rightPanel.setMinimumSize(new Dimension(0, 0));
        split.setPreferredSize(new Dimension(1200, 550));
        var tables = new JPanel(new BorderLayout(0, 4));
        tables.add(split, BorderLayout.CENTER);
        var comparisonActions = new JPanel(new BorderLayout(8, 0));
        comparisonActions.setBorder(BorderFactory.createEmptyBorder(0, 8, 4, 8));
        comparisonActions.add(new JLabel("Compare Target 1, Target 2, and the selected Gene Set."), BorderLayout.CENTER);
        vennButton.setEnabled(false);
        vennButton.setToolTipText("Sends the complete Target 1 and Target 2 lists and the selected Gene Set to the Venn Diagram. A selection in either table is sufficient.");
        // Sends both complete target lists plus the active panel's selected list, and does nothing
        // while canCompare fails or no panel has a selection.
        vennButton.addActionListener(ignored -> {
            var source = findActivePanel();
            if (!canCompare() || source == null)
                return;
            VennDiagramService.showComparison(Arrays.asList(new DefaultMeasurementList[]{ leftPanel.copyTargetList(),
                    rightPanel.copyTargetList(), source.createSelectedList() }), this);
        });
        comparisonActions.add(vennButton, BorderLayout.EAST);
        tables.add(comparisonActions, BorderLayout.SOUTH);
        add(tables, BorderLayout.CENTER);

        // The refresh callbacks chain the panels: the left one re-applies the right panel's
        // filters, and the right one recomputes the common rows.
        bindSelectionSync(leftPanel);
        bindSelectionSync(rightPanel);
        rightPanel.setLinkedPanel(leftPanel);
        leftPanel.setRefreshCallback(rightPanel::applyFilters);
        rightPanel.setRefreshCallback(this::refreshCommonRows);
    }

    /**
     * One listener serves both the row and the column selection model of the table. Events that
     * are still adjusting, or that arrive during a sync, a run or a suspension, are dropped.
     */
    private void bindSelectionSync(AbstractEnrichmentPanel source) {
        ListSelectionListener listener = event -> {
            if (event.getValueIsAdjusting() || syncingSelection || running || suspended)
                return;
            // Batch a simultaneous row and column selection into a single table sync.
            pendingSource = source;
            // Only the first event schedules a task; later ones just overwrite pendingSource, so
            // the task syncs from the panel that changed last.
            if (selectionScheduled)
                return;
            selectionScheduled = true;
            SwingUtilities.invokeLater(() -> {
                selectionScheduled = false;
                var ready = pendingSource;
                pendingSource = null;
                // Running and suspended are checked again because they may change between
                // scheduling and execution; the target is always the other panel.
                if (ready != null && !running && !suspended)
                    syncSelection(ready, ready == leftPanel ? rightPanel : leftPanel);
            });
        };
        source.getTable().getSelectionModel().addListSelectionListener(listener);
        source.getTable().getColumnModel().getSelectionModel().addListSelectionListener(listener);
    }

    /**
     * Collects the key-column values of the source's selected rows, then clears the target and
     * selects every target row whose key is in that set. For example, keys A and C in the source
     * select all target rows keyed A or C, and a key absent from the target selects nothing. It
     * also copies the selected column indexes that exist in the target and scrolls to the first
     * matching row.
     */
    void syncSelection(AbstractEnrichmentPanel source, AbstractEnrichmentPanel target) {
        // Re-entrant calls return at once; the finally block resets the flag even if an exception
        // is thrown.
        if (syncingSelection)
            return;
        syncingSelection = true;
        activePanel = source;
        try {
            var sourceTable = source.getTable();
            var targetTable = target.getTable();
            var keys = new HashSet<>();
            for (var row : sourceTable.getSelectedRows())
                keys.add(sourceTable.getValueAt(row, source.getKeyColumn()));
            // Clearing fires selection events, which the syncingSelection flag makes the listener
            // ignore.
            targetTable.clearSelection();
            var scrollRow = -1;
            for (var row = 0; row < targetTable.getRowCount(); row++) {
                if (keys.contains(targetTable.getValueAt(row, target.getKeyColumn()))) {
                    targetTable.addRowSelectionInterval(row, row);
                    if (scrollRow < 0)
                        scrollRow = row;
                }
            }
            // Column indexes are copied by position, unchanged.
            for (var column : sourceTable.getSelectedColumns())
                if (column < targetTable.getColumnCount())
                    targetTable.addColumnSelectionInterval(column, column);
            if (scrollRow >= 0)
                targetTable.scrollRectToVisible(targetTable.getCellRect(scrollRow, 0, true));
        } finally {
            syncingSelection = false;
        }
        updateVennButton();
    }

    /**
     * Prefers the panel last synced from, then the left panel, then the right; only a panel
     * reporting hasSelectedTarget qualifies, and the result is null if none does.
     */
    private AbstractEnrichmentPanel findActivePanel() {
        if (activePanel != null && activePanel.hasSelectedTarget())
            return activePanel;
        if (leftPanel.hasSelectedTarget())
            return leftPanel;
        if (rightPanel.hasSelectedTarget())
            return rightPanel;
        return null;
    }

    /**
     * Requires that no run is in progress, that both panels have a target list and an effective
     * target list, and that one panel qualifies as active.
     */
    private boolean canCompare() {
        return !running && leftPanel.getTargetList() != null && rightPanel.getTargetList() != null
                && leftPanel.getEffectiveTargetList() != null && rightPanel.getEffectiveTargetList() != null
                && findActivePanel() != null;
    }

    private void updateVennButton() {
        vennButton.setEnabled(canCompare());
    }

    /**
     * Intersects the keys displayed in both panels and drops null: left {A,B,C} and right {B,C,D}
     * give {B,C}, and the label shows "(2)".
     */
    void refreshCommonRows() {
        var common = leftPanel.getDisplayedKeys();
        common.retainAll(rightPanel.getDisplayedKeys());
        common.remove(null);
        leftPanel.setCommonKeys(common);
        rightPanel.setCommonKeys(common);
        commonLabel.setText(String.format("Green rows: common results (%,d)", common.size()));
        updateVennButton();
    }

    /**
     * While a run is in progress, a click asks both panels to cancel and only updates the
     * displayed state; the workers stay tracked until they report DONE. Otherwise a run starts
     * only if the left panel is runnable.
     */
    private void toggleRun() {
        if (running) {
            cancelRequested = true;
            leftPanel.cancelAnalysis();
            rightPanel.cancelAnalysis();
            refreshRunState();
            return;
        }
        if (!leftPanel.isRunnable())
            return;

        // Copies the left panel's settings to the right panel before either analysis starts.
        leftPanel.copySettingsTo(rightPanel);
        workers.clear();
        // Drops selection-sync state from the previous results.
        pendingSource = null;
        activePanel = null;
        running = true;
        cancelRequested = false;
        list1Label.setText("Target 1: " + leftPanel.getTargetName());
        list2Label.setText("Target 2: " + rightPanel.getTargetName());
        list1Label.setToolTipText(list1Label.getText());
        list2Label.setToolTipText(list2Label.getText());
        setChildrenEnabled(topPanel, false);
        workers.add(leftPanel.startAnalysis());
        // Target 2 is optional: without a target list, the right panel's results are cleared and
        // only one worker is tracked.
        if (rightPanel.getTargetList() != null)
            workers.add(rightPanel.startAnalysis());
        else
            rightPanel.clearResults();
        // Any property change of a worker, such as its state or progress, refreshes the run state.
        workers.forEach(worker -> worker.addPropertyChangeListener(event -> refreshRunState()));
        refreshRunState();
    }

    /**
     * Progress is the average over all workers, with DONE counted as 100: one finished worker and
     * one at 40 give 70, and no workers give 0.
     */
    private void refreshRunState() {
        running = workers.stream().anyMatch(worker -> worker.getState() != SwingWorker.StateValue.DONE);
        runButton.setText(running ? (cancelRequested ? "Cancelling..." : AbstractEnrichmentPanel.CANCEL_TEXT) : AbstractEnrichmentPanel.RUN_TEXT);
        // Disabled while cancelling; when idle, enabled according to leftPanel.isRunnable.
        runButton.setEnabled(running ? !cancelRequested : leftPanel.isRunnable());
        progressBar.setVisible(running);
        progressBar.setValue((int) workers.stream()
                .mapToInt(worker -> worker.getState() == SwingWorker.StateValue.DONE ? 100 : worker.getProgress())
                .average().orElse(0));
        // Controls are re-enabled only once every worker is DONE.
        if (!running)
            setChildrenEnabled(topPanel, true);
        refreshCommonRows();
    }

    /**
     * Recursively enables or disables every component under the container except the run button
     * and the progress bar, which stay usable for cancelling and showing progress during a run.
     */
    private void setChildrenEnabled(Container container, boolean enabled) {
        for (var component : container.getComponents()) {
            if (component != runButton && component != progressBar)
                component.setEnabled(enabled);
            if (component instanceof Container nested)
                setChildrenEnabled(nested, enabled);
        }
    }

    /**
     * Returns the view to its initial state: cancels both analyses without waiting, forgets the
     * workers, clears the right target, restores the header texts and re-applies the left filters.
     */
    void reset() {
        suspended = false;
        pendingSource = null;
        activePanel = null;
        leftPanel.cancelAnalysis();
        rightPanel.cancelAnalysis();
        workers.clear();
        running = false;
        cancelRequested = false;
        setChildrenEnabled(topPanel, true);
        leftPanel.reset();
        rightPanel.reset();
        rightPanel.clearTarget();
        list1Label.setText("Target Measurement List 1");
        list2Label.setText("Target Measurement List 2 (optional)");
        list1Label.setToolTipText(null);
        list2Label.setToolTipText(null);
        leftPanel.applyFilters();
        runButton.setEnabled(leftPanel.isRunnable());
        refreshCommonRows();
    }

    /**
     * Stops selection sync and calls release on both panels; only reset clears the suspended flag.
     */
    void suspend() {
        suspended = true;
        pendingSource = null;
        activePanel = null;
        leftPanel.release();
        rightPanel.release();
    }
}
