/*
 * Runs measurement annotation off the event thread and then reloads the series. The constructor
 * blocks mouse input on the window, and doInBackground runs an AnnotateMeasurementsExecutor on the
 * window's config. Then done, on the event thread, sorts out the outcome: cancellation is only
 * logged, an out-of-memory failure shows a dialog, and other failures are logged and rethrown.
 * Unless it rethrows, done hides the interceptor, tells the user, blocks the main frame while the
 * platform's series reload, and then unblocks it.
 */
package jp.elvera.plugins.analysis.annotatemeasurements;

import java.lang.reflect.InvocationTargetException;
import java.util.Objects;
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

class AnnotateMeasurementsTask extends SwingWorker {

   final AnnotateMeasurementsWindow window;

   public AnnotateMeasurementsTask(AnnotateMeasurementsWindow window) {
      super();
      Objects.requireNonNull(window);
      this.window = window;
      FrameworkComponentUtilities.showMouseInterceptor(window);
   }

   /**
    * Always returns null, so the worker's result carries no value; done calls get only to bring
    * failures to the surface.
    */
   protected IRegion annotate() {

      new AnnotateMeasurementsExecutor(window.config).execute();

      return null;
   }

   @Override
   protected void done() {
      try {
         get();
      } catch (CancellationException e) {
         AnnotateMeasurementsWindow.logger.log(Level.INFO, "Catch CancellationException.", e);
      } catch (InterruptedException e) {
         AnnotateMeasurementsWindow.logger.log(Level.WARNING, "Catch InterruptedException.", e);
         // An interrupted wait is rethrown after the interceptor is hidden.
         FrameworkComponentUtilities.hideMouseInterceptor();
         throw new RuntimeException(e);
      } catch (ExecutionException e) {
         Throwable throwable = e.getCause();
         AnnotateMeasurementsWindow.logger.log(Level.WARNING, "Catch ExecutionException.", throwable);
         // Unwrap wrapper exceptions to reach the underlying cause.
         while (throwable instanceof PropertyResolutionException || throwable instanceof InvocationTargetException) {
            throwable = throwable.getCause();
         }
         if (throwable instanceof OutOfMemoryError) {
            AnnotateMeasurementsWindow.logger.log(Level.WARNING, "Failed to annotate.", throwable);
            OutOfMemoryErrorDialog.showDialog(window, "There is not enough memory to annotate measurements.");
         } else {
            AnnotateMeasurementsWindow.logger.log(Level.SEVERE, "Failed to annotate.", throwable);
            // The interceptor is hidden here because the rethrow skips the completion steps below.
            FrameworkComponentUtilities.hideMouseInterceptor();
            throw new RuntimeException(throwable);
         }
      }
      FrameworkComponentUtilities.hideMouseInterceptor();
      JOptionPane.showMessageDialog(window, "Annotating measurements has been completed.\n" + "Please wait to reload this Series.");
      // The main frame, not the annotation window, is covered during the reload, and it is
      // uncovered right after reloadSeries returns.
      FrameworkComponentUtilities.showMouseInterceptor(SubioPlatform.getInstance().getMainFrame());
      reloadSeries();
      FrameworkComponentUtilities.hideMouseInterceptor();
   }

   private void reloadSeries() {
      // The reload is triggered by telling the series manager that the configured platform,
      // identified by its ID, has changed.
      SubioPlatform.getInstance().getSeriesManager().platformChanged(window.config.getPlatform().getID());

   }

   @Override
   protected Object doInBackground() {
      return annotate();
   }

}
