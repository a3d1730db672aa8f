package jp.elvera.plugins.insertgenelist.pathway.ui.window;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Loads the file referenced in the file path field when done typing.
 */
final class PathFieldListener implements ActionListener {

	/** The panel that this listener is bound to. */
	final ColumnMappingPanel panel;

    /**
     * Creates new {@code PathFieldListener}.
     *
     * @param panel
     *            The panel that this belongs to
     */
    PathFieldListener(ColumnMappingPanel panel) {
        super();
        this.panel = panel;
    }

    /**
     * Loads the file specified in the text field.
     *
     * @param e
     *            The ActionEvent describing this action
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Fires when Enter is pressed in the path field.
        panel.reloadFile();
    }

}
