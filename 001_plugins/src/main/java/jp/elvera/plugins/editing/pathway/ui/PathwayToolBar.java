/*
 * Extends the search toolbar with a separator and a Remove/Add button pair styled as one segmented
 * control, with Remove on the left and Add on the right. The buttons start without actions. The
 * setters install an action, overwrite its name and tooltip, and make the Add button take the
 * Remove button's preferred size so the two segments match.
 */
package jp.elvera.plugins.editing.pathway.ui;

import java.awt.Insets;

import javax.swing.Action;
import javax.swing.JButton;

import jp.elvera.framework.ui.SearchToolBar;
import jp.elvera.framework.ui.ToolBarFactory.RolloveredButtonModel;

import org.apache.commons.lang3.SystemUtils;
import org.apache.commons.lang3.Validate;

class PathwayToolBar extends SearchToolBar {
    private JButton addButton;

    private JButton removeButton;

    public PathwayToolBar() {
        super();
        this.buildButtons();
    }

    private void buildButtons() {
        this.setOpaque(true);
        this.setFloatable(false);
        Insets buttonMargin = new Insets(0, 0, 0, 0);
        // Windows gets 4 px of horizontal padding; on other platforms the margin is zero.
        if (SystemUtils.IS_OS_WINDOWS) {
            buttonMargin = new Insets(0, 4, 0, 4);
        }
        this.addSeparator();
        this.removeButton = new JButton();
        this.add(this.removeButton);
        // Look-and-feel client properties mark both buttons as segmented, with Remove as the first
        // segment and Add as the last, matching the order in which they are added.
        this.removeButton.putClientProperty("JButton.buttonType", "segmented");
        this.removeButton.putClientProperty("JButton.segmentPosition", "first");
        this.removeButton.setBorderPainted(true);
        this.removeButton.setContentAreaFilled(true);
        this.removeButton.setFocusable(false);
        this.removeButton.setFocusPainted(false);
        this.removeButton.setModel(new RolloveredButtonModel(this.removeButton.getModel()));
        this.removeButton.setOpaque(false);
        this.removeButton.setRequestFocusEnabled(false);
        this.removeButton.setRolloverEnabled(true);
        this.removeButton.setMargin(buttonMargin);
        this.addButton = new JButton();
        this.add(this.addButton);
        this.addButton.putClientProperty("JButton.buttonType", "segmented");
        this.addButton.putClientProperty("JButton.segmentPosition", "last");
        this.addButton.setBorderPainted(true);
        this.addButton.setContentAreaFilled(true);
        this.addButton.setFocusable(false);
        this.addButton.setFocusPainted(false);
        this.addButton.setModel(new RolloveredButtonModel(this.addButton.getModel()));
        this.addButton.setOpaque(false);
        this.addButton.setRequestFocusEnabled(false);
        this.addButton.setRolloverEnabled(true);
        this.addButton.setMargin(buttonMargin);
    }

    public void setAddAction(final Action addAction) {
        Validate.notNull(addAction, "action is null");
        // The label and tooltip are written into the caller's action, so every component sharing
        // that action shows them too.
        addAction.putValue(Action.NAME, "Add");
        addAction.putValue(Action.SHORT_DESCRIPTION, "Add Selected Rows to View");
        this.addButton.setAction(addAction);
        this.matchButtonSizes();
    }

    public void setRemoveAction(final Action removeAction) {
        Validate.notNull(removeAction, "action is null");
        removeAction.putValue(Action.NAME, "Remove");
        removeAction.putValue(Action.SHORT_DESCRIPTION, "Remove Selected Elements from View");
        this.removeButton.setAction(removeAction);
        this.matchButtonSizes();
    }

    /**
     * setPreferredSize fixes the Add button to the Remove button's current size; both setters call
     * this, so whichever setter runs last decides the final size.
     */
    private void matchButtonSizes() {
        this.addButton.setPreferredSize(this.removeButton.getPreferredSize());
    }
}
