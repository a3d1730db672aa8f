/*
 * Filters a drop through canImport and importData, and only a single regular file dropped on a
 * JTextField reaches the field and the subclass hook.
 */
package jp.elvera.plugins.correlation.findmirnatargets.window;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.TransferHandler;

/**
 * Accepts one regular file dropped onto a text field, puts its path in the field and passes the
 * file to onFileSelected.
 */
abstract class FileSelectionCallback extends TransferHandler {

	/**
	 * Rejects pasting and any transfer that is not a file list; the number and kind of files are
	 * checked later, in importData.
	 */
	@Override
	public boolean canImport(TransferSupport support) {

		if (!support.isDrop()) {
			return false;
		}

		if (!support.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
			return false;
		}

		return true;
	}

	@Override
	public boolean importData(TransferSupport support) {

		if (!canImport(support)) {
			return false;
		}

		Transferable t = support.getTransferable();

		try {

			@SuppressWarnings("unchecked")
			List<File> files = (List<File>) t.getTransferData(DataFlavor.javaFileListFlavor);
			// Requires exactly one file: an empty list or two or more files returns false and
			// leaves the field unchanged.
			if (files == null || files.size() != 1) {
				return false;
			}
			// Directories fail isFile and are refused, as are paths that no longer exist.
			if (!files.get(0).isFile()) {
				return false;
			}

			Component component = support.getComponent();
			if (!(component instanceof JTextField)) {
				return false;
			}
			((JTextField) component).setText(files.get(0).getPath());
			// The field already shows the path when the subclass hook runs.
			onFileSelected(files.get(0));

			return true;

		} catch (UnsupportedFlavorException | IOException e) {
			// Transfer data that cannot be read counts as a refused drop instead of propagating.
			return false;
		}
	}

	protected abstract void onFileSelected(File file);

}
