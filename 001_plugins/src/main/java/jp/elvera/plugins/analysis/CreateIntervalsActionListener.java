/*
 * Handles the buttons of the CreateIntervals dialog. The table toggle loads the platform's
 * selected table as the source track, and the close button disposes the dialog. The run button
 * validates the max-gap and minimum-size fields, asks where to save the result, and starts a
 * background worker. The dialog's fields carry the shared state: trackLabel decides between a
 * single table and a region folder, currentTrack names the table, and worker holds the started
 * job.
 */
package jp.elvera.plugins.analysis;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Objects;
import java.util.logging.Level;

import javax.swing.JOptionPane;
import javax.swing.tree.TreePath;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.model.IBiologicalTable;
import jp.elvera.framework.model.IBiologicalTableManager;
import jp.elvera.framework.model.IModel;
import jp.elvera.framework.model.IRegionTree;
import jp.elvera.framework.model.RegionItemTreeNode;
import jp.elvera.framework.ui.FrameworkComponentUtilities;
import jp.elvera.framework.ui.RegionChooser;

class CreateIntervalsActionListener implements ActionListener {

    final CreateIntervals dialog;

    CreateIntervalsActionListener(CreateIntervals dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == dialog.tableToggleButton) {
            useSelectedTable();
        } else if (e.getSource() == dialog.runButton) {
            // 数値変換
            int boundaryValue = 0;
            // If parsing fails, boundaryValue stays 0, so the check below rejects non-numeric text
            // as well as zero or negative numbers.
            try {
                boundaryValue = Integer.parseInt(dialog.maxGapField.getText());
            } catch (NumberFormatException ex) {
                CreateIntervals.logger.log(Level.INFO, "Boundary isn't number format.", ex);
            }
            if (boundaryValue <= 0) {
                // Message type 2 is JOptionPane.WARNING_MESSAGE.
                JOptionPane.showMessageDialog(dialog.frame,
                        "Boundary must be a natural number.", "Error", 2);
                return;
            }

            // Unparsable text leaves minSize at its starting value of 1, so only 0 or negative
            // numbers reach the error below; for example, abc runs with a minimum of 1.
            int minSize = 1;
            try {
                minSize = Integer.parseInt(dialog.minSizeField.getText());
            } catch (NumberFormatException ex) {
                CreateIntervals.logger.log(Level.INFO, "Minimum size isn't number format.", ex);
            }
            if (minSize <= 0) {
                JOptionPane.showMessageDialog(dialog.frame,
                        "Minimum Size must be a natural number.", "Error", 2);
                return;
            }

            // Always-on-top is dropped so the region chooser can appear above this dialog; both
            // the cancel path and the normal path restore it.
            dialog.frame.setAlwaysOnTop(false);

            SubioPlatform instance = SubioPlatform.getInstance();
            IRegionTree regionTree = instance.getRegionManager().getRegionTree();
            // get regionNode
            RegionChooser regionChooser = new RegionChooser(regionTree);
            // For a region-folder source, the chooser picks a destination folder; for a single
            // table, it suggests a region name built from the track's name.
            if (dialog.trackLabel.isRegionFolder()) {
                regionChooser.setSelectionMode(RegionChooser.SelectionMode.FOLDER);
            } else {
                regionChooser.setName("Intervals(" + ((IModel) dialog.currentTrack).getName() + ")");
            }
            // Any return other than 0 is treated as cancelled and ends the run.
            if (0 != regionChooser.showSaveDialog(instance.getMainFrame())) {
                dialog.frame.setAlwaysOnTop(true);
                return;
            }

            dialog.frame.setAlwaysOnTop(true);
            TreePath regionPath = regionChooser.getSelectedPath();
            if (regionPath == null) {
                return;
            }
            // For a folder source, the output folder is named from the label text. If a child of
            // the chosen folder already has that name, the user must confirm, and any answer other
            // than YES_OPTION (0) aborts.
            String regionName = String.format("Intervals(%s)", dialog.trackLabel.getText());
            if (dialog.trackLabel.isRegionFolder()
                    && RegionItemTreeNode.stream(((RegionItemTreeNode) regionPath.getLastPathComponent()).children())
                            .anyMatch(regionItemTreeNode -> Objects
                                    .equals(regionItemTreeNode.getName(), regionName))) {
                if (0 != JOptionPane.showConfirmDialog(dialog.frame,
                        String.format("\"%1$s\" already exists.\nDo you want to overwrite it?",
                                regionName),
                        "", JOptionPane.YES_NO_OPTION)) {
                    return;
                }
            }
            // mouse cursor change
            FrameworkComponentUtilities.showMouseInterceptor(dialog.frame);

            // All three buttons are disabled before the worker starts, so a second run or a close
            // cannot begin while this job is running.
            dialog.tableToggleButton.setEnabled(false);
            dialog.runButton.setEnabled(false);
            dialog.closeButton.setEnabled(false);
            IntervalCreator task = new IntervalCreator(dialog, boundaryValue, minSize,
                    dialog.getStrandTreat(), dialog.getScoreAggregate());

            // add worker
            if (dialog.trackLabel.isRegionFolder()) {
                // The folder worker receives the folder's regions and the shared output name,
                // while the single-table worker receives only the chosen path.
                dialog.worker =
                        new FolderIntervalsWorker(dialog, task, regionPath, dialog.trackLabel.getRegions(), regionName);
            } else {
                dialog.worker = new SingleIntervalsWorker(dialog, task, regionPath);
            }
            // execute schedules the worker on a background thread and returns at once.
            dialog.worker.execute();
        } else if (e.getSource() == dialog.closeButton) {
            dialog.dispose();
        }
    }

    /**
     * Returns without changes when no table is selected. Otherwise it clears the label text, sets
     * the table on the label, resets its region folder to null, records the table as currentTrack
     * and enables Run.
     */
    private void useSelectedTable() {
        final IBiologicalTableManager trackManager =
                SubioPlatform.getInstance().getBiologicalTableManager();
        if (trackManager.getSelectedElement() == null) {
            // do nothing
            return;
        }
        IBiologicalTable selectedTrack = (IBiologicalTable) trackManager.getSelectedElement();
        dialog.trackLabel.setText("");
        dialog.trackLabel.setTrack(selectedTrack);
        dialog.trackLabel.setRegionFolder(null);
        dialog.currentTrack = selectedTrack;
        dialog.runButton.setEnabled(true);
    }
}
