/*
 * Applies a check box's state to the prediction database in the background, then lets the base
 * update the controls. Afterward it replaces the score threshold with the database's median only
 * when that median differs from the one the listener stored when the box was last cleared. The new
 * threshold is shown in the score field, which is left empty when the threshold is null.
 */
package jp.elvera.plugins.correlation.findmirnatargets.window;

import javax.swing.JCheckBox;

/**
 * スコアの中央値を計算するワーカークラスです。
 */
class ScoreMedianWorker extends ScorePanelWorker {
    /**
     * オブジェクトを作成します。
     * 
     * @param listener イベントリスナー
     * @param checkBox チェックボックス
     */
    ScoreMedianWorker(final ScoreThresholdListener listener,
            final JCheckBox checkBox) {
        super(listener.panel);
        this.listener = listener;
        this.checkBox = checkBox;
    }

    @Override
    protected Void doInBackground() throws Exception {
        // データベースの選択状態を設定します。
        listener.panel.database.setSelected(checkBox.isSelected());
        return null;
    }

    @Override
    protected void done() {
        super.done();

        // スコアの中央値が変更された場合のみ、新しい値を適用
        if (listener.lastMedian != listener.panel.database.getScoreMedian()) {
            listener.panel.database
                    .setScoreThreshold(listener.panel.database.getScoreMedian());
            final Float median = listener.panel.database.getScoreThreshold();

            // 新しい中央値を表示します。
            listener.panel.scoreField
                    .setText(median == null ? "" : String.valueOf(median));
        }
    }

    /** イベント処理クラス */
    final ScoreThresholdListener listener;

    /** チェックボックス */
    final JCheckBox checkBox;
}
