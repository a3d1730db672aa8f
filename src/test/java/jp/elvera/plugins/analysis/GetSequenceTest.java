/*
 * Runs the sequence tool end to end on the example install and reads back the table it fills. Each
 * test installs stubs/example, takes the "Anchors" region as the tool's table, sets the distance
 * to 20 and calls the shared run helper. That helper points the tool at a sequence folder, runs a
 * SequenceWorker synchronously on the event thread, and flattens the first seven columns of each
 * row into one space-separated string. The first test checks coordinates, strands and both
 * sequences; the second checks that Delete Column removes only the selected columns.
 */
package jp.elvera.plugins.analysis;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.ui.Lookupable;
import jp.elvera.launcher.Launcher;
import jp.elvera.launcher.SimpleRegionTree;
import jp.elvera.plugins.common.PluginConfigWrapper;

class GetSequenceTest {
    @TempDir
    Path dir;

    /**
     * prepare is called before run, both inside invokeAndWait, so the table is complete before its
     * rows are read; the first test's second call expects a single row, so each call's table shows
     * only the latest run.
     */
    String[] run(GetSequence tool, File sequences) throws Exception {
        tool.directory = sequences;
        SwingUtilities.invokeAndWait(() -> {
            SequenceWorker worker = new SequenceWorker(tool);
            worker.prepare();
            worker.run();
        });
        String[] rows = new String[tool.sequenceTable.getRowCount()];
        for (int r = 0; r < rows.length; r++) {
            StringBuilder row = new StringBuilder();
            // Only view columns 0 to 6 are read, giving rows such as "anchor1 chr1 101 120 + ..."
            // with the forward sequence before the reverse one.
            for (int c = 0; c < 7; c++) row.append(c > 0 ? " " : "").append(tool.sequenceTable.getValueAt(r, c));
            rows[r] = row.toString();
        }
        return rows;
    }

    @Test
    void upstreamOfAnchorsOnBothStrands() throws Exception {
        Launcher.install(new File("stubs/example"));
        SimpleRegionTree tree = (SimpleRegionTree) SubioPlatform.getInstance().getRegionManager().getRegionTree();
        GetSequence tool = new GetSequence(new ImageIcon(), new PluginConfigWrapper(dir.resolve("c.properties")));
        tool.table = tree.getRegion(CreateIntervalsTest.child(tree.getRoot(), "Anchors").getID());
        // With 20 the upstream window of anchor1 (+, starting at 121) is 121-20 = 101 to 120, and
        // that of anchor2 (-, ending at 240) lies past its end, 241 to 240+20 = 260.
        tool.distanceField.setText("20");
        // anchor1 chr1 121-160 (+): 101-120 of chr1.fa; anchor2 chr2 201-240 (-): 241-260 of chr2.fa.gz
        assertArrayEquals(new String[] {
            "anchor1 chr1 101 120 + tttggcctgacaagtcaatg cattgacttgtcaggccaaa",
            "anchor2 chr2 241 260 - ccggtgactcctaatgctaa ttagcattaggagtcaccgg" },
                run(tool, new File("stubs/example/sequences")));
        // a folder without a file for chr2 gives no row for it; a .mfa file is read
        Files.copy(Path.of("stubs/example/sequences/chr1.fa"), dir.resolve("hg_chr1.mfa"), StandardCopyOption.REPLACE_EXISTING);
        // The temporary folder holds only the chr1 data, copied under another name and extension,
        // so anchor1 keeps its row and anchor2 gets none.
        assertArrayEquals(new String[] { "anchor1 chr1 101 120 + tttggcctgacaagtcaatg cattgacttgtcaggccaaa" },
                run(tool, dir.toFile()));
    }

    @Test
    void deleteColumnRemovesOnlyTheSelectedColumns() throws Exception {
        Launcher.install(new File("stubs/example"));
        SimpleRegionTree tree = (SimpleRegionTree) SubioPlatform.getInstance().getRegionManager().getRegionTree();
        GetSequence tool = new GetSequence(new ImageIcon(), new PluginConfigWrapper(dir.resolve("c.properties")));
        tool.table = tree.getRegion(CreateIntervalsTest.child(tree.getRoot(), "Anchors").getID());
        tool.distanceField.setText("20");
        run(tool, new File("stubs/example/sequences"));
        String[] names = new String[7];
        SwingUtilities.invokeAndWait(() -> {
            SequenceToolBar bar = new SequenceToolBar(tool, tool.sequenceTable);
            ToolBarActionListener listener = new ToolBarActionListener(bar);
            // Add Column adds an empty-named column; once Gene is inserted below, that column sits
            // at view index 1.
            listener.actionPerformed(new ActionEvent(bar.addColumnButton, ActionEvent.ACTION_PERFORMED, ""));
            // Look Up adds "Gene" at the model's end and shows it first: Gene, (added), Entry, Chrom, ...
            new SequenceLookupTable(tool, tool.sequenceTable).insertColumnData("Gene", new String[] { "g1", "g2" }, Lookupable.OverwriteOption.INSERT);
            // Row 0 and view columns 0 (Gene) and 2 (Entry) are selected, so the added column at
            // index 1 stays unselected.
            tool.sequenceTable.setRowSelectionInterval(0, 0);
            tool.sequenceTable.setColumnSelectionInterval(0, 0);
            tool.sequenceTable.addColumnSelectionInterval(2, 2);
            listener.actionPerformed(new ActionEvent(bar.deleteColumnButton, ActionEvent.ACTION_PERFORMED, ""));
            for (int c = 0; c < names.length; c++) names[c] = tool.sequenceTable.getColumnName(c);
        });
        // Gene and Entry are gone, and the empty-named added column now comes first, followed by
        // the six remaining data columns.
        assertArrayEquals(new String[] { "", "Chrom", "Chrom Start", "Chrom End", "Strand", "Forward Sequence", "Reverse Sequence" }, names);
    }
}
