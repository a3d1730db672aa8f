/*
 * Calls dispose on the enrichment analysis as soon as its window starts closing.
 */
package jp.elvera.plugins.enrichment;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseListener extends WindowAdapter {

    final EnrichmentAnalysis analysis;

    WindowCloseListener(EnrichmentAnalysis analysis) {
        this.analysis = analysis;
    }

    @Override
    public void windowClosing(WindowEvent actionevent) {
        analysis.dispose();
    }

}
