/*
 * Opens the correlated-regions tool window: the parameter is built from the tool's settings on a
 * worker thread, and everything else happens in done() on the event thread. If a series is
 * selected, its selected measurement list and dataset become the defaults. The window is then
 * created, sized, centred and shown, and a listener disposes the tool once the window closes. The
 * main frame's mouse interceptor, raised in the constructor, is lowered on every exit from done().
 */
package jp.elvera.plugins.analysis.findcorrelatedregions;

import java.awt.Dimension;
import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;

import javax.swing.SwingWorker;
import javax.swing.WindowConstants;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.model.ISeries;
import jp.elvera.framework.ui.FrameworkComponentUtilities;

/**
 * Builds the parameter off the event thread, then creates, sizes and shows the tool window in
 * done(); the main frame's mouse interceptor is hidden on every path out of done().
 */
class LoadWindowWorker extends SwingWorker<FindCorrelatedRegionsParameter, Void> {
    /**
     * Read by DisposeOnCloseListener to dispose the tool when the window closes.
     */
    final FindCorrelatedRegions regions;

    /**
     * Passes the parameter from doInBackground to done() instead of the worker result, and is set
     * back to null once the window holds it.
     */
    private FindCorrelatedRegionsParameter parameter;

    /**
     * This constructor displays mouse interceptor.
     * 
     * @param regions Caller
     */
    LoadWindowWorker(FindCorrelatedRegions regions) {
        super();
        Objects.requireNonNull(regions);

        this.regions = regions;
        // Blocks the main frame until done() lowers the interceptor again.
        FrameworkComponentUtilities.showMouseInterceptor(SubioPlatform.getInstance().getMainFrame());
    }

    @Override
    protected FindCorrelatedRegionsParameter doInBackground() {
        // Returns null, so get() in done() yields no value and is used only to detect failure.
        parameter = new FindCorrelatedRegionsParameter(regions.settings);
        return null;
    }

    @Override
    protected void done() {
        // On cancel no window is created.
        if (isCancelled()) {
            // Cancelled before the window was built, so only the interceptor is lowered.
            FrameworkComponentUtilities.hideMouseInterceptor();
            return;
        }

        try {
            get();
        } catch (InterruptedException e) {
            // Each error path lowers the interceptor before rethrowing, since the lowering at the
            // end of done() is skipped.
            FrameworkComponentUtilities.hideMouseInterceptor();
            throw new RuntimeException(e);
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            // The cause is logged with an empty message and then rethrown unchecked.
            FindCorrelatedRegions.LOGGER.log(Level.WARNING, "", cause);
            FrameworkComponentUtilities.hideMouseInterceptor();
            throw new RuntimeException(cause);
        }
        // 選択されているデータがある場合，それをデフォルトとする
        ISeries activeSeries = (ISeries) SubioPlatform.getInstance().getSeriesManager().getSelectedElement();
        // With no series selected, the parameter keeps the defaults it got from the settings.
        if (activeSeries != null) {
            parameter.setMeasurementList(activeSeries.getSelectedMeasurementList());
            parameter.setDataset(activeSeries.getSelectedDataset());
        }

        // ウインドウ
        regions.window = new FindCorrelatedRegionsWindow(
            new FindCorrelatedRegionsModel(),
            parameter,
            regions.windowOptions,
            regions.settings,
            regions.getTutorialUrl()
        );

        // ウインドウのサイズを設定
        regions.window.pack();
        // pack() gives the preferred width, which is kept, while the height is fixed at 680 pixels
        // whatever the content asks for.
        Dimension size = regions.window.getPreferredSize();
        regions.window.setSize(new Dimension(size.width, 680));
        // Closing releases the window's resources, which fires windowClosed on the listener added
        // below.
        regions.window.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        // ウインドウを画面に表示
        regions.window.setLocationRelativeTo(null);
        // The close listener is attached after the window becomes visible, and the interceptor is
        // lowered only after both steps.
        regions.window.setVisible(true);
        // ウィンドウが閉じられたらツールも解放するようにする
        regions.window.addWindowListener(new DisposeOnCloseListener(this));

        // マウスインターセプタ解除
        FrameworkComponentUtilities.hideMouseInterceptor();

        // Parameter解放
        parameter = null;
    }
}
