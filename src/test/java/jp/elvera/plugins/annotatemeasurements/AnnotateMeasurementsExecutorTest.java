package jp.elvera.plugins.annotatemeasurements;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.model.ColumnData;
import jp.elvera.framework.model.IBiologicalTable;
import jp.elvera.framework.model.IPlatform;
import jp.elvera.framework.model.ISeries;
import jp.elvera.launcher.Launcher;

/**
 * Annotates the example platform from refGene (GeneSymbol, Pathway) with the default margins
 * (upstream 2000, downstream 0). By hand: P006 (chr1 7001-7060, -) lies in MYC's window (- strand,
 * 5001-8500) and touches EGFR's (+ strand, 7001-12000); P009 (8441-8500, +) lies in both; both
 * genes' Pathway is "MAPK/ERK"; the intergenic P031 gets nothing.
 */
class AnnotateMeasurementsExecutorTest {

	@Test
	void annotatesOverlappingGenesIgnoringThenConsideringStrand() {
		final ISeries series = Launcher.install(new File("stubs/example"));
		final IBiologicalTable genome = (IBiologicalTable) SubioPlatform.getInstance().getBiologicalTableManager().getSelectedElement();
		final IPlatform platform = series.getPlatform();
		final AnnotateMeasurementsParameter parameter = new AnnotateMeasurementsParameter(genome, platform);
		// Every genome column is chosen, so each run adds both GeneSymbol and Pathway columns.
		parameter.setColumns(genome.getColumns());

		// With strand ignored, P006 and P009 lie in both genes' windows and receive both symbols
		// joined by "///". The shared Pathway appears only once.
		new AnnotateMeasurementsExecutor(parameter).annotateChromosomes();
		assertEquals("EGFR///MYC", latest(platform, "GeneSymbol", "P006"));
		assertEquals("EGFR///MYC", latest(platform, "GeneSymbol", "P009"));
		assertEquals("MAPK/ERK", latest(platform, "Pathway", "P006"));
		assertEquals("TP53", latest(platform, "GeneSymbol", "P003"));
		assertNull(latest(platform, "GeneSymbol", "P031"));

		// Each run adds new columns; latest reads the last column with that name, so it sees this
		// run's values. P006 (-) keeps only MYC and P009 (+) only EGFR.
		parameter.setStrandConsideration(true);
		new AnnotateMeasurementsExecutor(parameter).annotateChromosomes();
		assertEquals("MYC", latest(platform, "GeneSymbol", "P006"));
		assertEquals("EGFR", latest(platform, "GeneSymbol", "P009"));
	}

	/** The value of the last platform column of that name (the newest annotation). */
	private static Object latest(IPlatform platform, String name, String measurement) {
		// reduce((a, b) -> b) keeps the last match; get throws if no column has that name.
		final String id = Arrays.stream(platform.getColumns()).filter(c -> name.equals(c.getName())).reduce((a, b) -> b).get().getID();
		return ((ColumnData) platform.getPlatformColumnDataMap(new String[] {id}).get(id)).get(measurement);
	}
}
