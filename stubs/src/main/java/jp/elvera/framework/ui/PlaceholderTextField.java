// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.ui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JTextField;

/** Text field showing a grey placeholder while it is empty and not focused. */
public class PlaceholderTextField extends JTextField {
    private final String placeholder;

    public PlaceholderTextField(String placeholder) {
        this.placeholder = placeholder;
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (getText().isEmpty() && !isFocusOwner() && placeholder != null) {
            Insets insets = getInsets();
            g.setColor(Color.GRAY);
            g.drawString(placeholder, insets.left, insets.top + g.getFontMetrics().getAscent());
        }
    }
}
