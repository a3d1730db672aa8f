/*
 * Runs the term-search enrichment test off the event thread for the column, case flag, test type,
 * targets and gene universe given at construction. computeRows builds a TermIndex from the
 * selected series' platform, then for each term fills a 2x2 table of target versus term membership
 * within the universe. A chi-square or Fisher p-value from the panel completes each row. done()
 * hands the rows to the panel's table and the index to the panel for later key lookups.
 */
package jp.elvera.plugins.enrichment;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;

import javax.swing.SwingWorker;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.model.ISeries;

import org.apache.commons.collections4.CollectionUtils;

class SearchEnrichmentWorker extends SwingWorker {

    private final String columnId;

    private final boolean caseSensitive;

    private final AbstractEnrichmentPanel.TestType testType;

    private final Set targetIds;

    private final KeyFilteredMap universe;

    final SearchEnrichmentPanel owner;

    private TermIndex termIndex;

    SearchEnrichmentWorker(SearchEnrichmentPanel owner, String columnId,
            boolean caseSensitive, AbstractEnrichmentPanel.TestType testType, Set targetIds,
            KeyFilteredMap universe) {
        this.owner = Objects.requireNonNull(owner);
        this.columnId = columnId;
        this.caseSensitive = caseSensitive;
        this.testType = testType;
        this.targetIds = targetIds;
        this.universe = universe;
    }

    protected Object[][] computeRows() {
        var series = (ISeries) SubioPlatform.getInstance()
                .getSeriesManager().getSelectedElement();
        if (series == null) {
            return null;
        }

        var separator = owner.separatorField.getText();
        var dataMap = series.getPlatform()
                .getPlatformColumnDataMap(new String[]{columnId});
        // Handed to the panel in done(), together with the table, for collectKeys to read.
        termIndex = new TermIndex(owner, columnId, this.caseSensitive,
                separator, dataMap, universe);
        int rowCount = 0;
        // One row per distinct term; every row is filled unless the run is cancelled, when null is
        // returned instead.
        Object[][] data = new Object[termIndex.keyCount()][4];
        // Target genes as seen through the universe; its size is the target total of the 2x2
        // table.
        Set geneSet = universe.valuesFor(targetIds);
        // Population size of the test.
        int parentCount = universe.distinctCount();
        int geneSetSize = geneSet.size();
        for (var key : termIndex.keySet()) {
            if (isCancelled()) {
                return null;
            }

            var universeSet = universe
                    .valuesFor(termIndex.valuesFor((String) key));
            // Copied into a HashSet so only distinct shared identifiers are counted.
            int commonCount = new HashSet<>(CollectionUtils
                    .retainAll(universeSet, geneSet)).size();
            int a = geneSetSize - commonCount;
            int b = universeSet.size() - commonCount;
            // Worked case: parentCount 100, geneSetSize 10, universeSet 8, commonCount 3 give a =
            // 7 targets outside the term, b = 5 term members outside the targets, c = 100 - 10 - 5
            // = 85 in neither.
            int c = parentCount - geneSetSize - b;

            double pValue;
            if (this.testType == AbstractEnrichmentPanel.TestType.CHI_SQUARE) {
                // Same four cells as the Fisher call, passed in the order b, common, c, a.
                pValue = owner.chiSquarePValue(b, commonCount, c, a);
            } else {
                // Fisher's exact test
                pValue = owner.fisherPValue(commonCount, a, b, c, AbstractEnrichmentPanel.Alternative.GREATER);
            }
            SearchEnrichmentPanel.LOGGER.fine("-------");
            SearchEnrichmentPanel.LOGGER.fine(String.format("%d, %d, %d", commonCount, a, geneSetSize));
            SearchEnrichmentPanel.LOGGER.fine(String.format("%d, %d, %d", b, c, b + c));
            SearchEnrichmentPanel.LOGGER.fine(String.format("%d, %d, %d", commonCount + b, a + c, parentCount));
            SearchEnrichmentPanel.LOGGER.fine("pValue = " + pValue);

            data[rowCount][0] = key;
            // Category size is the term's members within the universe, 8 in the example above.
            data[rowCount][1] = b + commonCount;
            data[rowCount][2] = commonCount;
            data[rowCount][3] = (float) pValue;
            rowCount++;
            // Example: with 40 terms, progress reaches 50 after the 20th row.
            setProgress((int) (rowCount * 100.0 / data.length));
        }
        return data;
    }

    @Override
    protected Object doInBackground() {
        return computeRows();
    }

    @Override
    public void done() {
        // A cancelled run leaves the table and the panel's index unchanged.
        if (isCancelled()) {
            return;
        }
        Object[][] rows = null;
        try {
            rows = (Object[][]) get();
        } catch (CancellationException e) {
            SearchEnrichmentPanel.LOGGER.log(Level.INFO, "Catch CancellationException.", e);
        } catch (InterruptedException e) {
            SearchEnrichmentPanel.LOGGER.log(Level.WARNING, "Catch InterruptedException.", e);
            // Interruptions and failures from computeRows are logged, then rethrown unchecked on
            // the event thread.
            throw new RuntimeException(e);
        } catch (ExecutionException e) {
            var cause = e.getCause();
            SearchEnrichmentPanel.LOGGER.log(Level.WARNING, "Catch ExecutionException.", cause);
            throw new RuntimeException(cause);
        }
        // When no series was selected, rows is null and is passed on as is.
        if (termIndex != null) {
            // Only a run that built an index replaces the panel's; a run without a series keeps
            // the old one.
            owner.termIndex = termIndex;
        }
        owner.setTableData(rows, SearchEnrichmentPanel.HEADERS);
        SearchEnrichmentPanel.LOGGER.fine("done");
    }

}
