/*
 * Saves the plot area as a PNG through a save dialog. The action hands the plot area to saveImage,
 * which suggests a file name built from the two regions, creates the chosen file and then writes
 * the owner's snapshot with ImageIO. An invalid file name shows a warning and reopens the dialog
 * by calling saveImage again.
 */
package jp.elvera.plugins.scatterplotofregions;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.image.RenderedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.logging.Level;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.filechooser.FileNameExtensionFilter;

import jp.elvera.framework.ui.AdvancedFileChooser;

final class SaveImageAction extends AbstractAction {

	final ScatterPlotOfRegionsGraphPanel owner;

	public SaveImageAction(ScatterPlotOfRegionsGraphPanel owner) {
		super("Save Graph Image");
		this.owner = owner;
		putValue(SHORT_DESCRIPTION, getValue(NAME));
		putValue(SMALL_ICON, UIManager.getIcon("subio.saveImageIcon"));
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		saveImage(this.owner.plotArea, null);
	}

	private void saveImage(Component comp, File file){
		// Nothing is saved unless the plot area has a first child that is currently showing on
		// screen.
		if(this.owner.plotArea.getComponentCount() <=0 || !this.owner.plotArea.getComponent(0).isShowing()) return;

		AdvancedFileChooser fileChooser = new AdvancedFileChooser();
		// The starting directory is set only when a file is given; actionPerformed passes null.
		if(file!=null) fileChooser.setCurrentDirectory(file);
		fileChooser.setAcceptAllFileFilterUsed(false);

		FileNameExtensionFilter pngFilter = new FileNameExtensionFilter("PNG File(*.png)", "png");
		fileChooser.addChoosableFileFilter(pngFilter);
		fileChooser.setExtensionFilterRequiredOnSaving(pngFilter);
		String fname = "ScatterPlotOfRegions.png";
		// A derived name needs both regions to be set; regions named A and B give A_vs_B.png.
		if (this.owner.horizontalRegion != null && this.owner.verticalRegion != null)
			fname = String.format("%s_vs_%s.png", this.owner.horizontalRegion.getName() , this.owner.verticalRegion.getName());
		fileChooser.setSelectedFile(new File(fname));


		int ret = fileChooser.showSaveDialog(comp);
		if (ret == JFileChooser.APPROVE_OPTION) {
			File outputFile = fileChooser.getSelectedFile();
			try{
				// Creating the file first tests whether the name is usable; any failure here
				// reopens the dialog with the same arguments.
				outputFile.createNewFile();
			} catch(Exception e){
				JOptionPane.showMessageDialog(
						SwingUtilities.windowForComponent(this.owner),
						"The file name is not valid.", fileChooser.getDialogTitle(),
						JOptionPane.WARNING_MESSAGE);
				saveImage(comp, file);
				return;
			}

			try {
				// FileNotFoundException is caught before the general IOException, so it gets a
				// warning dialog, while other I/O errors are only logged.
				ImageIO.write((RenderedImage)this.owner.createSnapshot(), "png", outputFile);
			} catch (NullPointerException e) {
				reportSaveError(outputFile, e);
			} catch (FileNotFoundException e) {
				reportSaveError(outputFile, e);
			} catch (IOException ioEx) {
				ScatterPlotOfRegionsGraphPanel.logger.log(Level.WARNING, "Failed to save file: " + outputFile.getPath(), ioEx);
			}
		}
	}

	private void reportSaveError(File outputFile, Exception e) {
		ScatterPlotOfRegionsGraphPanel.logger.log(Level.WARNING, "Failed to save file: " + outputFile.getPath(), e);

		JOptionPane.showMessageDialog(
			SwingUtilities.windowForComponent(this.owner),
			"The image could not be saved as \"" + outputFile.getName() + "\".",
			"Error", JOptionPane.WARNING_MESSAGE);
	}

}
