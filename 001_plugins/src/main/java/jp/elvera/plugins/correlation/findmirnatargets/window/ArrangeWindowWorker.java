/*
 * Base SwingWorker for the arrange window. Building it shows a mouse interceptor over the window,
 * and done() hides it, so a subclass that overrides done() must call super.done() or the window
 * stays blocked.
 */
package jp.elvera.plugins.correlation.findmirnatargets.window;

import javax.swing.SwingWorker;

import jp.elvera.framework.ui.FrameworkComponentUtilities;

/**
 * 解析設定ウィンドウの各種処理を行うワーカークラスです。
 */
class ArrangeWindowWorker extends SwingWorker<Void, Void> {
    /**
     * オブジェクトを作成します。
     * 
     * @param window 解析設定ウィンドウ
     */
    ArrangeWindowWorker(final ArrangePairsWindow window) {
        FrameworkComponentUtilities.showMouseInterceptor(window);
    }

    @Override
    protected Void doInBackground() throws Exception {
        return null;
    }

    @Override
    protected void done() {
        FrameworkComponentUtilities.hideMouseInterceptor();
    }
}
