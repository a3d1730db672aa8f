/*
 * Handles the apply action of the pair arrangement window by saving the arrangement model, then
 * starting a worker that copies the arranged pairs into the overview model.
 */
package jp.elvera.plugins.findmirnatargets.window;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Objects;

/**
 * The listener that responds to apply of pair arrangement.
 */
class ApplyPairsListener implements ActionListener {

    final ArrangePairsWindow window;

    ApplyPairsListener(final ArrangePairsWindow window) {
        this.window = Objects.requireNonNull(window);
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        window.arrangementModel.save();
        new ApplyPairsWorker(this).execute();
    }

}
