/*
 * Loads one pathway from a series on a background thread and hands it to the open-pathway window.
 * The constructor shows a mouse interceptor over the window and copies the node's ID and name, so
 * the background thread never touches the node; doInBackground fetches the pathway by ID. done, on
 * the event thread, stores the pathway in the window and closes it, or logs the failure and shows
 * a warning naming the pathway, and hides the interceptor in either case.
 */
package jp.elvera.plugins.pathway.ui.window;

import java.text.MessageFormat;
import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

import jp.elvera.framework.model.IPathway;
import jp.elvera.framework.model.ISeries;
import jp.elvera.framework.model.SeriesItemTreeNode;
import jp.elvera.framework.ui.FrameworkComponentUtilities;

final class PathwayOpener extends SwingWorker {

  public PathwayOpener(final OpenPathwayWindow window, final ISeries series, final SeriesItemTreeNode pathwayNode) {
    super();
    this.window = Objects.requireNonNull(window, "window is null");
    FrameworkComponentUtilities.showMouseInterceptor(window);
    this.series = series;
    this.pathwayId = pathwayNode.getID();
    this.pathwayName = pathwayNode.getName();
  }

  protected IPathway loadPathway() {
    return this.series.getPathway(this.pathwayId);
  }

  protected void done() {
    try {
      // Stored before the window is hidden and disposed; a null from getPathway is stored as is
      // and the window still closes.
      this.window.pathway = (IPathway)this.get();
      this.window.setVisible(false);
      this.window.dispose();
    }
    catch(InterruptedException ex) {
      // The same message serves both failures; for an ExecutionException the logged throwable is
      // the cause thrown during loading.
      String message = messageFormat.format(new Object[] { this.pathwayName });
      OpenPathwayWindow.LOGGER.log(Level.WARNING, message, ex);
      JOptionPane.showMessageDialog(this.window, message, "", JOptionPane.WARNING_MESSAGE);
    }
    catch(ExecutionException ex) {
      String message = messageFormat.format(new Object[] { this.pathwayName });
      OpenPathwayWindow.LOGGER.log(Level.WARNING, message, ex.getCause());
      JOptionPane.showMessageDialog(this.window, message, "", JOptionPane.WARNING_MESSAGE);
    }
    finally {
      FrameworkComponentUtilities.hideMouseInterceptor();
    }
  }

  protected Object doInBackground() {
    return this.loadPathway();
  }

  private final ISeries series;
  private final String pathwayId;
  private final String pathwayName;
  /**
   * Used only from done, which runs on the event thread.
   */
  private final MessageFormat messageFormat = new MessageFormat("The pathway \"{0}\" could not be opened.");
  final OpenPathwayWindow window;

}
