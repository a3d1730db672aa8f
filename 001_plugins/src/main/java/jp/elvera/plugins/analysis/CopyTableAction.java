/*
 * Swing action that copies the panel's table to the system clipboard through a TableWriter,
 * showing a copy icon and a tooltip equal to its name. Running out of memory is logged and shown
 * in a memory dialog. A busy clipboard is logged and brings an error message asking the user to
 * retry, and I/O errors are dropped silently.
 */
package jp.elvera.plugins.analysis;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.logging.Level;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

import jp.elvera.framework.io.TableWriter;
import jp.elvera.framework.ui.OutOfMemoryErrorDialog;

@SuppressWarnings("serial")
final class CopyTableAction extends AbstractAction {

    private static final long serialVersionUID = 1L;

    final AbstractCorrelationDetailsPanel panel;

    CopyTableAction(AbstractCorrelationDetailsPanel panel) {
        super("Copy Table");
        this.panel = panel;
        // The tooltip reuses the name set by the super constructor, so both read Copy Table.
        putValue(Action.SHORT_DESCRIPTION, getValue(Action.NAME));
        putValue(Action.SMALL_ICON, UIManager.getIcon("subio.copyIcon"));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Try-with-resources closes the writer before any catch block runs, whether writing
        // succeeds or fails; an IOException raised while closing lands in the silent catch.
        try (final TableWriter writer = new TableWriter(
                Toolkit.getDefaultToolkit().getSystemClipboard())) {
            writer.write(panel.table);
        } catch (OutOfMemoryError ex) {
            String message = "There is not enough memory to copy data.";
            AbstractCorrelationDetailsPanel.logger.log(Level.WARNING, message, ex);
            OutOfMemoryErrorDialog.showDialog(panel, message);
        } catch (IOException ex) {
            // Don't Care.
        } catch (TableWriter.ClipboardException ex) {
            AbstractCorrelationDetailsPanel.logger.log(Level.WARNING, ex.getMessage(), ex);
            JOptionPane.showMessageDialog(panel,
                    "Clipboard is currently unavailable.\nPlease retry later.", null,
                    JOptionPane.ERROR_MESSAGE);
        }
    }
}
