/*
 * Installs the example series from stubs/example and checks what the launcher loaded: the
 * measurement list tree, the Groups dataset's sample groups, a probe's position and strand through
 * a genome table over All Measurements, and the blocks of the first chr1 gene in the selected
 * biological table.
 */
package jp.elvera.launcher;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.model.IBiologicalEntry;
import jp.elvera.framework.model.IChrom;
import jp.elvera.framework.model.ISeries;
import jp.elvera.framework.model.MeasurementGenomeTable;
import jp.elvera.framework.model.SeriesItemTreeNode;

class LauncherTest {
    @Test
    void installsTheExampleSeries() {
        ISeries series = Launcher.install(new File("stubs/example"));
        // five lists besides "All Measurements": one in the folder "Signature", three in "Gene Sets"
        assertEquals(6, SeriesItemTreeNode.stream(series.getMeasurementListTreeNode().breadthFirstEnumeration())
                .filter(SeriesItemTreeNode::isKindOfMeasurementList).count());
        // Group names are compared in order, High before Low.
        assertArrayEquals(new String[] { "High", "Low" },
                Arrays.stream(series.getDataset("Groups").getSampleGroups()).map(g -> g.getName()).toArray());
        // P004 lies at chr1:6351-6410 on the minus strand (platform.tsv)
        MeasurementGenomeTable table = new MeasurementGenomeTable(series.getMeasurementList("All Measurements"));
        // The stream's get() fails the test if chr1 has no P004.
        IBiologicalEntry p004 = Arrays.stream(table.getEntries("chr1")).filter(e -> e.getID().equals("P004")).findFirst().get();
        assertEquals(6351, p004.getStart());
        assertEquals(6410, p004.getEnd());
        assertEquals(IChrom.Strand.MINUS, p004.getStrand());
        // The example probes lie on three chromosomes.
        assertEquals(3, table.getChroms().length);
        // BED chromStart 1000 becomes 1001; the second block (BED start 800, size 200) covers offsets 800..999
        IBiologicalEntry tp53 = SubioPlatform.getInstance().getBiologicalTableManager().getSelectedElement().getEntries("chr1")[0];
        assertEquals(1001, tp53.getStart());
        // Block ends are inclusive: 800 + 200 - 1 = 999.
        assertArrayEquals(new int[] { 800, 999 }, new int[] { tp53.getBlocks()[1].getStart(), tp53.getBlocks()[1].getEnd() });
    }
}
