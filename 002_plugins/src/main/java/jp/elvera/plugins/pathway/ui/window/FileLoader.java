/*
 * Reads a tab-separated text file on a background thread and fills the owner panel's table, row
 * spinner and key, x and y combo boxes from it. The constructor checks the file and shows a mouse
 * interceptor over the wizard; doInBackground calls readFile, which builds a TableData, and done,
 * on the event thread, installs new models or, on failure, resets every control to an empty state
 * and disables the panel. The finally block of done calls finishLoad, revalidates the wizard's
 * actions and hides the interceptor on success and failure alike.
 */
package jp.elvera.plugins.pathway.ui.window;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;

import javax.swing.DefaultComboBoxModel;
import javax.swing.MutableComboBoxModel;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingWorker;
import javax.swing.table.TableModel;

import jp.elvera.framework.ui.FrameworkComponentUtilities;
import jp.elvera.framework.ui.UneditableTableModel;

import org.apache.commons.lang3.Validate;

final class FileLoader extends SwingWorker {

  public FileLoader(final PathwayWindowPanel owner, final File file) {
    super();
    this.owner = Objects.requireNonNull(owner, "owner is null");
    Validate.notNull(file, "file is null");
    // These throw IllegalArgumentException before the interceptor is shown, so a bad file leaves
    // the wizard responsive.
    Validate.isTrue(file.exists(), "file does not exist", file);
    Validate.isTrue(file.isFile(), "file is not a file", file);
    this.file = file;
    // Shown here in the constructor and hidden only at the end of done.
    FrameworkComponentUtilities.showMouseInterceptor((Component)this.owner.wizard);
  }

  protected TableData readFile()
      throws IOException {
    BufferedReader reader = null;
    try {
      FileReader fileReader = new FileReader(this.file);
      reader = new BufferedReader(fileReader);
      String line;
      String[] columns;
      int columnCount = 0;
      List<String[]> rows = new ArrayList<>();
      // Each line is split on tabs; String.split drops trailing empty strings, so "a\tb\t\t" gives
      // 2 fields, and columnCount keeps the widest line, e.g. lines of 3, 5 and 4 fields give 5.
      while((line = reader.readLine()) != null) {
        columns = line.split("\t");
        rows.add(columns);
        columnCount = Math.max(columnCount, columns.length);
      }
      // An empty line still splits into one empty field, so this holds only for a file with no
      // lines at all.
      if(columnCount == 0) {
        String message = MessageFormat.format("\"{0}\" contains no columns.", this.file);
        throw new RuntimeException(message);
      }
      // The first line is the header, so at least one line after it is required; a
      // RuntimeException thrown here reaches done as an ExecutionException.
      if(rows.size() < 2) {
        String message = MessageFormat.format("\"{0}\" contains no data.", this.file);
        throw new RuntimeException(message);
      }
      // Each row keeps its own length; shorter rows are not padded to columnCount.
      String[][] rowArray = rows.toArray(new String[rows.size()][]);
      TableData tableData = new TableData(this.owner);
      tableData.rows = rowArray;
      tableData.columnCount = columnCount;
      return tableData;
    }
    finally {
      if(reader != null) {
        try {
          reader.close();
        }
        catch(IOException ex) {
          // A failure to close is ignored so it cannot replace the result or the read error.
          ;
        }
      }
    }
  }

  @SuppressWarnings({"rawtypes", "unchecked"})
  protected void done() {
    try {
      // get rethrows any failure of readFile wrapped in an ExecutionException.
      TableData tableData = (TableData)this.get();
      String[][] rowArray = tableData.rows;
      // Only its length comes from the file and its entries stay null; the header line remains in
      // rowArray and so is the table's first row.
      String[] columns = new String[tableData.columnCount];
      this.owner.clearTable();
      this.owner.table.setModel(new UneditableTableModel(rowArray, columns));
      // Selects that first row, which holds the header line.
      this.owner.table.getSelectionModel().setSelectionInterval(0, 0);
      // rowArray.length - 1 is the number of lines after the header: an 11-line file gives an
      // upper bound of 10.
      SpinnerModel spinnerModel = new RowSpinnerModel(1, 1, rowArray.length - 1, 1);
      this.owner.rowSpinner.setModel(spinnerModel);
      // Sized to the widest row but filled from the header line only: a 3-field header with a
      // widest row of 5 leaves the last two entries null.
      String[] headers = new String[columns.length];
      String[] mainHeader = rowArray[0];
      for(int i = 0; i < mainHeader.length; i++) headers[i] = mainHeader[i];
      MutableComboBoxModel keyModel = new DefaultComboBoxModel(headers);
      this.owner.keyBox.setModel(keyModel);
      MutableComboBoxModel xModel = new DefaultComboBoxModel(headers);
      this.owner.xBox.setModel(xModel);
      MutableComboBoxModel yModel = new DefaultComboBoxModel(headers);
      this.owner.yBox.setModel(yModel);
      // Defaults x to the second column and y to the third, clamped to the last index: with 2
      // headers both become 1, with 1 header both become 0.
      this.owner.xBox.setSelectedIndex(Math.min(1, headers.length - 1));
      this.owner.yBox.setSelectedIndex(Math.min(2, headers.length - 1));
      this.owner.setEnabled(true);
      this.owner.table.requestFocusInWindow();
    }
    catch(InterruptedException ex) {
      this.owner.clearTable();
      TableModel tableModel = new UneditableTableModel();
      this.owner.table.setModel(tableModel);
      SpinnerModel spinnerModel = new SpinnerNumberModel(1, 1, 1, 1);
      this.owner.rowSpinner.setModel(spinnerModel);
      // A single empty string leaves each combo box with one blank entry rather than an empty
      // model.
      MutableComboBoxModel keyModel = new DefaultComboBoxModel(new String[] { "" });
      this.owner.keyBox.setModel(keyModel);
      MutableComboBoxModel xModel = new DefaultComboBoxModel(new String[] { "" });
      this.owner.xBox.setModel(xModel);
      MutableComboBoxModel yModel = new DefaultComboBoxModel(new String[] { "" });
      this.owner.yBox.setModel(yModel);
      this.owner.setEnabled(false);
      NewPathwayWizard.LOGGER.log(Level.WARNING, "The task has been interrupted.", ex);
    }
    catch(ExecutionException ex) {
      this.owner.clearTable();
      TableModel tableModel = new UneditableTableModel();
      this.owner.table.setModel(tableModel);
      SpinnerModel spinnerModel = new SpinnerNumberModel(1, 1, 1, 1);
      this.owner.rowSpinner.setModel(spinnerModel);
      MutableComboBoxModel keyModel = new DefaultComboBoxModel(new String[] { "" });
      this.owner.keyBox.setModel(keyModel);
      MutableComboBoxModel xModel = new DefaultComboBoxModel(new String[] { "" });
      this.owner.xBox.setModel(xModel);
      MutableComboBoxModel yModel = new DefaultComboBoxModel(new String[] { "" });
      this.owner.yBox.setModel(yModel);
      this.owner.setEnabled(false);
      String message = MessageFormat.format("Failed to read file \"{0}\".", this.file.getPath());
      // Logs the underlying cause, such as the IOException or the RuntimeException from readFile,
      // not the wrapper.
      NewPathwayWizard.LOGGER.log(Level.WARNING, message, ex.getCause());
    }
    finally {
      this.owner.finishLoad();
      this.owner.wizard.validateActions();
      FrameworkComponentUtilities.hideMouseInterceptor();
    }
  }

  protected Object doInBackground()
      throws IOException {
    return this.readFile();
  }

  private final File file;
  private final PathwayWindowPanel owner;

}
