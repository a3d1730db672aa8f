/*
 * Runs an enrichment test of one measurement list against every other measurement list or pathway
 * under a root node on a SwingWorker background thread, then hands the rows back to the owning
 * panel. computeRows maps measurements to gene names, builds a 2x2 count table for each candidate
 * gene set, asks the owner for a chi-square or one-sided Fisher p-value, and records a
 * 90th-percentile overlap rate against the other sets. done then runs on the event thread, passes
 * the rows or null to the owner and sets up the ID column. One shared counter drives both row
 * placement and the progress value.
 */
package jp.elvera.plugins.enrichment;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.stream.Collectors;

import javax.swing.SwingWorker;
import javax.swing.table.TableColumn;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.model.IMeasurementList;
import jp.elvera.framework.model.ISeries;
import jp.elvera.framework.model.SeriesItemTreeNode;
import jp.elvera.framework.model.SeriesItemTreeNode.Kind;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.SetUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.math3.stat.descriptive.rank.Percentile;

/**
 * The {@link EnrichmentWorker} class is only for {@link  MeasurementListPanel}.
 */
class EnrichmentWorker extends SwingWorker<Object[][], Void> {

    // -------------------------------------------------------------------------
    // Attributes

    /**
     * The measurement list to be analyzed.
     */
    private final IMeasurementList measurementList;

    /**
     * The root node of the Series.
     */
    private final SeriesItemTreeNode rootNode;

    /**
     * The type of statistical test.
     */
    private final AbstractEnrichmentPanel.TestType testType;

    /**
     * The owner of this class.
     */
    final MeasurementListPanel owner;

    // -------------------------------------------------------------------------
    // Constructor

    /**
     * Creates a new {@link EnrichmentWorker}.
     *
     * @param owner
     *            The owner of this class.
     * @param measurementList
     *            The list of measurements.
     * @param rootNode
     *            The root node of measurement lists in a Series.
     * @param testType
     *            The statistical test.
     */
    EnrichmentWorker(
            final MeasurementListPanel owner,
            final IMeasurementList measurementList,
            final SeriesItemTreeNode rootNode,
            final AbstractEnrichmentPanel.TestType testType) {
        // The worker only keeps references here; nothing is computed until execute starts
        // doInBackground.
        super();
        this.owner = owner;
        this.measurementList = measurementList;
        this.rootNode = rootNode;
        this.testType = testType;
    }

    // -------------------------------------------------------------------------
    // Public instance methods

