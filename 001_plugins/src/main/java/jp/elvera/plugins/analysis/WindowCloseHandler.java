/*
 * Calls GetSequence.dispose() when the user asks to close the window, so closing always goes
 * through that method.
 */
package jp.elvera.plugins.analysis;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * ウィンドウが閉じられる時のハンドラー
 */
class WindowCloseHandler extends WindowAdapter {

    final GetSequence sequence;

    WindowCloseHandler(GetSequence sequence) {
        this.sequence = sequence;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        sequence.dispose();
    }

}
