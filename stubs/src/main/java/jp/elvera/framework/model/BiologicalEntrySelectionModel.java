// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.model;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jp.elvera.framework.event.BiologicalEntrySelection;

/** Selected entries of a table or region; the active one is the first selected. Listeners hear every change. */
public class BiologicalEntrySelectionModel {
    private BiologicalEntrySelection[] selection = new BiologicalEntrySelection[0];
    private final List<ChangeListener> listeners = new CopyOnWriteArrayList<>();

    public void addSelectionListener(ChangeListener listener) { listeners.add(listener); }

    public void clearSelection() { setSelection(new BiologicalEntrySelection[0]); }

    public BiologicalEntrySelection getActive() { return selection.length == 0 ? null : selection[0]; }

    public BiologicalEntrySelection[] getSelection() { return selection.clone(); }

    public void setSelection(BiologicalEntrySelection[] selection) {
        this.selection = selection.clone();
        ChangeEvent e = new ChangeEvent(this);
        for (ChangeListener l : listeners) l.stateChanged(e);
    }
}
