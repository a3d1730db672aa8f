/*
 * Saves every row of the details table as a new valued region in the platform's region tree. After
 * the user picks a location and name in a region save dialog, each row becomes an entry that keeps
 * the coordinates, strand and blocks of its original entry. The entry takes the row's measurement
 * label as its name and the row's correlation as its value.
 */
package jp.elvera.plugins.analysis.findcorrelatedregions;

import java.awt.event.ActionEvent;
import java.util.Objects;
import java.util.stream.IntStream;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.tree.TreePath;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.model.BiologicalEntry;
import jp.elvera.framework.model.IBiologicalEntry;
import jp.elvera.framework.model.IRegionTree;
import jp.elvera.framework.model.RegionImpl;
import jp.elvera.framework.model.RegionItemTreeNode;
import jp.elvera.framework.ui.RegionChooser;

final class SaveRegionListAction extends AbstractAction {

    final FindCorrelatedRegionsDetailsPanel panel;

    SaveRegionListAction(FindCorrelatedRegionsDetailsPanel panel) {
        super("Save a Region List");
        Objects.requireNonNull(panel);

        this.panel = panel;

        // init
        putValue(SHORT_DESCRIPTION, getValue(NAME));
        // The icon is looked up by key from the look-and-feel defaults, and the tooltip repeats
        // the action name.
        putValue(SMALL_ICON, UIManager.getIcon("subio.saveRegionIcon"));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        IRegionTree regionTree = SubioPlatform.getInstance().getRegionManager().getRegionTree();
        RegionChooser chooser = new RegionChooser(regionTree);
        // 0: approved
        if (0 != chooser.showSaveDialog(SwingUtilities.getWindowAncestor(panel))) {
            return;
        }

        TreePath tp = chooser.getSelectedPath();
        if (tp == null) {
            return;
        }

        // Columns are read as column 0 = MeasurementRow, 1 = BiologicalEntry and 2 = Float; a
        // different cell type fails the cast, and a null value fails the unboxing.
        IBiologicalEntry[] entries = IntStream
            .range(0, panel.table.getRowCount())
            .mapToObj(
                i -> {
                    IBiologicalEntry e1 = (BiologicalEntry) panel.table.getValueAt(i, 1);
                    MeasurementRow e2 = (MeasurementRow) panel.table.getValueAt(i, 0);
                    float value = (Float) panel.table.getValueAt(i, 2);
                    // The result is a new entry with the original entry's ID and coordinates, the
                    // label in the name slot and the correlation as its value.
                    return new BiologicalEntry(e1.getID(), e1.getChrom(), e1.getStart(), e1.getEnd(), e2.getLabel(), value, e1.getStrand(), e1.getBlocks());
                }
            )
            .toArray(IBiologicalEntry[]::new);
        RegionImpl region = new RegionImpl();
        region.setName(tp.getLastPathComponent().toString());
        region.setEntries(entries);
        // Marked valued because every entry carries the correlation from column 2.
        region.setValued(true);

        // The chosen path's parent node receives the region, and the path's last element supplies
        // its name.
        regionTree.add(region, (RegionItemTreeNode) tp.getParentPath().getLastPathComponent());
    }
}
