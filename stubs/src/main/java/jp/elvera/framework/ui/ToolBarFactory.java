// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.ui;

import javax.swing.ButtonModel;
import javax.swing.DefaultButtonModel;
import javax.swing.JToolBar;

/** Makes the tool bars of tool windows. */
public class ToolBarFactory {
    public static JToolBar createToolBar() {
        JToolBar toolBar = new JToolBar();
        toolBar.setFloatable(false);
        toolBar.setRollover(true);
        return toolBar;
    }

    /** The style name is a look-and-feel hint the stand-in does not use. */
    public static JToolBar createToolBar(String style) {
        return createToolBar();
    }

    /** Button model taking over the state of the model it replaces. */
    public static class RolloveredButtonModel extends DefaultButtonModel {
        public RolloveredButtonModel(ButtonModel model) {
            setEnabled(model.isEnabled());
            setSelected(model.isSelected());
            setActionCommand(model.getActionCommand());
            setMnemonic(model.getMnemonic());
        }
    }
}
