package jp.elvera.plugins.findmirnatargets.window;

import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;

import javax.swing.JOptionPane;

import jp.elvera.plugins.a.findmirnatargets.FindMiRNATargetsDatabaseFileException;

import org.apache.commons.lang3.StringUtils;

/**
 * The base worker that updates the validation database panel after a database change.
 */
class DatabaseValidationWorker extends WindowWorker {

    final ValidationDatabasePanel panel;

    /**
     *
     * @param panel The validation database panel.
     */
    DatabaseValidationWorker(final ValidationDatabasePanel panel) {
        super(panel.window);
        this.panel = Objects.requireNonNull(panel);
    }

    /**
     * A file error deselects and disables the box and skips the path check. Other errors are
     * logged and rethrown.
     */
    @Override
    protected void done() {
        super.done();

        try {
            get();
        } catch (InterruptedException ex) {
            throw new RuntimeException(ex);
        } catch (ExecutionException ex) {
            final Throwable cause = ex.getCause();
            // Show warning if the file path is not valid.
            if (cause instanceof FindMiRNATargetsDatabaseFileException) {
                // Show the warning message.
                JOptionPane.showMessageDialog(panel.window, cause.getMessage(), "Warning", JOptionPane.WARNING_MESSAGE);
                // Deselect and disable the database check box.
                panel.checkBox.setSelected(false);
                panel.checkBox.setEnabled(false);
            } else {
                ArrangePairsWindow.LOGGER.log(Level.WARNING, "", cause);

                // Throw unexpected exceptions.
                throw new RuntimeException(cause);
            }

            return;
        }

        // Otherwise the box is enabled exactly when a path is set.
        panel.checkBox.setEnabled(!StringUtils.isEmpty(panel.database.getFilePath()));
    }

}
