package jp.elvera.plugins.insertgenelist.pathway.ui.window;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;

import javax.swing.DefaultComboBoxModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingWorker;

import jp.elvera.framework.ui.FrameworkComponentUtilities;
import jp.elvera.framework.ui.UneditableTableModel;

import org.apache.commons.lang3.Validate;

/**
 * Asynchronously loads a file onto the table, executing an appropriate table loading task.
 */
final class FileLoadTask extends SwingWorker<ParsedData, Void> {

	/** The file that this task deals with. */
	private final File file;

	/** The panel that this task is bound to. */
	final ColumnMappingPanel panel;

    /**
     * Creates a new instance of this task.
     *
     * @param panel
     *            The panel that this task is bound to
     * @param file
     *            The file to load
     */
    public FileLoadTask(ColumnMappingPanel panel, File file) {
        super();
        this.panel = panel;
        Validate.notNull(file, "file is null");
        Validate.isTrue(file.exists(), "file does not exist", file);
        Validate.isTrue(file.isFile(), "file is not a file", file);
        this.file = file;
        // The mouse interceptor shown here is hidden again in done's finally block, on success and
        // on failure.
        FrameworkComponentUtilities.showMouseInterceptor((Component) panel.controller);
    }

    /**
     * Parses the file, provided it passes validation parameters.
     *
     * @return A ParsedData object containing the needed information about the tables
     * @throws IOException
     *             If the file contents could not be accessed
     */
    protected ParsedData parseFile() throws IOException {
        BufferedReader reader = null;

        // Open the file as a buffered reader
        try {

            reader = new BufferedReader(new FileReader(file));

            // Load the file line by line in order
            int colCount = 0;
            final List<String[]> rows = new ArrayList<>();
            String line;
            while ((line = reader.readLine()) != null) {
                // split drops trailing empty fields, so rows can have different lengths; colCount
                // is the widest row.
                final String[] data = line.split("\t");
                rows.add(data);
                colCount = Math.max(colCount, data.length);
            }

            // Validate the parsed rows
            if (colCount == 0)
                throw new RuntimeException("\"" + file + "\" contains no columns.");
            // At least two lines are needed: one header and one data row.
            if (rows.size() < 2)
                throw new RuntimeException("\"" + file + "\" contains no data.");

            // Extract the data from the row list
            String[][] rowData = rows.toArray(new String[rows.size()][]);

            // Assemble the parsed data
            ParsedData parsedData = new ParsedData(panel);
            parsedData.rows = rowData;
            parsedData.columnCount = colCount;
            return parsedData;

        } finally {

            // Ensure the file is closed
            if (reader != null)
                try {
                    reader.close();
                } catch (IOException exception) {
                }

        }

    }

    /**
     * Once the file has successfully been fully loaded, assemble a table model and add it to the table.
     */
    @Override
    protected void done() {
        try {

            // Extract a table model from the data
            ParsedData parsedData = get();
            String[][] rowData = parsedData.rows;
            // Empty headers suit the table because NoColumnHeaderScrollPane hides them, and the
            // header is picked with the spinner.
            String[] columnHeaders = new String[parsedData.columnCount];

            // Remove the listeners while the models are replaced
            panel.removeListeners();

            // Add the table model to the table
            panel.dataTable.setModel(new UneditableTableModel(rowData, columnHeaders));
            panel.dataTable.getSelectionModel().setSelectionInterval(0, 0);

            // Update the numeric input spinner and max value
            panel.headerRowSpinner.setModel(new RowSpinnerModel(1, 1, rowData.length - 1, 1));

            // Update the column box lists
            final String[] columnHeaderStrs = new String[columnHeaders.length];
            final String[] firstRow = rowData[0];
            // A first row narrower than the widest row leaves null items at the end of the combo
            // lists.
            for (int col = 0; col < firstRow.length; col++)
                columnHeaderStrs[col] = firstRow[col];
            panel.keyColumnBox.setModel(new DefaultComboBoxModel<>(columnHeaderStrs));
            panel.xColumnBox.setModel(new DefaultComboBoxModel<>(columnHeaderStrs));
            panel.yColumnBox.setModel(new DefaultComboBoxModel<>(columnHeaderStrs));
            // Default picks are columns 0, 1 and 2 for key, X and Y, capped at the last column, so
            // narrow files reuse it.
            panel.xColumnBox.setSelectedIndex(Math.min(1, columnHeaderStrs.length - 1));
            panel.yColumnBox.setSelectedIndex(Math.min(2, columnHeaderStrs.length - 1));

            // Re-enable the panel
            panel.setEnabled(true);
            panel.dataTable.requestFocusInWindow();

        } catch (InterruptedException exception) {

            // Clear the table and disable the panel again
            panel.removeListeners();
            // Failure resets everything to one empty entry, and disables the panel.
            panel.dataTable.setModel(new UneditableTableModel());
            panel.headerRowSpinner.setModel(new SpinnerNumberModel(1, 1, 1, 1));
            panel.keyColumnBox.setModel(new DefaultComboBoxModel<>(new Object[] { "" }));
            panel.xColumnBox.setModel(new DefaultComboBoxModel<>(new Object[] { "" }));
            panel.yColumnBox.setModel(new DefaultComboBoxModel<>(new Object[] { "" }));
            panel.setEnabled(false);
            NewPathwayWizard.LOG.log(Level.WARNING, "The task has been interrupted.", exception);

        } catch (ExecutionException exception) {

            // Clear the table and disable the panel again, and log a warning
            panel.removeListeners();
            panel.dataTable.setModel(new UneditableTableModel());
            panel.headerRowSpinner.setModel(new SpinnerNumberModel(1, 1, 1, 1));
            panel.keyColumnBox.setModel(new DefaultComboBoxModel<>(new Object[] { "" }));
            panel.xColumnBox.setModel(new DefaultComboBoxModel<>(new Object[] { "" }));
            panel.yColumnBox.setModel(new DefaultComboBoxModel<>(new Object[] { "" }));
            panel.setEnabled(false);
            NewPathwayWizard.LOG.log(Level.WARNING, "Failed to read file \"" + file.getPath() + "\".",
                    exception.getCause());

        } finally {
            // Always reattaches, revalidates the wizard and hides the interceptor, even on
            // failure.
            panel.addListeners();
            panel.controller.validateActions();
            FrameworkComponentUtilities.hideMouseInterceptor();
        }
    }

    /**
     * Performs the asynchronous parsing of the file into a string grid.
     *
     * @return The fully parsed grid of strings
     * @throws IOException
     *             If the file could not be read
     */
    @Override
    protected ParsedData doInBackground() throws IOException {
        return parseFile();
    }

}
