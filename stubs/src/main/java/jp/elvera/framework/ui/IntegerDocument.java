// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.ui;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/** Document accepting only the characters of an integer. */
public class IntegerDocument extends PlainDocument {
    @Override
    public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException {
        if (text != null && text.matches("[0-9-]*")) {
            super.insertString(offset, text, attributes);
        }
    }
}
