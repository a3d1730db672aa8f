package jp.elvera.plugins.findmirnatargets.window;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Objects;

/**
 * The listener that responds to action of opening pair arrangement window.
 */
class OpenArrangePairsListener implements ActionListener {

    /**
     * The overview panel, never null.
     */
    final FindMiRNATargetsOverviewPanel panel;

    /**
     *
     * @param panel The overview panel.
     */
    OpenArrangePairsListener(final FindMiRNATargetsOverviewPanel panel) {
        this.panel = Objects.requireNonNull(panel);
    }

    /**
     * Opening the window is deferred to a worker so the overview frame's mouse interceptor is
     * shown before any window is built.
     */
    @Override
    public void actionPerformed(final ActionEvent e) {
        new ArrangePairsWorker(this).execute();
    }

}
