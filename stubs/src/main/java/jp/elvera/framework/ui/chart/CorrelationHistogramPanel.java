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

public class CorrelationHistogramPanel extends JPanel {
    private ICorrelationHistogramModel model;
    public CorrelationHistogramPanel(ICorrelationHistogramModel p0, String p1, String p2) {  }
    public ICorrelationHistogramModel getModel() { return model; }
    public void setModel(ICorrelationHistogramModel p0) { this.model = p0; }
    public void dispose() {  }
}
