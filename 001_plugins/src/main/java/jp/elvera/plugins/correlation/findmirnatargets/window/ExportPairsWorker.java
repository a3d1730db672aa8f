/*
 * Writes the panel parameter's miRNA-gene pairs to a tab-separated text file on a background
 * thread and reports the outcome on the event thread. The file holds a header row
 * "miRNA<TAB>Target" followed by one row per pair. The constructor shows the mouse interceptor
 * over the panel window. done() hides it only after the modal success or error dialog has been
 * closed, so the window stays blocked while that dialog is open.
 */
package jp.elvera.plugins.correlation.findmirnatargets.window;

import java.awt.Toolkit;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

import jp.elvera.framework.audio.Audio;
import jp.elvera.framework.ui.AdvancedFileChooser;
import jp.elvera.framework.ui.FrameworkComponentUtilities;
import jp.elvera.plugins.a.findmirnatargets.MiRNAGenePair;

/**
 * 全miRNA遺伝子ペアのエクスポート処理を行うクラスです。
 */
class ExportPairsWorker extends SwingWorker<Void, Void> {
    /**
     * オブジェクトを作成します。
     * 
     * @param panel 解析結果パネル
     * @param file 保存先
     */
    ExportPairsWorker(final FindMiRNATargetsOverviewPanel panel,
            final File file) {
        super();
        this.panel = panel;
        this.file = file;
        FrameworkComponentUtilities.showMouseInterceptor(panel.window);
    }

    @Override
    protected Void doInBackground() throws Exception {
        // Only the file's own name component is checked, not its parent directories.
        if (!AdvancedFileChooser.isValidPathComponentName(file.getName())) {
            // If the file name is invalid, nothing is written, and done() reports the failure.
            throw new IOException("Invalid file name: " + file.getName());
        }

        MiRNAGenePair[] pairs = panel.parameter.getMiRNAGenePairs();

        // 保存を実行
        try (BufferedWriter writer = new BufferedWriter(new FileWriter(file))) {
            // タイトル
            writer.write("miRNA" + "\t" + "Target");
            writer.newLine();

            // miRNA-遺伝子ペアを保存
            for (MiRNAGenePair pair : pairs) {
                // Each pair becomes one line; a pair with miRNA name A and gene name B is written
                // as "A<TAB>B". Names are written as they are, without quoting or escaping.
                writer.write(pair.getMiRNAName() + "\t" + pair.getGeneName());
                writer.newLine();
            }

            writer.flush();
        }

        return null;
    }

    @Override
    public void done() {
        // get() rethrows any failure from doInBackground, including the invalid-name IOException
        // and write errors, as an ExecutionException. Its cause is what gets logged below.
        try {
            // 結果を取得します。例外がスローされる可能性があります。
            get();

            // 正常終了したことを通知します。
            showSuccessMessage();
        } catch (InterruptedException e) {
            // 割り込みが発生したときの処理
            String message = "Exporting \"" + file.getName()
                    + "\" was canceled.";

            // ログ出力
            FindMiRNATargetsOverviewPanel.LOGGER.log(Level.WARNING,
                    "Failed to save regions.", e);

            // エラーメッセージを表示
            showErrorMessage(message);
        } catch (ExecutionException e) {
            // 内部で例外が発生したときの処理

            // エラーメッセージ
            String message = "The miRNA-Target pairs could not be saved as \""
                    + file.getName() + "\".";

            // ログ出力
            FindMiRNATargetsOverviewPanel.LOGGER.log(Level.SEVERE, message,
                    e.getCause());

            // エラーメッセージを表示
            showErrorMessage(message);
        }

        // Reached on success and after both handled failures, because neither catch rethrows.
        FrameworkComponentUtilities.hideMouseInterceptor();
    }

    /**
     * Beeps, then shows a warning dialog with an empty title, modal over the panel window.
     */
    private void showErrorMessage(final String message) {
        // ビープ音を鳴らします。
        Toolkit.getDefaultToolkit().beep();

        // エラーメッセージを表示します。
        JOptionPane.showMessageDialog(panel.window, message, "",
                JOptionPane.WARNING_MESSAGE);
    }

    /**
     * Plays the completion sound, then shows an information dialog that names the saved file.
     */
    private void showSuccessMessage() {
        // サウンドを読み込み、再生します。
        final Audio audio = new Audio();
        audio.loadAndPlayAudio("Sound/complete.wav");

        // 正常終了の旨を通知します。
        String message = "Saving \"" + file.getName()
                + "\" was finished successfully.";
        JOptionPane.showMessageDialog(panel.window, message, "",
                JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * 保存先
     */
    private final File file;

    /** 親パネル */
    final FindMiRNATargetsOverviewPanel panel;
}
