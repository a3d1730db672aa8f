/*
 * On each key release, refreshes the SummarizeWindow's coverage icon, but only when the window's
 * fringe field text parses as an int.
 */
package jp.elvera.plugins.analysis;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class SummarizeKeyListener implements KeyListener {

    final SummarizeWindow	window;

    SummarizeKeyListener(SummarizeWindow window) {
        this.window = window;
    }

    @Override
    public void keyTyped(KeyEvent e) {
    }

    @Override
    public void keyReleased(KeyEvent e) {
        try {
            // The parsed value is discarded and only gates the refresh, so text like 12a or an
            // empty field leaves the old icon in place.
            Integer.parseInt(window.fringeField.getText());
            window.updateCoverageIcon();
        } catch (NumberFormatException ex) {
            // do nothing
        }
    }

    @Override
    public void keyPressed(KeyEvent e) {
    }

}
