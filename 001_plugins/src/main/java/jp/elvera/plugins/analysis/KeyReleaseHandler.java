/*
 * On every key release, asks GetSequence to refresh its filter icon. A NumberFormatException from
 * that call is dropped so it does not escape the key event, and the next release tries again.
 */
package jp.elvera.plugins.analysis;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class KeyReleaseHandler extends KeyAdapter {

    final GetSequence sequence;

    KeyReleaseHandler(GetSequence sequence) {
        this.sequence = sequence;
    }

    /*
     * (非 Javadoc)
     * @see java.awt.event.KeyAdapter#keyReleased(java.awt.event.KeyEvent)
     */
    @Override
    public void keyReleased(KeyEvent e) {
        try {
            sequence.updateFilterIcon();
        } catch (NumberFormatException ignored) {
        }
    }

}
