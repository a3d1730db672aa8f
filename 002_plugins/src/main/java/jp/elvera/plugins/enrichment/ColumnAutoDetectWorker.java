/*
 * Picks a likely ontology-term column off the event thread and selects it in the owning panel's
 * combo box. It collects column IDs, samples their values through the platform and lets
 * OntologyColumnFinder choose. done() applies the answer only if the panel's generation still
 * equals the value captured at start and the box is enabled. A later reset, release or column pick
 * therefore discards a stale result.
 */
package jp.elvera.plugins.enrichment;

import java.util.Arrays;
import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;

import javax.swing.SwingWorker;

import jp.elvera.framework.model.ColumnModel;
import jp.elvera.framework.model.IPlatform;

class ColumnAutoDetectWorker extends SwingWorker {

    final ColumnModel[] columns;

    final IPlatform platform;

    /**
     * Panel generation at creation time, compared again in done().
     */
    final long generation;

    final SearchEnrichmentPanel owner;

    ColumnAutoDetectWorker(SearchEnrichmentPanel owner,
            ColumnModel[] columns, IPlatform platform, long generation) {
        this.columns = columns;
        this.platform = platform;
        this.generation = generation;
        this.owner = Objects.requireNonNull(owner);
    }

    protected ColumnModel detectColumn() {
        String[] columnIds = Arrays.stream(columns)
                .limit(128)
                .map(ColumnModel::getID)
                .toArray(String[]::new);
        // Values are sampled only for the first 128 columns, though the full column array still
        // goes to the finder.
        var samples = platform.samplePlatformColumnValues(columnIds, 200);
        return OntologyColumnFinder.findOntologyTermColumn(columns, samples);
    }

    @Override
    protected Object doInBackground() {
        return detectColumn();
    }

    @Override
    protected void done() {
        if (isCancelled() || generation != owner.generation
                || !owner.searchColumnBox.isEnabled()) {
            return;
        }
        try {
            var detected = (ColumnModel) get();
            if (detected != null) {
                // The flag keeps the box's action listener from recording this automatic pick as a
                // user choice.
                owner.updatingColumns = true;
                try {
                    owner.searchColumnBox.setSelectedItem(detected);
                } finally {
                    owner.updatingColumns = false;
                }
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag instead of dropping it.
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            SearchEnrichmentPanel.LOGGER.log(Level.WARNING,
                    "GO ターム列の自動判定に失敗しました。列は手動で選択できます。",
                    e.getCause());
        }
    }

}
