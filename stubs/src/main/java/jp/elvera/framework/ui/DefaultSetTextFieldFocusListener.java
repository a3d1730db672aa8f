// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.ui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.text.JTextComponent;

/** Puts the default text back into a text field that is left empty. */
public class DefaultSetTextFieldFocusListener extends FocusAdapter {
    private final String defaultText;

    public DefaultSetTextFieldFocusListener(String defaultText) {
        this.defaultText = defaultText;
    }

    @Override
    public void focusLost(FocusEvent e) {
        if (e.getComponent() instanceof JTextComponent) {
            JTextComponent field = (JTextComponent) e.getComponent();
            if (field.getText().trim().isEmpty()) {
                field.setText(defaultText);
            }
        }
    }
}
