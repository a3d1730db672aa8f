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

public class RegionImpl implements IRegion {
    private String name;
    private IBiologicalEntry[] entries;
    public RegionImpl() {  }
    public RegionImpl(String p0, String p1) {  }
    public String getID() { return null; }
    public String getName() { return name; }
    public void setName(String p0) { this.name = p0; }
    public String[] getChroms() { return null; }
    public IBiologicalEntry[] getEntries() { return entries; }
    public IBiologicalEntry[] getEntries(String p0) { return null; }
    public void setEntries(IBiologicalEntry[] p0) { this.entries = p0; }
    public boolean hasValue() { return false; }
    public void setValued(boolean p0) {  }
}
