// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.ui;

import javax.swing.table.DefaultTableModel;

/** DefaultTableModel whose cells cannot be edited. */
public class UneditableTableModel extends DefaultTableModel {
    public UneditableTableModel() {
        super();
    }

    public UneditableTableModel(Object[][] data, Object[] columnNames) {
        super(data, columnNames);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }
}
