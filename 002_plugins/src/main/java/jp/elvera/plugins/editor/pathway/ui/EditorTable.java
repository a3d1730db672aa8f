package jp.elvera.plugins.editor.pathway.ui;

import java.util.Objects;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Table whose first column has a fixed width.
 */
class EditorTable extends JTable {
  final MeasurementTablePanel owner;

  /**
   * Create the table instance.
   *
   * @param panel
   *          The owner measurement table panel.
   * @param dataModel
   *          The data model for this table.
   */
  EditorTable(final MeasurementTablePanel panel, final TableModel dataModel) {
    super(dataModel);
    this.owner = Objects.requireNonNull(panel);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void doLayout() {
    TableColumnModel columnModel = getColumnModel();
    // Skips tables with no columns yet.
    if (null != columnModel && 0 < columnModel.getColumnCount()) {
      // Keep the first column at a fixed, non-resizable width.
      TableColumn selAeCol = columnModel.getColumn(0);
      // Min, preferred and max are all 20 pixels so the layout can never resize this column.
      selAeCol.setMinWidth(20);
      selAeCol.setPreferredWidth(20);
      selAeCol.setMaxWidth(20);
      selAeCol.setResizable(false);
    }

    // Called after fixing the widths so the rest of the columns are laid out around them.
    super.doLayout();
  }
}
