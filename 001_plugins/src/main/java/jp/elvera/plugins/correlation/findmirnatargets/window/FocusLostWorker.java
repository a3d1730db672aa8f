package jp.elvera.plugins.correlation.findmirnatargets.window;

/**
 * Applies the typed score threshold when the FocusLostListener fires.
 */
class FocusLostWorker extends ScoreFieldWorker {
    /**
     * Creates the worker.
     * 
     * @param listener the event listener
     */
    FocusLostWorker(final FocusLostListener listener) {
        // Same work as EnterKeyWorker, started by focus loss instead of the Enter key.
        super(listener.panel);
    }
}
