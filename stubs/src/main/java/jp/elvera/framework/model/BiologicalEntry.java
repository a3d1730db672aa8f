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

public class BiologicalEntry implements IBiologicalEntry {
    public BiologicalEntry(String p0, int p1, int p2) {  }
    public BiologicalEntry(String p0, String p1, int p2, int p3, String p4, float p5, IChrom.Strand p6, IBiologicalEntry.IBlock[] p7) {  }
    public String getID() { return null; }
    public String getName() { return null; }
    public String getChrom() { return null; }
    public int getStart() { return 0; }
    public int getEnd() { return 0; }
    public int getStartByStrand() { return 0; }
    public int getEndByStrand() { return 0; }
    public float getScore() { return 0; }
    public IChrom.Strand getStrand() { return null; }
    public IBiologicalEntry.IBlock[] getBlocks() { return null; }
}
