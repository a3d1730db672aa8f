// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.event;

import java.util.*;
import javax.swing.*;
import jp.elvera.framework.*;
import jp.elvera.framework.audio.*;
import jp.elvera.framework.event.*;
import jp.elvera.framework.io.*;
import jp.elvera.framework.math.*;
import jp.elvera.framework.math.survival.*;
import jp.elvera.framework.model.*;
import jp.elvera.framework.plugin.*;
import jp.elvera.framework.preference.*;
import jp.elvera.framework.ui.*;
import jp.elvera.framework.ui.chart.*;
import jp.elvera.framework.ui.dnd.*;
import jp.elvera.framework.ui.pathway.*;

public class MeasurementSelectionModel {
    private String activeMeasurementID;
    private Set<String> selection = new LinkedHashSet<>();
    public MeasurementSelectionModel(Set<String> p0) {  }
    public void addMeasurementSelectionListener(MeasurementSelectionListener p0) {  }
    public void removeMeasurementSelectionListener(MeasurementSelectionListener p0) {  }
    public void addSelection(String p0) {  }
    public void addSelection(Collection<String> p0) {  }
    public void removeSelection(String p0) {  }
    public void clearSelection() {  }
    public String getActiveMeasurementID() { return activeMeasurementID; }
    public void setActiveMeasurementID(String p0) { this.activeMeasurementID = p0; }
    public int getSelectedCount() { return 0; }
    public Set<String> getSelection() { return selection; }
    public boolean isActive(String p0) { return false; }
    public boolean isSelected(String p0) { return false; }
    public boolean isSelectionEmpty() { return false; }
    public void replaceSelection(Collection<String> p0) {  }
    public void replaceSelection(String[] p0) {  }
    public void replaceSelection(String p0) {  }
    public void select(Collection<String> p0) {  }
    public void select(String[] p0) {  }
    public void setSelection(Collection<String> p0) { this.selection = new LinkedHashSet<>(p0); }
    public int size() { return 0; }
}
