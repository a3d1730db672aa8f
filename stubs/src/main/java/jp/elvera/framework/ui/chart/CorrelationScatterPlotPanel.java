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

public class CorrelationScatterPlotPanel extends JPanel implements ICorrelationSelectionListener {
    public void selectionChanged(ICorrelationSelectionModel p0) {  }
    public CorrelationScatterPlotPanel(String p0, org.apache.commons.configuration2.PropertiesConfiguration p1) {  }
    public void setDatasetAndSampleGroups(IDataset p0, ISampleGroup[] p1) {  }
    public void setHorizontalRange(org.apache.commons.lang3.Range<Float> p0, float p1) {  }
    public void setVerticalRange(org.apache.commons.lang3.Range<Float> p0, float p1) {  }
    public void dispose() {  }
}
