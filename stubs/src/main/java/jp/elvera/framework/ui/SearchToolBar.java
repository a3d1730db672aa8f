// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.ui;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JToolBar;

/**
 * Tool bar with a search field; Enter or the arrows call find(text, false) on the listeners: the
 * stand-in has no regular-expression option, so every search is plain.
 */
public class SearchToolBar extends JToolBar {
    private final JTextField field = new JTextField(15);
    private final List<SearchListener> listeners = new ArrayList<>();

    public SearchToolBar() {
        setFloatable(false);
        JButton previous = new JButton("<");
        JButton next = new JButton(">");
        previous.setToolTipText("Find Previous");
        next.setToolTipText("Find Next");
        field.addActionListener(e -> fireFind());
        previous.addActionListener(e -> fireFind());
        next.addActionListener(e -> fireFind());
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

    private void fireFind() {
        for (SearchListener listener : listeners) {
            listener.find(field.getText(), false);
        }
    }
}
