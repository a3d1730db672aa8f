/*
 * Lets the user rename a table column by double-clicking its header. A JTextField is laid over the
 * header cell in the frame's popup layer. Enter or loss of focus calls commitEdit, which removes
 * the field and renames the column in the ColumnNameTableModel. Columns whose names are in
 * GetSequence.columnNames cannot be edited. The header, model and editingColumn fields carry state
 * from the click to the commit.
 */
package jp.elvera.plugins.analysis;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLayeredPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

import org.apache.commons.lang3.ArrayUtils;

/**
 * 列ヘッダのダブルクリックで列名を編集する
 */
class ColumnHeaderEditor extends MouseAdapter {
    /** エディタ */
    private JTextField editor;
    /** 現在エディットしているテーブルのヘッダー */
    private JTableHeader header;
    /** エディットしているテーブルのモデル */
    private ColumnNameTableModel model;
    /** エディットされているカラムのインデクス。モデルに基づいたもの */
    private int editingColumn;

    final GetSequence sequence;

    ColumnHeaderEditor(GetSequence sequence) {
        this.sequence = sequence;
    }

    /*
     * (非 Javadoc)
     * @see java.awt.event.MouseAdapter#mouseClicked(java.awt.event.MouseEvent)
     */
    @Override
    public void mouseClicked(MouseEvent e) {
        GetSequence.logger.finest("mouseClicked in");

        // Reset on every click. Only a double-click that opens an editor sets it again, and
        // commitEdit renames only while it is non-negative.
        this.editingColumn = -1;
        this.header = (JTableHeader) e.getSource();
        JTable tableView = this.header.getTable();
        TableColumnModel colModel = tableView.getColumnModel();
        final int index = colModel.getColumnIndexAtX(e.getX()); //カラムビューのインデックス
        GetSequence.logger.finest("e = " + e + " index = " + index);
        // A click right of the last column gives -1.
        if (index < 0) {
            return;
        }

        this.model = (ColumnNameTableModel) tableView.getModel();
        // Names and renames use the model index, while header geometry uses the view index, so a
        // reordered column still edits the right model column.
        String columnName = this.model.getColumnName(tableView.convertColumnIndexToModel(index));
        GetSequence.logger.finest("tableView.convertColumnIndexToModel(index) = " + tableView.convertColumnIndexToModel(index) + " index = " + index);

        Rectangle headerRect = this.header.getHeaderRect(index); //ビューのIDでOK
        // Translates the header rectangle into the frame's content-pane coordinates, which
        // setBounds below uses to place the editor.
        Rectangle rect = SwingUtilities.convertRectangle(this.header, headerRect, this.sequence.frame.getContentPane());

        if (e.getClickCount() == 2) { // ダブルクリック

            // セルがダメな場合、キャンセル
            if (ArrayUtils.contains(this.sequence.columnNames, columnName))
                return;

            // すでにエディタが用意されていればここで削除
            if (this.editor != null) {
                // The earlier field is taken out of the layered pane before a new one replaces it.
                this.sequence.frame.getLayeredPane().remove(this.editor);
                this.editor = null;
            }

            // エディタ用のコンポーネント作成
            this.editingColumn = tableView.convertColumnIndexToModel(index);
            this.editor = new JTextField(columnName);
            GetSequence.logger.finest("columnName = " + columnName);
            this.editor.selectAll();
            this.sequence.frame.getLayeredPane().add(this.editor, JLayeredPane.POPUP_LAYER);
            GetSequence.logger.finest("rect = " + rect);
            this.editor.setBounds(rect.x, rect.y, rect.width, rect.height);
            this.editor.requestFocusInWindow();

            this.editor.addFocusListener(new EditorFocusListener(this));

            // Enter commits, and focus loss commits through EditorFocusListener. Whichever runs
            // second finds editor null and does nothing.
            this.editor.addActionListener(e1 -> commitEdit());
        }
    }

    /**
     * Calling it again after a commit does nothing, because editor is cleared at the end.
     */
    void commitEdit() {
        GetSequence.logger.fine("saveAndClose in");
        if (editor != null) {
            this.sequence.frame.getLayeredPane().remove(this.editor);
            this.sequence.frame.getLayeredPane().repaint();
            if (this.editingColumn >= 0)
                this.model.renameColumn(this.editingColumn, this.editor.getText());
            // renameColumn fires no event itself, so the header is repainted here to show the new
            // name.
            this.sequence.sequenceTable.getTableHeader().repaint();
        }
        this.editor = null;
    }

}
