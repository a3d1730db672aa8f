package jp.elvera.plugins.correlation.findmirnatargets.window;

import javax.swing.JRadioButton;

import jp.elvera.plugins.a.findmirnatargets.TargetsCombination;

/**
 * ArrangeCombinationTask class
 * This class is the task to update calculate data for a change of miRNA-Target combination.
 */
class ArrangeCombinationTask extends ArrangeWindowWorker {

    // Fields
    // ArrangePairsWindow instance.
    final ArrangePairsWindow pairsWindow;
    // "Intersection" radio button.
    final JRadioButton intersectionButton;

    // Constructor
    /**
     * This is constructor.
     * @param w     The ArrangePairsWindow instance.
     * @param b     "Intersection" radio button.
     */
    ArrangeCombinationTask(ArrangePairsWindow w, JRadioButton b) {

        super(w);

        this.pairsWindow = w;
        this.intersectionButton = b;
    }

    /**
     * Setting the validated targets combination.
     * {@inheritDoc }
     */
    @Override
    protected Void doInBackground() {

        // Setting miRNA-Target Pairs count for union/intersection combination.
        if (intersectionButton.isSelected()) {
            // The setting is changed on the worker thread, not on the event thread.
            pairsWindow.setting.setValidatedTargetsCombination(TargetsCombination.INTERSECTION);
        } else {
            pairsWindow.setting.setValidatedTargetsCombination(TargetsCombination.UNION);
        }

        return null;
    }

}
