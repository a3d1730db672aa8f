/*
 * Closes out the plugin when its window goes away: dispose() on the worker's FindMiRNATargets runs
 * on both windowClosing and windowClosed, so one close may call it twice.
 */
package jp.elvera.plugins.a.findmirnatargets;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DisposeOnCloseListener extends WindowAdapter {

    final FindMiRNATargetsWorker worker;

    DisposeOnCloseListener(FindMiRNATargetsWorker worker) {
        this.worker = worker;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        worker.targets.dispose();
    }

    @Override
    public void windowClosed(WindowEvent e) {
        worker.targets.dispose();
    }

}
