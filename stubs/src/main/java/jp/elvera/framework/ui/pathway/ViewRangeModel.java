// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.ui.pathway;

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

public class ViewRangeModel {
    private java.awt.Rectangle range;
    public static java.awt.Rectangle fromCenterAndSize(java.awt.geom.Point2D p0, java.awt.Dimension p1) { return null; }
    public static java.awt.geom.Point2D getCenter(java.awt.Rectangle p0) { return null; }
    public java.awt.Rectangle getRange() { return range; }
    public void setRange(java.awt.Rectangle p0) { this.range = p0; }
    public java.awt.Dimension getStage() { return null; }
}
