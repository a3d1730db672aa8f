package jp.elvera.plugins.insertgenelist.pathway.ui.window;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

import jp.elvera.framework.ui.AdvancedFileChooser;

/**
 * Displays a file dialog when the browse button is clicked.
 */
final class BrowseAction extends AbstractAction {

    /** The panel that this action is bound to. */
    final ColumnMappingPanel panel;

    /**
     * Creates new {@code BrowseAction}.
     *
     * @param panel
     *            The panel that this action belongs to
     */
    public BrowseAction(ColumnMappingPanel panel) {
        super("Browse...");
        this.panel = panel;
    }

    /**
     * Displays a file dialog on the correct panel.
     *
     * @param e
     *            The ActionEvent describing this action
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        final AdvancedFileChooser chooser = new AdvancedFileChooser();
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        chooser.addChoosableFileFilter(new FileNameExtensionFilter("Plain Text (*.txt)", "txt"));
        chooser.setFileFilter(chooser.getAcceptAllFileFilter());
        // The controller is cast to Component to parent the dialog, so it has to be a Swing
        // component.
        if (chooser.showOpenDialog((Component) panel.controller) == JFileChooser.APPROVE_OPTION) {
            // Setting the field's text fires no action event, so the reload is called directly.
            panel.filePathField.setText(chooser.getSelectedFile().getAbsolutePath());
            panel.reloadFile();
        }
    }

}
