package jp.elvera.plugins.insertgenelist.pathway.ui.window;

import java.text.MessageFormat;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

import jp.elvera.framework.model.IPathway;
import jp.elvera.framework.model.ISeries;
import jp.elvera.framework.model.SeriesItemTreeNode;
import jp.elvera.framework.ui.FrameworkComponentUtilities;

/**
 * Asynchronously loads the currently selected pathway and hands it to the window.
 */
final class PathwayLoadTask extends SwingWorker<IPathway, Void> {

	/** The series reference to load the pathway from. */
	private final ISeries series;

	/** The ID of the pathway being loaded. */
	private final String pathwayId;

	/** The name of the pathway being loaded. */
	private final String pathwayName;

	/** The message format to use in case loading fails. */
	private final MessageFormat errorFormat = new MessageFormat("The pathway \"{0}\" could not be opened.");

	/** The window that embeds the component. */
	final OpenPathwayWindow window;

    /**
     * Creates a new instance of this task.
     *
     * @param window
     *            The window that embeds the component
     * @param series
     *            The series to load from
     * @param node
     *            The GUI node holding the pathway to load
     */
    public PathwayLoadTask(OpenPathwayWindow window, ISeries series, SeriesItemTreeNode node) {
        super();
        this.window = window;
        // Interceptor shown on construction and hidden in done's finally, whatever the result.
        FrameworkComponentUtilities.showMouseInterceptor(window);
        this.series = series;
        this.pathwayId = node.getID();
        // ID and name are copied here so the worker does not read the tree node off the event
        // thread.
        this.pathwayName = node.getName();
    }

    /**
     * Loads the referenced pathway in full.
     *
     * @return The loaded pathway
     */
    protected IPathway loadPathway() {
        // This runs on the worker thread, so the series has to allow calls away from the event
        // thread.
        return series.getPathway(pathwayId);
    }

    /**
     * Once the pathway has been loaded, hands it to the window and closes the window.
     */
    @Override
    protected void done() {
        try {

            // Set the pathway returned and close
            window.pathway = get();
            window.setVisible(false);
            window.dispose();

        } catch (InterruptedException exception) {

        	// Show a warning prompt
        	String errorMessage = errorFormat.format(new Object[] {pathwayName});
            OpenPathwayWindow.LOG.log(Level.WARNING, errorMessage, exception);
            JOptionPane.showMessageDialog(window, errorMessage, "", JOptionPane.WARNING_MESSAGE);

        } catch (ExecutionException exception) {

        	// Show a warning prompt
        	String errorMessage = errorFormat.format(new Object[] {pathwayName});
            OpenPathwayWindow.LOG.log(Level.WARNING, errorMessage, exception.getCause());
            JOptionPane.showMessageDialog(window, errorMessage, "", JOptionPane.WARNING_MESSAGE);

        } finally {
            FrameworkComponentUtilities.hideMouseInterceptor();
        }
    }

    /**
     * Loads the pathway in the background.
     *
     * @return The loaded pathway
     */
    @Override
    protected IPathway doInBackground() {
        return loadPathway();
    }

}
