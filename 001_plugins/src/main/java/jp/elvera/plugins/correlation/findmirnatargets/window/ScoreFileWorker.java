/*
 * Sets a score file path on the prediction database in the background. After the ScorePanelWorker
 * base updates the controls, a selected database gets its score median as the threshold, shown in
 * the score field. An unselected database gets a null threshold and an empty field.
 */
package jp.elvera.plugins.correlation.findmirnatargets.window;

import java.io.File;

/**
 * スコアのファイルに対して処理を行うワーカークラスです。
 */
class ScoreFileWorker extends ScorePanelWorker {
    /**
     * オブジェクトを作成します。
     * 
     * @param panel 予測データベースパネル
     * @param file ファイル
     */
    ScoreFileWorker(final PredictionDatabasePanel panel, final File file) {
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

    @Override
    protected void done() {
        // The code below runs even after the base has handled an invalid database file, because
        // the base returns only from its own done().
        super.done();

        // スコアの中央値を取得します。
        if (panel.database.isSelected()) {
            // 閾値に中央値を設定し、表示します。
            panel.database
                    .setScoreThreshold(panel.database.getScoreMedian());
            panel.scoreField.setText(String.valueOf(
                    panel.database.getScoreMedian()));
        } else {
            panel.scoreField.setText("");
            panel.database.setScoreThreshold(null);
        }
    }

    /** 予測データベースパネルです。 */
    final PredictionDatabasePanel panel;

    private File file;
}
