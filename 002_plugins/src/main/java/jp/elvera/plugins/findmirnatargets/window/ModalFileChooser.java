/*
 * A file chooser whose dialog is made modal, so opening it blocks other windows until it closes.
 */
package jp.elvera.plugins.findmirnatargets.window;

import java.awt.Component;
import java.util.Objects;

import javax.swing.JDialog;

import jp.elvera.framework.ui.AdvancedFileChooser;

/**
 * The modal file chooser.
 */
class ModalFileChooser extends AdvancedFileChooser {

    final SelectFileListener listener;

    ModalFileChooser(final SelectFileListener listener) {
        this.listener = Objects.requireNonNull(listener);
    }

    @Override
    protected JDialog createDialog(final Component c) {
        // The dialog the base class builds is kept, and only its modality changes.
        final JDialog dialog = super.createDialog(c);
        dialog.setModal(true);

        return dialog;
    }

}
