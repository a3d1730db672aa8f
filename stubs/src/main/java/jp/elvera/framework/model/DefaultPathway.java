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

public class DefaultPathway implements IPathway {
    private String iD;
    private String name;
    private IPathway.SizeVariant elementSize;
    private ISeries series;
    private byte[] imageData;
    private String imageFormatName;
    public DefaultPathway() {  }
    public DefaultPathway(IPathway p0) {  }
    public String getID() { return iD; }
    public void setID(String p0) { this.iD = p0; }
    public String getName() { return name; }
    public void setName(String p0) { this.name = p0; }
    public java.awt.Image getBackgroundImage() { return null; }
    public Map<String, IPathwayElement> getElementMap() { return null; }
    public IPathway.SizeVariant getElementSize() { return elementSize; }
    public void setElementSize(IPathway.SizeVariant p0) { this.elementSize = p0; }
    public ISeries getSeries() { return series; }
    public void setSeries(ISeries p0) { this.series = p0; }
    public byte[] getImageData() { return imageData; }
    public void setImageData(byte[] p0) { this.imageData = p0; }
    public String getImageFormatName() { return imageFormatName; }
    public void setImageFormatName(String p0) { this.imageFormatName = p0; }
}
