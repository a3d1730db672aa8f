// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.ui;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jp.elvera.framework.model.SelectableColumnModel;

/** Panel with one check box per column; ticking one sets the column selected and fires a change. */
public class ColumnSelector extends JPanel {
    private final List<SelectableColumnModel> columns = new ArrayList<>();
    private final JPanel boxes = new JPanel();

    public ColumnSelector() {
        super(new BorderLayout());
        boxes.setLayout(new BoxLayout(boxes, BoxLayout.Y_AXIS));
        add(new JScrollPane(boxes), BorderLayout.CENTER);
    }

    public void setColumns(SelectableColumnModel[] columnModels) {
        columns.clear();
        boxes.removeAll();
        for (SelectableColumnModel column : columnModels) {
            columns.add(column);
            JCheckBox box = new JCheckBox(column.getName(), column.isSelected());
            box.addActionListener(e -> {
                column.setSelected(box.isSelected());
                ChangeEvent event = new ChangeEvent(this);
                for (ChangeListener listener : listenerList.getListeners(ChangeListener.class)) {
                    listener.stateChanged(event);
                }
            });
            boxes.add(box);
        }
        revalidate();
        repaint();
        // a new set of columns is a change too: the listeners fill their tables from it
        ChangeEvent event = new ChangeEvent(this);
        for (ChangeListener listener : listenerList.getListeners(ChangeListener.class)) {
            listener.stateChanged(event);
        }
    }

    public List<SelectableColumnModel> getColumnList() {
        return Collections.unmodifiableList(columns);
    }

    public void addChangeListener(ChangeListener listener) {
        listenerList.add(ChangeListener.class, listener);
    }
}
