/*
 * File chooser whose dialog is made modal after the base class creates it. While it is open, the
 * dialog blocks input to the application's other windows. The FileButtonListener passed in is only
 * stored.
 */
package jp.elvera.plugins.correlation.findmirnatargets.window;

import java.awt.Component;

import javax.swing.JDialog;

import jp.elvera.framework.ui.AdvancedFileChooser;

/**
 * 現在のウィンドウに対してモーダルになった拡張されたファイルチューザーです。
 */
class ModalFileChooser extends AdvancedFileChooser {
    /**
     * オブジェクトを作成します。
     * 
     * @param listener アクションリスナー
     */
    ModalFileChooser(FileButtonListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    protected JDialog createDialog(final Component parent) {
        final JDialog dialog = super.createDialog(parent);

        // 現在開いているウィンドウに対して排他的にモーダル処理を行う。
        dialog.setModal(true);

        return dialog;
    }

    /** アクションリスナー */
    final FileButtonListener listener;
}
