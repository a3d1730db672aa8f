package jp.elvera.plugins.insertgenelist.pathway.ui.window;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.TransferHandler;

/**
 * Accepts files being dropped onto the file path field.
 */
class FileDropHandler extends TransferHandler {

    /** The panel that this class is bound to. */
    final ColumnMappingPanel panel;

    /**
     * New {@code FileDropHandler}.
     *
     * @param panel
     *            The panel that this belongs to
     */
    FileDropHandler(ColumnMappingPanel panel) {
        super();
        this.panel = panel;
    }

    /**
     * Tests whether a file list is being dropped.
     *
     * @param support
     *            The transfer data
     * @return True if this is a drop of a file list, false otherwise
     */
    @Override
    public boolean canImport(TransferSupport support) {
        // Only drops are accepted; pastes are refused.
        if (!support.isDrop())
            return false;
        if (!support.isDataFlavorSupported(DataFlavor.javaFileListFlavor))
            return false;
        return true;
    }

    /**
     * Imports a file.
     *
     * @param support
     *            The transfer data
     * @return True if the file is valid and has been imported, false otherwise
     */
    @Override
    @SuppressWarnings("unchecked")
    public boolean importData(TransferSupport support) {
        if (!canImport(support))
            return false;
        final Transferable transfer = support.getTransferable();
        final List<File> files;
        try {
            files = (List<File>) transfer.getTransferData(DataFlavor.javaFileListFlavor);
            // Exactly one dropped entry is accepted, and it has to be a regular file; folders and
            // several files are rejected.
            if (files == null || files.size() != 1)
                return false;
            if (!files.get(0).isFile())
                return false;
            // The path is written into the field directly, so the target must be the text field.
            if (!(support.getComponent() instanceof JTextField))
                return false;

            // As long as the above checks pass, proceed with dropping the file into the field
            File file = files.get(0);
            // setText fires no action event, so reloadFile is called here directly.
            panel.filePathField.setText(file.getAbsolutePath());
            panel.reloadFile();
            return true;

        } catch (UnsupportedFlavorException | IOException exception) {
            return false;
        }
    }

}
