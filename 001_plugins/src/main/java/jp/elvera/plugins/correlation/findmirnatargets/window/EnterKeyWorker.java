package jp.elvera.plugins.correlation.findmirnatargets.window;

/**
 * Applies the typed score threshold when the EnterKeyListener fires.
 */
class EnterKeyWorker extends ScoreFieldWorker {
    /**
     * Creates the worker.
     * 
     * @param listener the event listener
     */
    EnterKeyWorker(final EnterKeyListener listener) {
        // Shares all its work with FocusLostWorker through ScoreFieldWorker. Only the triggering
        // listener differs.
        super(listener.panel);
    }
}
