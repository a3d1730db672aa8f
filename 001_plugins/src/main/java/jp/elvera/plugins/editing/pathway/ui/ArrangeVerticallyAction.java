/*
 * Swing action whose only work is delegating to the editor's pathway view arrangeVertically call,
 * with its label, tooltip and icon set in the constructor.
 */
package jp.elvera.plugins.editing.pathway.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action which arranges selected pathway elements in a vertical line.
 */
@SuppressWarnings("serial")
final class ArrangeVerticallyAction extends AbstractAction {

    final PathwayEditor extend;

    ArrangeVerticallyAction(PathwayEditor extend) {
        super("Arrange Vertically");
        this.extend = extend;
        putValue(SHORT_DESCRIPTION, "Arrange Selected Elements in a Vertical Line.");
        putValue(SMALL_ICON, extend.loadIcon("icons/ArrangeVertically_hvr.png"));
        // Starts disabled, so the action does nothing until other code enables it.
        setEnabled(false);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        extend.pathwayView.arrangeVertically();
    }

}
