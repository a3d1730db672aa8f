/*
 * Handles a file delivered through the FileSelectionCallback base, which the panel installs as its
 * transfer handler for drag-and-drop. It starts a DatabaseFileWorker that sets the file on the
 * validation database.
 */
package jp.elvera.plugins.correlation.findmirnatargets.window;

import java.io.File;

/**
 * 検証データベースのファイルのドラック＆ドロップを処理するクラスです。
 */
class DatabaseFileCallback extends FileSelectionCallback {
    /**
     * オブジェクトを作成します。
     * 
     * @param panel 検証データベースパネル
     */
    DatabaseFileCallback(ValidationDatabasePanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    protected void onFileSelected(final File file) {
        // 新しいファイルに対して処理を実行
        new DatabaseFileWorker(panel, file).execute();
    }

    /** 検証データベースパネルです。 */
    final ValidationDatabasePanel panel;
}
