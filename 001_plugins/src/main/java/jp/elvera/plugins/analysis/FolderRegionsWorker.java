/*
 * Background job that builds a list of regions with a RegionFinder and, back on the Swing event
 * thread, stores them under a named subfolder of the chosen region-tree folder. doInBackground
 * runs the finder off the event thread. done replaces any existing subfolder of that name, adds
 * each region under a name made unique among the folder's children, and then saves the tree once.
 * Whatever the outcome, the SummarizeWindow is told the work finished and the worker drops the
 * finder.
 */
package jp.elvera.plugins.analysis;

import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;

import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.tree.TreePath;

import jp.elvera.framework.FrameworkUtilities;
import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.model.IRegion;
import jp.elvera.framework.model.IRegionTree;
import jp.elvera.framework.model.RegionItemTreeNode;
import jp.elvera.framework.ui.OutOfMemoryErrorDialog;

import org.jdesktop.beansbinding.PropertyResolutionException;

/**
 * 複数のRegionを計算し、Regionfolderに追加するsubthreadです。
 *
 *
 */
class FolderRegionsWorker extends SwingWorker {

    private RegionFinder task;

    private final TreePath path;

    private final String name;

    final SummarizeWindow	window;

    FolderRegionsWorker(SummarizeWindow window, RegionFinder task, TreePath path, String name) {
        this.window = window;
        this.task = task;
        this.path = path;
        this.name = name;
        // Links the finder to this worker from construction onward, before execute is called.
        task.setWorker(this);
    }

    protected List computeRegions() {
        return task.buildRegions();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void done() {
        try {
            List<IRegion> regions = (List<IRegion>) get();
            // A null list ends done without touching the tree; the finally block still runs.
            if (regions == null) {
                return;
            }
            IRegionTree regionTree = SubioPlatform.getInstance().getRegionManager().getRegionTree();
            // Removing an existing child with the same name before adding means a rerun replaces
            // the old folder instead of creating a second one.
            RegionItemTreeNode.stream(((RegionItemTreeNode) path.getLastPathComponent()).children())
                    .filter(regionItemTreeNode -> Objects
                            .equals(regionItemTreeNode.getName(), this.name))
                    .findFirst().ifPresent(regionTree::remove);
            regionTree.add(this.name, (RegionItemTreeNode) path.getLastPathComponent());
            // The newly added folder is found again by name among the destination's children, and
            // the regions go into it.
            RegionItemTreeNode.stream(((RegionItemTreeNode) path.getLastPathComponent()).children())
                    .filter(regionItemTreeNode -> Objects
                            .equals(regionItemTreeNode.getName(), this.name))
                    .findFirst().ifPresent(regionItemTreeNode -> {
                        regions.forEach(region -> {
                            // Each name is checked against the folder's children as they stand at
                            // that step, so it cannot repeat a name already present there.
                            region.setName(FrameworkUtilities.getUniqueName(region.getName(),
                                    RegionItemTreeNode.stream(regionItemTreeNode.children())
                                            .map(RegionItemTreeNode::getName)
                                            .toArray(s -> new String[s])));
                            // Regions are added without saving, and the tree is saved once after
                            // the loop ends.
                            regionTree.addWithoutSavingTreeNode(region, regionItemTreeNode);
                        });
                        regionTree.saveTreeNode();
                    });
        } catch (CancellationException e) {
            // A cancelled job is only logged and adds nothing.
            SummarizeWindow.logger.log(Level.INFO, "Catch CancellationException.", e);

        } catch (InterruptedException e) {
            SummarizeWindow.logger.log(Level.WARNING, "Catch InterruptedException.", e);
            throw new RuntimeException(e);
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            SummarizeWindow.logger.log(Level.WARNING, "Catch ExecutionException.", cause);
            // Unwraps binding and reflection wrapper exceptions, so the check below sees the
            // underlying error, such as an OutOfMemoryError thrown inside a reflective call.
            for (; cause instanceof PropertyResolutionException
                    || cause instanceof InvocationTargetException; cause = cause.getCause()) {
                ;
            }
            // Memory exhaustion is reported to the user in a dialog; any other cause is logged as
            // severe and rethrown on the event thread.
            if (cause instanceof OutOfMemoryError) {
                SummarizeWindow.logger.log(Level.WARNING, "Failed to create a region", cause);
                OutOfMemoryErrorDialog.showDialog(SwingUtilities.windowForComponent(window),
                        "There is not enough memory to find sequences.");
            } else {
                SummarizeWindow.logger.log(Level.SEVERE, "Failed to create a region." , cause);
                throw new RuntimeException(cause);
            }
        } finally {
            // This runs on every path, including the early null return and the rethrows, and
            // clearing task releases this worker's reference to the finder.
            window.onWorkFinished();
            task = null;
        }
    }

    @Override
    protected Object doInBackground() {
        return computeRegions();
    }

}
