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

public class SeriesItemChooser extends JComponent {
    private javax.swing.tree.TreePath selectedPath;
    public SeriesItemChooser(ISeries p0) {  }
    public javax.swing.tree.TreePath getSelectedPath() { return selectedPath; }
    public void setSelectedPath(javax.swing.tree.TreePath p0) { this.selectedPath = p0; }
    public void setSelectionMode(SeriesItemChooser.SelectionMode p0) {  }
    public int showOpenDialog(java.awt.Component p0) { return 0; }
    public int showSaveDialog(java.awt.Component p0) { return 0; }
    public enum SelectionMode {
        ITEM, FOLDER;
    }
}
