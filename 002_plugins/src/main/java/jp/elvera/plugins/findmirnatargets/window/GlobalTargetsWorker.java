/*
 * Records the global targets combination chosen by a radio button in the arrangement model on a
 * background thread. The arrangement window's mouse is intercepted while it runs.
 */
package jp.elvera.plugins.findmirnatargets.window;

import java.util.Objects;

import javax.swing.JRadioButton;

import jp.elvera.plugins.a.findmirnatargets.TargetsCombination;

/**
 * The worker class that selects global targets combination.
 */
class GlobalTargetsWorker extends WindowWorker {

    final JRadioButton button;

    final ArrangePairsWindow window;

    GlobalTargetsWorker(final ArrangePairsWindow window, final JRadioButton button) {
        super(window);

        this.button = button;
        this.window = Objects.requireNonNull(window);
    }

    @Override
    protected Object doInBackground() {
        // Set the combination.
        if (button.isSelected()) {
            // A selected button gives INTERSECTION and a cleared one gives UNION, so the button
            // state alone picks between the two.
            window.arrangementModel.setGlobalCombination(TargetsCombination.INTERSECTION);
        } else {
            window.arrangementModel.setGlobalCombination(TargetsCombination.UNION);
        }

        return null;
    }

}
