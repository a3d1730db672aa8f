/*
 * Base worker for validation database panel tasks. After the background task ends, done() releases
 * the mouse interceptor and then inspects the result. A FindMiRNATargetsDatabaseFileException is
 * shown in a warning dialog and leaves the check box unchecked and disabled. Any other failure is
 * logged and rethrown. On success, the check box is enabled only when the database has a non-empty
 * file path.
 */
package jp.elvera.plugins.correlation.findmirnatargets.window;

import java.util.concurrent.ExecutionException;
import java.util.logging.Level;

import javax.swing.JOptionPane;

import jp.elvera.plugins.a.findmirnatargets.FindMiRNATargetsDatabaseFileException;

import org.apache.commons.lang3.StringUtils;

/**
 * データベースパネルの各種処理を行うワーカークラスです。
 */
class DatabaseWorker extends ArrangeWindowWorker {
    /**
     * オブジェクトを作成します。
     * 
     * @param panel データベースパネル
     */
    DatabaseWorker(final ValidationDatabasePanel panel) {
        super(panel.window);
        this.panel = panel;
    }

    @Override
    protected void done() {
        // The interceptor is hidden before get() is called, so it is released even when get()
        // throws.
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
                return;
            } else {
                // ログ出力
                ArrangePairsWindow.logger.log(Level.WARNING, "", cause);
                throw new RuntimeException(cause);
            }
        }

        // ファイルパスの設定に合わせて、パネルのコントロールの状態を変化させます。
        panel.checkBox.setEnabled(!StringUtils.isEmpty(panel.database.getFilePath()));
    }

    /** データベースパネルです。 */
    final ValidationDatabasePanel panel;
}
