package jp.elvera.plugins.editing.pathway.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import jp.elvera.framework.model.DefaultPathway;
import jp.elvera.framework.model.IPathway.SizeVariant;

/**
 * An action that sets the pathway editor to draw elements in small size.
 */
final class SmallSizeAction extends AbstractAction {

	final PathwayEditor editor;

	// build with reference to enclosing component
	SmallSizeAction(PathwayEditor editor) {
		super("Small");
		this.editor = editor;
		putValue(SHORT_DESCRIPTION, "Small Size");
		// The action starts unselected; PathwayEditor sets SELECTED_KEY to match the pathway.
		putValue(SELECTED_KEY, Boolean.FALSE);
		putValue(SMALL_ICON, editor.loadIcon("icons/SmallGraph_hvr.png"));
	}

	/* javadoc copied from superclass */
	@Override
	public void actionPerformed(ActionEvent e) {
		((DefaultPathway)this.editor.getPathway()).setElementSize(SizeVariant.SMALL);
		// This cast holds because setPathway always stores a DefaultPathway copy, and the action
		// is disabled while no pathway is set.
		this.editor.repaint();
	}
}
