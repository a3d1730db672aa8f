/*
 * Copies the arrangement model's miRNA-gene pairs into the overview model on a background thread
 * while the window's mouse is intercepted, then hides the window.
 */
package jp.elvera.plugins.findmirnatargets.window;

import java.util.Objects;

/**
 * The worker class that responds to apply of pair arrangement.
 */
class ApplyPairsWorker extends WindowWorker {

    final ApplyPairsListener listener;

    ApplyPairsWorker(final ApplyPairsListener listener) {
        super(listener.window);

        this.listener = Objects.requireNonNull(listener);
    }

    @Override
    protected Object doInBackground() {
        this.listener.window.overviewModel.setMiRNAGenePairs(listener.window.arrangementModel.getMiRNAGenePairs());
        return null;
    }

    @Override
    public void done() {
        // The base done hides the mouse interceptor before the window itself is hidden.
        super.done();
        this.listener.window.setVisible(false);
    }

}
