/*
 * Base worker for overview panel tasks. It shows a mouse interceptor over the panel window when
 * built and hides it in done(), so a subclass that overrides done() has to call super.done() to
 * release the window.
 */
package jp.elvera.plugins.correlation.findmirnatargets.window;

import javax.swing.SwingWorker;

import jp.elvera.framework.ui.FrameworkComponentUtilities;

/**
 * 解析結果パネルの各種処理を行うワーカークラスです。
 */
class OverviewPanelWorker extends SwingWorker<Void, Void> {
    /**
     * オブジェクトを作成します。
     * 
     * @param panel 解析結果パネル
     */
    OverviewPanelWorker(final FindMiRNATargetsOverviewPanel panel) {
        FrameworkComponentUtilities.showMouseInterceptor(panel.window);
    }

    @Override
    protected Void doInBackground() {
        return null;
    }

    @Override
    protected void done() {
        FrameworkComponentUtilities.hideMouseInterceptor();
    }
}
