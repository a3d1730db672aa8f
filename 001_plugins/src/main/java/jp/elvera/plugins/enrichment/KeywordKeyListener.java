package jp.elvera.plugins.enrichment;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * フィルタ文字列の入力を監視するリスナ。
 */
class KeywordKeyListener extends KeyAdapter {

    // -------------------------------------------------------------------------
    // Attributes

    /**
     * The panel which has this listener.
     */
    final KeywordFilterPanel owner;

    // -------------------------------------------------------------------------
    // Constructor

    /**
     * Creates a new listener.
     *
     * @param owner
     *            The panel which has this listener.
     */
    KeywordKeyListener(final KeywordFilterPanel owner) {
        super();
        this.owner = owner;
    }

    // -------------------------------------------------------------------------
    // Override methods

    // KeyAdapter implementation

    @Override
    public void keyReleased(final KeyEvent e) {
        // Each key release notifies every registered listener, even when the text did not change.
        for (final var listener : this.owner.conditionListeners) {
            ((ConditionListener) listener).conditionChanged();
        }
    }
}
