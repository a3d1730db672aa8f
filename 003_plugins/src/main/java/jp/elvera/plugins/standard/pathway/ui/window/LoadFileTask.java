/*
 * Background loader for a tab-separated file behind the import panel. The constructor checks the
 * file and covers the wizard with a mouse interceptor. doInBackground parses the file into a
 * LoadedTable off the event thread. done then either fills the panel's table, start-row spinner
 * and key, X and Y combo boxes, or wipes them on failure. Either way it closes the panel's model
 * update, revalidates the wizard's actions and removes the interceptor, so each constructed task
 * has to be executed for the interceptor to go away.
 */
package jp.elvera.plugins.standard.pathway.ui.window;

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

final class LoadFileTask extends SwingWorker
{
    private final File file;

    public LoadFileTask(final ImportFilePanel owner, final File file)
    {
        super();

        this.owner = owner;

        // Validation runs before the interceptor is shown, so a rejected file throws
        // NullPointerException or IllegalArgumentException and leaves the wizard uncovered.
        Validate.notNull(file, "file is null");
        Validate.isTrue(file.exists(), "file does not exist", file);
        Validate.isTrue(file.isFile(), "file is not a file", file);

        this.file = file;

        FrameworkComponentUtilities.showMouseInterceptor((Component) owner.wizard);
    }

    final ImportFilePanel owner;

    protected LoadedTable loadFile()
        throws IOException
    {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));

            int maxColumnCount = 0;
            List rowList = new ArrayList();
            String line;
            while ( (line = reader.readLine()) != null) {
                // split drops trailing empty cells, so a line ending in tabs loses them and rows
                // can differ in length; maxColumnCount keeps the widest.
                String[] row = line.split("\t");
                rowList.add(row);
                maxColumnCount = Math.max(maxColumnCount, row.length);
            }
            
            // Zero arises for a file with no lines, or one whose lines hold nothing but tabs.
            if (maxColumnCount == 0) {
                throw new RuntimeException("\"" + file + "\" contains no columns.");
            }

            // The first row serves as the header, so at least one more row is needed; both
            // exceptions reach done wrapped in an ExecutionException.
            if (rowList.size() < 2) {
                throw new RuntimeException("\"" + file + "\" contains no data.");
            }

            String[][] rows = (String[][]) rowList.toArray(new String[rowList.size()][]);
            LoadedTable loadedTable = new LoadedTable(owner);
            loadedTable.rows = rows;
            loadedTable.columnCount = maxColumnCount;

            return loadedTable;
        } finally {
            if (reader != null) {
                try {
                    // A failure to close is ignored, so the parsed result or the exception already
                    // thrown still stands.
                    reader.close();
                } catch (IOException e) {
                    ;
                }
            }
        }
    }
    
    @Override
    protected void done()
    {
        try {
            // get rethrows a loadFile failure as ExecutionException and an interrupted wait as
            // InterruptedException.
            LoadedTable loadedTable = (LoadedTable) get();

            String[][] rows = loadedTable.rows;
            String[] columnNames = new String[loadedTable.columnCount];

            owner.beginModelUpdate();
            owner.table.setModel(new UneditableTableModel(rows, columnNames));
            owner.table.getSelectionModel().setSelectionInterval(0, 0);

            // rows.length - 1 is the last row index, e.g. 4 for a five-line file.
            int maxColumnIndex = rows.length - 1;
            owner.startRowSpinner.setModel(new RowSpinnerModel(1, 1, maxColumnIndex, 1));

            String[] headerLabels = new String[columnNames.length];
            String[] firstRow = rows[0];
            int columnIndex = 0;
            // A header row shorter than the widest row leaves trailing null labels; e.g. two
            // header cells and four columns give a, b, null, null.
            for (String firstRowCellValue : firstRow) {
                headerLabels[columnIndex++] = firstRowCellValue;
            }
            owner.keyComboBox.setModel(new DefaultComboBoxModel(headerLabels));
            owner.xComboBox.setModel(new DefaultComboBoxModel(headerLabels));
            owner.yComboBox.setModel(new DefaultComboBoxModel(headerLabels));

            // X defaults to the second column and Y to the third, each clamped to the last label,
            // so a one-column file selects index 0 for both.
            owner.xComboBox.setSelectedIndex(Math.min(1, headerLabels.length - 1));
            owner.yComboBox.setSelectedIndex(Math.min(2, headerLabels.length - 1));

            owner.setEnabled(true);

            owner.table.requestFocusInWindow();
        } catch (InterruptedException e) {
            // Each failure path resets every control to an empty state and disables the panel, so
            // no data from an earlier file stays selectable.
            owner.beginModelUpdate();
            // Wipe existing table data.
            owner.table.setModel(new UneditableTableModel());
            owner.startRowSpinner.setModel(new SpinnerNumberModel(1, 1, 1, 1));
            owner.keyComboBox.setModel(new DefaultComboBoxModel(new Object[] {""}));
            owner.xComboBox.setModel(new DefaultComboBoxModel(new Object[] {""}));
            owner.yComboBox.setModel(new DefaultComboBoxModel(new Object[] {""}));
            owner.setEnabled(false);

            NewPathwayWizard.LOGGER.log(Level.WARNING, "The task has been interrupted.", e);
        } catch (ExecutionException e) {
            owner.beginModelUpdate();
            // Wipe existing table data.
            owner.table.setModel(new UneditableTableModel());
            owner.startRowSpinner.setModel(new SpinnerNumberModel(1, 1, 1, 1));
            owner.keyComboBox.setModel(new DefaultComboBoxModel(new Object[] {""}));
            owner.xComboBox.setModel(new DefaultComboBoxModel(new Object[] {""}));
            owner.yComboBox.setModel(new DefaultComboBoxModel(new Object[] {""}));
            owner.setEnabled(false);

            // getCause logs the IOException or RuntimeException thrown by loadFile rather than its
            // wrapper.
            NewPathwayWizard.LOGGER.log(Level.WARNING, "Failed to read file \"" + file.getPath() + "\".", e.getCause());
        } finally {
            // This runs on every outcome, so each beginModelUpdate above is paired and the
            // interceptor from the constructor is removed.
            owner.endModelUpdate();

            owner.wizard.validateActions();

            FrameworkComponentUtilities.hideMouseInterceptor();
        }
    }

    @Override
    protected Object doInBackground()
        throws IOException
    {
        return loadFile();
    }
}
