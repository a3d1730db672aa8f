/*
 * Runs the owner's FilterBase task on a background thread, then on the event thread shows its
 * results through the owner and calls updateState(true, true). The task is taken from the filter
 * when the worker is built, so filter.task must be set before construction.
 */
package jp.elvera.plugins.analysis;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;

import javax.swing.SwingWorker;

/**
 * Runs the filter of the owner off the event thread, then shows its counts and restores the
 * window.
 */
class FilterWorker extends SwingWorker<Void, Void> {

    final GenomicLocationFilter filter;

    private final FilterBase task;

    FilterWorker(GenomicLocationFilter filter) {
        this.filter = filter;
        // The task reference is copied once here; assigning filter.task later does not reach this
        // worker.
        this.task = filter.task;
    }

    @Override
    protected Void doInBackground() {
        task.execute();
        return null;
    }

    @Override
    protected void done() {
        try {
            get();
            filter.showResults(task);
        } catch (CancellationException e) {
            GenomicLocationFilter.LOG.log(Level.INFO, "Catch CancellationException.", e);
        } catch (InterruptedException e) {
            GenomicLocationFilter.LOG.log(Level.WARNING, "Catch InterruptedException.", e);
        } catch (ExecutionException e) {
            GenomicLocationFilter.LOG.log(Level.SEVERE, "Failed to filter.", e.getCause());
            throw new RuntimeException(e.getCause());
        } finally {
            // Runs on every outcome, including the rethrow of a task failure.
            filter.updateState(true, true);
        }
    }

}
