/*
 * Sets the predicted targets combination in the arrangement model from a radio button's state on a
 * background thread. The pair arrangement window's mouse is intercepted until the worker finishes.
 */
package jp.elvera.plugins.findmirnatargets.window;

import java.util.Objects;

import javax.swing.JRadioButton;

import jp.elvera.plugins.a.findmirnatargets.TargetsCombination;

/**
 * The worker class that selects predicted targets combination.
 */
class PredictedTargetsWorker extends WindowWorker {

    final JRadioButton button;

    final ArrangePairsWindow window;

    PredictedTargetsWorker(final ArrangePairsWindow window, final JRadioButton button) {
        super(window);

        this.button = button;
        this.window = Objects.requireNonNull(window);
    }

    @Override
    protected Object doInBackground() {
        // Set the predicted targets combination.
        if (button.isSelected()) {
            // Selected maps to INTERSECTION and not selected maps to UNION, so exactly one of
            // these two values is stored per run.
            window.arrangementModel.setPredictedTargetsCombination(TargetsCombination.INTERSECTION);
        } else {
            window.arrangementModel.setPredictedTargetsCombination(TargetsCombination.UNION);
        }

        return null;
    }

}
