/*
 * Disposes the GenesTiedInParameter dialog as soon as its window starts closing, which releases
 * the dialog's window resources.
 */
package jp.elvera.plugins.analysis;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class GenesTiedInWindowListener extends WindowAdapter {
    final GenesTiedInParameter dialog;
    GenesTiedInWindowListener(GenesTiedInParameter dialog) {
        this.dialog = dialog;
    }
    @Override
    public void windowClosing(WindowEvent we) {
        dialog.dispose();
    }
}
