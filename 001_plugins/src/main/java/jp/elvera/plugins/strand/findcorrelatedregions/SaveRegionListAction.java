/*
 * Turns every row of the details panel's table into an entry of a new valued region and adds that
 * region to the region tree. A RegionChooser save dialog asks for the target, and the action stops
 * if the dialog is not approved or no path is chosen. Otherwise it builds one entry per row, names
 * the region after the chosen path's last component, and places it under that path's parent node.
 */
package jp.elvera.plugins.strand.findcorrelatedregions;

import java.awt.event.ActionEvent;
import java.util.stream.IntStream;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFileChooser;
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

/**
 * Saves the rows of the details table as a valued region list.
 *
 */
final class SaveRegionListAction extends AbstractAction {
	final FindCorrelatedRegionsDetailsPanel detailsPanel;

	SaveRegionListAction(FindCorrelatedRegionsDetailsPanel detailsPanel) {
		super("Save a Region List");
		this.detailsPanel = detailsPanel;

		// The tooltip text reuses the action name.
		this.putValue(Action.SHORT_DESCRIPTION, this.getValue(Action.NAME));
		this.putValue(Action.SMALL_ICON, UIManager.getIcon("subio.saveRegionIcon"));
	}

	@Override
	public void actionPerformed(ActionEvent ev) {
		final IRegionTree regionTree = SubioPlatform.getInstance().getRegionManager().getRegionTree();
		final RegionChooser chooser = new RegionChooser(regionTree);
		if (JFileChooser.APPROVE_OPTION != chooser.showSaveDialog(
				SwingUtilities.getWindowAncestor(this.detailsPanel))) {
			return;
		}
		final TreePath path = chooser.getSelectedPath();
		if (path == null) {
			return;
		}

		// Column 1 supplies the entry's ID, position, strand and blocks, column 0 supplies the row
		// label used as the entry name, and column 2 supplies the float value; entries keep the
		// row order.
		IBiologicalEntry[] regionEntries = IntStream.range(0, this.detailsPanel.table.getRowCount())
				.mapToObj(r -> {
					final IBiologicalEntry entry = (BiologicalEntry) this.detailsPanel.table.getValueAt(r, 1);
					final MeasurementRow mr = (MeasurementRow) this.detailsPanel.table.getValueAt(r, 0);
					final float value = (Float) this.detailsPanel.table.getValueAt(r, 2);
					return new BiologicalEntry(
							entry.getID(),
							entry.getChrom(),
							entry.getStart(),
							entry.getEnd(),
							mr.getLabel(),
							value,
							entry.getStrand(),
							entry.getBlocks());
				}).toArray(e -> new IBiologicalEntry[e]);
		final RegionImpl region = new RegionImpl();
		region.setName(path.getLastPathComponent().toString());
		region.setEntries(regionEntries);
		region.setValued(true);
		// The parent of the chosen path is the tree node that receives the new region, so the path
		// needs at least two components.
		regionTree.add(region, (RegionItemTreeNode) path.getParentPath().getLastPathComponent());
	}
}
