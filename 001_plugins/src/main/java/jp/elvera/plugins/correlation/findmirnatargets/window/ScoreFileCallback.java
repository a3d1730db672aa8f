/*
 * Handles a file delivered through the FileSelectionCallback base by starting a ScoreFileWorker.
 * That worker sets the file on the prediction database panel's database.
 */
package jp.elvera.plugins.correlation.findmirnatargets.window;

import java.io.File;

/**
 * スコアのファイルのドラック＆ドロップを処理するクラスです。
 */
class ScoreFileCallback extends FileSelectionCallback {
    /**
     * オブジェクトを作成します。
     * 
     * @param panel 予測データベースパネル
     */
    ScoreFileCallback(PredictionDatabasePanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    protected void onFileSelected(final File file) {
        // 新しいファイルに対して処理を実行
        new ScoreFileWorker(panel, file).execute();
    }

    /** 予測データベースパネルです。 */
    final PredictionDatabasePanel panel;
}
