package jp.elvera.plugins.analysis;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Only windowClosing is overridden. Every other window event keeps WindowAdapter's empty handler.
 */
class WindowCloseListener extends WindowAdapter {

    final GenomicLocationFilter filter;

    WindowCloseListener(GenomicLocationFilter filter) {
        this.filter = filter;
    }

    /**
     * Disposes the filter when the window is closed from the title bar.
     */
    @Override
    public void windowClosing(WindowEvent we) {
        filter.dispose();
    }

}
