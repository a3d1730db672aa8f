// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.io;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.io.Closeable;
import java.io.IOException;
import java.util.function.BiFunction;
import java.util.function.IntFunction;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * Writes a table as tab-separated text (a header line, then one line per row) to a clipboard.
 */
public class TableWriter implements Closeable {
    private final Clipboard clipboard;

    public TableWriter(Clipboard clipboard) {
        this.clipboard = clipboard;
    }

    public void close() throws IOException {
    }

    /** Writes the table as shown: view order of rows and columns. */
    public void write(JTable table) throws TableWriter.ClipboardException {
        put(toText(table.getRowCount(), table.getColumnCount(), table::getColumnName, table::getValueAt));
    }

    public void write(TableModel model) throws TableWriter.ClipboardException {
        put(toText(model.getRowCount(), model.getColumnCount(), model::getColumnName, model::getValueAt));
    }

    /** The tab-separated text of a table; also used by TableTextExporter. */
    public static String toText(int rows, int columns, IntFunction<String> name, BiFunction<Integer, Integer, Object> value) {
        StringBuilder sb = new StringBuilder();
        for (int c = 0; c < columns; c++) {
            sb.append(c == 0 ? "" : "\t").append(name.apply(c));
        }
        sb.append('\n');
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < columns; c++) {
                Object v = value.apply(r, c);
                sb.append(c == 0 ? "" : "\t").append(v == null ? "" : v.toString());
            }
            sb.append('\n');
        }
        return sb.toString();
    }

    private void put(String text) throws TableWriter.ClipboardException {
        StringSelection selection = new StringSelection(text);
        try {
            clipboard.setContents(selection, selection);
        } catch (IllegalStateException e) {
            throw new ClipboardException(e);
        }
    }

    /** The clipboard is not available. */
    public static class ClipboardException extends Exception {
        public ClipboardException(Throwable cause) {
            super(cause.getMessage(), cause);
        }
    }
}
