package jp.elvera.plugins.editing.pathway.ui;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.filechooser.FileNameExtensionFilter;

import jp.elvera.framework.model.DefaultPathway;
import jp.elvera.framework.ui.AdvancedFileChooser;

import org.apache.commons.lang3.StringUtils;

/**
 * An action that reveals a file chooser and asynchronously saves out the pathway image for a <code>Pathway</code>.
 */
final class ExportImageAction extends AbstractAction {

	// build with reference to enclosing component
	final PathwayEditor editor;

	// construct with reference to the creating editor
	ExportImageAction(PathwayEditor editor) {
		super("Export...");
		this.editor = editor;
		// tooltip
		putValue(SHORT_DESCRIPTION, "Export Image File");
		// small icon
		putValue(SMALL_ICON, UIManager.getIcon("subio.exportIcon"));
	}

	/* javadoc copied from superclass */
	@Override
	public void actionPerformed(ActionEvent e) {
		if (this.editor.pathway == null) {
			return;
		}
		Image image = this.editor.pathway.getBackgroundImage();
		// Export stops when there is no pathway or no background image; the image is read a second
		// time here.
		if (this.editor.pathway.getBackgroundImage() == null) {
			return;
		}

		AdvancedFileChooser chooser = new AdvancedFileChooser();
		chooser.setAcceptAllFileFilterUsed(false);
		FileNameExtensionFilter filter;
		if (this.editor.pathway instanceof DefaultPathway) {
			// For a DefaultPathway only its stored format's extension is offered, so the saved
			// bytes match the file extension.
			filter = new FileNameExtensionFilter("Image File", ((DefaultPathway)this.editor.pathway).getImageFormatName());
		}
		else {
			// any writable image format
			filter = new FileNameExtensionFilter("Image File", ImageIO.getWriterFormatNames());
		}
		chooser.addChoosableFileFilter(filter);
		chooser.setExtensionFilterRequiredOnSaving(filter);

		// use the current pathway name
		String name = StringUtils.isEmpty(this.editor.pathway.getName()) ? "pathway" : this.editor.pathway.getName();
		if (this.editor.pathway instanceof DefaultPathway) {
			chooser.setSelectedFile(new File(name + "." + ((DefaultPathway)this.editor.pathway).getImageFormatName()));
		}
		else {
			chooser.setSelectedFile(new File(name + ".png"));
		}

		// show dialog
		if (chooser.showSaveDialog(this.editor) == JFileChooser.APPROVE_OPTION) {
			File file = chooser.getSelectedFile();
			try {
				// let the file system validate the name
				if (!file.exists()) {
					Files.createFile(file.toPath());
				}
			}
			catch (Exception ex) {
				// not valid
				JOptionPane.showMessageDialog(SwingUtilities.windowForComponent(this.editor), "The file name is not valid.", chooser.getDialogTitle(), JOptionPane.WARNING_MESSAGE);
				// re-post the event so the user can re-enter
				actionPerformed(e);
				return;
			}
			if (this.editor.pathway instanceof DefaultPathway) {
				// write the stored image data as-is
				SaveFileTask task = new SaveFileTask(this.editor, ((DefaultPathway)this.editor.pathway).getImageData(), file);
				task.execute();
			}
			else {
				// write the background image
				ImageExportTask task = new ImageExportTask(this.editor, image, file);
				task.execute();
			}
		}
	}
}
