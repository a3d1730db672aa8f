package jp.elvera.plugins.enrichment;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * <p>
 * 本クラスはフィルタ文字列の入力を監視するリスナとして利用される。
 */
class ThresholdKeyListener extends KeyAdapter {

    // -------------------------------------------------------------------------
    // Attributes

    /**
     * The panel which owns the filter.
     */
    final AbstractEnrichmentPanel panel;

    /**
     * The filter panel which has this listener.
     */
    final ThresholdFilterPanel owner;

    // -------------------------------------------------------------------------
    // Constructor

    /**
     * Creates a new listener.
     *
     * @param owner
     *            The filter panel which has this listener.
     * @param panel
     *            The panel which owns the filter.
     */
    ThresholdKeyListener(final ThresholdFilterPanel owner, final AbstractEnrichmentPanel panel) {
        super();
        this.owner = owner;
        this.panel = panel;
    }

    // -------------------------------------------------------------------------
    // Override methods

    @Override
    public void keyReleased(final KeyEvent e) {
        // Listeners run on every key release, including keys that leave the text unchanged.
        for (final var listener : this.owner.conditionListeners) {
            ((ConditionListener) listener).conditionChanged();
        }
    }
}
