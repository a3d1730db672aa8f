/*
 * Sets the arrange window setting's predicted targets combination on a background thread from a
 * radio button's state: selected gives INTERSECTION and not selected gives UNION. The button is
 * read when the task runs, so that state, not the state at execute(), is what gets applied.
 */
package jp.elvera.plugins.correlation.findmirnatargets.window;

import javax.swing.JRadioButton;

import jp.elvera.plugins.a.findmirnatargets.TargetsCombination;

/**
 * 解析設定ウィンドウの予測データベースの結合に関する変更を処理するワーカークラスです。
 */
class PredictedCombinationWorker extends ArrangeWindowWorker {
    /**
     * オブジェクトを作成します。
     * 
     * @param window 解析設定ウィンドウ
     * @param button ラジオボタン
     */
    PredictedCombinationWorker(final ArrangePairsWindow window,
            final JRadioButton button) {
        super(window);
        this.window = window;
        this.button = button;
    }

    @Override
    protected Void doInBackground() {
        if (button.isSelected()) {
            // 選択された予測結合方法を適用
            window.setting.setPredictedTargetsCombination(
                    TargetsCombination.INTERSECTION);
        } else {
            window.setting.setPredictedTargetsCombination(
                    TargetsCombination.UNION);
        }
        return null;
    }

    /** ラジオボタン */
    final JRadioButton button;

    /** 解析設定ウィンドウ */
    final ArrangePairsWindow window;
}
