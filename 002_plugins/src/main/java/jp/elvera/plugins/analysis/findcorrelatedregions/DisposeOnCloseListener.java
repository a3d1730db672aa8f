/*
 * Disposes the correlated-regions tool when its window is closing or closed, reaching the tool
 * through the worker that opened the window.
 */
package jp.elvera.plugins.analysis.findcorrelatedregions;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Objects;

class DisposeOnCloseListener extends WindowAdapter {
    final LoadWindowWorker worker;

    DisposeOnCloseListener(LoadWindowWorker worker) {
        super();
        Objects.requireNonNull(worker);
        this.worker = worker;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        worker.regions.dispose();
    }

    @Override
    public void windowClosed(WindowEvent e) {
        // Both callbacks call dispose, so a title-bar close passes through closing and then closed
        // and calls dispose on the tool twice.
        worker.regions.dispose();
    }
}
