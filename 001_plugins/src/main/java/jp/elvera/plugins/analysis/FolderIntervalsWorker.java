/*
 * Builds interval regions from each region of a given set on a background thread, then on the
 * event thread places them in a named folder under the selected tree node. doInBackground only
 * calls the IntervalCreator and keeps results in input order; every tree change happens in done(),
 * on the event thread. Whatever the outcome, the mouse interceptor is hidden and the dialog's
 * table toggle, run and close buttons are enabled again.
 */
package jp.elvera.plugins.analysis;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;

import javax.swing.SwingWorker;
import javax.swing.tree.TreePath;

import jp.elvera.framework.FrameworkUtilities;
import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.model.IRegion;
import jp.elvera.framework.model.IRegionTree;
import jp.elvera.framework.model.RegionItemTreeNode;
import jp.elvera.framework.ui.FrameworkComponentUtilities;

/**
 * フォルダ内の各Regionから区間を作成し、新しいRegionfolderに追加するsubthreadです。
 */
class FolderIntervalsWorker extends SwingWorker<List<IRegion>, Object> {

    private final IntervalCreator task;

    /**
     * Path to the node under which the folder is made; its last component must be a
     * RegionItemTreeNode.
     */
    private final TreePath path;

    private final IRegion[] regions;

    /**
     * Name of the folder to create; a child of the parent that already has this name is removed
     * first.
     */
    private final String name;

    final CreateIntervals dialog;

    FolderIntervalsWorker(CreateIntervals dialog, IntervalCreator task, TreePath path,
            IRegion[] regions, String name) {
        this.dialog = dialog;
        this.task = task;
        this.path = path;
        this.regions = regions;
        this.name = name;
    }

    /**
     * One result region per input region, named as the input region.
     */
    @Override
    protected List<IRegion> doInBackground() {
        List<IRegion> results = new ArrayList<>();
        for (IRegion region : regions) {
            // Cancelling stops the loop between regions; the partial list is returned, but get()
            // in done() then throws CancellationException, so nothing is added to the tree.
            if (isCancelled()) {
                break;
            }
            // A failure on any one region aborts the whole batch and reaches done() as an
            // ExecutionException.
            IRegion result = task.createIntervals(region);
            result.setName(region.getName());
            results.add(result);
        }
        return results;
    }

    /**
     * Replaces an existing child of the same name under the chosen folder, then adds the new
     * folder with all results and saves the tree once.
     */
    @Override
    protected void done() {
        try {
            List<IRegion> results = get();
            IRegionTree regionTree = SubioPlatform.getInstance().getRegionManager().getRegionTree();
            RegionItemTreeNode parent = (RegionItemTreeNode) path.getLastPathComponent();
            // Only the first child with the folder name is removed, so running again with the same
            // name replaces the earlier folder.
            RegionItemTreeNode.stream(parent.children())
                    .filter(node -> Objects.equals(node.getName(), this.name))
                    .findFirst().ifPresent(regionTree::remove);
            regionTree.add(this.name, parent);
            // add creates the folder from its name only, so the new node is found again by name
            // among the parent's children.
            RegionItemTreeNode.stream(parent.children())
                    .filter(node -> Objects.equals(node.getName(), this.name))
                    .findFirst().ifPresent(folder -> {
                        for (IRegion region : results) {
                            // Names are checked against the folder's children at each step, so a
                            // region added earlier in this loop counts as taken too.
                            region.setName(FrameworkUtilities.getUniqueName(region.getName(),
                                    RegionItemTreeNode.stream(folder.children())
                                            .map(RegionItemTreeNode::getName)
                                            .toArray(s -> new String[s])));
                            // Each add skips saving; the tree is saved once after the last region.
                            regionTree.addWithoutSavingTreeNode(region, folder);
                        }
                        regionTree.saveTreeNode();
                    });
        } catch (CancellationException e) {
            CreateIntervals.logger.log(Level.INFO, "Catch CancellationException.", e);
        } catch (InterruptedException e) {
            CreateIntervals.logger.log(Level.WARNING, "Catch InterruptedException.", e);
            // Interruption is logged and then rethrown; the finally block still restores the
            // dialog.
            throw new RuntimeException(e);
        } catch (ExecutionException e) {
            CreateIntervals.logger.log(Level.SEVERE, "Failed to create intervals.", e.getCause());
            throw new RuntimeException(e.getCause());
        } finally {
            // Runs on every outcome, including the rethrows above, so the dialog's buttons come
            // back even after a failure.
            FrameworkComponentUtilities.hideMouseInterceptor();
            dialog.tableToggleButton.setEnabled(true);
            dialog.runButton.setEnabled(true);
            dialog.closeButton.setEnabled(true);
        }
    }

}
