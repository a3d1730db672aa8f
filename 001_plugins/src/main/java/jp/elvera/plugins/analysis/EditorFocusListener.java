/*
 * Commits the header rename through ColumnHeaderEditor.commitEdit whenever the editor field loses
 * focus, so clicking elsewhere keeps the typed name.
 */
package jp.elvera.plugins.analysis;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class EditorFocusListener extends FocusAdapter {

    final ColumnHeaderEditor owner;

    EditorFocusListener(ColumnHeaderEditor owner) {
        this.owner = owner;
    }

    @Override
    public void focusLost(FocusEvent e) {
        GetSequence.logger.fine("focusLost in");
        owner.commitEdit();
    }

}
