/*
 * Disposes the CreateIntervals dialog as its window starts closing, matching what the dialog's
 * close button does.
 */
package jp.elvera.plugins.analysis;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class CreateIntervalsWindowListener extends WindowAdapter {

    final CreateIntervals dialog;

    CreateIntervalsWindowListener(CreateIntervals dialog) {
        this.dialog = dialog;
    }

    @Override
    public void windowClosing(WindowEvent we) {
        dialog.dispose();
    }

}
