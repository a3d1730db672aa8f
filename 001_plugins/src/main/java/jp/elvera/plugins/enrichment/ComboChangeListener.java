package jp.elvera.plugins.enrichment;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * A listener for a combo box on a filter.
 */
class ComboChangeListener implements ItemListener {

    // -------------------------------------------------------------------------
    // Attributes

    /**
     * The panel.
     */
    final AbstractEnrichmentPanel panel;

    /**
     * The owner of this class.
     */
    final ThresholdFilterPanel owner;

    // -------------------------------------------------------------------------
    // Constructor

    /**
     * Creates a new listener.
     *
     * @param owner
     *            The owner of this class.
     * @param panel
     *            The panel.
     */
    ComboChangeListener(final ThresholdFilterPanel owner, final AbstractEnrichmentPanel panel) {
        this.owner = owner;
        this.panel = panel;
    }

    // -------------------------------------------------------------------------
    // Override methods

    // --> implements ItemListener

    @Override
    public void itemStateChanged(final ItemEvent e) {
        // Every change of the combo notifies all listeners; a selection swap sends both a deselect
        // and a select event, so they run twice.
        for (final var listener : this.owner.conditionListeners) {
            ((ConditionListener) listener).conditionChanged();
        }
    }
}
