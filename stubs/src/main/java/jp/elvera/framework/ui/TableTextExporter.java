// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.ui;

import java.awt.Component;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ExecutionException;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingWorker;
import javax.swing.table.TableModel;

import jp.elvera.framework.io.TableWriter;

/**
 * Writes a table as tab-separated text (a header line, then one line per row) to a file, in the
 * background. The text is taken when the exporter is made; a failure is shown to the owner.
 */
public class TableTextExporter {
    private final File file;
    private final String text;
    private final Component owner;

    public TableTextExporter(File file, JTable table, Component owner) {
        this(file, TableWriter.toText(table.getRowCount(), table.getColumnCount(), table::getColumnName, table::getValueAt), owner);
    }

    public TableTextExporter(File file, TableModel model, Component owner) {
        this(file, TableWriter.toText(model.getRowCount(), model.getColumnCount(), model::getColumnName, model::getValueAt), owner);
    }

    private TableTextExporter(File file, String text, Component owner) {
        this.file = file;
        this.text = text;
        this.owner = owner;
    }

    public void start() {
        new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() throws Exception {
                Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
                return null;
            }

            @Override
            protected void done() {
                try {
                    get();
                } catch (InterruptedException | ExecutionException e) {
                    JOptionPane.showMessageDialog(owner, "Failed to write \"" + file + "\".", null, JOptionPane.ERROR_MESSAGE);
                }
            }
        }.execute();
    }
}
