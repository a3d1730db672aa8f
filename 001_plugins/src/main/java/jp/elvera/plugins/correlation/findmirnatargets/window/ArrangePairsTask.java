package jp.elvera.plugins.correlation.findmirnatargets.window;

/**
 * ArrangePairsTask class
 * This class is a task to open the Arrange Pairs Window.
 */
class ArrangePairsTask extends OverviewPanelWorker {

    // Fields
    // The instance of the parent.
    final ArrangePairsActionListener listener;

    // Constructor
    /**
     * This is constructor.
     * @param l        The instance of the parent listener.
     */
    ArrangePairsTask(ArrangePairsActionListener l) {
        // The worker is tied to the overview panel held by the listener.
        super(l.overviewPanel);
        listener = l;
    }

    // Progressing
    /**
     * Opening Arrange Pairs Window.
     * {@inheritDoc }
     */
    @Override
    protected void done() {

        // Opening the window.
        ArrangePairsWindow window = new ArrangePairsWindow(listener.overviewPanel.window,
                listener.overviewPanel.parameter);
        window.pack();
        window.setLocationRelativeTo(null);

        // The owner window is not kept always on top while the child window is shown.
        listener.overviewPanel.window.setAlwaysOnTop(false);
        super.done();

        // setVisible only returns here if the window is modal, so it can be disposed just after it
        // closes.
        window.setVisible(true);
        listener.overviewPanel.window.setAlwaysOnTop(true);
        window.dispose();
    }

}
