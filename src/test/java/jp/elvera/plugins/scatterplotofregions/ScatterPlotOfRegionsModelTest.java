/*
 * Checks which (x, y) pairs the scatter-plot model forms from two regions under overlapping,
 * downstream and upstream windows, strand handling, fringe, distance and block search mode. It
 * also checks that the graph panel and the parameter read saved settings back. Before each test,
 * setUp installs the example stub platform and selects the regions named "Marks" and "Expression"
 * from its region tree. Each parameter is backed by a properties file in the temp directory.
 * points() recomputes the model and renders every point as an "x,y" string, sorted, so the
 * assertions ignore result order.
 */
package jp.elvera.plugins.scatterplotofregions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import static jp.elvera.plugins.analysis.SummarizeTest.entry;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.model.Block;
import jp.elvera.framework.model.IChrom;
import jp.elvera.framework.model.IRegion;
import jp.elvera.framework.model.RegionItemTreeNode;
import jp.elvera.launcher.Launcher;
import jp.elvera.launcher.SimpleRegionTree;
import jp.elvera.plugins.analysis.StrandTreat;
import jp.elvera.plugins.analysis.SummarizeTest;
import jp.elvera.plugins.common.SearchModeKind;
import jp.elvera.plugins.common.PluginConfigWrapper;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ScatterPlotOfRegionsModelTest {

	@TempDir
	Path dir;

	ScatterPlotOfRegionsParameter parameter;
	/**
	 * JUnit makes a fresh test instance per method, so every test starts with a new model.
	 */
	ScatterPlotOfRegionsModel model = new ScatterPlotOfRegionsModel();

	@BeforeEach
	void setUp() {
		// Must come first: region() looks names up in the region tree of the platform installed
		// here.
		Launcher.install(new File("stubs/example"));
		parameter = new ScatterPlotOfRegionsParameter(new PluginConfigWrapper(dir.resolve("scatter.properties")));
		parameter.setRegion1(region("Marks"));
		parameter.setRegion2(region("Expression"));
	}

	private static IRegion region(String name) {
		// Walks the tree depth first and takes the first node with that name; get() throws if no
		// node matches, so a missing region fails setUp.
		SimpleRegionTree tree = (SimpleRegionTree) SubioPlatform.getInstance().getRegionManager().getRegionTree();
		return tree.getRegion(RegionItemTreeNode.stream(tree.getRoot().depthFirstEnumeration())
				.filter(n -> name.equals(n.getName())).findFirst().get().getID());
	}

	private List<String> points() {
		model.calcPoints(parameter);
		// The strings are sorted as text, not numerically, so "5.0,10.0" comes before "5.0,3.0" in
		// the expected lists.
		return ((List<ScatterPlotOfRegionsPoint>) model.getPointList()).stream().map(p -> p.x + "," + p.y).sorted()
				.collect(Collectors.toList());
	}

	@Test
	void pointsOfTheWindows() {
		// Overlapping: (5,10) (2,3) (4,6) (4,9) (3,2); r = 14 / sqrt(5.2 * 50) = 0.868 on the plot
		assertEquals(List.of("2.0,3.0", "3.0,2.0", "4.0,6.0", "4.0,9.0", "5.0,10.0"), points());
		// Downstream 1000: + entries look past their end, the - entry before its start
		parameter.setRelativePosition(RelativePosition.DOWNSTREAM);
		assertEquals(List.of("1.0,2.0", "2.0,10.0", "4.0,9.0", "5.0,10.0", "5.0,3.0"), points());
		// Consider: only the unknown-strand pair is left (List2 has no strands)
		parameter.setRelativePosition(RelativePosition.OVERLAPPING);
		parameter.setStrandTreat(StrandTreat.CONSIDER);
		// With the strand considered, only the pair whose entries both have an unknown strand is
		// left.
		assertEquals(List.of("3.0,2.0"), points());
	}

	@Test
	void longEntriesInEndSideWindowsAndLaterEntriesInBlocksWindows() {
		// the long entries (10, 20) start inside the windows but end after the short ones past them
		parameter.setRegion1(SummarizeTest.region(entry(1001, 2000, "gP", 1, IChrom.Strand.PLUS), entry(5001, 6000, "gM", 2, IChrom.Strand.MINUS)));
		parameter.setRegion2(SummarizeTest.region(entry(2601, 2700, "A", 1, IChrom.Strand.UNKNOWN), entry(1501, 3000, "B", 10, IChrom.Strand.UNKNOWN),
				entry(6601, 6700, "A2", 1, IChrom.Strand.UNKNOWN), entry(5501, 7000, "B2", 20, IChrom.Strand.UNKNOWN)));
		// Strand ignored and fringe 0, so only the 500 distance and the window side decide the
		// pairings.
		parameter.setStrandTreat(StrandTreat.IGNORE);
		parameter.setFringe(0);
		parameter.setDistance(500);
		parameter.setRelativePosition(RelativePosition.DOWNSTREAM);
		// x is the score of the region-1 entry and y the score of the region-2 entry: only gP (1)
		// with the long B (10); the short A is not paired.
		assertEquals(List.of("1.0,10.0"), points());
		parameter.setRelativePosition(RelativePosition.UPSTREAM);
		// Upstream of the minus-strand gM lies after its end: only gM (2) with the long B2 (20);
		// A2 is not paired.
		assertEquals(List.of("2.0,20.0"), points());
		// Y starts inside X: the later block of X must not carry the scan past Y's hit
		parameter.setRegion1(SummarizeTest.region(entry(1001, 5000, "X", 1, IChrom.Strand.PLUS, new Block(0, 99), new Block(3500, 3599)),
				entry(2001, 3000, "Y", 2, IChrom.Strand.PLUS, new Block(0, 999))));
		parameter.setRegion2(SummarizeTest.region(entry(851, 900, "q1", 1, IChrom.Strand.PLUS), entry(1851, 1900, "q2", 2, IChrom.Strand.PLUS),
				entry(4351, 4400, "q3", 3, IChrom.Strand.PLUS)));
		parameter.setDistance(200);
		// In block mode the windows come from each entry's blocks: X (score 1) pairs with q1 and
		// q3, and Y (score 2) pairs with q2. Y's hit must survive although X's later block lies
		// beyond it.
		parameter.setSearchMode(SearchModeKind.BLOCKS);
		assertEquals(List.of("1.0,1.0", "1.0,3.0", "2.0,2.0"), points());
	}

	@Test
	void logAxisStartsAtTheSmallestPositiveValue() {
		PluginConfigWrapper config = new PluginConfigWrapper(dir.resolve("axis.properties"));
		// Set before the panel is constructed, so the panel reads the log setting from the config.
		config.setProperty("scatterPlotOfRegions.horizontalAxisModel.log", true);
		ScatterPlotOfRegionsGraphPanel panel = new ScatterPlotOfRegionsGraphPanel(config);
		model.calcPoints(parameter);
		panel.setEntries(model.getPointList());
		// The overlapping points of the default regions have x values 2, 3, 4, 4 and 5, so the log
		// axis begins at 2.
		assertEquals(2f, panel.getHorizontalAxisModel().getScopeMin());
	}

	@Test
	void savedSettingsAreRead() {
		PluginConfigWrapper config = new PluginConfigWrapper(dir.resolve("axis.properties"));
		// Only the log scale's minUsed is stored; the linear model keeps its own value, true.
		config.setProperty("scatterPlotOfRegions.horizontalAxisModel.log.minUsed", false);
		ScatterPlotOfRegionsGraphPanel panel = new ScatterPlotOfRegionsGraphPanel(config);
		assertFalse(panel.getHorizontalAxisModel().getLogModel().isMinUsed());
		assertTrue(panel.getHorizontalAxisModel().getLinearModel().isMinUsed());
		// the window opened again starts from the saved distance and fringe
		new ScatterPlotOfRegionsParameter(config).setDistance(500);
		new ScatterPlotOfRegionsParameter(config).setFringe(-20);
		ScatterPlotOfRegionsParameter again = new ScatterPlotOfRegionsParameter(config);
		assertEquals(500, again.getDistance());
		assertEquals(-20, again.getFringe());
	}
}
