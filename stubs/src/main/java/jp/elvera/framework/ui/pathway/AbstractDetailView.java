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

public abstract class AbstractDetailView extends JComponent {
    public static final java.awt.Cursor GRAB_CURSOR = null;
    public static final java.awt.Cursor GRABBING_CURSOR = null;
    public static final java.text.MessageFormat TOOL_TIP_TEXT_FORMAT = null;
    public static final java.awt.Color ACTIVE_ITEM_COLOR = null;
    public static final java.awt.Color SELECTED_ITEM_COLOR = null;
    public static final java.awt.Stroke SELECTED_ITEM_OUTLINE_STROKE = null;
    public AbstractDetailView.DragMode dragMode;
    public java.awt.Rectangle selectionRect;
    private ViewRangeModel viewRange;
    private IPathway pathway;
    private ISeries series;
    private IMeasurementList measurementList;
    private IPathwayElementPainter painter;
    public ViewRangeModel getViewRange() { return viewRange; }
    public void setViewRange(ViewRangeModel p0) { this.viewRange = p0; }
    protected void calculateMinMax() {  }
    protected java.awt.event.KeyListener createKeyListener() { return null; }
    protected java.awt.event.MouseListener createMouseListener() { return null; }
    protected java.awt.event.MouseMotionListener createMouseMotionListener() { return null; }
    protected MeasurementSelectionModel getMeasurementSelectionModel() { return null; }
    public IPathway getPathway() { return pathway; }
    public void setPathway(IPathway p0) { this.pathway = p0; }
    public ISeries getSeries() { return series; }
    public void setSeries(ISeries p0) { this.series = p0; }
    public IMeasurementList getMeasurementList() { return measurementList; }
    public void setMeasurementList(IMeasurementList p0) { this.measurementList = p0; }
    public IPathwayElementPainter getPainter() { return painter; }
    public void setPainter(IPathwayElementPainter p0) { this.painter = p0; }
    public Map<String, java.awt.Rectangle> getDrawnElementRects() { return null; }
    public java.awt.Rectangle getSelectionRect() { return selectionRect; }
    public void setSelectionRect(java.awt.Rectangle p0) { this.selectionRect = p0; }
    protected boolean isPaintable() { return false; }
    protected void paintElements(java.awt.Graphics p0) {  }
    public enum DragMode {
        SELECT, PAN;
    }
}
