/*
 * Tests the miRNA target tool on the example database files. exampleSetting stores file paths and
 * selections in a properties file in the temporary directory, installs it as the tool's config,
 * then builds the settings. The first test checks how validated and predicted pairs are combined,
 * thresholded by score and kept when a bad file is chosen. The second feeds those pairs into the
 * correlation model against stage means.
 */
package jp.elvera.plugins.a.findmirnatargets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.model.IRegion;
import jp.elvera.framework.model.IRegionTree;
import jp.elvera.framework.model.ISampleGroup;
import jp.elvera.framework.model.ISeries;
import jp.elvera.framework.model.RegionItemTreeNode;
import jp.elvera.launcher.Launcher;
import jp.elvera.plugins.common.PluginConfigWrapper;

class FindMiRNATargetsTest {
	/**
	 * JUnit gives each test its own directory, so saved settings do not carry over between the two
	 * tests.
	 */
	@TempDir
	Path dir;

	/** The settings Arrange Pairs saves: miRTarBase and TargetScan on the example files, no threshold. */
	private TargetsDatabaseSetting exampleSetting() {
		PluginConfigWrapper config = new PluginConfigWrapper(dir.resolve("FindMiRNATargets.properties"));
		FindMiRNATargetsConfigUtilities.setConfigWrapper(config);
		config.setProperty("mirTarbase.selected", true);
		config.setProperty("mirTarbase.filePath", "stubs/example/mirna/mirtarbase.txt");
		config.setProperty("targetScan.selected", true);
		config.setProperty("targetScan.filePath", "stubs/example/mirna/targetscan.txt");
		// All properties are in place before the setting is constructed.
		return new TargetsDatabaseSetting();
	}

	@Test
	void combinesTheExampleDatabases() throws Exception {
		TargetsDatabaseSetting setting = exampleSetting();
		PredictionDatabase targetScan = setting.getPredictionDatabases()[0];
		// by hand: 4 validated, 6 scored predicted pairs, 3 in both
		assertEquals(4, setting.getValidationMiRNAGenePairs().length);
		assertEquals(6, setting.getPredictionMiRNAGenePairs().length);
		// Default union: 4 + 6 - 3 = 7 distinct pairs.
		assertEquals(7, setting.getMiRNAGenePairs().length);
		setting.setGlobalCombination(TargetsCombination.INTERSECTION);
		assertEquals(3, setting.getMiRNAGenePairs().length);
		// scores -0.52 -0.45 -0.38 | -0.25 -0.20 -0.12: median -0.315 keeps 3, of which 2 validated
		assertEquals(-0.315f, targetScan.getScoreMedian(), 1e-6);
		// The intersection mode is still set, so the thresholded result is checked as an
		// intersection.
		targetScan.setScoreThreshold(targetScan.getScoreMedian());
		assertEquals(Set.of(new MiRNAGenePair("hsa-mir-21-5p", "PTEN"), new MiRNAGenePair("hsa-let-7a-5p", "KRAS")),
				Set.of(setting.getMiRNAGenePairs()));
		setting.setGlobalCombination(TargetsCombination.UNION);
		// Union after the threshold: 4 validated plus 3 kept predictions minus 2 shared gives 5.
		assertEquals(5, setting.getMiRNAGenePairs().length);

		// a file without the score column gives the tool's message and keeps the pairs
		Path bad = Files.writeString(dir.resolve("pita.txt"), "microRNA\tName\tEnergy\nhsa-miR-21-5p\tPTEN\t-12\n");
		PredictionDatabase pita = setting.getPredictionDatabases()[1];
		pita.setFilePath(bad.toString());
		// The bad file is detected when the database is selected, so setSelected throws.
		Exception e = assertThrows(FindMiRNATargetsDatabaseFileException.class, () -> pita.setSelected(true));
		assertEquals("\"Score\" column is not found in the file.", e.getMessage());
		assertEquals(5, setting.getMiRNAGenePairs().length);
	}

	@Test
	void correlatesStageMeansWithMiRNAScores() {
		// Installing first fills the platform's region manager, whose regions are read below.
		ISeries series = Launcher.install(new File("stubs/example"));
		TargetsDatabaseSetting setting = exampleSetting();
		FindMiRNATargetsParameter parameter = new FindMiRNATargetsParameter();
		// as ApplyPairsWorker and the association dialog set them
		parameter.setMiRNAGenePairs(setting.getMiRNAGenePairs());
		parameter.setMeasurementList(series.getMeasurementList("All Measurements"));
		parameter.setDataset(series.getDataset("Stage"));
		IRegionTree tree = SubioPlatform.getInstance().getRegionManager().getRegionTree();
		Map<String, IRegion> regions = new HashMap<>();
		// Walks every node of the region tree, skipping nodes with no region; with duplicate names
		// the later region wins.
		for (Object node : Collections.list(tree.getRoot().preorderEnumeration())) {
			IRegion region = tree.getRegion(((RegionItemTreeNode) node).getID());
			if (region != null) {
				regions.put(region.getName(), region);
			}
		}
		// LinkedHashMap keeps the Stage groups' order; a group with no region named "miRNA " plus
		// its name maps to null.
		Map<ISampleGroup, IRegion> pairs = new LinkedHashMap<>();
		for (ISampleGroup group : series.getDataset("Stage").getSampleGroups()) {
			pairs.put(group, regions.get("miRNA " + group.getName()));
		}
		parameter.setSampleGroupRegionPairs(pairs);

		FindMiRNATargetsModel model = new FindMiRNATargetsModel();
		model.calculateCorrelations(parameter);
		// 7 pairs, SOCS1 is not measured: 6 correlations. By hand, Pearson over the Stage groups:
		// KRAS means 9.5842 9.5127 7.2493 7.5463 vs let-7a 2 2.5 5 4.5 (III: 4.8 and 5.2) r = -0.99239;
		// MYC 11.3860 11.1988 9.5268 9.4047 vs miR-34a 3 3.2 6 5.8 r = -0.99501
		Map<?, ?> r = model.getCorrelationResultMap();
		assertEquals(6, r.size());
		assertEquals(-0.99239f, (Float) r.get(new MiRNAGenePair("hsa-let-7a-5p", "KRAS")), 1e-4);
		assertEquals(-0.99501f, (Float) r.get(new MiRNAGenePair("hsa-mir-34a-5p", "MYC")), 1e-4);
		// With bounds -0.85 and 0.9, the pairs at -0.99239, -0.99501 and 0.948 all pass.
		model.setFilterValues(-0.85f, 0.9f);
		// IDs are collected into a set so the comparison ignores order and duplicates.
		Set<String> selected = new TreeSet<>();
		model.getSelectedMeasurements().iterator().forEachRemaining(m -> selected.add(m.getID()));
		// KRAS, MYC and VEGFA (miR-200c r = 0.948)
		assertEquals(Set.of("P004", "P005", "P006", "P010", "P011", "P012", "P025", "P026", "P027"), selected);
	}
}
