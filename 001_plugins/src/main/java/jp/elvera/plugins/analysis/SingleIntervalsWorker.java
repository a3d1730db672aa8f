/*
 * Creates one interval region from the dialog's current track on a background thread and adds it
 * to the region tree on the event thread. The path's last component gives the name, and the last
 * component of its parent path, a RegionItemTreeNode, is the node the region goes under. Every
 * outcome hides the mouse interceptor and enables the dialog's table toggle, run and close buttons
 * again.
 */
package jp.elvera.plugins.analysis;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;

import javax.swing.SwingWorker;
import javax.swing.tree.TreePath;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.model.IRegion;
import jp.elvera.framework.model.RegionItemTreeNode;
import jp.elvera.framework.ui.FrameworkComponentUtilities;

/**
 * 一つのトラックから区間を作成し、Regionとして追加するsubthreadです。
 */
class SingleIntervalsWorker extends SwingWorker<IRegion, Object> {

    private final IntervalCreator task;

    private final TreePath path;

    final CreateIntervals dialog;

    SingleIntervalsWorker(CreateIntervals dialog, IntervalCreator task, TreePath path) {
        this.dialog = dialog;
        this.task = task;
        this.path = path;
    }

    @Override
    protected IRegion doInBackground() {
        // currentTrack is read on the background thread when the task starts, not when the worker
        // is built.
        return task.createIntervals(dialog.currentTrack);
    }

    /**
     * The region is named after the last path element and added under its parent.
     */
    @Override
    protected void done() {
        try {
            IRegion region = get();
            // The name is the toString of the last path component.
            region.setName(path.getLastPathComponent().toString());
            SubioPlatform.getInstance().getRegionManager().getRegionTree().add(region,
                    (RegionItemTreeNode) path.getParentPath().getLastPathComponent());
        } catch (CancellationException e) {
            CreateIntervals.logger.log(Level.INFO, "Catch CancellationException.", e);
        } catch (InterruptedException e) {
            CreateIntervals.logger.log(Level.WARNING, "Catch InterruptedException.", e);
            // Interruption and task failure are both rethrown; the finally block still restores
            // the controls.
            throw new RuntimeException(e);
        } catch (ExecutionException e) {
            CreateIntervals.logger.log(Level.SEVERE, "Failed to create intervals.", e.getCause());
            throw new RuntimeException(e.getCause());
        } finally {
            FrameworkComponentUtilities.hideMouseInterceptor();
            dialog.tableToggleButton.setEnabled(true);
            dialog.runButton.setEnabled(true);
            dialog.closeButton.setEnabled(true);
        }
    }

}
