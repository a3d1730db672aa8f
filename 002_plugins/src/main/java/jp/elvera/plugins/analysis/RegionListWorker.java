/*
 * SwingWorker that runs RegionSummarizer.summarizeRegions off the event thread. In done, it
 * installs the returned regions in the platform's region tree under a child named regionName of
 * the node at path, and a child of that name that already exists is replaced. The constructor
 * registers the worker with the summarizer so that a cancel stops the summarizer's loops early.
 * Failures are unwrapped and logged, OutOfMemoryError gets a dialog, and the window is told that
 * the work finished on every exit path.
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

class RegionListWorker extends SwingWorker {

    /**
     * Set to null in done once the result has been handled, so the finished worker no longer holds
     * the summarizer.
     */
    private RegionSummarizer summarizer;

    /**
     * The last component of this path is the tree node that receives the regionName child.
     */
    private final TreePath path;

    private final String regionName;

    final SummarizeWindow window;

    /**
     * オブジェクトを生成する。
     *
     * @param window ウィンドウ
     * @param summarizer
     * @param path 追加先のパス
     * @param regionName リージョン名
     */
    RegionListWorker(final SummarizeWindow window, final RegionSummarizer summarizer,
            final TreePath path, final String regionName) {
        super();
        this.window = window;
        this.summarizer = summarizer;
        this.path = path;
        this.regionName = regionName;
        // Must happen before execution starts so that the summarizer's loops can poll isCancelled
        // on this worker.
        this.summarizer.setWorker(this);
    }

    protected List computeRegions() {
        return this.summarizer.summarizeRegions();
    }

    @Override
    protected void done() {
        // SwingWorker calls done on the event dispatch thread, so the tree is changed on that
        // thread.
        try {
            // get throws CancellationException if the worker was cancelled, and ExecutionException
            // if summarizeRegions threw.
            List<IRegion> computedRegions = (List<IRegion>) this.get();
            // A null result returns early, but the finally block still notifies the window.
            if (computedRegions == null) {
                return;
            }
            final IRegionTree regionTree = SubioPlatform.getInstance()
                    .getRegionManager().getRegionTree();
            // Removes the first existing child named regionName, so running the same summary again
            // replaces the old results instead of leaving two children with that name.
            RegionItemTreeNode.stream(
                    ((RegionItemTreeNode) this.path.getLastPathComponent())
                            .children())
                    .filter(node -> Objects.equals(node.getName(),
                            this.regionName))
                    .findFirst()
                    .ifPresent(regionTree::remove);
            regionTree.add(this.regionName,
                    ((RegionItemTreeNode) this.path.getLastPathComponent()));
            // Looks up, by name, the child that the previous add call created, and fills it only
            // if it is found.
            RegionItemTreeNode.stream(
                    ((RegionItemTreeNode) this.path.getLastPathComponent())
                            .children())
                    .filter(node -> Objects.equals(node.getName(),
                            this.regionName))
                    .findFirst()
                    .ifPresent(regionTreeNode -> {
                        computedRegions.forEach(region -> {
                            // The unique name is computed against the node's child names as they
                            // are at each step, so a name clash with an existing child gets a
                            // different name.
                            region
                                    .setName(FrameworkUtilities
                                            .getUniqueName(region.getName(),
                                                    RegionItemTreeNode
                                                            .stream(regionTreeNode
                                                                    .children())
                                                            .map(RegionItemTreeNode::getName)
                                                            .toArray(
                                                                    String[]::new)));
                            // Adds each region without saving and saves the tree once after the
                            // loop, so a list of N regions costs one save instead of N.
                            regionTree.addWithoutSavingTreeNode(region,
                                    regionTreeNode);
                        });
                        regionTree.saveTreeNode();
                    });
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
            // Peels off the reflection and binding wrappers so that the checks below see the real
            // cause.
            while (cause instanceof PropertyResolutionException
                    || cause instanceof InvocationTargetException) {
                cause = cause.getCause();
            }

            // Running out of memory is reported to the user and swallowed, while any other cause
            // is rethrown below.
            if (cause instanceof OutOfMemoryError) {
                SummarizeWindow.LOGGER.log(Level.WARNING,
                        "Failed to create a region", cause);
                OutOfMemoryErrorDialog.showDialog(
                        SwingUtilities.windowForComponent(this.window),
                        "There is not enough memory to find sequences.");
                return;
            } else {
                SummarizeWindow.LOGGER.log(Level.SEVERE,
                        "Failed to create a region.", cause);
                throw new RuntimeException(cause);
            }
        } finally {
            // Runs on every exit, including the null return, cancellation and rethrown errors, so
            // the window always leaves its busy state.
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
        // Runs on the worker thread, and the returned list is what get delivers to done.
        return computeRegions();
    }
}
