/*
 * Computes annotation enrichment in the background. computeRows builds an AnnotationMap from the
 * chosen column, maps the selected record IDs and each term's records to gene-name sets, and
 * scores each term with a two-by-two test through the owning panel. doInBackground runs this off
 * the event thread. On the event thread, done hands the rows to the panel and, unless the run was
 * cancelled, the AnnotationMap too, so later selections use the same index the rows came from.
 */
package jp.elvera.plugins.enrichment;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.stream.Collectors;

import javax.swing.SwingWorker;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.model.ColumnDataMap;
import jp.elvera.framework.model.IPlatform;
import jp.elvera.framework.model.ISeries;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

class AnnotationWorker extends SwingWorker {

    final AnnotationPanel owner;
    private final String columnId;
    private final boolean caseSensitive;
    private final AbstractEnrichmentPanel.TestType testType;
    /**
     * Record IDs of the current measurement list, captured when the worker was created.
     */
    private final Set selectedKeys;
    private AnnotationMap annotationMap;

    AnnotationWorker(AnnotationPanel owner, String model, boolean caseSensitive, AbstractEnrichmentPanel.TestType testType, Set keys) {
        this.owner = owner;
        this.columnId = model;
        this.caseSensitive = caseSensitive;
        this.testType = testType;
        this.selectedKeys = keys;
    }

    /**
     * Returns null when no series is selected or the worker is cancelled between terms. Otherwise
     * it returns one row per distinct term, in the order keySet yields them.
     */
    protected Object[][] computeRows() {
        final ISeries series = (ISeries) SubioPlatform.getInstance().getSeriesManager().getSelectedElement();
        if (series == null) {
            return null;
        }
        final String separator = owner.separatorField.getText();
        final IPlatform platform = series.getPlatform();
        final ColumnDataMap dataMap = platform.getPlatformColumnDataMap(new String[]{columnId});
        // Handed to the panel in done(), together with the table, for getSelectedKeys to read.
        annotationMap = new AnnotationMap(owner, columnId, caseSensitive, separator, dataMap);
        final int numberOfGOTerms = annotationMap.keyCount();
        int workingCount = 0;
        final Object[][] rows = new Object[numberOfGOTerms][4];
        /*
         * Target Keys
         */
        final Map symbolMap = platform.getGeneNameMap();
        // Record IDs are mapped to gene names and blank names are dropped, so every count below is
        // of distinct gene names, not records.
        final Set experimentalNames = (Set) selectedKeys.stream()
                .map(symbolMap::get)
                .filter(StringUtils::isNotBlank)
                .collect(Collectors.toSet());
        // The background size is the number of distinct gene-name values in the platform's map.
        final int numberOfAll = (int) symbolMap.values().stream().distinct().count();
        final int numberOfExperiments = experimentalNames.size();
        final Set categories = annotationMap.keySet();
        for (Object category : categories) {
            // Checked once per term, so a cancel takes effect after at most one more term's work.
            if (isCancelled()) {
                return null;
            }
            final String term = (String) category;
            /*
             * Annotations
             */
            final Set totalRecords = (Set) annotationMap.getValues(term).stream().map(symbolMap::get).filter(StringUtils::isNotBlank).collect(Collectors.toSet());
            final Collection intersection = CollectionUtils.retainAll(totalRecords, experimentalNames);
            final int numberOfCommonOnly = new HashSet(intersection).size();
            // Splits the background into four disjoint cells. Example: with 1000 names, 50
            // selected, 20 for the term and 5 shared, experimentalOnly is 45, totalOnly is 15 and
            // allOnly is 935, and the four cells sum back to 1000.
            final int numberOfExperimentalOnly = numberOfExperiments - numberOfCommonOnly;
            final int numberOfTotalOnly = totalRecords.size() - numberOfCommonOnly;
            final int numberOfAllOnly = numberOfAll - numberOfExperiments - numberOfTotalOnly;
            double pValue;
            // The chi-square call takes the four cells in a different order from the Fisher call;
            // the Fisher test is one-sided with the GREATER alternative.
            if (testType == AbstractEnrichmentPanel.TestType.CHI_SQUARE) {
                pValue = owner.chiSquarePValue(numberOfTotalOnly, numberOfCommonOnly, numberOfAllOnly, numberOfExperimentalOnly);
            } else {
                pValue = owner.fisherPValue(numberOfCommonOnly, numberOfExperimentalOnly, numberOfTotalOnly, numberOfAllOnly, AbstractEnrichmentPanel.Alternative.GREATER);
            }
            AnnotationPanel.logger.fine("-------");
            AnnotationPanel.logger.fine(String.format("%d, %d, %d", numberOfCommonOnly, numberOfExperimentalOnly, numberOfCommonOnly + numberOfExperimentalOnly));
            AnnotationPanel.logger.fine(String.format("%d, %d, %d", numberOfTotalOnly, numberOfAllOnly, numberOfTotalOnly + numberOfAllOnly));
            AnnotationPanel.logger.fine(String.format("%d, %d, %d", numberOfCommonOnly + numberOfTotalOnly, numberOfExperimentalOnly + numberOfAllOnly, numberOfCommonOnly + numberOfExperimentalOnly + numberOfTotalOnly + numberOfAllOnly));
            AnnotationPanel.logger.fine("pValue = " + pValue);
            rows[workingCount][0] = term;
            // '# in Category' is the term's full gene-name count; in the example, 15 + 5 = 20.
            rows[workingCount][1] = numberOfTotalOnly + numberOfCommonOnly;
            rows[workingCount][2] = numberOfCommonOnly;
            rows[workingCount][3] = (float) pValue;
            workingCount++;
            // Percent done: 3 of 12 terms gives 25. The loop does not run when there are no terms,
            // so the division never sees zero.
            setProgress((int) (workingCount * 100.0 / numberOfGOTerms));
        }
        return rows;
    }

    @Override
    public void done() {
        Object[][] rows = null;
        try {
            rows = (Object[][]) get();
        } catch (CancellationException ex) {
            AnnotationPanel.logger.log(Level.INFO, "Catch CancellationException.", ex);
        } catch (InterruptedException ex) {
            AnnotationPanel.logger.log(Level.WARNING, "Catch InterruptedException.", ex);
            throw new RuntimeException(ex);
        } catch (ExecutionException ex) {
            var cause = ex.getCause();
            AnnotationPanel.logger.log(Level.WARNING, "Catch ExecutionException.", cause);
            throw new RuntimeException(cause);
        }
        // Only a completed run replaces the panel's map, which keeps it consistent with the rows
        // shown.
        if (annotationMap != null && !isCancelled()) {
            owner.annotationMap = annotationMap;
        }
        owner.setResults(rows, AnnotationPanel.HEADERS);
        AnnotationPanel.logger.fine("done");
    }

    @Override
    protected Object doInBackground() {
        return computeRows();
    }

}
