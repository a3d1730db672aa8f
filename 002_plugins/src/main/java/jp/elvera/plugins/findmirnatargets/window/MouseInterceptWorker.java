package jp.elvera.plugins.findmirnatargets.window;

import java.util.Objects;

import javax.swing.SwingWorker;

import jp.elvera.framework.ui.FrameworkComponentUtilities;

/**
 * The base worker that intercepts the mouse on the overview panel's window while running.
 */
class MouseInterceptWorker extends SwingWorker {

    /**
     * The interceptor is shown on construction, not on execute, so it blocks input from the moment
     * the worker exists; done() must run to hide it.
     */
    MouseInterceptWorker(final FindMiRNATargetsOverviewPanel panel) {
        FrameworkComponentUtilities.showMouseInterceptor(Objects.requireNonNull(panel).frame);
    }

    /**
     * Does nothing; subclasses either override this or do their work in done().
     */
    @Override
    protected Object doInBackground() {
        return null;
    }

    @Override
    protected void done() {
        FrameworkComponentUtilities.hideMouseInterceptor();
    }

}
