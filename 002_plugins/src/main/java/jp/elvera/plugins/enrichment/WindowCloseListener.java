/*
 * Disposes the enrichment analysis as soon as its window starts closing, before the window itself
 * goes away.
 */
package jp.elvera.plugins.enrichment;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Objects;

class WindowCloseListener extends WindowAdapter {

    final EnrichmentAnalysis analysis;

    WindowCloseListener(EnrichmentAnalysis analysis) {
        this.analysis = Objects.requireNonNull(analysis);
    }

    @Override
    public void windowClosing(WindowEvent e) {
        analysis.dispose();
    }

}
