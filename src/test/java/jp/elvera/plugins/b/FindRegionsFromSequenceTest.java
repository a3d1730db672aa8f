/*
 * Tests the sequence search tool through its private Run action and worker, both reached by
 * reflection. setUp skips without a display, installs the example data and seeds a config with the
 * FASTA folder and the query CCAAA, so the tool starts ready to run. run invokes doRunAction on
 * the event thread and then blocks on the worker for the resulting region. hits renders each entry
 * as "chrom:start-end strand", optionally followed by its score truncated to int. The tests cover
 * whole-genome hits on both strands, hits limited to windows upstream of a reference track, and
 * Run staying off after dispose without a folder.
 */
package jp.elvera.plugins.b;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.GraphicsEnvironment;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.model.IRegion;
import jp.elvera.framework.model.RegionItemTreeNode;
import jp.elvera.launcher.Launcher;
import jp.elvera.launcher.SimpleRegionTree;
import jp.elvera.plugins.common.PluginConfigWrapper;
import jp.elvera.plugins.common.TrackLabel;

/**
 * Searches CCAAA in the example FASTA folder (chr1.fa, chr2.fa.gz) through the tool's worker and
 * finders. By hand: CCAAA at chr1 41-45, 201-205 and chr2 61-65; TTTGG (a hit on -) at chr1
 * 101-105 and chr2 151-155, 261-265.
 */
class FindRegionsFromSequenceTest {

	@TempDir
	Path settings;

	private FindRegionsFromSequence tool;

	@BeforeEach
	void setUp() {
		// An assumption rather than a failure, so headless runs are skipped instead of reported as
		// broken.
		Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
		Launcher.install(new File("stubs/example"));
		// The directory and query are restored from the settings, as after an earlier run.
		final PluginConfigWrapper config = new PluginConfigWrapper(settings.resolve("frfs.properties"));
		// These keys must be set before the constructor runs, because the tool restores its
		// directory and query from the config it is given.
		config.setProperty("findregionfromsequence.directory", new File("stubs/example/sequences").getAbsolutePath());
		config.setProperty("findregionfromsequence.query", "CCAAA");
		tool = new FindRegionsFromSequence(new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB)), config);
	}

	@Test
	void wholeGenomeHitsAtOneBasedPositionsOnBothStrands() throws Exception {
		// Six hits are expected, three per strand, each five bases long at 1-based inclusive
		// positions.
		final IRegion region = run();
		assertEquals(Set.of("chr1:41-45 +", "chr1:101-105 -", "chr1:201-205 +",
				"chr2:61-65 +", "chr2:151-155 -", "chr2:261-265 -"), hits(region, false));
	}

	@Test
	void referenceTrackUpstreamOfAnchors() throws Exception {
		// Anchors: chr1 121-160 (+) and chr2 201-240 (-). Upstream 1000 gives the windows chr1 1-120
		// and chr2 241-300 (clamped to the sequence); scores are the distances to the anchor.
		final SimpleRegionTree tree = (SimpleRegionTree) SubioPlatform.getInstance().getRegionManager().getRegionTree();
		// "Anchors" is looked up by name among the root's direct children only.
		final IRegion anchors = tree.getRegion(RegionItemTreeNode.stream(tree.getRoot().children())
				.filter(n -> "Anchors".equals(n.getName())).findFirst().get().getID());
		SwingUtilities.invokeAndWait(() -> {
			((AbstractButton) field("referenceRadioButton")).doClick();
			((TrackLabel) field("referenceLabel")).setTrack(anchors);
		});
		final IRegion region = run();
		assertTrue(region.hasValue());
		// The scores are the gaps to the anchor edge. For chr1, anchor start 121 minus hit end 45
		// gives 76, and 121 - 105 gives 16. For chr2, hit start 261 minus anchor end 240 gives 21.
		// chr1 201-205 and chr2 151-155 lie on the downstream side and are left out.
		assertEquals(Set.of("chr1:41-45 + 76", "chr1:101-105 - 16", "chr2:261-265 - 21"), hits(region, true));
	}

	@Test
	void runStaysOffWithoutDirectoryAfterReset() throws Exception {
		// A fresh tool built on an empty settings file, so it has no directory to restore.
		tool = new FindRegionsFromSequence(new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB)),
				new PluginConfigWrapper(settings.resolve("empty.properties")));
		SwingUtilities.invokeAndWait(tool::dispose);
		assertFalse(((AbstractButton) field("runButton")).isEnabled());
	}

	/** Presses Run as the button does and waits for the region the worker returns. */
	@SuppressWarnings("unchecked")
	private IRegion run() throws Exception {
		// doRunAction is private, so it is reached by reflection and invoked on the event thread
		// as the button would call it.
		final Method run = FindRegionsFromSequence.class.getDeclaredMethod("doRunAction");
		run.setAccessible(true);
		SwingUtilities.invokeAndWait(() -> {
			try {
				run.invoke(tool);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		});
		// get blocks until the worker finishes, and rethrows any failure in its background work
		// wrapped in an ExecutionException.
		return ((SwingWorker<IRegion, String>) field("worker")).get();
	}

	/**
	 * Reads a private field of the current tool; a wrong name surfaces as an
	 * IllegalStateException.
	 */
	private Object field(String name) {
		try {
			final Field field = FindRegionsFromSequence.class.getDeclaredField(name);
			field.setAccessible(true);
			return field.get(tool);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The entries are collected into a set, so order is ignored and duplicate hits would collapse
	 * into one.
	 */
	private static Set<String> hits(IRegion region, boolean score) {
		return Arrays.stream(region.getEntries())
				.map(e -> e.getChrom() + ":" + e.getStart() + "-" + e.getEnd() + " " + e.getStrand() + (score ? " " + (int) e.getScore() : ""))
				.collect(Collectors.toSet());
	}
}
