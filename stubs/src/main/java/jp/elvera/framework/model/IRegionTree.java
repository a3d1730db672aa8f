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

public interface IRegionTree {
    void add(IRegion p0, RegionItemTreeNode p1);
    void add(String p0, RegionItemTreeNode p1);
    void addWithoutSavingTreeNode(IRegion p0, RegionItemTreeNode p1);
    void saveTreeNode();
    IRegion getRegion(String p0);
    void remove(RegionItemTreeNode p0);
    /** The root folder node of the region tree (used by the region chooser and pair window). */
    RegionItemTreeNode getRoot();
}
