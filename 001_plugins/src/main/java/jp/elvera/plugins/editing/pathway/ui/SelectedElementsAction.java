/*
 * Action that passes the ids held by the editor's selection model to the pathway view's
 * addElements; it starts disabled and returns without doing anything while the editor has no
 * pathway.
 */
package jp.elvera.plugins.editing.pathway.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action which adds the selected elements to the pathway view.
 */
@SuppressWarnings("serial")
final class SelectedElementsAction extends AbstractAction {

    final PathwayEditor extend;

    SelectedElementsAction(PathwayEditor extend) {
        this.extend = extend;
        setEnabled(false);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (extend.pathway == null) {
            return;
        }

        extend.pathwayView.addElements(
            (String[]) extend.selectionModel.getSelection().toArray(new String[0]));
    }

}
