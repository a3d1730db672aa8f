/*
 * Stores the chosen file's path in the validation database on a background thread. The
 * DatabaseWorker base then either reports an invalid database file and disables the check box, or
 * enables the check box when a path is set.
 */
package jp.elvera.plugins.correlation.findmirnatargets.window;

import java.io.File;

/**
 * 選択されたファイルを設定し、検証します。
 */
class DatabaseFileWorker extends DatabaseWorker {
    /**
     * オブジェクトを作成します。
     * 
     * @param panel 検証データベースパネル
     * @param file ファイル
     */
    DatabaseFileWorker(final ValidationDatabasePanel panel, final File file) {
        super(panel);
        this.panel = panel;
        this.file = file;
    }

    @Override
    protected Void doInBackground() throws Exception {
        // 指定されたパスのファイルを設定します。
        panel.database.setFilePath(file.getPath());
        return null;
    }

    /** 検証データベースパネルです。 */
    final ValidationDatabasePanel panel;

    private File file;
}
