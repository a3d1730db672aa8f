// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.ui;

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

public class DatasetDropLabel extends JLabel {
    private IDataset dataset;
    public DatasetDropLabel() {  }
    public DatasetDropLabel(IDataset p0) {  }
    public IDataset getDataset() { return dataset; }
    public void setDataset(IDataset p0) { this.dataset = p0; }
    public void setPlaceholder(String p0) {  }
}
