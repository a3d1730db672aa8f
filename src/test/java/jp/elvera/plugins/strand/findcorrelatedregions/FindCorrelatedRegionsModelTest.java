/*
 * Runs the correlated-regions model against the example stub series. Each measurement's Stage
 * group means are correlated with the scores of the region entries paired to those groups. The
 * first test checks that calculation, then thresholding, a downstream window, and the case of too
 * few groups. The regions are gathered by name, and each Stage sample group is paired with the
 * region of the same name. Later steps change the same pairs map in place without calling
 * setSampleGroupRegionPairs again. The second test is the off-event-thread worker check, built on
 * the miRNA test's run helper.
 */
package jp.elvera.plugins.strand.findcorrelatedregions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.GraphicsEnvironment;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static jp.elvera.plugins.analysis.SummarizeTest.region;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.model.BiologicalEntry;
import jp.elvera.framework.model.Block;
import jp.elvera.framework.model.IChrom;
import jp.elvera.framework.model.IRegion;
import jp.elvera.framework.model.IRegionTree;
import jp.elvera.framework.model.ISampleGroup;
import jp.elvera.framework.model.ISeries;
import jp.elvera.framework.model.RegionItemTreeNode;
import jp.elvera.launcher.Launcher;
import jp.elvera.launcher.SimpleRegionTree;
import jp.elvera.plugins.correlation.findmirnatargets.window.CorrelationCalculationWorkerTest;
import jp.elvera.plugins.common.PluginConfigWrapper;

class FindCorrelatedRegionsModelTest {
	@Test
	void correlatesStageMeansWithTheStageRegionScores(@TempDir Path dir) {
		ISeries series = Launcher.install(new File("stubs/example"));
		IRegionTree tree = SubioPlatform.getInstance().getRegionManager().getRegionTree();
		Map<String, IRegion> regions = new HashMap<>();
		// Every tree node is visited in preorder; nodes that carry no region are skipped.
		for (Object node : Collections.list(tree.getRoot().preorderEnumeration())) {
			IRegion region = tree.getRegion(((RegionItemTreeNode) node).getID());
			if (region != null) {
				regions.put(region.getName(), region);
			}
		}
		// as the launcher and the association dialog build it: groups I..IV of Stage with I.bed..IV.bed
		PluginConfigWrapper config = new PluginConfigWrapper(dir.resolve("fcr.properties"));
		FindCorrelatedRegionsParameter parameter = new FindCorrelatedRegionsParameter(config);
		parameter.setMeasurementList(series.getMeasurementList("All Measurements"));
		parameter.setDataset(series.getDataset("Stage"));
		Map<ISampleGroup, IRegion> pairs = new HashMap<>();
		for (ISampleGroup group : series.getDataset("Stage").getSampleGroups()) {
			// Pairs each group with the region of the same name; a name with no region gives a
			// null value.
			pairs.put(group, regions.get(group.getName()));
		}
		parameter.setSampleGroupRegionPairs(pairs);

		FindCorrelatedRegionsModel model = new FindCorrelatedRegionsModel();
		model.calculateCorrelations(parameter);
		// Overlapping, Pearson: four pairs; by hand P004 (means 12.431 11.8085 9.9905 10.2565 vs 8 6.5 2 3)
		// r = 0.99862, P007 (S4 missing: 8.7075 8.426 6.213 6.9235 vs 4 4.5 1 1.5) r = 0.96923
		assertEquals(4, model.getCorrelationResultMap().size());
		Map<String, Float> byId = new HashMap<>();
		// Re-keys the results by measurement ID so the hand-computed values can be looked up.
		model.getCorrelationResultMap().forEach((k, v) -> byId.put(((MeasurementRegionEntryPair) k).getMeasurement().getID(), (Float) v));
		assertEquals(0.99862, byId.get("P004"), 1e-4);
		assertEquals(0.96923, byId.get("P007"), 1e-4);
		// With a 0.9 threshold the selection is exactly P004 and P007, so the other two pairs do
		// not pass.
		model.setThresholds(null, 0.9f);
		Set<String> selected = new TreeSet<>();
		model.getSelectedMeasurements().iterator().forEachRemaining(m -> selected.add(m.getID()));
		assertEquals(Set.of("P004", "P007"), selected);

		// Downstream 500 of P025 (chr3:6051-6110 +) is 6111-6610: the long entry starting at 6501 is
		// paired, though the short one past the window ends first
		float score = 0;
		for (ISampleGroup group : series.getDataset("Stage").getSampleGroups()) {
			score++;
			IRegion region = region(new BiologicalEntry("L", "chr3", 6501, 7000, "L", score, IChrom.Strand.UNKNOWN, new Block[0]),
					new BiologicalEntry("S", "chr3", 6701, 6750, "S", score, IChrom.Strand.UNKNOWN, new Block[0]));
			((SimpleRegionTree) tree).add(region, tree.getRoot());
			// Replaces the group's earlier region in the map the parameter already received.
			pairs.put(group, region);
		}
		parameter.setPositionOfRegions(RegionRelation.DOWNSTREAM);
		parameter.setDistance(500);
		parameter.setFringe(0);
		// the window opened again starts from the saved distance
		assertEquals(500, new FindCorrelatedRegionsParameter(config).getDistance());
		model.calculateCorrelations(parameter);
		Set<String> paired = new TreeSet<>();
		model.getCorrelationResultMap().keySet().forEach(k -> paired.add(((MeasurementRegionEntryPair) k).getMeasurement().getID() + " "
				+ ((MeasurementRegionEntryPair) k).getRegionEntry().getStart()));
		// Only P025 is paired, and only with L, which starts at 6501.
		assertEquals(Set.of("P025 6501"), paired);

		// one group with a region is not enough: no pairs at all
		pairs.keySet().removeIf(g -> !g.getName().equals("I"));
		model.calculateCorrelations(parameter);
		assertTrue(model.getCorrelationResultMap().isEmpty());
	}

	@Test
	void runCalculatesOffTheEventThreadAndHidesTheInterceptor(@TempDir Path dir) throws Exception {
		// Builds a real window, so it is skipped without a display.
		Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
		List<Boolean> onEventThread = new ArrayList<>();
		FindCorrelatedRegionsModel model = new FindCorrelatedRegionsModel() {
			@Override
			public void calculateCorrelations(FindCorrelatedRegionsParameter parameter) {
				onEventThread.add(SwingUtilities.isEventDispatchThread());
				super.calculateCorrelations(parameter);
			}
		};
		PluginConfigWrapper config = new PluginConfigWrapper(dir.resolve("fcr.properties"));
		FindCorrelatedRegionsParameter parameter = new FindCorrelatedRegionsParameter(config);
		FindCorrelatedRegionsWindow[] window = new FindCorrelatedRegionsWindow[1];
		CorrelationCalculationWorkerTest.run(() -> {
			// Unlike the miRNA window, this window and its overview panel also take the config
			// wrapper.
			window[0] = new FindCorrelatedRegionsWindow(model, parameter, new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB)), config, "");
			return new CorrelationCalculationWorker(new FindCorrelatedRegionsOverviewPanel(window[0], model, parameter, config));
		});
		SwingUtilities.invokeAndWait(() -> window[0].dispose());
		// One calculation, and it ran off the event thread.
		assertEquals(List.of(false), onEventThread);
		// The glass pane must be hidden again after the worker has finished.
		assertFalse(window[0].getGlassPane().isVisible());
	}
}
