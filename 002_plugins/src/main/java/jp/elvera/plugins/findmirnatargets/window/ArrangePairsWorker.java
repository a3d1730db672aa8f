/*
 * Opens the pair arrangement window over the overview panel's frame once the mouse-intercepting
 * worker finishes. Its inherited doInBackground does nothing, so done follows almost at once.
 */
package jp.elvera.plugins.findmirnatargets.window;

import java.util.Objects;

/**
 * The worker class that opens the pair arrangement window.
 */
class ArrangePairsWorker extends MouseInterceptWorker {

    final OpenArrangePairsListener listener;

    ArrangePairsWorker(final OpenArrangePairsListener listener) {
        super(listener.panel);

        this.listener = Objects.requireNonNull(listener);
    }

    @Override
    protected void done() {
        final ArrangePairsWindow window = new ArrangePairsWindow(listener.panel.frame, listener.panel.overviewModel);
        window.pack();
        window.setLocationRelativeTo(null);
        // The frame's always-on-top flag is off while the window is shown and is restored after
        // setVisible returns, after which the window is disposed.
        listener.panel.frame.setAlwaysOnTop(false);

        super.done();

        window.setVisible(true);
        listener.panel.frame.setAlwaysOnTop(true);
        window.dispose();
    }

}
