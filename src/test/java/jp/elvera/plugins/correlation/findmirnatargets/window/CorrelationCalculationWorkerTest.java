/*
 * Checks that the correlation worker runs the model's calculation off the event dispatch thread
 * and leaves the window's glass pane hidden once it finishes. The static run helper builds the
 * worker on the event thread and executes it there. It then blocks the test thread on a latch that
 * a DONE state change releases. The strand package's worker test reuses this helper. The model
 * subclass records the result of isEventDispatchThread on every calculateCorrelations call, so one
 * call off the event thread leaves exactly [false].
 */
package jp.elvera.plugins.correlation.findmirnatargets.window;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.GraphicsEnvironment;
import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jp.elvera.plugins.a.findmirnatargets.FindMiRNATargetsConfigUtilities;
import jp.elvera.plugins.a.findmirnatargets.FindMiRNATargetsModel;
import jp.elvera.plugins.a.findmirnatargets.FindMiRNATargetsParameter;
import jp.elvera.plugins.common.PluginConfigWrapper;

public class CorrelationCalculationWorkerTest {
	/** Makes and executes the worker on the event thread, as the Run button does, and waits until its done() has run. */
	public static void run(Supplier<SwingWorker<?, ?>> worker) throws Exception {
		CountDownLatch done = new CountDownLatch(1);
		// The supplier is called inside invokeAndWait, so the window and panel it builds are made
		// on the event thread; the listener is attached before execute, so the DONE change cannot
		// be missed.
		SwingUtilities.invokeAndWait(() -> {
			SwingWorker<?, ?> started = worker.get();
			started.addPropertyChangeListener(e -> {
				if (e.getNewValue() == SwingWorker.StateValue.DONE) {
					done.countDown();
				}
			});
			started.execute();
		});
		// If DONE never arrives, await returns false after ten seconds and the assertion fails
		// instead of hanging the build.
		assertTrue(done.await(10, TimeUnit.SECONDS));
	}

	@Test
	void runCalculatesOffTheEventThreadAndHidesTheInterceptor(@TempDir Path dir) throws Exception {
		// The test builds a real window, so it is skipped where no display exists.
		Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
		List<Boolean> onEventThread = new ArrayList<>();
		FindMiRNATargetsModel model = new FindMiRNATargetsModel() {
			@Override
			public void calculateCorrelations(FindMiRNATargetsParameter parameter) {
				// This runs on whichever thread the worker calls the model from; the list is only
				// read after the latch has been released.
				onEventThread.add(SwingUtilities.isEventDispatchThread());
				super.calculateCorrelations(parameter);
			}
		};
		// Points the config utilities at a file in the per-test temp directory before the window
		// is built.
		FindMiRNATargetsConfigUtilities.setConfigWrapper(new PluginConfigWrapper(dir.resolve("mirna.properties")));
		FindMiRNATargetsParameter parameter = new FindMiRNATargetsParameter();
		// A one-element array lets the lambda hand the window out, because captured locals must be
		// effectively final.
		FindMiRNATargetsWindow[] window = new FindMiRNATargetsWindow[1];
		run(() -> {
			window[0] = new FindMiRNATargetsWindow(model, parameter, new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB)), "");
			return new CorrelationCalculationWorker(new FindMiRNATargetsOverviewPanel(window[0], model, parameter));
		});
		// Disposed on the event thread, and only after the worker has finished.
		SwingUtilities.invokeAndWait(() -> window[0].dispose());
		// Exactly one calculation, and it did not run on the event thread.
		assertEquals(List.of(false), onEventThread);
		assertFalse(window[0].getGlassPane().isVisible());
	}
}
