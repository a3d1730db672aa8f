// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.ui.chart;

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

public abstract class AbstractCorrelationHistogramModel extends PropertyChangeObservable implements ICorrelationHistogramModel {
    private Float lowerThreshold;
    private Float upperThreshold;
    public AbstractCorrelationHistogramModel() {  }
    public AbstractCorrelationHistogramModel(Float[] p0) {  }
    public Float getLowerThreshold() { return lowerThreshold; }
    public Float getUpperThreshold() { return upperThreshold; }
    public void setLowerThreshold(Float p0) { this.lowerThreshold = p0; }
    public void setUpperThreshold(Float p0) { this.upperThreshold = p0; }
    public void setValues(Float[] p0) {  }
    public int getSelectedCount() { return 0; }
    protected Float parseFloat(String p0) { return null; }
}
