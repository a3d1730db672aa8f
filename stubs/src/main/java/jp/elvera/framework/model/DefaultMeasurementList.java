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

public class DefaultMeasurementList extends ArrayList<IMeasurement> implements IMeasurementList {
    private String name;
    private ISeries series;
    public DefaultMeasurementList() {  }
    public DefaultMeasurementList(String p0, String p1) {  }
    public String getID() { return null; }
    public String getName() { return name; }
    public void setName(String p0) { this.name = p0; }
    public ISeries getSeries() { return series; }
    public void setSeries(ISeries p0) { this.series = p0; }
    public boolean hasValue() { return false; }
}
