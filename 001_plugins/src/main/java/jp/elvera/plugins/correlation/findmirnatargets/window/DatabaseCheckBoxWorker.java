/*
 * Copies a check box's selected state into the validation database panel's database on a
 * background thread. The DatabaseWorker base then handles any failure and enables the check box
 * only when a file path is set.
 */
package jp.elvera.plugins.correlation.findmirnatargets.window;

import javax.swing.JCheckBox;

/**
 * チェックボックスの状態をデータベースに反映するワーカークラスです。
 */
class DatabaseCheckBoxWorker extends DatabaseWorker {
    /**
     * オブジェクトを作成します。
     * 
     * @param panel 親パネル
     * @param checkBox チェックボックス
     */
    DatabaseCheckBoxWorker(ValidationDatabasePanel panel,
            JCheckBox checkBox) {
        super(panel);
        this.panel = panel;
        this.checkBox = checkBox;
    }

    @Override
    protected Void doInBackground() throws Exception {
        // データベースの選択状態を設定します。
        panel.database.setSelected(checkBox.isSelected());
        return null;
    }

    /** チェックボックス */
    final JCheckBox checkBox;

    /** 親パネル */
    final ValidationDatabasePanel panel;
}
