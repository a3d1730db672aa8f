/*
 * Swing action that sets the editor's pathway elements to the large size and repaints the editor.
 */
package jp.elvera.plugins.editing.pathway.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import jp.elvera.framework.model.DefaultPathway;
import jp.elvera.framework.model.IPathway;

/**
 * Pathway Element サイズ：「大」がクリックされた時のAction
 */
final class LargeSizeAction extends AbstractAction {

    final PathwayEditor editor;

    LargeSizeAction(PathwayEditor _editor) {
        super("Large");
        this.editor = _editor;
        putValue(SHORT_DESCRIPTION, "Large Size");
        // Starts selected, so a toggle button bound to this action is shown pressed from the
        // start.
        putValue(SELECTED_KEY, true);
        putValue(SMALL_ICON, _editor.loadIcon("icons/LargeGraph_hvr.png"));
    }

    public void actionPerformed(ActionEvent _event) {
        ((DefaultPathway) editor.getPathway()).setElementSize(IPathway.SizeVariant.LARGE);
        this.editor.repaint();
    }
}
