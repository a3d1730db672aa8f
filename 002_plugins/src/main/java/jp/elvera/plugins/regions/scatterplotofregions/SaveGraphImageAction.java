/*
 * Saves the visible graph as a PNG. The action checks that the graph is showing, asks for a name
 * with a PNG-only chooser, probes that the file can be created, and then writes the panel's graph
 * image through ImageIO. An invalid name shows a warning and reopens the chooser. Write failures
 * are logged, and some are also reported to the user.
 */
package jp.elvera.plugins.regions.scatterplotofregions;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.image.RenderedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Objects;
import java.util.logging.Level;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.filechooser.FileNameExtensionFilter;

import jp.elvera.framework.ui.AdvancedFileChooser;

final class SaveGraphImageAction extends AbstractAction {

	final ScatterPlotOfRegionsGraphPanel panel;

	public SaveGraphImageAction(final ScatterPlotOfRegionsGraphPanel panel) {
		super("Save Graph Image");
		this.panel = Objects.requireNonNull(panel);

		// The tooltip reuses the action name. The icon is looked up in the UIManager defaults
		// under a fixed key.
		putValue(AbstractAction.SHORT_DESCRIPTION, getValue(AbstractAction.NAME));
		putValue(AbstractAction.SMALL_ICON, UIManager.getIcon("subio.saveImageIcon"));
	}

	@Override
	public void actionPerformed(ActionEvent ev) {
		// A null start directory lets the chooser use its own default location.
		saveImage(panel.graphContainer, null);
	}

	/**
	 * 画像保存
	 */
	private void saveImage(final Component comp, final File currentDirectory) {
		// There is nothing to save when the container is empty or its first component is not on
		// screen, so no dialog opens.
		if ((panel.graphContainer.getComponentCount() <= 0) || (! panel.graphContainer.getComponent(0).isShowing())) {
			return;
		}

		AdvancedFileChooser fc = new AdvancedFileChooser();
		if (currentDirectory != null) fc.setCurrentDirectory(currentDirectory);

		fc.setAcceptAllFileFilterUsed(false);
		FileNameExtensionFilter pngFilter = new FileNameExtensionFilter("PNG File(*.png)", "png");
		fc.addChoosableFileFilter(pngFilter);
		fc.setExtensionFilterRequiredOnSaving(pngFilter);

		String defaultFileName = "ScatterPlotOfRegions.png";
		// The default name joins both region names: regions A and B give "A_vs_B.png". If either
		// region is unset, the fixed name is used.
		if ((panel.region1 != null) && (panel.region2 != null)) {
			defaultFileName = String.format("%s_vs_%s.png", panel.region1.getName(), panel.region2.getName());
		}
		fc.setSelectedFile(new File(defaultFileName));

		int state = fc.showSaveDialog(comp);
		if (state != JFileChooser.APPROVE_OPTION) {
			return; // canceled
		}

		File file = fc.getSelectedFile();
		// If creation fails, a warning appears and saveImage calls itself with the same start
		// directory. Each further invalid name adds one more nested call until the user picks a
		// usable name or cancels.
		try {
			// テストのために一旦ファイルを作成する（作成できない場合例外が発生する）
			file.createNewFile();
		} catch (Exception exp) {
			JOptionPane.showMessageDialog(SwingUtilities.windowForComponent(panel), "The file name is not valid.", fc.getDialogTitle(), JOptionPane.WARNING_MESSAGE);
			saveImage(comp, currentDirectory);
			return;
		}

		try {
			// NullPointerException and FileNotFoundException are logged and shown to the user; any
			// other IOException is only logged.
			ImageIO.write((RenderedImage) panel.getGraphImage(), "png", file);
		} catch (NullPointerException | FileNotFoundException exp) {
			showSaveError(file, exp);
		} catch (IOException exp) {
			ScatterPlotOfRegionsGraphPanel.LOGGER.log(Level.WARNING, "Failed to save file: " + file.getPath(), exp);
		}
	}

	/**
	 * 保存エラーを表示
	 */
	private void showSaveError(final File file, final Exception exp) {
		// Error!
		ScatterPlotOfRegionsGraphPanel.LOGGER.log(Level.WARNING, "Failed to save file: " + file.getPath(), exp);
		// The dialog is parented to the window holding the panel and names only the file, while
		// the log keeps the full path and the exception.
		JOptionPane.showMessageDialog(SwingUtilities.windowForComponent(panel), "The image could not be saved as \"" + file.getName() + "\".", "Error", JOptionPane.WARNING_MESSAGE);
	}
}
