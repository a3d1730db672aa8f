/*
 * SwingWorker that runs RegionSummarizer.summarizeRegion off the event thread and, in done, adds
 * the single resulting region to the platform's region tree. The region is named after the last
 * component of path and placed under the parent of that component. The constructor registers the
 * worker with the summarizer so that a cancel stops its loops. Failures are unwrapped and logged,
 * OutOfMemoryError is shown in a dialog, and the window is notified when the work ends.
 */
package jp.elvera.plugins.analysis;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;

import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.tree.TreePath;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.model.IRegion;
import jp.elvera.framework.model.RegionItemTreeNode;
import jp.elvera.framework.ui.OutOfMemoryErrorDialog;

import org.jdesktop.beansbinding.PropertyResolutionException;

class SingleRegionWorker extends SwingWorker {

    /**
     * Set to null in done after the result is handled, so the finished worker does not keep the
     * summarizer.
     */
    private RegionSummarizer summarizer;

    /**
     * Its last component supplies the new region's name, and its parent path's last component is
     * the tree node that receives the region.
     */
    private final TreePath path;

    final SummarizeWindow window;

    /**
     * オブジェクトを生成する。
     *
     * @param window ウィンドウ
     * @param summarizer
     * @param path 追加先のパス
     */
    SingleRegionWorker(final SummarizeWindow window, final RegionSummarizer summarizer,
            final TreePath path) {
        super();
        this.window = window;
        this.summarizer = summarizer;
        this.path = path;
        // Must happen before execution so that the summarizer can poll this worker's cancellation.
        this.summarizer.setWorker(this);
    }

    protected IRegion computeRegion() {
        return this.summarizer.summarizeRegion();
    }

    @Override
    protected void done() {
        try {
            // Called on the event thread; this rethrows cancellation or the background failure as
            // the exceptions caught below.
            IRegion computedRegion = (IRegion) this.get();
            if (computedRegion == null) {
                return;
            }
            // The region is named from the node's toString, because summarizeRegion leaves it
            // without a name.
            computedRegion
                    .setName(this.path.getLastPathComponent().toString());
            SubioPlatform.getInstance().getRegionManager().getRegionTree()
                    .add(computedRegion, (RegionItemTreeNode) this.path
                            .getParentPath().getLastPathComponent());

        } catch (final CancellationException ex) {
            SummarizeWindow.LOGGER.log(Level.INFO, "Catch CancellationException.",
                    ex);
            return;
        } catch (final InterruptedException ex) {
            SummarizeWindow.LOGGER.log(Level.WARNING, "Catch InterruptedException.",
                    ex);
            throw new RuntimeException(ex);
        } catch (final ExecutionException ex) {
            Throwable cause = ex.getCause();
            SummarizeWindow.LOGGER.log(Level.WARNING, "Catch ExecutionException.",
                    cause);
            // Strips the reflection and binding wrappers so that the real cause decides between
            // the dialog and the rethrow.
            while (cause instanceof PropertyResolutionException
                    || cause instanceof InvocationTargetException) {
                cause = cause.getCause();
            }

            if (cause instanceof OutOfMemoryError) {
                SummarizeWindow.LOGGER.log(Level.WARNING,
                        "Failed to create a region", cause);
                OutOfMemoryErrorDialog.showDialog(
                        SwingUtilities.windowForComponent(this.window),
                        "There is not enough memory to find sequences.");
                // Running out of memory is shown to the user and then swallowed, while other
                // causes are rethrown below.
                return;
            } else {
                SummarizeWindow.LOGGER.log(Level.SEVERE,
                        "Failed to create a region.", cause);
                throw new RuntimeException(cause);
            }
        } finally {
            // Runs on every exit, including the null return and rethrown errors, so the window
            // always leaves its busy state.
            this.window.workerFinished();
            this.summarizer = null;
        }
    }

    /*
     * (非 Javadoc)
     *
     * @see javax.swing.SwingWorker#doInBackground()
     */
    @Override
    protected Object doInBackground() {
        // Runs on the worker thread, and the region returned is what get hands to done.
        return computeRegion();
    }

}
