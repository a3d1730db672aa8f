/*
 * Saves the overview panel's currently selected measurements as a new measurement list in the
 * parameter's series. The user picks a name and a location in a chooser prefilled with a name
 * built from the histogram thresholds. The list is named after the last node of the chosen path
 * and added under that node's parent.
 */
package jp.elvera.plugins.correlation.findmirnatargets.window;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.tree.TreePath;

import jp.elvera.framework.model.DefaultMeasurementList;
import jp.elvera.framework.model.ICorrelationHistogramModel;
import jp.elvera.framework.model.IMeasurementList;
import jp.elvera.framework.model.ISeries;
import jp.elvera.framework.model.SeriesItemTreeNode;
import jp.elvera.framework.ui.MeasurementListChooser;

class SaveMeasurementListListener implements ActionListener {
    SaveMeasurementListListener(FindMiRNATargetsOverviewPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(final ActionEvent event) {
        final ISeries series = panel.parameter.getMeasurementList().getSeries();

        // 保存先を選択させる
        final MeasurementListChooser chooser = new MeasurementListChooser(series);
        chooser.setName(buildListName(panel.histogramPanel.getModel()));
        // Any result other than 0 returns without saving anything.
        if (0 != chooser.showSaveDialog(panel.window)) {
            return;
        }

        // 選択が無ければ何もしない
        final TreePath selectedPath = chooser.getSelectedPath();
        if (selectedPath == null) {
            return;
        }

        // 選択された測定リストを作成
        final IMeasurementList list = panel.model.getSelectedMeasurements();
        ((DefaultMeasurementList) list).setName(selectedPath.getLastPathComponent().toString());

        // 選択されたノードを指定して作成した測定リストを保存
        final SeriesItemTreeNode parent = (SeriesItemTreeNode) selectedPath
                .getParentPath().getLastPathComponent();
        series.add(list, parent);
    }

    /**
     * 測定リストに設定する名前を生成します。
     * 
     * @param model 相関係数ヒストグラムのモデル
     * @return 生成された名前
     */
    private String buildListName(final ICorrelationHistogramModel model) {
        // Either threshold may be null. Lower -0.5 with upper 0.5 gives "miRNA Targets(<-0.5 or
        // >0.5)", lower alone gives "miRNA Targets(<-0.5)", and with neither set only "miRNA
        // Targets" is returned.
        final Float lower = model.getLowerThreshold();
        final Float upper = model.getUpperThreshold();

        final StringBuilder builder = new StringBuilder("miRNA Targets");
        if (lower != null) {
            if (upper != null) {
                // 2つの閾値が設定されている
                builder.append(String.format("(<%s or >%s)", lower, upper));
            } else {
                // 下側の閾値のみ設定されている
                builder.append(String.format("(<%s)", lower));
            }
        } else {
            if (upper != null) {
                // 上側の閾値のみ設定されている
                builder.append(String.format("(>%s)", upper));
            }
        }
        return builder.toString();
    }

    /** 解析パネル */
    final FindMiRNATargetsOverviewPanel panel;
}
