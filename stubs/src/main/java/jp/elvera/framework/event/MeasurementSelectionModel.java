// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.event;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Selected measurement IDs plus one active ID, over a universe of IDs (size() is its size).
 * select, replaceSelection and setSelection replace the selection; listeners hear every change.
 */
public class MeasurementSelectionModel {
    private final Set<String> universe;
    private final Set<String> selection = new LinkedHashSet<>();
    private final List<MeasurementSelectionListener> listeners = new CopyOnWriteArrayList<>();
    private String activeMeasurementID;

    public MeasurementSelectionModel(Set<String> universe) { this.universe = universe; }

    public void addMeasurementSelectionListener(MeasurementSelectionListener l) { listeners.add(l); }
    public void removeMeasurementSelectionListener(MeasurementSelectionListener l) { listeners.remove(l); }

    public void addSelection(String id) { addSelection(Collections.singleton(id)); }
    public void addSelection(Collection<String> ids) {
        if (selection.addAll(ids)) fireSelectionChanged();
    }
    public void removeSelection(String id) {
        if (selection.remove(id)) fireSelectionChanged();
    }
    public void clearSelection() { setSelection(Collections.emptySet()); }

    public String getActiveMeasurementID() { return activeMeasurementID; }
    public void setActiveMeasurementID(String id) {
        if (Objects.equals(id, activeMeasurementID)) return;
        activeMeasurementID = id;
        MeasurementSelectionEvent e = new MeasurementSelectionEvent(this);
        for (MeasurementSelectionListener l : listeners) l.activeChanged(e);
    }

    public int getSelectedCount() { return selection.size(); }
    public Set<String> getSelection() { return Collections.unmodifiableSet(selection); }
    public boolean isActive(String id) { return id != null && id.equals(activeMeasurementID); }
    public boolean isSelected(String id) { return selection.contains(id); }
    public boolean isSelectionEmpty() { return selection.isEmpty(); }

    public void replaceSelection(Collection<String> ids) { setSelection(ids); }
    public void replaceSelection(String[] ids) { setSelection(Arrays.asList(ids)); }
    public void replaceSelection(String id) { setSelection(Collections.singleton(id)); }
    public void select(Collection<String> ids) { setSelection(ids); }
    public void select(String[] ids) { setSelection(Arrays.asList(ids)); }
    public void setSelection(Collection<String> ids) {
        Set<String> next = new LinkedHashSet<>(ids);
        if (next.equals(selection)) return;
        selection.clear();
        selection.addAll(next);
        fireSelectionChanged();
    }

    /** The number of measurements the model ranges over. */
    public int size() { return universe.size(); }

    private void fireSelectionChanged() {
        MeasurementSelectionEvent e = new MeasurementSelectionEvent(this);
        for (MeasurementSelectionListener l : listeners) l.selectionChanged(e);
    }
}
