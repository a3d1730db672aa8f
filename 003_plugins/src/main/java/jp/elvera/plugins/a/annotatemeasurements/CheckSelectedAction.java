/*
 * Marks every highlighted row of the window's column list as checked, then has the window
 * re-evaluate its annotate button. The action starts disabled, with the toolbar icon taken from
 * UIManager.
 */
package jp.elvera.plugins.a.annotatemeasurements;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.UIManager;

import jp.elvera.framework.model.SelectableColumnModel;

/**
 * Action for checking the selected column items.
 * 
 */
final class CheckSelectedAction extends AbstractAction {
    final AnnotateMeasurementsWindow window;

    /**
     * Create an action
     * 
     * @param window window owning the action
     */
    public CheckSelectedAction(AnnotateMeasurementsWindow window) {
        this.window = window;
        putValue(AbstractAction.NAME, "Check Selected");
        putValue(AbstractAction.SELECTED_KEY, Boolean.FALSE);
        putValue(AbstractAction.SHORT_DESCRIPTION, "Check Selected Items");
        putValue(AbstractAction.SMALL_ICON, UIManager.getIcon("subio.checkSelectedIcon"));
        setEnabled(false);
    }

    /**
     * Check the selected columns
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        SelectableColumnModel column;
        // Only highlighted rows are affected, and rows that are not SelectableColumnModel are
        // skipped. With no highlight, nothing changes.
        for (Object obj : this.window.columnList.getSelectedValuesList()) {
            if (!(obj instanceof SelectableColumnModel)) {
                continue;
            }
            column = (SelectableColumnModel) obj;
            column.setSelected(true);
        }

        // Button states are refreshed first. The repaint is needed because changing a flag on an
        // element fires no list model event, so the list would not redraw the new checks on its
        // own.
        this.window.updateButtonStates();
        this.window.columnList.repaint();
    }

}
