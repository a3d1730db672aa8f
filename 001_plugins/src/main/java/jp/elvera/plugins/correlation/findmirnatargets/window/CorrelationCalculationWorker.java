/*
 * Calculates correlation coefficients for the overview panel's model in the background. Then, on
 * the event thread, it builds a histogram model from the correlation result map and installs it in
 * the histogram panel. It copies the histogram's lower and upper thresholds into the model's
 * filter and enables the panel actions only when the filter selects at least one item. A listener
 * on the histogram model repeats the threshold copy and the action update on every property change
 * it fires.
 */
package jp.elvera.plugins.correlation.findmirnatargets.window;

import java.util.concurrent.ExecutionException;

import jp.elvera.framework.model.ICorrelationHistogramModel;
import jp.elvera.plugins.a.findmirnatargets.FindMiRNATargetsHistogramModel;

class CorrelationCalculationWorker extends OverviewPanelWorker {
    /**
     * オブジェクトを作成します。
     * 
     * @param panel 解析結果パネル
     */
    CorrelationCalculationWorker(final FindMiRNATargetsOverviewPanel panel) {
        super(panel);
        this.panel = panel;
    }

    /**
     * The calculation runs in the background while the mouse interceptor is shown.
     */
    @Override
    protected Void doInBackground() {
        // miRNAと遺伝子の組み合わせの相関係数を計算します。
        // これらは一度行えば、フィルタ仕様の変更にあわせて再度実行する必要はありません。
        panel.model.calculateCorrelations(panel.parameter);
        return null;
    }

    @Override
    protected void done() {
        try {
            get();

            // ヒストグラムのモデルを作成し、設定します。
            FindMiRNATargetsHistogramModel model = new FindMiRNATargetsHistogramModel(
                    panel.model.getCorrelationResultMap());
            panel.histogramPanel.setModel(model);

            // フィルタの値を設定
            panel.model.setFilterValues(model.getLowerThreshold(),
                    model.getUpperThreshold());

            // GUIを更新します。
            panel.setActionsEnabled(panel.model.getSelectionCount() > 0);

            // イベントリスナーを追加します。
            model.addPropertyChangeListener(event -> {
                // The listener reads the model back from the histogram panel instead of using the
                // local model. The thresholds therefore come from whatever model the panel holds
                // when the event fires.
                ICorrelationHistogramModel source = panel.histogramPanel
                        .getModel();
                panel.model.setFilterValues(source.getLowerThreshold(),
                        source.getUpperThreshold());

                panel.setActionsEnabled(panel.model.getSelectionCount() > 0);
            });
        } catch (InterruptedException | ExecutionException e) {
            throw new RuntimeException(e);
        } finally {
            // The interceptor is hidden only after all GUI updates are done, or after a failure.
            super.done();
        }
    }

    /** 親パネル */
    final FindMiRNATargetsOverviewPanel panel;
}
