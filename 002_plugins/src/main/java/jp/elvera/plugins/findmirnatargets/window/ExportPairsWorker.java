package jp.elvera.plugins.findmirnatargets.window;

import java.awt.Toolkit;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

import jp.elvera.framework.audio.Audio;
import jp.elvera.framework.ui.AdvancedFileChooser;
import jp.elvera.framework.ui.FrameworkComponentUtilities;
import jp.elvera.plugins.a.findmirnatargets.MiRNAGenePair;

/**
 * The worker class that export miRNA-Target pairs.
 */
class ExportPairsWorker extends SwingWorker {

    final FindMiRNATargetsOverviewPanel panel;

    /**
     * The export file.
     */
    private final File file;

    /**
     *
     * @param panel The panel.
     * @param file The export file.
     */
    ExportPairsWorker(final FindMiRNATargetsOverviewPanel panel, final File file) {
        this.panel = Objects.requireNonNull(panel);
        this.file = file;
        FrameworkComponentUtilities.showMouseInterceptor(panel.frame);
    }

    /**
     * An invalid file name writes nothing and fails, so done() reports the failure.
     */
    @Override
    protected Object doInBackground() throws Exception {
        // Validate the file name.
        if (!AdvancedFileChooser.isValidPathComponentName(file.getName())) {
            throw new IOException("Invalid file name: " + file.getName());
        }

        // Get all miRNA-gene pairs set in Overview panel.
        final MiRNAGenePair[] pairs = panel.overviewModel.getMiRNAGenePairs();

        // Writes a tab-separated file: a header line, then one miRNA and gene name line per pair.
        // An empty pair array yields only the header.
        try (final BufferedWriter writer = new BufferedWriter(new FileWriter(file))) {
            writer.write("miRNA\tTarget");
            writer.newLine();

            for (final MiRNAGenePair pair : pairs) {
                writer.write(pair.getMiRNAName() + '\t' + pair.getGeneName());
                writer.newLine();
            }

            writer.flush();
        }

        return null;
    }

    /**
     * get() rethrows any failure from writing. Cancellation and write errors both show a warning
     * dialog; the interceptor is hidden on every path that reaches the end.
     */
    @Override
    public void done() {
        try {
            this.get();
            showSuccess();
        } catch (InterruptedException ex) {
            // Error message.
            final String message = "Exporting \"" + file.getName() + "\" was canceled.";
            FindMiRNATargetsOverviewPanel.LOGGER.log(Level.WARNING, "Failed to save regions.", ex);

            // Show the dialog.
            showFailure(message);
        } catch (ExecutionException ex) {
            // Error message.
            final String message = "The miRNA-Target pairs could not be saved as \"" + file.getName() + "\".";
            FindMiRNATargetsOverviewPanel.LOGGER.log(Level.SEVERE, message, ex.getCause());

            // Show the dialog.
            showFailure(message);
        }

        FrameworkComponentUtilities.hideMouseInterceptor();
    }

    /**
     * Show the failure status.
     * @param message Failure message.
     */
    private void showFailure(final String message) {
        // Beep.
        Toolkit.getDefaultToolkit().beep();

        // Show warning dialog.
        JOptionPane.showMessageDialog(panel.frame, message, "", JOptionPane.WARNING_MESSAGE);
    }

    /**
     * Show the success status.
     */
    private void showSuccess() {
        final String message = "Saving \"" + file.getName() + "\" was finished successfully.";

        // Play the completion sound.
        final Audio audio = new Audio();
        audio.loadAndPlayAudio("Sound/complete.wav");

        // Show the dialog.
        JOptionPane.showMessageDialog(panel.frame, message, "", JOptionPane.INFORMATION_MESSAGE);
    }

}
