package jp.elvera.plugins.findmirnatargets.window;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Objects;

/**
 * The listener class that responds to the Enter Key.
 */
class EnterKeyListener extends KeyAdapter {

    final PairArrangementPanel panel;

    /**
     *
     * @param panel The pair arrangement panel.
     */
    EnterKeyListener(final PairArrangementPanel panel) {
        this.panel = Objects.requireNonNull(panel);
    }

    /**
     * Only Enter triggers the worker; other keys are ignored.
     */
    @Override
    public void keyPressed(final KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            new EnterKeyWorker(this).execute();
        }
    }

}
