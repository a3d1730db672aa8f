/*
 * Opens a modal file chooser for a validation database file. It starts in the directory of the
 * path shown in the read-only field when that path names an existing file. If the user approves a
 * choice, the chosen path is written into the field and a DatabaseFileWorker sets it on the
 * database in the background.
 */
package jp.elvera.plugins.correlation.findmirnatargets.window;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

import jp.elvera.framework.ui.AdvancedFileChooser;

/**
 * ファイル選択ボタンを押下された場合の処理を行うクラスです。
 */
class FileButtonListener implements ActionListener {
    /**
     * オブジェクトを作成します。
     * 
     * @param panel 親パネル
     * @param field テキストフィールド
     */
    FileButtonListener(final ValidationDatabasePanel panel,
            final ReadOnlyTextField field) {
        this.panel = panel;
        this.pathField = field;
    }

    @Override
    public void actionPerformed(final ActionEvent event) {
        final AdvancedFileChooser chooser = new ModalFileChooser(this);

        // ファイルを選択するように設定します。
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

        // 現在選択されているパスが存在する場合は、そのフォルダに設定します。
        final File currentFile = new File(pathField.getText());
        if (currentFile.exists() && currentFile.isFile()) {
            // A file, not a directory, is passed here. JFileChooser.setCurrentDirectory falls back
            // to the parent of a path that is not a directory, so the chooser opens in the file's
            // folder.
            chooser.setCurrentDirectory(currentFile);
        }

        if (chooser.showOpenDialog(panel.window) == JFileChooser.APPROVE_OPTION) {
            final File file = chooser.getSelectedFile();

            // 選択したファイルのパスを保存
            pathField.setText(file.getPath());

            // ファイルに対して確認処理を実行
            new DatabaseFileWorker(panel, file).execute();
        }

    }

    /** テキストフィールドです。 */
    final ReadOnlyTextField pathField;

    /** 親パネルです。 */
    final ValidationDatabasePanel panel;
}
