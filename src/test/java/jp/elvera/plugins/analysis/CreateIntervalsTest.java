/*
 * Tests the interval tool on the example series. The first test merges the H3K4me3 peaks into a
 * new region folder through the folder worker and checks each interval's name and mean score. The
 * second checks that execute drops a region folder set on the track label earlier. child finds a
 * child node by name and is reused by the genomic location filter test.
 */
package jp.elvera.plugins.analysis;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.util.Arrays;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.model.IRegion;
import jp.elvera.framework.model.RegionItemTreeNode;
import jp.elvera.launcher.Launcher;
import jp.elvera.launcher.SimpleRegionTree;

class CreateIntervalsTest {
    static RegionItemTreeNode child(RegionItemTreeNode node, String name) {
        // get() fails the test when no child has the name; with duplicates the first child wins.
        return RegionItemTreeNode.stream(node.children()).filter(n -> n.getName().equals(name)).findFirst().get();
    }

    @Test
    void intervalsOfTheRegionFolderPeaks() throws Exception {
        Launcher.install(new File("stubs/example"));
        SimpleRegionTree tree = (SimpleRegionTree) SubioPlatform.getInstance().getRegionManager().getRegionTree();
        RegionItemTreeNode root = tree.getRoot();
        CreateIntervals dialog = new CreateIntervals(new ImageIcon());
        // gap 5601, min size 1, Consider, Mean; the peaks have no strand, so they form one group
        IntervalCreator task = new IntervalCreator(dialog, 5601, 1, StrandTreat.CONSIDER, SummaryMethod.MEAN);
        IRegion[] regions = { tree.getRegion(child(child(root, "Peaks"), "H3K4me3").getID()) };
        // The new folder is made under the root path, where it is looked up below.
        FolderIntervalsWorker worker = new FolderIntervalsWorker(dialog, task, new TreePath(root), regions, "Intervals(Peaks)");
        // The worker runs on the event thread and finishes before invokeAndWait returns.
        SwingUtilities.invokeAndWait(worker::run);
        // chr1: (45.5 + 30 + 12.25) / 3 = 29.25; chr3: (20 + 5) / 2 = 12.5.
        IRegion result = tree.getRegion(child(child(root, "Intervals(Peaks)"), "H3K4me3").getID());
        // chr1 801-1100, 6301-6700 and 8801-9100 merge (1100+5601 >= 6301, 6700+5601 >= 8801): mean of
        // 45.5, 30, 12.25; chr2 2150+5601 < 10901 keeps two; chr3 8400+5601 = 14001 merges 20 and 5
        assertArrayEquals(new String[] { "chr1:801-9100 29.25", "chr2:1801-2150 60.0", "chr2:10901-11100 8.5",
                "chr3:8101-14300 12.5" },
                Arrays.stream(result.getEntries()).map(e -> e.getName() + " " + e.getScore()).toArray());
    }

    @Test
    void executeForgetsAnEarlierFolder() throws Exception {
        Launcher.install(new File("stubs/example"));
        CreateIntervals dialog = new CreateIntervals(new ImageIcon());
        dialog.trackLabel.setRegionFolder(((SimpleRegionTree) SubioPlatform.getInstance().getRegionManager().getRegionTree()).getRoot());
        // the next run must take the selected region (or table), not the folder of the last run
        SwingUtilities.invokeAndWait(() -> dialog.execute(null));
        assertFalse(dialog.trackLabel.isRegionFolder());
        SwingUtilities.invokeAndWait(dialog::dispose);
    }
}
