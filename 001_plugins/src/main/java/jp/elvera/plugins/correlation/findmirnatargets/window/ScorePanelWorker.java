/*
 * Base worker for prediction database panel tasks; done() releases the mouse interceptor and then
 * reads the task result. A FindMiRNATargetsDatabaseFileException is shown in a warning dialog: the
 * check box is cleared and disabled, the threshold panel is hidden and the score field is
 * disabled. Other failures are logged and rethrown. On success, an empty file path disables the
 * check box and hides the threshold panel. A set path enables the check box and shows the
 * threshold panel and score field only while the database is selected.
 */
package jp.elvera.plugins.correlation.findmirnatargets.window;

import java.util.concurrent.ExecutionException;
import java.util.logging.Level;

import javax.swing.JOptionPane;

import jp.elvera.plugins.a.findmirnatargets.FindMiRNATargetsDatabaseFileException;

import org.apache.commons.lang3.StringUtils;

/**
 * スコアパネルの各種処理を行うワーカークラスです。
 */
class ScorePanelWorker extends ArrangeWindowWorker {
    /**
     * オブジェクトを作成します。
     * 
     * @param panel 予測データベースパネル
     */
    ScorePanelWorker(final PredictionDatabasePanel panel) {
        super(panel.window);
        this.panel = panel;
    }

    @Override
    protected void done() {
        super.done();

        // 処理結果を取得
        try {
            get();
        } catch (InterruptedException e) {
            // 中断された場合は例外をスローします。
            throw new RuntimeException(e);
        } catch (ExecutionException e) {
            // 無効なデータベースファイルが指定された場合は、コントロールを無効化します。
            Throwable cause = e.getCause();
            if (cause instanceof FindMiRNATargetsDatabaseFileException) {
                // 例外メッセージを表示
                JOptionPane.showMessageDialog(panel.window,
                        cause.getMessage(),
                        "Warning",
                        JOptionPane.WARNING_MESSAGE);

                // コントロールを無効化
                panel.checkBox.setSelected(false);
                panel.checkBox.setEnabled(false);
                panel.thresholdPanel.setVisible(false);
                panel.scoreField.setEnabled(false);
                return;
            } else {
                // ログ出力
                ArrangePairsWindow.logger.log(Level.WARNING, "", cause);
                throw new RuntimeException(cause);
            }
        }

        // When the path is empty, the score field's enabled state is left unchanged.
        if (StringUtils.isEmpty(panel.database.getFilePath())) {
            panel.checkBox.setEnabled(false);
            panel.thresholdPanel.setVisible(false);
        } else {
            panel.checkBox.setEnabled(true);
            panel.thresholdPanel.setVisible(panel.database.isSelected());
            panel.scoreField.setEnabled(panel.database.isSelected());
        }
    }

    /** 予測データベースパネルです。 */
    final PredictionDatabasePanel panel;
}
