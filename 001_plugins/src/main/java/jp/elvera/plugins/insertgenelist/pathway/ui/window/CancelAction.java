package jp.elvera.plugins.insertgenelist.pathway.ui.window;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Closes the dialog.
 */
final class CancelAction extends AbstractAction {

    /** The window this action is bound to. */
    final OpenPathwayWindow window;

    /**
     * Creates a new instance of {@code CancelAction}.
     *
     * @param window
     *            The window this action is bound to
     */
    public CancelAction(OpenPathwayWindow window) {
        super("Cancel");
        this.window = window;
    }

    /**
     * Cancels and closes window.
     *
     * @param e
     *            The ActionEvent describing this action
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Closing leaves the window's pathway unset, which is how cancellation is told apart from
        // a successful open.
        window.setVisible(false);
        window.dispose();
    }

}
