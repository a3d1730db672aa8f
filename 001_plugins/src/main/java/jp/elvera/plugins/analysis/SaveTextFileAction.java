/*
 * Swing action that lets the user pick a file, with a tab-delimited .txt filter and the panel's
 * suggested file name prefilled. It then hands the chosen file and the panel's table to a
 * TableTextExporter. Cancelling the chooser exports nothing.
 */
package jp.elvera.plugins.analysis;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.UIManager;
import javax.swing.filechooser.FileNameExtensionFilter;

import jp.elvera.framework.ui.AdvancedFileChooser;
import jp.elvera.framework.ui.TableTextExporter;

@SuppressWarnings("serial")
final class SaveTextFileAction extends AbstractAction {

    final AbstractCorrelationDetailsPanel panel;

    SaveTextFileAction(AbstractCorrelationDetailsPanel panel) {
        super("Save a Text File");
        this.panel = panel;
        // As in the copy action, the tooltip repeats the action's name.
        putValue(Action.SHORT_DESCRIPTION, getValue(Action.NAME));
        putValue(Action.SMALL_ICON, UIManager.getIcon("subio.saveIcon"));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        AdvancedFileChooser fc = new AdvancedFileChooser();
        fc.addChoosableFileFilter(
                new FileNameExtensionFilter("tab delimited file(*.txt)", "txt"));
        fc.setSelectedFile(new File(panel.getSaveFileName()));
        if (JFileChooser.APPROVE_OPTION != fc.showSaveDialog(panel)) {
            return;
        }
        // The panel is passed along with the table, and start is called as soon as the exporter is
        // constructed.
        new TableTextExporter(fc.getSelectedFile(), panel.table, panel).start();
    }
}
