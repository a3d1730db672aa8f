// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/** Base class holding a PropertyChangeSupport. */
public class PropertyChangeObservable {
    private final PropertyChangeSupport support = new PropertyChangeSupport(this);

    public void addPropertyChangeListener(PropertyChangeListener listener) { support.addPropertyChangeListener(listener); }
    protected void firePropertyChange(String name, Object oldValue, Object newValue) { support.firePropertyChange(name, oldValue, newValue); }
}
