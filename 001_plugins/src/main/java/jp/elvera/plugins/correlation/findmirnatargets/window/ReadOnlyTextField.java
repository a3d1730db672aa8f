/*
 * Text field that the user cannot edit, built with initial text and with its background set
 * explicitly to white. Code can still change its text through setText, as FileButtonListener does.
 */
package jp.elvera.plugins.correlation.findmirnatargets.window;

import java.awt.Color;

import javax.swing.JTextField;

/**
 * 読み取り専用のテキストフィールドです。
 */
class ReadOnlyTextField extends JTextField {
    /**
     * オブジェクトを作成します。
     * 
     * @param text テキスト
     */
    ReadOnlyTextField(final String text) {
        super(text);
        configureReadOnly();
    }

    /**
     * テキストフィールドを読み取り専用にします。
     */
    private void configureReadOnly() {
        // テキストフィールドを編集させない
        setEditable(false);

        // 背景の色も白色に設定します。
        setBackground(Color.white);
    }
}
