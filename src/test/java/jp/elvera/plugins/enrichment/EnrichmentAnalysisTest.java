/*
 * Runs both enrichment jobs on the example series by building workers from the panels and calling
 * computeRows directly on the test thread. node finds a tree node by name anywhere below the
 * measurement-list root, and byKey indexes result rows by their first column. Each row holds the
 * name, the set size, the number of target hits and the P value, and folder rows add a redundancy
 * percentage. The tests cover annotation terms with hypergeometric and chi-square P values, and
 * lists in a folder, including a folder child that names no stored list.
 */
package jp.elvera.plugins.enrichment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.util.Arrays;
import java.util.Map;
import java.util.stream.Collectors;

import jp.elvera.framework.model.SeriesItemTreeNode;
import jp.elvera.launcher.Launcher;
import jp.elvera.launcher.SimpleSeries;

import org.junit.jupiter.api.Test;

/** Both jobs through the tool's workers on the example series; P-values by hand (hypergeometric). */
class EnrichmentAnalysisTest {

    /**
     * Breadth-first search that takes the first node of that name; orElseThrow fails the test if
     * none exists.
     */
    private static SeriesItemTreeNode node(SimpleSeries series, String name) {
        return SeriesItemTreeNode.stream(series.getMeasurementListTreeNode().breadthFirstEnumeration())
                .filter(n -> n.getName().equals(name)).findFirst().orElseThrow();
    }

    /**
     * toMap throws on a duplicate key, so each term or list name must appear only once in the
     * rows.
     */
    private static Map<Object, Object[]> byKey(Object[][] rows) {
        return Arrays.stream(rows).collect(Collectors.toMap(r -> r[0], r -> r));
    }

    @Test
    void annotationTermsAgainstTarget() {
        SimpleSeries series = Launcher.install(new File("stubs/example"));
        SearchEnrichmentPanel panel = new SearchEnrichmentPanel();
        panel.reset();
        // no target list: Run is not possible
        assertFalse(panel.isRunnable());
        panel.applySelectedNode(node(series, "Up in High"), false);
        // For "signal transduction", EGFR and KRAS are in the target (2 of 3): P = (C(4,2)C(6,1) +
        // C(4,3)C(6,0)) / C(10,3) = (36 + 4) / 120 = 0.3333.
        Map<Object, Object[]> rows = byKey(((SearchEnrichmentWorker) panel.createWorker()).computeRows());
        // 10 genes, target MYC EGFR KRAS VEGFA; "cell proliferation" = MYC EGFR VEGFA:
        // P = C(4,3)C(6,0)/C(10,3) = 4/120; "signal transduction" = EGFR KRAS PTEN: (36+4)/120
        assertEquals(Arrays.asList("cell proliferation", 3, 3, (float) (4.0 / 120)), Arrays.asList(rows.get("cell proliferation")));
        assertEquals(0.333333f, (float) rows.get("signal transduction")[3], 1e-6);
        assertEquals(1f, (float) rows.get("apoptotic process")[3], 1e-6);
        // chi-square (1 df): 10 (3*6 - 1*0)^2 / (4*6*3*7) = 6.4286, P = erfc(sqrt(6.4286 / 2))
        rows = byKey(new SearchEnrichmentWorker(panel, "GO", false, AbstractEnrichmentPanel.TestType.CHI_SQUARE,
                panel.getTargetList().stream().map(m -> m.getID()).collect(Collectors.toSet()), panel.buildGeneFilter()).computeRows());
        // Only the test type changes from the first run; the same target IDs and gene filter bring
        // the hypergeometric 0.0333 down to 0.011230 for cell proliferation.
        assertEquals(0.011230f, (float) rows.get("cell proliferation")[3], 1e-6);
    }

    @Test
    void folderOfListsAgainstTarget() {
        SimpleSeries series = Launcher.install(new File("stubs/example"));
        FolderEnrichmentPanel panel = new FolderEnrichmentPanel();
        panel.reset();
        panel.applySelectedNode(node(series, "Up in High"), false);
        panel.showFolder(node(series, "Gene Sets"));
        Map<Object, Object[]> rows = byKey(((EnrichmentWorker) panel.createWorker()).computeRows());
        // Growth = MYC EGFR KRAS PTEN VEGFA: P = C(4,4)C(6,1)/C(10,5) = 6/252; Redundancy90 = max
        // over the 2 others (40% shared with Stress); Stress: 1 - C(6,4)/C(10,4) = 1 - 15/210
        assertEquals(Arrays.asList(5, 4, (float) (6.0 / 252), 40f), Arrays.asList(rows.get("Growth")).subList(1, 5));
        // Stress's P is 1 - 15/210 = 0.928571.
        assertEquals(0.928571f, (float) rows.get("Stress")[3], 1e-6);
        assertEquals(50f, rows.get("Stress")[4]);
        assertEquals(1f, rows.get("Metabolism")[3]);
    }

    @Test
    void folderNodeWithoutListGetsNoRow() {
        SimpleSeries series = Launcher.install(new File("stubs/example"));
        FolderEnrichmentPanel panel = new FolderEnrichmentPanel();
        panel.reset();
        panel.applySelectedNode(node(series, "Up in High"), false);
        SeriesItemTreeNode folder = node(series, "Gene Sets");
        // A list node whose ID names no stored list, appended after the three real lists.
        folder.add(new SeriesItemTreeNode(SeriesItemTreeNode.Kind.MEASUREMENT_LIST, "no-such-list", "Gone"));
        panel.showFolder(folder);
        // Growth, Stress and Metabolism; no trailing row for "Gone"
        assertEquals(3, ((EnrichmentWorker) panel.createWorker()).computeRows().length);
    }
}
