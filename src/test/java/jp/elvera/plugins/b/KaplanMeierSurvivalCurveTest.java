package jp.elvera.plugins.b;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import jp.elvera.framework.model.ISeries;
import jp.elvera.launcher.Launcher;

/**
 * Runs the tool's window on the example series (High/Low groups, OS_months, Status = Dead) and
 * checks the survival rates and the p-values against a hand computation.
 */
class KaplanMeierSurvivalCurveTest {

	@Test
	@Timeout(60)
	void survivalRatesAndPValuesOfExample() throws Exception {
		Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
		final ISeries series = Launcher.install(new File("stubs/example"));
		// As the host does when the dataset is chosen in its tree.
		series.select(series.getDataset("Groups"));
		final KaplanMeierSurvivalCurve tool = new KaplanMeierSurvivalCurve(new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB)));
		final List<Component> all = new ArrayList<>();
		SwingUtilities.invokeAndWait(() -> {
			tool.execute(null);
			// execute opens the dialog, which is found by its title among the showing windows.
			final JDialog dialog = (JDialog) Arrays.stream(Window.getWindows())
					.filter(w -> w.isShowing() && w instanceof JDialog && "Kaplan-Meier Survival Curve".equals(((JDialog) w).getTitle()))
					.findFirst().get();
			collect(dialog, all);
			// The combos are in component order: time parameter, status parameter, event value.
			final List<JComboBox<?>> combos = of(all, JComboBox.class);
			select(combos.get(0), "OS_months");
			select(combos.get(1), "Status");
			select(combos.get(2), "Dead");
			of(all, JButton.class).stream().filter(b -> "Run".equals(b.getText())).findFirst().get().doClick();
		});
		// The tables are in component order: rates first, then p-values.
		final List<JTable> tables = of(all, JTable.class);
		final TableModel rates = tables.get(0).getModel();
		final TableModel pValues = tables.get(1).getModel();
		// At the last time (40) both groups are down to 0.
		assertEquals(2, rates.getRowCount());
		// Column 1 holds the rate at the current time; before the field is edited that time is the
		// last one (40).
		assertEquals(0.0, (double) rates.getValueAt(0, 1), 1e-9);
		assertEquals(0.0, (double) rates.getValueAt(1, 1), 1e-9);
		// High is the baseline; Low against High: Gehan-Wilcoxon chi2 64/27, log-rank chi2 2.557.
		assertEquals("High", pValues.getValueAt(0, 0));
		// The baseline row has no test of its own, so its p-value is NaN.
		assertTrue(Double.isNaN((double) pValues.getValueAt(0, 1)));
		assertEquals("Low", pValues.getValueAt(1, 0));
		// Column 1 is the Gehan-Wilcoxon p (chi2 64/27, about 2.370) and column 2 the log-rank p
		// (chi2 2.557), both with one degree of freedom.
		assertEquals(0.1237, (double) pValues.getValueAt(1, 1), 1e-4);
		assertEquals(0.1098, (double) pValues.getValueAt(1, 2), 1e-4);

		// At time 14: High 3/4 * 1/2 = 0.375 (after events at 5 and 12), Low 1 (first event at 15).
		SwingUtilities.invokeAndWait(() -> {
			final JFormattedTextField field = of(all, JFormattedTextField.class).get(0);
			field.setValue(14.0);
			// postActionEvent fires the field's action listeners, so the tables are recomputed for
			// the new time.
			field.postActionEvent();
		});
		assertEquals(0.375, (double) rates.getValueAt(0, 1), 1e-9);
		assertEquals(1.0, (double) rates.getValueAt(1, 1), 1e-9);
		// At time 4, before High's first time (5, Dead): the rate is 1, not the 0.75 after it.
		SwingUtilities.invokeAndWait(() -> {
			final JFormattedTextField field = of(all, JFormattedTextField.class).get(0);
			field.setValue(4.0);
			field.postActionEvent();
		});
		assertEquals(1.0, (double) rates.getValueAt(0, 1), 1e-9);
		SwingUtilities.invokeAndWait(tool::dispose);
	}

	private static void collect(Container c, List<Component> all) {
		for (Component child : c.getComponents()) {
			all.add(child);
			if (child instanceof Container) collect((Container) child, all);
		}
	}

	@SuppressWarnings("unchecked")
	private static <T> List<T> of(List<Component> all, Class<? super T> type) {
		final List<T> found = new ArrayList<>();
		all.stream().filter(type::isInstance).forEach(c -> found.add((T) c));
		return found;
	}

	private static void select(JComboBox<?> combo, String text) {
		for (int i = 0; i < combo.getItemCount(); i++) {
			// The match is on each item's toString; if nothing matches, the selection stays as it
			// was, and a later match replaces an earlier one.
			if (text.equals(String.valueOf(combo.getItemAt(i)))) combo.setSelectedIndex(i);
		}
	}
}
