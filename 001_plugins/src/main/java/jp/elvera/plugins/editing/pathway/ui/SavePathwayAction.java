/*
 * Saves the editor's pathway into the currently selected series. A chooser proposes the pathway's
 * current name. The last component of the chosen path becomes the new name, the ID is cleared, and
 * the pathway is added under the node above that component.
 */
package jp.elvera.plugins.editing.pathway.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.tree.TreePath;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.model.DefaultPathway;
import jp.elvera.framework.model.IPathway;
import jp.elvera.framework.model.ISeries;
import jp.elvera.framework.model.SeriesItemTreeNode;
import jp.elvera.framework.ui.PathwayChooser;

final class SavePathwayAction extends AbstractAction {
	/** パスウェイエディタ */
	final PathwayEditor editor;

	SavePathwayAction(final PathwayEditor editor) {
		super("Save...");
		this.editor = editor;
		this.putValue(Action.SHORT_DESCRIPTION, "Save Pathway into Series.");
		this.putValue(Action.SMALL_ICON, UIManager.getIcon("subio.saveIcon"));
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		final ISeries series = (ISeries) SubioPlatform.getInstance().getSeriesManager().getSelectedElement();
		final PathwayChooser chooser = new PathwayChooser(series);
		// The name is read straight away, so this action assumes the editor has a pathway loaded.
		final IPathway pathway = this.editor.getPathway();
		chooser.setName(pathway.getName());
		// Cancelling or closing the chooser returns without touching the pathway.
		if (JFileChooser.APPROVE_OPTION != chooser.showSaveDialog(SwingUtilities.getWindowAncestor(this.editor))) {
			return;
		}
		final TreePath parentPath = chooser.getSelectedPath();
		if (parentPath == null) {
			return;
		}
		// The cast requires the editor's pathway to be a DefaultPathway.
		final DefaultPathway p = (DefaultPathway) pathway;
		// The name comes from the last path component, while the node the pathway is filed under
		// is that component's parent.
		p.setName(parentPath.getLastPathComponent().toString());
		p.setID(null);
		// TreePath.getParentPath returns null for a one-element path, so the chosen path needs at
		// least two components.
		series.add(pathway, (SeriesItemTreeNode) parentPath.getParentPath().getLastPathComponent());
	}
}
