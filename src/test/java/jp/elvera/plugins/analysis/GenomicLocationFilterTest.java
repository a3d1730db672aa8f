/*
 * Runs genomic location filters on the example series against the selected gene table: upstream
 * probes, probes overlapping gene blocks, and peaks that only partly overlap. run executes a
 * filter and returns the sorted names on its extracted or filtered-out side. The tool's search
 * mode and coverage fields are set between runs.
 */
package jp.elvera.plugins.analysis;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.ImageIcon;

import org.junit.jupiter.api.Test;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.model.IBiologicalEntry;
import jp.elvera.framework.model.IGenomeTable;
import jp.elvera.framework.model.MeasurementGenomeTable;
import jp.elvera.launcher.Launcher;
import jp.elvera.launcher.SimpleRegionTree;
import jp.elvera.launcher.SimpleSeries;
import jp.elvera.plugins.common.SearchModeKind;

class GenomicLocationFilterTest {
    static Set<String> run(FilterBase filter, boolean extracted) {
        filter.execute();
        // A TreeSet sorts the names, so its toString gives a fixed order to compare.
        Set<String> names = new TreeSet<>();
        // Both sides are read by entry name, not ID.
        for (Object e : extracted ? filter.getExtracted() : filter.getFiltered()) names.add(((IBiologicalEntry) e).getName());
        return names;
    }

    @Test
    void probesAndPeaksAgainstRefGene() {
        SimpleSeries series = Launcher.install(new File("stubs/example"));
        // The biological table the launcher left selected serves as the gene reference.
        IGenomeTable genes = (IGenomeTable) SubioPlatform.getInstance().getBiologicalTableManager().getSelectedElement();
        // The probes of All Measurements, wrapped as a genome table.
        IGenomeTable probes = new MeasurementGenomeTable(series.getMeasurementList(SimpleSeries.ALL_MEASUREMENTS));
        SimpleRegionTree tree = (SimpleRegionTree) SubioPlatform.getInstance().getRegionManager().getRegionTree();
        IGenomeTable peaks = tree.getRegion(CreateIntervalsTest.child(CreateIntervalsTest.child(tree.getRoot(), "Peaks"), "H3K4me3").getID());
        GenomicLocationFilter tool = new GenomicLocationFilter(new ImageIcon());
        // Upstream 1000, Completely: [start-1000, start] on +, [end, end+1000] on -; exactly the 500 bp upstream probes
        assertEquals("[P003, P006, P009, P012, P015, P018, P021, P024, P027, P030]",
                run(new UpstreamFilter(tool, genes, probes, FilterKind.UPSTREAM), true).toString());
        // Overlapping by blocks: the second probe of each gene lies in an intron or starts one base before an exon
        tool.searchMode = SearchModeKind.BLOCKS;
        // Every third ID from P001 is extracted.
        assertEquals("[P001, P004, P007, P010, P013, P016, P019, P022, P025, P028]",
                run(new OverlappingFilter(tool, genes, probes, FilterKind.OVERLAPPING), true).toString());
        // Partially overlapping peaks, Whole: peak6 (chr3 8101-8400) and peak7 (chr3 14001-14300) are filtered out
        tool.searchMode = SearchModeKind.WHOLE;
        tool.coverageKind = CoverageKind.PARTIALLY;
        // false reads the filtered-out side, so only the peaks that fail the test are listed.
        assertEquals("[peak6, peak7]", run(new OverlappingFilter(tool, genes, peaks, FilterKind.OVERLAPPING), false).toString());
    }
}
