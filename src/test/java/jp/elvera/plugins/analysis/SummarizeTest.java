package jp.elvera.plugins.analysis;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.model.IGenomeTable;
import jp.elvera.framework.model.IRegion;
import jp.elvera.framework.model.RegionItemTreeNode;
import jp.elvera.launcher.Launcher;
import jp.elvera.launcher.SimpleRegionTree;
import jp.elvera.plugins.common.SearchModeKind;
import jp.elvera.plugins.common.TrackLabel;

class SummarizeTest {
    static String[] entries(IRegion region) {
        return Arrays.stream(region.getEntries()).map(e -> e.getChrom() + ":" + e.getStart() + "-" + e.getEnd() + " "
                + e.getName() + " " + e.getScore()).sorted().toArray(String[]::new);
    }

    @Test
    void folderOfPeaksUpstreamOfGenesWeightedAndInBins() throws Exception {
        Launcher.install(new File("stubs/example"));
        SimpleRegionTree tree = (SimpleRegionTree) SubioPlatform.getInstance().getRegionManager().getRegionTree();
        RegionItemTreeNode root = tree.getRoot(), peaks = CreateIntervalsTest.child(root, "Peaks");
        IGenomeTable genes = (IGenomeTable) SubioPlatform.getInstance().getBiologicalTableManager().getSelectedElement();
        IRegion h3k4me3 = tree.getRegion(CreateIntervalsTest.child(peaks, "H3K4me3").getID());
        SummarizeWindow window = new SummarizeWindow(new ImageIcon(), "");
        // arguments in the order of SummarizeWindow.createEntries: distance 5000, fringe 0, Sum, weighted, Ignore
        RegionFinder finder = new RegionFinder(FilterKind.UPSTREAM, genes, null, true, new IRegion[] { h3k4me3 }, "Peaks",
                SearchModeKind.WHOLE, 5000, 0, SummaryMethod.SUM, true, StrandTreat.IGNORE, 100000);
        SwingUtilities.invokeAndWait(new FolderRegionsWorker(window, finder, new TreePath(root), "Summarized(Peaks)")::run);
        // score x overlap / 5000 summed: EGFR (+) window 4001-9000 holds 400 b of peak2 (30) and 200 b of peak3 (12.25)
        assertArrayEquals(new String[] { "chr1:-3999-1000 NM_000546 1.82", "chr1:4001-9000 NM_005228 2.89",
            "chr1:6501-11500 NM_002467 1.935", "chr2:-2999-2000 NM_007294 2.4", "chr2:6001-11000 NM_002046 0.17",
            "chr2:8001-13000 NM_000314 0.34", "chr3:13001-18000 NM_000077 0.3" },
                entries(tree.getRegion(CreateIntervalsTest.child(CreateIntervalsTest.child(root, "Summarized(Peaks)"), "H3K4me3").getID())));
        RegionFinder bins = new RegionFinder(FilterKind.BIN, null, h3k4me3, false, null, "H3K4me3",
                SearchModeKind.WHOLE, 2000, 0, SummaryMethod.MEAN, false, StrandTreat.CONSIDER, 5000);
        assertArrayEquals(new String[] { "chr1:1-5000 chr1:1-5000 45.5", "chr1:5001-10000 chr1:5001-10000 21.125",
            "chr2:1-5000 chr2:1-5000 60.0", "chr2:10001-15000 chr2:10001-15000 8.5", "chr3:10001-15000 chr3:10001-15000 5.0",
            "chr3:5001-10000 chr3:5001-10000 20.0" }, entries(bins.buildRegion()));
    }

    static <T> List<T> find(Container c, Class<T> type, List<T> found) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) found.add(type.cast(child));
            if (child instanceof Container) find((Container) child, type, found);
        }
        return found;
    }

    @Test
    void cancelForgetsTheQueryFolder() throws Exception {
        Launcher.install(new File("stubs/example"));
        SummarizeWindow window = new SummarizeWindow(new ImageIcon(), "");
        RegionItemTreeNode root = ((SimpleRegionTree) SubioPlatform.getInstance().getRegionManager().getRegionTree()).getRoot();
        SwingUtilities.invokeAndWait(() -> {
            find(window.getContentPane(), JComboBox.class, new ArrayList<>()).get(0).setSelectedItem(FilterKind.BIN);
            // the query label (the second track label) takes a folder as a drop would
            TrackLabel query = find(window.getContentPane(), TrackLabel.class, new ArrayList<>()).get(1);
            query.setRegionFolder(CreateIntervalsTest.child(root, "Peaks"));
            query.setTrack(null);
            // Cancel, then the next execute: the emptied label must not run on the earlier folder
            window.dispose();
            window.resetWindow();
        });
        assertFalse(find(window.getContentPane(), JButton.class, new ArrayList<>()).stream()
                .anyMatch(b -> "Run".equals(b.getText()) && b.isEnabled()));
    }
}
