// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.ui;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/** Document accepting only an integer: an optional leading minus, then digits. */
public class IntegerDocument extends PlainDocument {
    @Override
    public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException {
        String current = getText(0, getLength());
        if (text != null && (current.substring(0, offset) + text + current.substring(offset)).matches("-?[0-9]*")) {
            super.insertString(offset, text, attributes);
        }
    }
}
