/*
 * Copies the miRNA-gene pairs chosen in the arrange window's setting into the window's parameter
 * on a background thread. After the worker finishes, the superclass removes the mouse interceptor
 * and the window is then hidden.
 */
package jp.elvera.plugins.correlation.findmirnatargets.window;

/**
 * 解析設定ウィンドウで選択されたmiRNA-遺伝子ペアを登録する処理を行うクラスです。
 */
class ApplyPairsWorker extends ArrangeWindowWorker {
    /**
     * オブジェクトを作成します。
     * 
     * @param listener 保存ボタン処理オブジェクト
     */
    ApplyPairsWorker(final SaveArrangeWindowListener listener) {
        super(listener.window);
        this.listener = listener;
    }

    @Override
    protected Void doInBackground() {
        // 選択されたmiRNA-遺伝子ペアをパラメータに登録します。
        listener.window.parameter
                .setMiRNAGenePairs(listener.window.setting.getMiRNAGenePairs());
        return null;
    }

    @Override
    public void done() {
        super.done();

        // ウィンドウを閉じた状態へ変更
        listener.window.setVisible(false);
    }

    /** 保存ボタンのクラスです。 */
    final SaveArrangeWindowListener listener;
}
