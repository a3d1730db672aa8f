/*
 * Lets the user pick a file in a file chooser, writes its absolute path into the owner panel's
 * path field and then starts the owner's load.
 */
package jp.elvera.plugins.pathway.ui.window;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Objects;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import jp.elvera.framework.ui.AdvancedFileChooser;

@SuppressWarnings("serial")
final class BrowseAction extends AbstractAction {

  public BrowseAction(final PathwayWindowPanel owner) {
    super("Browse...");
    this.owner = Objects.requireNonNull(owner, "owner is null");
  }

  public void actionPerformed(final ActionEvent e) {
    AdvancedFileChooser chooser = new AdvancedFileChooser();
    chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
    FileFilter filter = new FileNameExtensionFilter("Plain Text (*.txt)", "txt");
    chooser.addChoosableFileFilter(filter);
    // The text filter is only offered as a choice; the all-files filter is made current, so files
    // of any extension are listed by default.
    filter = chooser.getAcceptAllFileFilter();
    chooser.setFileFilter(filter);
    // The dialog is parented on the wizard, cast to Component; cancel, close or error returns
    // early and leaves the field and the loaded data untouched.
    int result = chooser.showOpenDialog((Component)this.owner.wizard);
    if(result != JFileChooser.APPROVE_OPTION) return;
    File selectedFile = chooser.getSelectedFile();
    // The path goes into the field before loadFile runs; the drop handler uses the same order.
    this.owner.pathField.setText(selectedFile.getAbsolutePath());
    /* Read file */
    this.owner.loadFile();
  }

  private final PathwayWindowPanel owner;

}
