package jp.elvera.plugins.findmirnatargets.window;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Objects;

/**
 * The listener class that responds to losing focus.
 */
class FocusLostListener extends FocusAdapter {

    final PairArrangementPanel panel;

    /**
     *
     * @param panel The pair arrangement panel.
     */
    FocusLostListener(final PairArrangementPanel panel) {
        this.panel = Objects.requireNonNull(panel);
    }

    /**
     * Every focus loss starts a worker, even without an edit.
     */
    @Override
    public void focusLost(final FocusEvent e) {
        new FocusLostWorker(this).execute();
    }

}
