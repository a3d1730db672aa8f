// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.ui;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import jp.elvera.framework.model.SelectableColumnModel;

/** List renderer showing a selectable column's name with a tick mark for its selected flag. */
public class SelectableListCellRenderer extends DefaultListCellRenderer {
    @Override
    public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if (value instanceof SelectableColumnModel) {
            SelectableColumnModel column = (SelectableColumnModel) value;
            setText((column.isSelected() ? "[x] " : "[ ] ") + column.getName());
        }
        return this;
    }
}
