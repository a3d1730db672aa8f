/*
 * Opens the miRNA target window from a SwingWorker. The constructor shows the main frame's mouse
 * interceptor. doInBackground creates a fresh FindMiRNATargetsParameter, and done(), on the event
 * thread, fills it from the selected series. done() then builds, sizes and shows a
 * FindMiRNATargetsWindow, which it stores on the shared FindMiRNATargets object. The parameters
 * field is the hand-off between the background step and done(), and it is cleared once the window
 * has received it.
 */
package jp.elvera.plugins.a.findmirnatargets;

import java.awt.Dimension;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;

import javax.swing.SwingWorker;
import javax.swing.WindowConstants;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.model.ISeries;
import jp.elvera.framework.ui.FrameworkComponentUtilities;
import jp.elvera.plugins.correlation.findmirnatargets.window.FindMiRNATargetsWindow;

class FindMiRNATargetsWorker extends SwingWorker {

    private FindMiRNATargetsParameter parameters;

    final FindMiRNATargets targets;

    FindMiRNATargetsWorker(FindMiRNATargets targets) {
        this.targets = targets;
        // The mouse interceptor is shown here and hidden at the end of a successful done(). A
        // cancellation or an exception hides it before returning early.
        FrameworkComponentUtilities.showMouseInterceptor(SubioPlatform.getInstance().getMainFrame());
    }

    /**
     * Runs on the background thread through doInBackground. It keeps the new parameter object in
     * the field for done() and returns null, so get() in done() yields no value and serves only to
     * surface failures.
     */
    protected FindMiRNATargetsParameter createParameters() {

        parameters = new FindMiRNATargetsParameter();
        return null;

    }

    @Override
    protected void done() {
        if (isCancelled()) {
            FrameworkComponentUtilities.hideMouseInterceptor();
            return;
        }

        try {
            get();
        } catch (final InterruptedException e) {
            FrameworkComponentUtilities.hideMouseInterceptor();
            // Interruption is rethrown unchecked on the event thread, so no window is created.
            throw new RuntimeException(e);
        } catch (final ExecutionException e) {
            final Throwable cause = e.getCause();
            FindMiRNATargets.logger.log(Level.WARNING, "", cause);
            FrameworkComponentUtilities.hideMouseInterceptor();
            throw new RuntimeException(cause);
        }

        // With no selected series the window still opens, but its parameters carry no measurement
        // list or dataset.
        final ISeries selectedSeries = (ISeries) SubioPlatform
                .getInstance().getSeriesManager().getSelectedElement();
        if (selectedSeries != null) {
            parameters.setMeasurementList(selectedSeries
                    .getSelectedMeasurementList());
            parameters.setDataset(selectedSeries.getSelectedDataset());
        }

        targets.window = new FindMiRNATargetsWindow(new FindMiRNATargetsModel(), parameters, targets.icon,
                targets.getTutorialUrl());

        targets.window.pack();

        // サイズ調整
        Dimension d = targets.window.getPreferredSize();
        final int ENOUGH_HEIGHT = 580;
        // Keeps the packed preferred width but forces the height to 580 pixels, whatever height
        // pack() chose.
        targets.window.setSize(new Dimension(d.width, ENOUGH_HEIGHT));

        targets.window
                .setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        targets.window.setLocationRelativeTo(null);
        targets.window.setVisible(true);
        // This listener disposes the FindMiRNATargets object when the window closes.
        targets.window.addWindowListener(new DisposeOnCloseListener(this));
        // Drops the worker's reference once the window holds the parameters; a SwingWorker runs
        // done() only once, so nothing reads it again.
        parameters = null;
        FrameworkComponentUtilities.hideMouseInterceptor();
    }

    @Override
    protected Object doInBackground() {
        return createParameters();
    }

}
