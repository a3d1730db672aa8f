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

public class FrameworkComponentUtilities {
    public static final String ELLIPSIS = "...";
    public static javax.swing.border.Border createDefaultButtonBorder() { return null; }
    public static JLabel createOpenTutorialLink(String p0) { return null; }
    public static java.awt.geom.Rectangle2D getStringBounds(String p0, java.awt.Graphics2D p1) { return null; }
    public static void showMouseInterceptor(java.awt.Component p0) {  }
    public static void hideMouseInterceptor() {  }
    public static boolean isShortcutModifier(java.awt.event.InputEvent p0) { return false; }
    public static void makeClosableWithEscapeKey(RootPaneContainer p0) {  }
}
