/*
 * Tests RegionFinder, which scores windows placed upstream, downstream or in bins by the query
 * entries overlapping them. It is run both through FolderRegionsWorker on the example install and
 * directly through buildRegion on small in-memory regions. The static helpers region and entry
 * build those regions on chr1. entries flattens a result into sorted "chrom:start-end name score"
 * strings, so comparisons do not depend on entry order. A final test checks that cancelling and
 * resetting the summarize window drops the query folder it was given.
 */
package jp.elvera.plugins.analysis;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.time.Duration;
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
import jp.elvera.framework.model.BiologicalEntry;
import jp.elvera.framework.model.Block;
import jp.elvera.framework.model.IBiologicalEntry;
import jp.elvera.framework.model.IChrom;
import jp.elvera.framework.model.IGenomeTable;
import jp.elvera.framework.model.IRegion;
import jp.elvera.framework.model.RegionImpl;
import jp.elvera.framework.model.RegionItemTreeNode;
import jp.elvera.launcher.Launcher;
import jp.elvera.launcher.SimpleRegionTree;
import jp.elvera.plugins.common.SearchModeKind;
import jp.elvera.plugins.common.TrackLabel;

public class SummarizeTest {
    /**
     * Sorting removes any dependence on the order buildRegion emits entries; scores print as
     * floats, so whole values read as 2.0.
     */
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
        // run executes synchronously on the event thread, and its result is then looked up under
        // the new "Summarized(Peaks)" folder below the root. EGFR's 2.89 is 30 x 400 / 5000 = 2.4
        // plus 12.25 x 200 / 5000 = 0.49. Windows are not clamped at 1, as NM_000546's window
        // running from -3999 shows.
        SwingUtilities.invokeAndWait(new FolderRegionsWorker(window, finder, new TreePath(root), "Summarized(Peaks)")::run);
        // score x overlap / 5000 summed: EGFR (+) window 4001-9000 holds 400 b of peak2 (30) and 200 b of peak3 (12.25)
        assertArrayEquals(new String[] { "chr1:-3999-1000 NM_000546 1.82", "chr1:4001-9000 NM_005228 2.89",
            "chr1:6501-11500 NM_002467 1.935", "chr2:-2999-2000 NM_007294 2.4", "chr2:6001-11000 NM_002046 0.17",
            "chr2:8001-13000 NM_000314 0.34", "chr3:13001-18000 NM_000077 0.3" },
                entries(tree.getRegion(CreateIntervalsTest.child(CreateIntervalsTest.child(root, "Summarized(Peaks)"), "H3K4me3").getID())));
        // With BIN and no reference, bins 5000 wide (the last argument) are laid over the query's
        // chromosomes; each bin entry is named by its own range and scored with MEAN.
        RegionFinder bins = new RegionFinder(FilterKind.BIN, null, h3k4me3, false, null, "H3K4me3",
                SearchModeKind.WHOLE, 2000, 0, SummaryMethod.MEAN, false, StrandTreat.CONSIDER, 5000);
        assertArrayEquals(new String[] { "chr1:1-5000 chr1:1-5000 45.5", "chr1:5001-10000 chr1:5001-10000 21.125",
            "chr2:1-5000 chr2:1-5000 60.0", "chr2:10001-15000 chr2:10001-15000 8.5", "chr3:10001-15000 chr3:10001-15000 5.0",
            "chr3:5001-10000 chr3:5001-10000 20.0" }, entries(bins.buildRegion()));
    }

    @Test
    void binsEndForAnEntryThatEndsBeforeItsStart() {
        // the BED line "chr1 100 100" gives start 101, end 100: its rounded end (100) lies below its first bin end (200)
        IRegion query = region(entry(101, 100, "z", 4, IChrom.Strand.PLUS), entry(15, 132, "n", 1, IChrom.Strand.PLUS));
        // The assertion runs on a separate thread, so a bin loop that never ends fails after 10
        // seconds instead of hanging. Bin 1-100 holds only n (15-132); bin 101-200 holds n and z,
        // so COUNT gives 1.0 and 2.0.
        String[] bins = assertTimeoutPreemptively(Duration.ofSeconds(10), () -> entries(new RegionFinder(FilterKind.BIN, null, query,
                false, null, "q", SearchModeKind.WHOLE, 0, 0, SummaryMethod.COUNT, false, StrandTreat.CONSIDER, 100).buildRegion()));
        assertArrayEquals(new String[] { "chr1:1-100 chr1:1-100 1.0", "chr1:101-200 chr1:101-200 2.0" }, bins);
    }

    /** A region of the given entries, as the host holds a loaded BED file (the host's tree gives it an ID). */
    public static IRegion region(IBiologicalEntry... entries) {
        RegionImpl region = new RegionImpl(null, "test");
        region.setEntries(entries);
        return region;
    }

    /** An entry at 1-based start..end on chr1 (a BED line's chromStart + 1). */
    public static IBiologicalEntry entry(int start, int end, String name, float score, IChrom.Strand strand, Block... blocks) {
        return new BiologicalEntry(name, "chr1", start, end, name, score, strand, blocks);
    }

    @Test
    void longEntriesInEndSideWindowsAndLaterEntriesInBlocksWindows() {
        IRegion genes = region(entry(1001, 2000, "gP", 0, IChrom.Strand.PLUS), entry(5001, 6000, "gM", 0, IChrom.Strand.MINUS));
        // B and B2 start inside the window but end after A and A2, which start past it
        IRegion query = region(entry(2601, 2700, "A", 1, IChrom.Strand.UNKNOWN), entry(1501, 3000, "B", 10, IChrom.Strand.UNKNOWN),
                entry(6601, 6700, "A2", 1, IChrom.Strand.UNKNOWN), entry(5501, 7000, "B2", 20, IChrom.Strand.UNKNOWN));
        // gP (+, 1001-2000) gets the downstream window 2001-2500. Only B (1501-3000, score 10)
        // overlaps it, since A starts at 2601, so MEAN gives 10.0.
        assertArrayEquals(new String[] { "chr1:2001-2500 gP 10.0" }, entries(new RegionFinder(FilterKind.DOWNSTREAM, genes, query,
                true, null, "q", SearchModeKind.WHOLE, 500, 0, SummaryMethod.MEAN, false, StrandTreat.IGNORE, 0).buildRegion()));
        // gM is on the minus strand, so its upstream window lies after its end, 6001-6500. Only B2
        // (score 20) overlaps it.
        assertArrayEquals(new String[] { "chr1:6001-6500 gM 20.0" }, entries(new RegionFinder(FilterKind.UPSTREAM, genes, query,
                true, null, "q", SearchModeKind.WHOLE, 500, 0, SummaryMethod.MEAN, false, StrandTreat.IGNORE, 0).buildRegion()));
        // Y starts inside X: the later block of X must not carry the scan past Y's hit
        IRegion blocked = region(entry(1001, 5000, "X", 0, IChrom.Strand.PLUS, new Block(0, 99), new Block(3500, 3599)),
                entry(2001, 3000, "Y", 0, IChrom.Strand.PLUS, new Block(0, 999)));
        // X's blocks at offsets 0-99 and 3500-3599 start at 1001 and 4501, giving 200-base
        // upstream windows 801-1000 and 4301-4500. Y's block starts at 2001, giving 1801-2000. So
        // q1 falls to X (1.0), q2 to Y (2.0) and q3 to X (3.0).
        IRegion hits = region(entry(851, 900, "q1", 1, IChrom.Strand.PLUS), entry(1851, 1900, "q2", 2, IChrom.Strand.PLUS),
                entry(4351, 4400, "q3", 3, IChrom.Strand.PLUS));
        assertArrayEquals(new String[] { "chr1:1801-2000 Y 2.0", "chr1:4301-4500 X 3.0", "chr1:801-1000 X 1.0" },
                entries(new RegionFinder(FilterKind.UPSTREAM, blocked, hits, true, null, "q", SearchModeKind.BLOCKS, 200, 0,
                        SummaryMethod.MEAN, false, StrandTreat.CONSIDER, 0).buildRegion()));
    }

    /**
     * Depth-first walk that appends every descendant of the type in component order, so get(0) and
     * get(1) follow the window's layout order.
     */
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
            // The first combo box found is set to BIN before the query label is given a folder.
            find(window.getContentPane(), JComboBox.class, new ArrayList<>()).get(0).setSelectedItem(FilterKind.BIN);
            // the query label (the second track label) takes a folder as a drop would
            TrackLabel query = find(window.getContentPane(), TrackLabel.class, new ArrayList<>()).get(1);
            query.setRegionFolder(CreateIntervalsTest.child(root, "Peaks"));
            query.setTrack(null);
            // Cancel, then the next execute: the emptied label must not run on the earlier folder
            window.dispose();
            window.resetWindow();
        });
        // After resetWindow, no enabled button labelled Run may remain, since the query label
        // holds no track.
        assertFalse(find(window.getContentPane(), JButton.class, new ArrayList<>()).stream()
                .anyMatch(b -> "Run".equals(b.getText()) && b.isEnabled()));
    }
}
