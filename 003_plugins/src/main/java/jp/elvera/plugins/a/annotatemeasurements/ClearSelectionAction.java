/*
 * Clears the checked flag on every highlighted row of the window's column list, then has the
 * window re-evaluate its annotate button. The action starts disabled, with the toolbar icon taken
 * from UIManager.
 */
package jp.elvera.plugins.a.annotatemeasurements;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.UIManager;

import jp.elvera.framework.model.SelectableColumnModel;

/**
 * Action for unchecking the selected column items.
 * 
 */
final class ClearSelectionAction extends AbstractAction {
    final AnnotateMeasurementsWindow window;

    /**
     * Create an action
     * 
     * @param window window owning the action
     */
    public ClearSelectionAction(AnnotateMeasurementsWindow window) {
        this.window = window;
        putValue(AbstractAction.NAME, "Clear Selection");
        putValue(AbstractAction.SELECTED_KEY, Boolean.FALSE);
        putValue(AbstractAction.SHORT_DESCRIPTION, "Clear Selection");
        putValue(AbstractAction.SMALL_ICON, UIManager.getIcon("subio.clearSelectedIcon"));
        setEnabled(false);
    }

    /**
     * Uncheck the selected columns
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        SelectableColumnModel column;
        // Rows that are checked but not highlighted keep their flag. Non-SelectableColumnModel
        // rows are skipped, and an empty highlight changes nothing.
        for (Object obj : this.window.columnList.getSelectedValuesList()) {
            if (!(obj instanceof SelectableColumnModel)) {
                continue;
            }
            column = (SelectableColumnModel) obj;
            column.setSelected(false);
        }

        // If the last checked column was just cleared, the annotate button turns off. The repaint
        // then redraws the changed flags, since the list gets no model event for them.
        this.window.updateButtonStates();
        this.window.columnList.repaint();
    }

}
