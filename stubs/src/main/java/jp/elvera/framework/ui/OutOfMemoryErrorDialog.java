// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.ui;

import java.awt.Component;
import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;

/** Tells the user that a job ran out of memory. */
public class OutOfMemoryErrorDialog {
    public static void showDialog(Component owner, String message) {
        if (GraphicsEnvironment.isHeadless()) {
            System.err.println("Out of memory: " + message);
            return;
        }
        JOptionPane.showMessageDialog(owner, message, "Out of Memory", JOptionPane.ERROR_MESSAGE);
    }
}
