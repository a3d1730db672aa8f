/*
 * Accepts one regular file dropped onto a text field, writes its absolute path into the owner
 * panel's path field and starts the owner's load, as the browse action does.
 */
package jp.elvera.plugins.pathway.ui.window;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Objects;

import javax.swing.JTextField;
import javax.swing.TransferHandler;

@SuppressWarnings("serial")
class FileDropHandler extends TransferHandler {

  public boolean canImport(final TransferSupport support) {
    // Only drag-and-drop is accepted; paste and other non-drop transfers return false.
    if(!support.isDrop()) return false;
    return support.isDataFlavorSupported(DataFlavor.javaFileListFlavor);
  }

  @SuppressWarnings({"rawtypes", "unchecked"})
  public boolean importData(final TransferSupport support) {
    // Checked again here so a call that did not pass through canImport is rejected the same way.
    if(!this.canImport(support)) return false;
    Transferable transferable = support.getTransferable();
    List files;
    try {
      files = (List)transferable.getTransferData(DataFlavor.javaFileListFlavor);
    }
    catch(UnsupportedFlavorException ex) {
      return false;
    }
    catch(IOException ex) {
      return false;
    }
    if(files == null) return false;
    // Exactly one entry is required: two files or none return false and leave the field unchanged,
    // and a directory fails the isFile check.
    if(files.size() != 1) return false;
    if(!((File)files.get(0)).isFile()) return false;
    if(!(support.getComponent() instanceof JTextField)) return false;
    File file = (File)files.get(0);
    // The path always goes to the owner's path field, not to the text field it was dropped on.
    this.owner.pathField.setText(file.getAbsolutePath());
    this.owner.loadFile();
    return true;
  }

  FileDropHandler(final PathwayWindowPanel owner) {
    super();
    this.owner = Objects.requireNonNull(owner, "owner is null");
  }

  final PathwayWindowPanel owner;

}
