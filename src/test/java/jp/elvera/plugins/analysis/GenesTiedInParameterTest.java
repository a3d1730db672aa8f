/*
 * Tests the tool that correlates each measurement's stage means with the stage means of a sample
 * parameter. The first test drives the dialog and waits until its run fills the correlation data.
 * The second calls the calculator directly on a copy of the Stage dataset with one zero parameter
 * value. await polls a condition, then drains the event queue so results posted to it are in
 * place.
 */
package jp.elvera.plugins.analysis;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jp.elvera.framework.model.CorrelationsMethod;
import jp.elvera.framework.model.IMeasurementList;
import jp.elvera.framework.model.ISample;
import jp.elvera.framework.model.ISampleGroup;
import jp.elvera.framework.model.ISetupParameter;
import jp.elvera.framework.ui.chart.AbstractCorrelationHistogramModel;
import jp.elvera.launcher.Launcher;
import jp.elvera.launcher.SimpleSamples;
import jp.elvera.launcher.SimpleSeries;

class GenesTiedInParameterTest {
    static void await(BooleanSupplier done) throws Exception {
        // Polls every 25 ms, at most 200 times or about 5 seconds, and falls through when the
        // condition stays false, leaving the assertions to fail.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) Thread.sleep(25);
        // An empty task run with invokeAndWait only returns after the event-thread tasks queued
        // before it.
        SwingUtilities.invokeAndWait(() -> { });
    }

    @Test
    void stageMeansAgainstOsMonths() throws Exception {
        SimpleSeries series = Launcher.install(new File("stubs/example"));
        // Both selections must precede execute.
        series.select(series.getDataset("Stage"));
        series.select(series.getMeasurementList(SimpleSeries.ALL_MEASUREMENTS));
        GenesTiedInParameter tool = new GenesTiedInParameter(new ImageIcon());
        // Pearson, OS_months as is: the tool's defaults for the selected list and dataset
        SwingUtilities.invokeAndWait(() -> {
            tool.execute(null);
            // actionPerformed(null) starts the run without a real event.
            new RunCorrelationListener(tool).actionPerformed(null);
        });
        await(() -> tool.correlationData.getFilteredIds().length > 0);
        // stage means of OS_months 6.5, 16, 12.5, 35; P013 7.1935, 7.534, 7.422, 8.3935; P002 8.284, 8.006,
        // 8.3695, 7.4815; P007 has no S4, so stage II is S3 alone: 8.7075, 8.426, 6.213, 6.9235
        assertEquals(0.9986, tool.correlationData.getCorrelations().get("P013"), 1e-4);
        assertEquals(-0.9504, tool.correlationData.getCorrelations().get("P002"), 1e-4);
        assertEquals(-0.4152, tool.correlationData.getCorrelations().get("P007"), 1e-4);
        ((AbstractCorrelationHistogramModel) tool.histogramPanel.getModel()).setLowerThreshold(-0.9f);
        await(() -> tool.correlationData.getFilteredIds().length > 1);
        IMeasurementList list = tool.correlationData.createMeasurementList();
        // The list name records the parameter and both thresholds.
        assertEquals("Tied to OS_months(<-0.9 or >0.9)", list.getName());
        assertArrayEquals(new String[] { "P002", "P013" }, list.stream().map(m -> m.getID()).sorted().toArray());
        assertTrue(list.hasValue());
        SwingUtilities.invokeAndWait(tool::dispose);
    }

    @Test
    void zeroParameterValueIsSkippedOnTheLogScale() {
        SimpleSeries series = Launcher.install(new File("stubs/example"));
        // the Stage dataset with S1's OS_months (5) set to 0, whose log10 is -Infinity
        ISampleGroup[] groups = Arrays.stream(series.getDataset("Stage").getSampleGroups()).map(group -> new SimpleSamples.SampleGroup(group.getID(),
                Arrays.stream(group.getSamples()).map(s -> new SimpleSamples.Sample(s.getID(), Map.of("OS_months",
                        "S1".equals(s.getID()) ? "0" : String.valueOf(s.getValue("OS_months"))))).toArray(ISample[]::new))).toArray(ISampleGroup[]::new);
        // Each group is rebuilt sample by sample, with every OS_months value copied as text except
        // S1's, which becomes "0". The copy is added as a new dataset named Stage0, leaving Stage
        // untouched.
        SimpleSamples.Dataset dataset = new SimpleSamples.Dataset("Stage0", groups);
        series.addDataset(dataset);
        ISetupParameter osMonths = Arrays.stream(series.getSetupParameters()).filter(p -> "OS_months".equals(p.getID())).findFirst().get();
        CorrelationCalculator calculator = new CorrelationCalculator(null, series.getMeasurementList(SimpleSeries.ALL_MEASUREMENTS),
                dataset, CorrelationsMethod.PEARSON, osMonths, true);
        // calculate runs on the calling thread here, so the correlations are read right after it.
        calculator.calculate();
        // stage I is S2 alone: log10 means 0.9031, 1.1901, 1.0880, 1.5396
        assertEquals(0.9825, calculator.getCorrelations().get("P013"), 1e-4);
    }
}
