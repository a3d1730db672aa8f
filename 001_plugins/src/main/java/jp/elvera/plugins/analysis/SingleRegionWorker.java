/*
 * Background job that builds one region with a RegionFinder and, back on the Swing event thread,
 * adds it to the region tree. Failures are handled as in the folder worker: cancellation is only
 * logged, memory exhaustion shows a dialog, and other errors are rethrown. In every case the
 * window is told the work finished.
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

/**
 * 一つのRegionを計算して追加するsubthreadです。
 *
 *
 */
class SingleRegionWorker extends SwingWorker {

    private RegionFinder task;

    private final TreePath path;

    final SummarizeWindow	window;

    SingleRegionWorker(SummarizeWindow window, RegionFinder task, TreePath path) {
        this.window = window;
        this.task = task;
        this.path = path;
        // Links the finder to this worker from construction onward, before execute is called.
        task.setWorker(this);
    }

    protected IRegion computeRegion() {
        return task.buildRegion();
    }

    @Override
    protected void done() {
        try {
            IRegion region = (IRegion) get();
            // A null region adds nothing, but the finally block still notifies the window.
            if (region == null) {
                return;
            }
            // The chosen path's last element supplies the region's name, and the region is added
            // under that element's parent node.
            region.setName(path.getLastPathComponent().toString());

            SubioPlatform.getInstance().getRegionManager().getRegionTree().add(region,
                    (RegionItemTreeNode) path.getParentPath().getLastPathComponent());
        } catch (CancellationException e) {
            SummarizeWindow.logger.log(Level.INFO, "Catch CancellationException.", e);

        } catch (InterruptedException e) {
            SummarizeWindow.logger.log(Level.WARNING, "Catch InterruptedException.", e);
            throw new RuntimeException(e);
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            SummarizeWindow.logger.log(Level.WARNING, "Catch ExecutionException.", cause);
            // Skips reflection and binding wrapper exceptions to reach the real cause, so an
            // OutOfMemoryError raised through reflection still gets the memory dialog.
            for (; cause instanceof PropertyResolutionException
                    || cause instanceof InvocationTargetException; cause = cause.getCause()) {
                ;
            }
            if (cause instanceof OutOfMemoryError) {
                SummarizeWindow.logger.log(Level.WARNING, "Failed to create a region", cause);
                OutOfMemoryErrorDialog.showDialog(SwingUtilities.windowForComponent(window),
                        "There is not enough memory to find sequences.");
            } else {
                SummarizeWindow.logger.log(Level.SEVERE, "Failed to create a region." , cause);
                throw new RuntimeException(cause);
            }
        } finally {
            // Runs even after the null return or a rethrow, so the window always learns the work
            // ended; clearing task drops the finder reference.
            window.onWorkFinished();
            task = null;
        }
    }

    @Override
    protected Object doInBackground() {
        return computeRegion();
    }

}
