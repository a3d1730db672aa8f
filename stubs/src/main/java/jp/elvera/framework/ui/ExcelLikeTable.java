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

public class ExcelLikeTable extends JTable {
    public ExcelLikeTable(UndoableTableModel p0) {  }
    public void clear() {  }
    public void copy() {  }
    public void cut() {  }
    public void paste() {  }
    public void repeat() {  }
    public void deleteColumn(int p0, int p1) {  }
    public void insertColumn(int p0, String p1, Object[] p2) {  }
    protected boolean isTypeSupported(Object p0) { return false; }
}
