/*
 * Lets one image file be dropped onto the image picker's path text field. On success the absolute
 * path is written into that field and the picker reloads its image.
 */
package jp.elvera.plugins.insertgenelist.pathway.ui.window;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.TransferHandler;

import org.apache.commons.io.filefilter.SuffixFileFilter;

class ImageFileDropHandler
	extends TransferHandler
{
	private final SuffixFileFilter imageFilter = new SuffixFileFilter("bmp", "gif", "jpg", "jpeg", "png");
	final ImagePickerPanel page;

	ImageFileDropHandler(ImagePickerPanel page) {
		this.page = page;
	}

	@Override
	public boolean canImport(TransferHandler.TransferSupport support) {
		// Only drag-and-drop is accepted; paste and other transfers that are not drops are
		// refused.
		if (!support.isDrop()) {
			return false;
		}

		if (!support.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
			return false;
		}

		return true;
	}

	@Override
	public boolean importData(TransferHandler.TransferSupport support) {
		// importData can be called without a prior canImport, so the same checks are run again.
		if (!canImport(support)) {
			return false;
		}

		Transferable transferable = support.getTransferable();
		try {
			@SuppressWarnings({ "unchecked", "rawtypes" })
			List files = (List) transferable.getTransferData(DataFlavor.javaFileListFlavor);
			// A drop of several files, or of none, is refused rather than taking one of them.
			if (null == files || files.size() != 1) {
				return false;
			}
			// Directories and other entries that are not regular files are refused here.
			if (!((File) files.get(0)).isFile()) {
				return false;
			}

			Component targetComponent = support.getComponent();
			if (!(targetComponent instanceof JTextField)) {
				return false;
			}

			File file = (File) files.get(0);
			// The filter compares the end of the file name with the listed suffixes,
			// case-sensitively by default, so "scan.png" passes and "scan.PNG" does not.
			if (!imageFilter.accept(file)) {
				return false;
			}

			page.pathField.setText(file.getAbsolutePath());
			page.loadImage();
			return true;
		}
		catch (UnsupportedFlavorException | IOException e) {

		}
		// A transfer that cannot deliver its file list ends here as a refused drop.
		return false;
	}
}
