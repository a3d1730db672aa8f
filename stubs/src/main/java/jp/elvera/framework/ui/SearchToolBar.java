// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.ui;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JToolBar;

/** Tool bar with a search field; Enter or the arrows call find(text, forward) on the listeners. */
public class SearchToolBar extends JToolBar {
    private final JTextField field = new JTextField(15);
    private final List<SearchListener> listeners = new ArrayList<>();

    public SearchToolBar() {
        setFloatable(false);
        JButton previous = new JButton("<");
        JButton next = new JButton(">");
        previous.setToolTipText("Find Previous");
        next.setToolTipText("Find Next");
        field.addActionListener(e -> fireFind(true));
        previous.addActionListener(e -> fireFind(false));
        next.addActionListener(e -> fireFind(true));
        add(new JLabel("Find: "));
        add(field);
        add(previous);
        add(next);
    }

    public void addSearchListener(SearchListener listener) {
        listeners.add(listener);
    }

    public void clear() {
        field.setText("");
    }

    private void fireFind(boolean forward) {
        for (SearchListener listener : listeners) {
            listener.find(field.getText(), forward);
        }
    }
}
