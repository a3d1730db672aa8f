package jp.elvera.plugins.correlation.findmirnatargets.window;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ArrangePairsActionListener class
 * This class is action listener of "Arrange miRNA-Target Pairs" button.
 */
class ArrangePairsActionListener implements ActionListener {

    // Fields
    // The instance of the parent panel.
    final FindMiRNATargetsOverviewPanel overviewPanel;

    // Constructor
    /**
     * This is constructor.
     * @param p        The instance of the parent panel.
     */
    ArrangePairsActionListener(FindMiRNATargetsOverviewPanel p) {
        this.overviewPanel = p;
    }

    // Event handler
    // This detects when "Arrange miRNA-Target Pairs" button is clicked.

    /**
     * Opening the Arrange Pairs window.
     * @param event     The action event.
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        // Each click makes a new task, since a SwingWorker can run only once.
        new ArrangePairsTask(this).execute();
    }

}
