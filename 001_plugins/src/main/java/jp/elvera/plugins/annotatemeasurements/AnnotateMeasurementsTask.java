/*
 * Runs the measurement annotation on a Swing background thread and blocks mouse input on the
 * window while it runs. On the event thread it then reports the outcome and asks the series
 * manager to reload the annotated platform. The work is done by an executor built from the
 * window's parameter object. When the work fails, done() unwraps the cause: out-of-memory errors
 * get a dialog, and any other failure is logged and rethrown as a RuntimeException after input is
 * unblocked.
 */
package jp.elvera.plugins.annotatemeasurements;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.model.IRegion;
import jp.elvera.framework.ui.FrameworkComponentUtilities;
import jp.elvera.framework.ui.OutOfMemoryErrorDialog;

import org.jdesktop.beansbinding.PropertyResolutionException;

/**
 * The IRegion result type is nominal: annotate returns null, and done() discards what get()
 * yields.
 */
class AnnotateMeasurementsTask extends SwingWorker<IRegion, Void> {

	final AnnotateMeasurementsWindow window;

	public AnnotateMeasurementsTask(final AnnotateMeasurementsWindow window) {
		this.window = window;
		// Input to the window is blocked from construction on. Each exit path of done() removes
		// the interceptor again.
		FrameworkComponentUtilities.showMouseInterceptor(window);
	}

	protected IRegion annotate() {
		// The executor reads window.parameter, which RunAction fills from the form before it
		// creates this task.
		final AnnotateMeasurementsExecutor canonicalExecutor = new AnnotateMeasurementsExecutor(window.parameter);
		canonicalExecutor.annotateChromosomes();
		return null;
	}

	@Override
	protected void done() {
		// get() rethrows any failure from doInBackground as an ExecutionException and reports
		// cancellation as a CancellationException.
		try {
			get();
		} catch (final CancellationException e) {
			AnnotateMeasurementsWindow.LOGGER.log(Level.INFO, "Catch CancellationException.", e);
		} catch (final InterruptedException e) {
			AnnotateMeasurementsWindow.LOGGER.log(Level.WARNING, "Catch InterruptedException.", e);
			FrameworkComponentUtilities.hideMouseInterceptor();
			throw new RuntimeException(e);
		} catch (final ExecutionException e) {
			Throwable cause = e.getCause();
			AnnotateMeasurementsWindow.LOGGER.log(Level.WARNING, "Catch ExecutionException.", cause);

			// Strips binding and reflection wrapper layers so that an OutOfMemoryError raised
			// inside such a call is still recognised below.
			while (cause instanceof PropertyResolutionException || cause instanceof InvocationTargetException) {
				cause = cause.getCause();
			}
			if (!(cause instanceof OutOfMemoryError)) {
				AnnotateMeasurementsWindow.LOGGER.log(Level.SEVERE, "Failed to annotate.", cause);
				FrameworkComponentUtilities.hideMouseInterceptor();
				throw new RuntimeException(cause);
			}
			AnnotateMeasurementsWindow.LOGGER.log(Level.WARNING, "Failed to annotate.", cause);
			// Out-of-memory is reported in a dialog instead of being rethrown, and control
			// continues to the completion steps below.
			OutOfMemoryErrorDialog.showDialog(window, "There is not enough memory to annotate measurements.");
		}
		FrameworkComponentUtilities.hideMouseInterceptor();
		JOptionPane.showMessageDialog(window, "Annotating measurements has been completed.\n" + "Please wait to reload this Series.");

		// Input is blocked on the main frame, not on this window, while the series reloads.
		FrameworkComponentUtilities.showMouseInterceptor(SubioPlatform.getInstance().getMainFrame());

		refreshSeries();

		FrameworkComponentUtilities.hideMouseInterceptor();
	}

	private void refreshSeries() {
		// The reload is keyed by the ID of the platform stored in the parameter.
		SubioPlatform.getInstance().getSeriesManager().platformChanged(window.parameter.getPlatform().getID());
	}

	@Override
	protected IRegion doInBackground() {
		return annotate();
	}
}
