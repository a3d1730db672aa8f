package jp.elvera.plugins.insertgenelist.pathway.ui.window;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Performs overall validation of the panel components.
 */
final class ValidationListener implements ActionListener {

	/** The panel that this listener is bound to. */
	final ColumnMappingPanel panel;

    /**
     * Creates new {@code ValidationListener}
     *
     * @param panel
     *            The panel that this action belongs to
     */
    ValidationListener(ColumnMappingPanel panel) {
        this.panel = panel;
    }

    /**
     * Launches a validation of the form.
     *
     * @param e
     *            The ActionEvent describing this action
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Each combo change re-runs validation of the wizard's navigation.
        panel.controller.validateActions();
    }

}
