/*
 * Base for image exports run off the event thread: subclasses supply doInBackground, and done runs
 * on the event thread afterwards to report failures. The file field must be set before done runs,
 * since both failure paths read its path and name.
 */
package jp.elvera.plugins.editing.pathway.ui;

import java.io.File;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import jp.elvera.framework.ui.FrameworkComponentUtilities;

/**
 * Export a pathway image to a file.
 */
abstract class SaveImageWorker extends SwingWorker<Void, Void> {

    final PathwayEditor extend;

    /**
     * A destination file.
     */
    protected File file;

    SaveImageWorker(PathwayEditor extend) {
        this.extend = extend;
    }

    //--------------------------------------------------------------------------

    @Override
    protected void done() {
        // get rethrows any exception thrown by doInBackground, wrapped in an ExecutionException.
        try {
            get();
        } catch (InterruptedException ex) {
            // An interrupted wait is only logged, with no dialog shown.
            PathwayEditor.logger.log(Level.WARNING, "Failed to save file: " + file.getPath(), ex);
        } catch (ExecutionException ex) {
            // Failures inside the export are logged with their underlying cause and shown in a
            // warning dialog owned by the editor's window.
            PathwayEditor.logger.log(Level.WARNING, "Failed to save file: " + file.getPath(), ex.getCause());
            JOptionPane.showMessageDialog(
                SwingUtilities.windowForComponent(extend),
                "The image could not be saved as \"" + file.getName() + "\".",
                "Error",
                JOptionPane.WARNING_MESSAGE);
        } finally {
            // Runs on success and on both failure paths, so the mouse interceptor is always
            // hidden.
            FrameworkComponentUtilities.hideMouseInterceptor();
        }
    }

}
