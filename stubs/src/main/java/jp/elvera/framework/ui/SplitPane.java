// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.ui;

import javax.swing.JSplitPane;

/** Top/bottom split pane. */
public class SplitPane extends JSplitPane {
    public SplitPane() {
        super(JSplitPane.VERTICAL_SPLIT);
        setContinuousLayout(true);
        setResizeWeight(0.5);
    }
}
