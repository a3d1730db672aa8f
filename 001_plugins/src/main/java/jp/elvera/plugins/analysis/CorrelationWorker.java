/*
 * Runs CorrelationCalculator.calculate() off the event thread and, when it finishes, feeds every
 * computed correlation value into the owner's histogram model. doInBackground delegates to
 * computeCorrelations, and done() runs afterwards on the event thread, its finally block hiding
 * the mouse interceptor whether the run succeeded, was cancelled or failed.
 */
package jp.elvera.plugins.analysis;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;

import javax.swing.SwingWorker;

import jp.elvera.framework.ui.FrameworkComponentUtilities;

class CorrelationWorker extends SwingWorker<Void, Void> {
	final GenesTiedInParameter owner;
	private final CorrelationCalculator               calculator;

	CorrelationWorker(GenesTiedInParameter owner, CorrelationCalculator data) {
		this.owner = owner;
		this.calculator = data;
	}

	protected Void computeCorrelations() {
		calculator.calculate();
		return null;
	}

	@Override
	protected void done() {
		try {
			if (!isCancelled()) {
				get();
				updateMeasurements();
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
			throw new RuntimeException(cause);
		}
		finally {
			FrameworkComponentUtilities.hideMouseInterceptor();
		}
	}

	private void updateMeasurements() {
		// Only the values are passed, not the IDs they belong to.
		owner.histogramPanel.getModel().setValues(calculator.getCorrelations().values().toArray(new Float[0]));
	}

	@Override
	protected Void doInBackground() {
		return computeCorrelations();
	}
}
