/*
 * Exports the current pathway's background image to a file the user picks, and does nothing when
 * there is no pathway or no background image. The save dialog offers the pathway's own image
 * format for a DefaultPathway, and every format ImageIO can write otherwise. It also suggests a
 * file name built from the pathway name. Once the file exists, the writing runs in a background
 * task: the pathway's stored image data for a DefaultPathway, and the in-memory image otherwise.
 */
package jp.elvera.plugins.editor.pathway.ui;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Objects;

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
 * Action object to trigger Export Image action.
 */
final class ExportImageAction extends AbstractAction {
  final PathwayEditor editor;

  /**
   * Create the action instance.
   * 
   * @param editor
   *          The target pathway editor instance.
   */
  ExportImageAction(final PathwayEditor editor) {
    super("Export...");
    this.editor = Objects.requireNonNull(editor);
    putValue(SHORT_DESCRIPTION, "Export Image File");
    putValue(SMALL_ICON, UIManager.getIcon("subio.exportIcon"));
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void actionPerformed(final ActionEvent e) {
    if (null == editor.pathway) {
      return;
    }

    final Image image = editor.pathway.getBackgroundImage();
    if (null == editor.pathway.getBackgroundImage()) {
      return;
    }

    AdvancedFileChooser fileChooser = new AdvancedFileChooser();
    fileChooser.setAcceptAllFileFilterUsed(false);
    FileNameExtensionFilter filter;
    if (editor.pathway instanceof DefaultPathway) {
      filter = new FileNameExtensionFilter("Image File", ((DefaultPathway) editor.pathway).getImageFormatName());
    } else {
      filter = new FileNameExtensionFilter("Image File", ImageIO.getWriterFormatNames());
    }
    fileChooser.addChoosableFileFilter(filter);
    fileChooser.setExtensionFilterRequiredOnSaving(filter);

    // StringUtils.isEmpty covers both null and empty names, so such a pathway gets, for example,
    // "pathway.png" when it is not a DefaultPathway.
    String fileName = StringUtils.isEmpty(editor.pathway.getName()) ? "pathway" : editor.pathway.getName();
    if (editor.pathway instanceof DefaultPathway) {
      fileChooser.setSelectedFile(new File(fileName + "." + ((DefaultPathway) editor.pathway).getImageFormatName()));
    } else {
      fileChooser.setSelectedFile(new File(fileName + ".png"));
    }

    int returnVal = fileChooser.showSaveDialog(editor);

    // Cancelling or closing the dialog ends the action without creating or writing any file.
    if (JFileChooser.APPROVE_OPTION != returnVal) {
      return;
    }

    final File file = fileChooser.getSelectedFile();

    try {
      // Creating the file lets the file system check the name; an existing file is overwritten.
      if (!file.exists()) {
        Files.createFile(file.toPath());
      }
    } catch (Exception ex) {
      JOptionPane.showMessageDialog(SwingUtilities.windowForComponent(editor), "The file name is not valid.",
          fileChooser.getDialogTitle(), JOptionPane.WARNING_MESSAGE);
      // After the warning, the whole action runs again from the start and reopens the save dialog;
      // the return stops this call from going on with the invalid file.
      actionPerformed(e);
      return;
    }

    if (editor.pathway instanceof DefaultPathway) {
      (new PathwayImageDataTask(editor, ((DefaultPathway) editor.pathway).getImageData(), file)).execute();
    } else {
      (new ImageWriteTask(editor, image, file)).execute();
    }
  }
}
