/*
 * Toggles the selection of the column item clicked with the left button in the search panel's
 * list, then has the wizard re-check its actions, since page validity depends on selection.
 */
package jp.elvera.plugins.standard.pathway.ui.window;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import jp.elvera.framework.model.SelectableColumnModel;

final class SelectableListMouseListener extends MouseAdapter
{
    final ColumnSearchPanel panel;

    SelectableListMouseListener(final ColumnSearchPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public void mouseClicked(final MouseEvent event)
    {
        if (!SwingUtilities.isLeftMouseButton(event)) {
            return;
        }

        Point point = event.getPoint();
        // locationToIndex returns the nearest cell, so a click below the last item toggles that
        // item; it gives -1 only for an empty list.
        final int index = panel.list.locationToIndex(point);

        if (index < 0) {
            return;
        }

        Object item = panel.list.getModel().getElementAt(index);
        if (!(item instanceof SelectableColumnModel)) {
            return;
        }

        SelectableColumnModel selectable = (SelectableColumnModel) item;
        selectable.setSelected(!selectable.isSelected());

        panel.list.repaint();
        panel.owner.validateActions();
    }
}
