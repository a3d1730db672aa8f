package jp.elvera.plugins.insertgenelist.pathway.ui.window;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

import jp.elvera.framework.ui.AdvancedFileChooser;

/**
 * Displays a file dialog for the background image when the browse button is clicked.
 */
final class BrowseImageAction extends AbstractAction {

    /** The page that this action is bound to. */
    final ImagePickerPanel page;

    public BrowseImageAction(ImagePickerPanel page) {
        super(NewPathwayWizard.BROWSE_LABEL);
        this.page = page;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        final AdvancedFileChooser chooser = new AdvancedFileChooser();
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        // FileNameExtensionFilter compares extensions case-insensitively and still lists
        // directories so the user can navigate.
        chooser.setFileFilter(new FileNameExtensionFilter("Image", "bmp", "gif", "jpg", "jpeg", "png"));
        // page.owner is cast to Component, so it must be one.
        if (chooser.showOpenDialog((Component) page.owner) == JFileChooser.APPROVE_OPTION) {
            // The field is filled before loadImage runs, in the same order as the drop handler.
            page.pathField.setText(chooser.getSelectedFile().getAbsolutePath());
            page.loadImage();
        }
    }

}
