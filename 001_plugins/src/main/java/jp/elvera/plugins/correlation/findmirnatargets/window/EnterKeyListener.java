/*
 * Key listener for a prediction database panel text field. Each time the Enter key is pressed, it
 * starts an EnterKeyWorker and passes itself to it; other keys are ignored.
 */
package jp.elvera.plugins.correlation.findmirnatargets.window;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * テキストフィールドでエンターキーが押下された場合のイベントリスナーです。
 */
class EnterKeyListener extends KeyAdapter {
    /**
     * オブジェクトを作成します。
     * 
     * @param panel 予測データベースパネル
     */
    EnterKeyListener(final PredictionDatabasePanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public void keyPressed(final KeyEvent event) {
        // Enterキーを押下された場合のみ処理を実行
        if (event.getKeyCode() == KeyEvent.VK_ENTER) {
            new EnterKeyWorker(this).execute();
        }
    }

    /** 予測データベースパネルです。 */
    final PredictionDatabasePanel panel;
}
