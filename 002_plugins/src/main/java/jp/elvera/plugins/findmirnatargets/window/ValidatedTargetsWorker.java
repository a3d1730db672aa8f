/*
 * Stores the validated targets combination in the arrangement model from a radio button on a
 * background thread. The arrangement window's mouse stays intercepted until the worker is done.
 */
package jp.elvera.plugins.findmirnatargets.window;

import java.util.Objects;

import javax.swing.JRadioButton;

import jp.elvera.plugins.a.findmirnatargets.TargetsCombination;

/**
 * The worker class that selects validated targets combination.
 */
class ValidatedTargetsWorker extends WindowWorker {

    final JRadioButton button;

    final ArrangePairsWindow window;

    ValidatedTargetsWorker(final ArrangePairsWindow window, final JRadioButton button) {
        super(window);

        this.button = button;
        this.window = Objects.requireNonNull(window);
    }

    @Override
    protected Object doInBackground() {
        // Checked means INTERSECTION and unchecked means UNION; no other combination value is set
        // here.
        if (button.isSelected()) {
            window.arrangementModel.setValidatedTargetsCombination(TargetsCombination.INTERSECTION);
        } else {
            window.arrangementModel.setValidatedTargetsCombination(TargetsCombination.UNION);
        }

        return null;
    }

}
