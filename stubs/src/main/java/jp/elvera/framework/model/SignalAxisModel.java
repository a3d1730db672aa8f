// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.model;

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

public class SignalAxisModel {
    private boolean minUsed;
    private boolean maxUsed;
    public SignalAxisModel(LinearAxisModel p0, LogAxisModel p1, boolean p2, String p3) {  }
    public LinearAxisModel getLinearModel() { return null; }
    public LogAxisModel getLogModel() { return null; }
    public float[] getMajorTickLocations() { return null; }
    public float[] getMinorTickLocations() { return null; }
    public float getMin() { return 0; }
    public float getMax() { return 0; }
    public org.apache.commons.lang3.Range<Float> getScope() { return null; }
    public float getScopeMin() { return 0; }
    public float getScopeMax() { return 0; }
    public boolean isLog() { return false; }
    public boolean isMinUsed() { return minUsed; }
    public boolean isMaxUsed() { return maxUsed; }
    public void setMinUsed(boolean p0) { this.minUsed = p0; }
    public void setMaxUsed(boolean p0) { this.maxUsed = p0; }
    public void setMinMax(org.apache.commons.lang3.Range<Float> p0) {  }
    public void setScope(org.apache.commons.lang3.Range<Float> p0) {  }
    public void setTitle(String p0) {  }
    public void setSubTitle(String p0) {  }
    public float valueToLocation(float p0) { return 0; }
}
