/*
 * Sets the arrange window setting's global combination on a background thread from a radio
 * button's state: selected gives INTERSECTION and not selected gives UNION. The button's state is
 * read when the background task runs, not when the worker is built.
 */
package jp.elvera.plugins.correlation.findmirnatargets.window;

import javax.swing.JRadioButton;

import jp.elvera.plugins.a.findmirnatargets.TargetsCombination;

/**
 * 解析設定ウィンドウの全体の結合方法に関する変更を処理するワーカークラスです。
 */
class GlobalCombinationWorker extends ArrangeWindowWorker {
    /**
     * オブジェクトを作成します。
     * 
     * @param window 解析設定ウィンドウ
     * @param button ラジオボタン
     */
    GlobalCombinationWorker(final ArrangePairsWindow window,
            final JRadioButton button) {
        super(window);
        this.window = window;
        this.button = button;
    }

    @Override
    protected Void doInBackground() {
        if (button.isSelected()) {
            // 選択された全体の結合方法を適用
            window.setting.setGlobalCombination(TargetsCombination.INTERSECTION);
        } else {
            window.setting.setGlobalCombination(TargetsCombination.UNION);
        }
        return null;
    }

    /** ラジオボタン */
    final JRadioButton button;

    /** 解析設定ウィンドウ */
    final ArrangePairsWindow window;
}
