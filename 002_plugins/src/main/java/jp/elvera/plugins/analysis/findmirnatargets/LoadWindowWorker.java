/*
 * Opens the miRNA-targets tool window: a default parameter is built on a worker thread, and
 * everything else happens in done() on the event thread. If a series is selected, its selected
 * measurement list and dataset become the defaults. The window is then created, sized, centred and
 * shown, and a listener disposes the tool once the window closes. The mouse interceptor raised on
 * the main frame in the constructor is lowered on every exit from done().
 */
package jp.elvera.plugins.analysis.findmirnatargets;

import java.awt.Dimension;
import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;

import javax.swing.SwingWorker;
import javax.swing.WindowConstants;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.model.ISeries;
import jp.elvera.framework.ui.FrameworkComponentUtilities;
import jp.elvera.plugins.findmirnatargets.window.FindMiRNATargetsWindow;

/**
 * Builds the parameter, then creates, sizes and shows the tool window in done(); the main frame's
 * interceptor is hidden on every path out of done().
 */
class LoadWindowWorker extends SwingWorker<FindMiRNATargetsParameter, Void> {
    /**
     * Read by DisposeOnCloseListener to dispose the tool when the window closes.
     */
    final FindMiRNATargets targets;

    /**
     * Passes the parameter from doInBackground to done() instead of the worker result, and is set
     * back to null once the window holds it.
     */
    private FindMiRNATargetsParameter parameter;

    /**
     * This constructor displays mouse interceptor.
     * 
     * @param targets Caller
     */
    LoadWindowWorker(FindMiRNATargets targets) {
        super();
        Objects.requireNonNull(targets);

        this.targets = targets;
        // The main frame stays blocked until done() lowers the interceptor.
        FrameworkComponentUtilities.showMouseInterceptor(SubioPlatform.getInstance().getMainFrame());
    }

    @Override
    protected FindMiRNATargetsParameter doInBackground() {
        // Unlike the settings passed to the window, no settings go into the parameter, and null is
        // returned, so get() only reports failure.
        parameter = new FindMiRNATargetsParameter();
        return null;
    }

    @Override
    protected void done() {
        // On cancel no window is created.
        if (isCancelled()) {
            // Cancelled before any window exists, so only the interceptor is lowered.
            FrameworkComponentUtilities.hideMouseInterceptor();
            return;
        }

        try {
            get();
        } catch (InterruptedException e) {
            // Each error path lowers the interceptor itself, since the lowering at the end of
            // done() is never reached.
            FrameworkComponentUtilities.hideMouseInterceptor();
            throw new RuntimeException(e);
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            // The cause is logged with an empty message and then rethrown unchecked.
            FindMiRNATargets.LOGGER.log(Level.WARNING, "", cause);
            FrameworkComponentUtilities.hideMouseInterceptor();
            throw new RuntimeException(cause);
        }
        // 選択されているデータがある場合，それをデフォルトとする
        ISeries activeSeries = (ISeries) SubioPlatform.getInstance().getSeriesManager().getSelectedElement();
        // With no series selected, the parameter keeps its defaults.
        if (activeSeries != null) {
            parameter.setMeasurementList(activeSeries.getSelectedMeasurementList());
            parameter.setDataset(activeSeries.getSelectedDataset());
        }

        // ウインドウ
        targets.window = new FindMiRNATargetsWindow(
            new FindMiRNATargetsModel(),
            parameter,
            targets.settings,
            targets.getTutorialUrl()
        );

        // ウインドウのサイズを設定
        targets.window.pack();
        // The preferred width from pack() is kept, while the height is fixed at 580 pixels.
        Dimension size = targets.window.getPreferredSize();
        targets.window.setSize(new Dimension(size.width, 580));
        // Disposing on close fires windowClosed, which lets the listener added below dispose the
        // tool.
        targets.window.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        // ウインドウを画面に表示
        targets.window.setLocationRelativeTo(null);
        // The close listener is added after the window is shown, and the parameter is released
        // before the interceptor is lowered.
        targets.window.setVisible(true);
        // ウィンドウが閉じられたらツールも解放するようにする
        targets.window.addWindowListener(new DisposeOnCloseListener(this));

        // Parameter解放
        parameter = null;

        // マウスインターセプタ解除
        FrameworkComponentUtilities.hideMouseInterceptor();
    }
}
