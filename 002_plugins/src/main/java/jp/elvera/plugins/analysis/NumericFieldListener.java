/*
 * Key listener for the window's number field that calls onNumberChanged after a key release, but
 * only when the whole field text parses as an int.
 */
package jp.elvera.plugins.analysis;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class NumericFieldListener implements KeyListener {

    final SummarizeWindow window;

    /**
     * オブジェクトを生成する。
     *
     * @param window ウィンドウ
     */
    NumericFieldListener(final SummarizeWindow window) {
        this.window = window;
    }

    @Override
    public void keyTyped(KeyEvent ev) {}

    @Override
    public void keyReleased(KeyEvent ev) {
        try {
            // Empty text, non-numeric text or values beyond int range throw here, so
            // onNumberChanged is skipped.
            Integer.parseInt(window.numberField.getText());
            window.onNumberChanged();
        } catch (final NumberFormatException ex) {
            // do nothing
        }
    }

    @Override
    public void keyPressed(KeyEvent ev) {}
}
