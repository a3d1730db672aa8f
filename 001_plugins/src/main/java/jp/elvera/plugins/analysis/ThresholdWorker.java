/*
 * Applies a lower and an upper bound to the correlation calculator on a background thread, then
 * enables the owner's result buttons if the work was not cancelled and did not fail. The bounds
 * are Float objects and are passed on as given, null included. Every outcome hides the mouse
 * interceptor.
 */
package jp.elvera.plugins.analysis;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;

import javax.swing.SwingWorker;

import jp.elvera.framework.ui.FrameworkComponentUtilities;

/**
 * Applies new thresholds to the calculated correlations off the event thread, then enables the
 * owner's preview and save buttons.
 */
class ThresholdWorker extends SwingWorker<Void, Void> {
	final GenesTiedInParameter owner;
	private final CorrelationCalculator calculator;
	private final Float lowerBound;
	private final Float upperBound;

	ThresholdWorker(GenesTiedInParameter owner, CorrelationCalculator data, Float lowerBound, Float upperBound) {
		this.owner = owner;
		this.calculator = data;
		this.lowerBound = lowerBound;
		this.upperBound = upperBound;
	}

	@Override
	protected Void doInBackground() {
		calculator.setThresholds(lowerBound, upperBound);
		return null;
	}

	@Override
	protected void done() {
		try {
			// A cancelled worker skips get(), so the result buttons are left as they were.
			if (!isCancelled()) {
				get();
				// Reached only after get() returns normally, that is, setThresholds finished
				// without throwing.
				owner.setResultButtonsEnabled(true);
			}
		}
		catch (final CancellationException e) {
			GenesTiedInParameter.logger.log(Level.INFO, "Catch CancellationException.", e);
		}
		catch (final InterruptedException e) {
			GenesTiedInParameter.logger.log(Level.INFO, "Catch InterruptedException.", e);
		}
		catch (ExecutionException e) {
			Throwable cause = e.getCause();
			GenesTiedInParameter.logger.log(Level.WARNING, "Catch ExecutionException.", cause);
			// The cause is rethrown unchecked on the event thread, after the finally block hides
			// the interceptor.
			throw new RuntimeException(cause);
		}
		finally {
			// applyThresholds showed the interceptor before execute().
			FrameworkComponentUtilities.hideMouseInterceptor();
		}
	}
}
