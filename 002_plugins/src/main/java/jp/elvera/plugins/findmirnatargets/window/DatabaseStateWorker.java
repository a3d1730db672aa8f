package jp.elvera.plugins.findmirnatargets.window;

import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;

import javax.swing.JOptionPane;

import jp.elvera.plugins.a.findmirnatargets.FindMiRNATargetsDatabaseFileException;

import org.apache.commons.lang3.StringUtils;

/**
 * The base worker that updates the pair arrangement panel after a database change.
 */
class DatabaseStateWorker extends WindowWorker {

    final PairArrangementPanel panel;

    /**
     *
     * @param panel The pair arrangement panel.
     */
    DatabaseStateWorker(final PairArrangementPanel panel) {
        super(panel.window);
        this.panel = Objects.requireNonNull(panel);
    }

    /**
     * After a file error the check box is left deselected and disabled and the score row hidden,
     * and the method returns without the path-based refresh. Other errors are logged and rethrown.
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
                // Hide and disable the score threshold.
                panel.scorePanel.setVisible(false);
                panel.scoreField.setEnabled(false);
            } else {
                ArrangePairsWindow.LOGGER.log(Level.WARNING, "", cause);

                // Throw unexpected exceptions.
                throw new RuntimeException(cause);
            }

            return;
        }

        // An empty path disables the check box. Otherwise the score row shows and is enabled only
        // while the database is selected.
        if (StringUtils.isEmpty(panel.database.getFilePath())) {
            panel.checkBox.setEnabled(false);
            panel.scorePanel.setVisible(false);
        } else {
            panel.checkBox.setEnabled(true);
            panel.scorePanel.setVisible(panel.database.isSelected());
            panel.scoreField.setEnabled(panel.database.isSelected());
        }
    }

}
