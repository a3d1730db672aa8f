/*
 * Lets the user pick a validation database file through a modal chooser. It writes the chosen path
 * into the path field and starts a worker that sets the path on the database.
 */
package jp.elvera.plugins.findmirnatargets.window;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Objects;

import javax.swing.JFileChooser;

import jp.elvera.framework.ui.AdvancedFileChooser;

/**
 * The listener class that responds to the selection of the file.
 */
class SelectFileListener implements ActionListener {

    final FilePathField pathField;

    final ValidationDatabasePanel panel;

    /**
     *
     * @param panel The validation database panel.
     * @param pathField The file path.
     */
    SelectFileListener(final ValidationDatabasePanel panel, final FilePathField pathField) {
        this.pathField = pathField;
        this.panel = Objects.requireNonNull(panel);
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        // File chooser.
        final AdvancedFileChooser chooser = new ModalFileChooser(this);
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        // The chooser starts from the field's current path only when that path names an existing
        // regular file. An empty or missing path leaves the chooser at its default directory.
        final File selectedFile = new File(this.pathField.getText());
        if (selectedFile.exists() && selectedFile.isFile()) {
            chooser.setCurrentDirectory(selectedFile);
        }

        // Cancelling or closing the chooser leaves both the field and the database unchanged.
        if (chooser.showOpenDialog(panel.window) == AdvancedFileChooser.APPROVE_OPTION) {
            final File file = chooser.getSelectedFile();
            this.pathField.setText(file.getPath());
            new SetDatabasePathWorker(this.panel, file).execute();
        }
    }

}