    /**
     * Computes enriched values and creates a row object.
     *
     * @return The computed objects for each column in the table, or {@code null} if there is no Series.
     */
    protected Object[][] computeRows() {
        // Gets the series.
        final SubioPlatform platform = SubioPlatform.getInstance();
        // With no selected series the result is null, and done still passes that null to the
        // owner.
        final ISeries series = (ISeries) platform.getSeriesManager().getSelectedElement();
        if (series == null) {
            return null;
        }

        // Gets measurement lists or pathways to be analyzed.
        final List<SeriesItemTreeNode> nodes = SeriesItemTreeNode.stream(this.rootNode.breadthFirstEnumeration())
                .filter(node -> node.getKind() != Kind.FOLDER)
                .filter(node -> StringUtils.isNotBlank(node.getID()))
                .filter(node -> !Objects.equals(node.getID(), "All Measurements"))
                .filter(node -> !Objects.equals(node.getID(), this.measurementList.getID()))
                .collect(Collectors.toList());
        // Candidates come from a breadth-first walk of the root node that skips folders, blank
        // IDs, the "All Measurements" node and the analyzed list itself; with none left there is
        // nothing to compare against.
        if (nodes.isEmpty()) {
            return null;
        }

        // Gets gene name maps.
        final Map<String, String> map = series.getPlatform().getGeneNameMap();
        // total is the set of distinct non-blank gene names on the platform, and list is the
        // analyzed measurements mapped to gene names, so duplicates collapse and unmapped
        // measurements drop out; list is therefore a subset of total.
        final Set<String> total = map.values().stream().filter(StringUtils::isNotBlank).collect(Collectors.toSet());
        final Set<String> list = this.measurementList.stream().map(m -> map.get(m.getID()))
                .filter(StringUtils::isNotBlank).collect(Collectors.toSet());

        // Collects gene sets of the measurement lists or pathways.
        final int count = nodes.size();
        // Progress counts two passes, one tick per node while gene sets are collected and one per
        // result row, so max is twice the node count.
        final int max = count * 2;
        final AtomicInteger index = new AtomicInteger(0);
        final Map<SeriesItemTreeNode, Set<String>> listMap;
        // The first node decides the kind for all nodes: if it is a measurement list every node is
        // read as a measurement list, otherwise every node is read as a pathway.
        if (nodes.get(0).isKindOfMeasurementList()) {
            listMap = nodes.parallelStream()
                    .map(node -> new ImmutablePair<>(node, series.getMeasurementList(node.getID())))
                    .peek(pair -> index.incrementAndGet())
                    .filter(pair -> Objects.nonNull(pair.getRight()))
                    .collect(Collectors.toMap(
                            ImmutablePair::getLeft,
                            pair -> pair.getRight().stream().map(m -> map.get(m.getID()))
                                    .filter(StringUtils::isNotBlank).collect(Collectors.toSet())));
        } else {
            // Pathway genes come from the element map's keys, looked up in the same gene-name map;
            // nodes whose list or pathway lookup returns null are still counted by peek but left
            // out of listMap.
            listMap = nodes.parallelStream()
                    .map(node -> new ImmutablePair<>(node, series.getPathway(node.getID())))
                    .peek(pair -> index.incrementAndGet())
                    .filter(pair -> Objects.nonNull(pair.getRight()))
                    .collect(Collectors.toMap(
                            ImmutablePair::getLeft,
                            pair -> pair.getRight().getElementMap().keySet().stream().map(map::get)
                                    .filter(StringUtils::isNotBlank).collect(Collectors.toSet())));
        }

        // Compute enriched values.
        final Object[][] results = new Object[listMap.size()][6];
        // results has one row per collected gene set, which can be fewer than the node count, with
        // six columns: name, gene-set size, overlap count, p-value, overlap percentile and ID.
        final Percentile percentile = new Percentile();
        for (final var e : listMap.entrySet()) {
            // Cancels this task.
            if (this.isCancelled()) {
                // Cancellation is checked once per gene set, so it stops between rows and discards
                // all partial results.
                return null;
            }
            // Counts.
            final Set<String> genes = e.getValue();
            // The four counts form the 2x2 table: in list and in set, in list only, outside list
            // but in set, and in neither. For example, with 100 total genes, a 10-gene list and a
            // 20-gene set sharing 4: count1=4, count2=6, rest holds 90, count3=16, count4=74.
            // These CollectionUtils calls return new collections, so list and total stay unchanged
            // for the next entry.
            final int count1 = CollectionUtils.retainAll(list, genes).size();
            final int count2 = CollectionUtils.removeAll(list, genes).size();
            final Collection<String> rest = CollectionUtils.removeAll(total, list);
            final int count3 = CollectionUtils.retainAll(rest, genes).size();
            final int count4 = CollectionUtils.removeAll(rest, genes).size();
            // Statistical test.
            final double p;
            // Any test type other than CHI_SQUARE uses Fisher's exact test with the GREATER
            // alternative, which tests for over-representation only.
            if (this.testType == AbstractEnrichmentPanel.TestType.CHI_SQUARE) {
                p = this.owner.chiSquarePValue(count1, count2, count3, count4);
            } else {
                p = this.owner.fisherPValue(count1, count2, count3, count4,
                        AbstractEnrichmentPanel.Alternative.GREATER);
            }
            // Debug.
            MeasurementListPanel.logger.fine("-------");
            // The debug lines print the contingency table with its row and column totals; the
            // grand total equals the size of total.
            MeasurementListPanel.logger.fine(String.format("%d, %d, %d", count1, count2, count1 + count2));
            MeasurementListPanel.logger.fine(String.format("%d, %d, %d", count3, count4, count3 + count4));
            MeasurementListPanel.logger.fine(String.format("%d, %d, %d", count1 + count3, count2 + count4,
                    count1 + count2 + count3 + count4));
            MeasurementListPanel.logger.fine("pValue = " + p);
            // Final value.
            final SeriesItemTreeNode node = e.getKey();
            // peek has already raised index to the node count, so subtracting it gives 0 for the
            // first entry and one more for each later entry, because index is incremented at the
            // end of every pass. Row order follows the map's iteration order, not the tree order.
            final int row = index.get() - count;
            results[row][0] = node.getName();
            results[row][1] = genes.size();
            results[row][2] = count1;
            // The p-value is narrowed to float. Column 4 is the 90th percentile of this set's
            // overlap with each other set, as a percentage of this set's size: a 20-gene set
            // sharing 5 genes with another gives 25.0.
            results[row][3] = (float) p;
            // Computes the overlap rate for each gene or pathway.
            results[row][4] = (float) percentile.evaluate(
                    listMap.keySet().parallelStream()
                            .filter(n -> !Objects.equals(n.getID(), node.getID()))
                            .mapToDouble(n -> (double) SetUtils.intersection(genes, listMap.get(n)).size()
                                    / genes.size() * 100.0)
                            .toArray(),
                    90.0);
            // ID.
            results[row][5] = node.getID();
            // Updates the progress.
            setProgress((int) (index.incrementAndGet() * 100.0 / max));
        }
        // After the last entry index equals the node count plus the row count; when every lookup
        // was non-null that is max, so progress reaches 100. With 4 nodes, max is 8 and progress
        // after the first row is 62.
        return results;
    }

    // -------------------------------------------------------------------------
    // Override methods

    // SwingWorker implementation

    @Override
    public void done() {
        // Fetches row objects from an instance of the super class.
        Object[][] rows = null;
        // done runs after doInBackground has finished; a cancelled worker leaves rows null and is
        // only logged, while interruption and computation failures are rethrown as unchecked
        // exceptions.
        try {
            rows = this.get();
        } catch (final CancellationException e) {
            MeasurementListPanel.logger.log(Level.INFO, "Catch CancellationException.", e);
        } catch (final InterruptedException e) {
            MeasurementListPanel.logger.log(Level.WARNING, "Catch InterruptedException.", e);
            throw new RuntimeException(e);
        } catch (final ExecutionException e) {
            final Throwable cause = e.getCause();
            MeasurementListPanel.logger.log(Level.WARNING, "Catch ExecutionException.", cause);
            // The cause is unwrapped so the RuntimeException carries the exception thrown inside
            // computeRows.
            throw new RuntimeException(cause);
        }

        // Builds and sets a table model.
        this.owner.setResults(rows, this.owner.buildUi());

        // Sets the renderer and the editor for the annotation column.
        final TableColumn column = this.owner.getTable().getColumnModel().getColumn(5);
        // Column 5, the ID column, is taken from the column model present after setResults, and
        // equal minimum and maximum widths fix it at 56 pixels.
        column.setCellRenderer(new ResultCellRenderer(this.owner));
        column.setCellEditor(new ResultCellEditor(this.owner));
        column.setMaxWidth(56);
        column.setMinWidth(56);
    }

    /**
     * Runs on the worker thread; each setProgress call in computeRows is published as a "progress"
     * property change.
     */
    @Override
    protected Object[][] doInBackground() {
        return this.computeRows();
    }
}
