/*
 * Handles the save button. It saves the window setting on the event thread first, then starts an
 * ApplyPairsWorker, which copies the setting's pairs into the parameter and hides the window.
 */
package jp.elvera.plugins.correlation.findmirnatargets.window;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 保存ボタンに関する処理を行うクラスです。
 */
class SaveArrangeWindowListener implements ActionListener {
    /**
     * オブジェクトを作成します。
     * 
     * @param window 解析設定ウィンドウ
     */
    SaveArrangeWindowListener(final ArrangePairsWindow window) {
        this.window = window;
    }

    @Override
    public void actionPerformed(final ActionEvent event) {
        // 設定を保存
        window.setting.save();

        // miRNA-遺伝子ペアの登録処理を実行
        new ApplyPairsWorker(this).execute();
    }

    /** 解析設定ウィンドウ */
    final ArrangePairsWindow window;
}
