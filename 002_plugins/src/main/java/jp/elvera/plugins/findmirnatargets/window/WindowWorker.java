package jp.elvera.plugins.findmirnatargets.window;

import java.util.Objects;

import javax.swing.SwingWorker;

import jp.elvera.framework.ui.FrameworkComponentUtilities;

/**
 * The base worker that intercepts the mouse on the pair arrangement window while running.
 */
class WindowWorker extends SwingWorker {

    /**
     * Shows the interceptor at construction, so every subclass instance must eventually reach
     * done().
     */
    WindowWorker(final ArrangePairsWindow window) {
        super();
        FrameworkComponentUtilities.showMouseInterceptor(Objects.requireNonNull(window));
    }

    @Override
    protected Object doInBackground() {
        return null;
    }

    /**
     * Subclasses overriding done() call this first so the interceptor is hidden even if they throw
     * later.
     */
    @Override
    protected void done() {
        FrameworkComponentUtilities.hideMouseInterceptor();
    }

}
