/*
 * Builds one horizontal row for a validation database. The row holds a check box labeled with the
 * database's display name, a read-only path field that accepts dropped files, a Select... button
 * that opens a file chooser, and a link to the database website. Path changes go through
 * DatabaseFileWorker and checking the box goes through DatabaseCheckBoxWorker; both set the check
 * box's enabled state afterward. Unchecking deselects the database directly on the event thread.
 * The check box stays disabled and unchecked while no file path is set.
 */
package jp.elvera.plugins.correlation.findmirnatargets.window;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

import jp.elvera.plugins.a.findmirnatargets.FindMiRNATargetsDatabaseFileException;
import jp.elvera.plugins.a.findmirnatargets.ValidationDatabase;

import org.apache.commons.lang3.StringUtils;

/**
 * 検証データベースのパスを設定するパネルです。 
 */
class ValidationDatabasePanel extends JPanel {
    /**
     * オブジェクトを作成します。
     * 
     * @param window 解析設定ウィンドウ
     * @param database 検証データベース
     */
    ValidationDatabasePanel(final ArrangePairsWindow window,
            final ValidationDatabase database) {
        super();
        this.window = window;
        this.database = database;

        // レイアウトを構築します。
        buildLayout();
    }

    /**
     * レイアウトを構築します。
     */
    private void buildLayout() {
        // パネルの最大サイズを指定します。
        setMaximumSize(
                new Dimension(Short.MAX_VALUE, getMaximumSize().height));

        // パネルにボーダーを追加します。タイトルは使用しません。
        setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createEmptyBorder(5, 5, 5, 0),
                BorderFactory.createLineBorder(ArrangePairsWindow.BORDER_COLOR)));

        // 左から右にコンポーネントを配置します。
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

        // チェックボックスを作成します。
        checkBox = new JCheckBox(database.getDisplayName(),
                database.isSelected());
        // The box is enabled only when a file path is set. The same check is repeated at the end
        // of the layout, where an unchecked state is also forced.
        checkBox.setEnabled(
                !StringUtils.isEmpty(database.getFilePath()));
        checkBox.addItemListener(event -> {
            final JCheckBox checkBox = (JCheckBox) event.getSource();

            // 選択されたチェックボックスのみ厳密な処理を行う。
            if (!checkBox.isSelected()) {
                // A FindMiRNATargetsDatabaseFileException while deselecting is ignored, so the box
                // still ends up unchecked.
                try {
                    database.setSelected(false);
                } catch (FindMiRNATargetsDatabaseFileException e) {
                    // 無効化の場合は何もしない
                }
                return;
            }

            // GUIの調整作業を実行
            new DatabaseCheckBoxWorker(this, checkBox).execute();
        });

        // チェックボックスのサイズを設定します。
        checkBox.setPreferredSize(
                new Dimension(window.labelWidth, checkBox.getPreferredSize().height));
        // Preferred and maximum widths are both fixed to the window's labelWidth, so the BoxLayout
        // cannot widen the check box. Heights keep the component's own values.
        checkBox.setMaximumSize(
                new Dimension(window.labelWidth, checkBox.getMaximumSize().height));
        add(checkBox);

        // ファイルパスのテキストフィールドを作成します。
        final ReadOnlyTextField field = new ReadOnlyTextField(
                database.getFilePath());

        // サイズを指定します。
        field.setPreferredSize(new Dimension(400, field.getPreferredSize().height));
        // The path field is fixed at 400 pixels wide. Its maximum height uses the preferred
        // height, so the field does not stretch vertically.
        field.setMaximumSize(new Dimension(400, field.getPreferredSize().height));

        // ファイルを選択してドラック＆ドロップできるようにします。
        field.setTransferHandler(new DatabaseFileCallback(this));
        add(field);

        // ボタンを作成します。
        final JButton fileButton = new JButton("Select...");
        // These client properties are hints a look and feel may read; a look and feel that does
        // not know them ignores them.
        fileButton.putClientProperty("JButton.buttonType", "segmentedTextured");
        fileButton.putClientProperty("JButton.segmentPosition", "only");
        add(fileButton);

        // イベントリスナーを追加します。
        fileButton.addActionListener(new FileButtonListener(this, field));

        // Webリンクを追加します。
        add(new WebsiteLinkPane(database.getWebsite()));

        // チェックボックスの有効/無効を設定します。
        checkBox.setEnabled(!StringUtils.isEmpty(database.getFilePath()));
        // If the box was checked, unchecking it here fires the item listener added above, which
        // also deselects the database.
        if (!checkBox.isEnabled()) {
            // ファイルが指定されていないデータベースのチェックボックスはOFFにする
            checkBox.setSelected(false);
        }
    }

    /** チェックボックス */
    JCheckBox checkBox;

    /** 検証データベース */
    ValidationDatabase database;

    /** ウィンドウ */
    final ArrangePairsWindow window;
}
