/*
 * Accepts a drag-and-drop of one image file onto a text field and writes the file's absolute path
 * into the owning panel's path field, then asks that panel to refresh. canImport admits only drops
 * that offer a file list. importData repeats that test, then narrows to a single regular file with
 * an accepted suffix. It returns false at any rejected step, leaving the field untouched.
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

import org.apache.commons.io.filefilter.SuffixFileFilter;

class FileDropHandler2 extends TransferHandler {
	
	private final SuffixFileFilter imageFilter;
	
	final FileInputPanel owner;
	
	FileDropHandler2(final FileInputPanel owner) {
		
		// Suffix matching is on the end of the file name and, with this constructor,
		// case-sensitive: "a.png" passes but "A.PNG" does not.
		this.imageFilter = new SuffixFileFilter(
				"bmp"
				, "gif"
				, "jpg"
				, "jpeg"
				, "png");
		
		this.owner = Objects.requireNonNull(owner);
		
	}
	
	@Override
	public boolean canImport(final TransferSupport support) {
		
		// Paste and other non-drop transfers are refused outright.
		if(!support.isDrop()) {
			
			return false;
			
		}
		
		return support.isDataFlavorSupported(DataFlavor.javaFileListFlavor);
		
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public boolean importData(final TransferSupport support) {
		
		// Repeating the canImport test means a non-drop or non-file-list transfer returns false
		// before getTransferData is tried.
		if(!this.canImport(support)) {
			
			return false;
			
		}
		
		final Transferable tra = support.getTransferable();
		final List<File> files;
		
		try {
			
			files = (List<File>)tra.getTransferData(DataFlavor.javaFileListFlavor);
			
			// Zero or several dropped files are rejected; the isFile test below then rejects a
			// directory.
			if(files == null || files.size() != 1) {
				
				return false;
				
			}
			
			if(!files.get(0).isFile()) {
				
				return false;
				
			}
			
			if(!(support.getComponent() instanceof JTextField)) {
				
				return false;
				
			}
			
			final File file = files.get(0);
			
			if(!imageFilter.accept(file)) {
				
				return false;
				
			}
			
			// The path is set before refresh so that the refresh works from the dropped file.
			this.owner.pathField.setText(file.getAbsolutePath());
			this.owner.refresh();
			
		} catch(UnsupportedFlavorException | IOException e) {
			
			return false;
			
		}
		
		return true;
		
	}
	
}
