/*
 * Reacts to the prediction database check box. Clearing it records the current score median in
 * lastMedian and deselects the database on the event thread, ignoring a database file exception.
 * Checking it starts a ScoreMedianWorker, which selects the database and applies a changed median.
 */
package jp.elvera.plugins.correlation.findmirnatargets.window;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

import jp.elvera.plugins.a.findmirnatargets.FindMiRNATargetsDatabaseFileException;

/**
 * スコアの閾値を変更する場合のイベントリスナーです。
 */
class ScoreThresholdListener implements ItemListener {
    /**
     * オブジェクトを作成します。
     * 
     * @param panel 予測データベースパネル
     */
    ScoreThresholdListener(PredictionDatabasePanel panel) {
        this.panel = panel;
    }

    @Override
    public void itemStateChanged(final ItemEvent event) {
        final JCheckBox checkBox = (JCheckBox) event.getSource();
        if (!checkBox.isSelected()) {
            // すでに設定されている中央値を保存
            try {
                // If getScoreMedian throws, lastMedian keeps its old value and the database's
                // selection is not changed.
                lastMedian = panel.database.getScoreMedian();
                panel.database.setSelected(false);
            } catch (FindMiRNATargetsDatabaseFileException e) {
                // 何もしない
            }
            return;
        }

        // データベースを有効化し、スコアの中央値を更新します。
        new ScoreMedianWorker(this, checkBox).execute();
    }

    /**
     * 以前に使用された予測データベースのスコアの中央値です。
     */
    float lastMedian;

    /** 予測データベースパネル */
    final PredictionDatabasePanel panel;
}
