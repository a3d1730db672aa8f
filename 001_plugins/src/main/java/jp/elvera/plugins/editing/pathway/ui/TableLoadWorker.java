/*
 * Rebuilds a MeasurementTablePanel's table off the event thread and then restores the user's
 * column widths and sort. The constructor snapshots the selected annotation columns and shows the
 * mouse interceptor. doInBackground builds a model with a check column, a Measurement ID column
 * and one column per selected annotation. done runs on the event thread. It records each column's
 * width and sort by header label, swaps in the new model, reapplies the saved states and hides the
 * interceptor. Each column takes one entry from the queue for its label, so columns that share a
 * label each get their own entry back.
 */
package jp.elvera.plugins.editing.pathway.ui;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.stream.Collectors;

import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.SwingWorker;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import jp.elvera.framework.model.ColumnData;
import jp.elvera.framework.model.ColumnDataMap;
import jp.elvera.framework.model.IMeasurement;
import jp.elvera.framework.model.IMeasurementList;
import jp.elvera.framework.model.SelectableColumnModel;
import jp.elvera.framework.ui.FrameworkComponentUtilities;
import jp.elvera.framework.ui.UneditableTableModel;

/**
 * <p>
 * テーブルの更新・再描画用ワーカスレッド。
 * </p>
 *
 */
final class TableLoadWorker extends SwingWorker {
	/** 表示されているカラム */
	private final List<SelectableColumnModel> selectedColumns;

	/** カラムの状態 */
	private final Map<String, SortKeyQueue> columnStates;
	/**
	 * Panel whose series, selection model, column selector, table and scroll pane this worker
	 * reads and updates.
	 */
	final MeasurementTablePanel owner;


	/**
	 * @param owner テーブルパネル
	 */
	TableLoadWorker(final MeasurementTablePanel owner) {
		super();
		this.owner = owner;
		// Hidden again in done's finally block, whatever the outcome of the load.
		FrameworkComponentUtilities.showMouseInterceptor(owner);
		// Copied at construction, so later changes in the column selector do not alter a load
		// already created.
		this.selectedColumns = new ArrayList<SelectableColumnModel>();
		this.selectedColumns.addAll(
				owner.columnSelector.getColumnList().stream().filter(SelectableColumnModel::isSelected).collect(Collectors.toList()));
		this.columnStates = new HashMap<String, SortKeyQueue>();
	}

	/**
	 * テーブルモデルを生成
	 *
	 * @return 測定テーブルモデル
	 */
	protected TableModel buildTableModel() {
		// Two fixed columns plus one per selected annotation, so three selected annotations give
		// five headers.
		final String[] tableHeaders = new String[2 + this.selectedColumns.size()];
		tableHeaders[0] = " ";
		tableHeaders[1] = "Measurement ID";
		// One row per measurement in the list named "All Measurements", in the list's iteration
		// order.
		final IMeasurementList mList = this.owner.series.getMeasurementList("All Measurements");
		final Object[][] rowData = new Object[mList.size()][tableHeaders.length];

		// 選択カラムと ID カラムを設定する
		int i = 0;
		for (final IMeasurement m : mList) {
			final String id = m.getID();
			// Without a selection model, every check cell starts as FALSE; otherwise it mirrors
			// whether that measurement ID is selected.
			if (this.owner.selectionModel == null) {
				rowData[i][0] = Boolean.FALSE;
			} else {
				rowData[i][0] = this.owner.selectionModel.isSelected(id);
			}
			rowData[i][1] = id;
			i++;
		}

		// 追加カラムの処理
		if (!this.selectedColumns.isEmpty()) {
			final List<String> columnIds = new ArrayList<String>();
			// Starts at 2 because headers 0 and 1 are fixed; columnIds keeps the same order as the
			// headers.
			int j = 2;
			for (final SelectableColumnModel column : this.selectedColumns) {
				tableHeaders[j++] = column.getName();
				columnIds.add(column.getID());
			}
			final ColumnDataMap platformColumnDataMap = this.owner.series.getPlatform()
					.getPlatformColumnDataMap(columnIds.toArray(new String[0]));
			// j restarts at 1 and is incremented at the top of each pass, so the first ID fills
			// column 2. A missing column still advances j, which leaves its cells null instead of
			// shifting later columns left.
			j = 1;
			for (final String columnId : columnIds) {
				j++;
				final ColumnData columnData = (ColumnData) platformColumnDataMap.get(columnId);
				if (columnData == null) {
					MeasurementTablePanel.logger.warning("Column data for " + columnId + " not found.");
					continue;
				}
				// The values are filled by walking mList again, so they line up with the IDs only
				// if the list iterates in the same order both times.
				i = 0;
				for (final IMeasurement m : mList) {
					rowData[i][j] = columnData.get(m.getID());
					i++;
				}
			}
		}
		return new UneditableTableModel(rowData, tableHeaders);
	}

	/**
	 * 読み込んだテーブルモデルをテーブルに設定する。
	 */
	@Override
	protected void done() {
		try {
			// 新規にテーブルモデルを設定する前に、カラムの状態を記録する
			this.captureColumnState();
			// get returns the model from doInBackground; a failure there arrives as an
			// ExecutionException that wraps the original cause.
			this.owner.table.setModel((TableModel) this.get());
			// テーブルモデルを更新した後に読み込んだカラム状態を適用する
			this.applyColumnState();
		} catch (final InterruptedException e) {
			MeasurementTablePanel.logger.log(Level.INFO, "Loading annotation data has been interrupted.", e);
		} catch (final ExecutionException e) {
			final String errorMessage = "Failed to load annotation data.";
			final Throwable cause = e.getCause();
			MeasurementTablePanel.logger.log(Level.WARNING, errorMessage, cause);
			throw new RuntimeException(errorMessage, cause);
		} finally {
			// Runs on every exit, including a CancellationException thrown by get after cancel,
			// which neither catch above handles.
			FrameworkComponentUtilities.hideMouseInterceptor();
		}
	}


	/**
	 * カラムの状態を読み込む。
	 */
	private void captureColumnState() {
		// カラムの保持情報をクリア
		this.columnStates.clear();
		// 各カラムのラベルに紐付けたカラムの幅をスタックのリストへ登録する
		// テーブルからレイアウトやソート状態を読み取る前に、一時的にレイアウトを変更しない自動リサイズモードにする
		boolean hasChangedAutoResizeMode = false;
		// The table is left in AUTO_RESIZE_OFF; applyColumnState switches it to
		// AUTO_RESIZE_SUBSEQUENT_COLUMNS only when the restored columns are narrower than the
		// viewport.
		if (this.owner.table.getAutoResizeMode() != JTable.AUTO_RESIZE_OFF) {
			this.owner.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			hasChangedAutoResizeMode = true;
		}
		// レコードが 1 件以上ある場合のみカラム状態を読み込む。
		if (0 < this.owner.table.getRowCount()) {
			// The value -1 matches no column, so with no sort key every entry carries a null
			// order; only the first sort key is captured.
			int sortedCol = -1;
			SortOrder order = null;
			final List<? extends RowSorter.SortKey> sortKeys = this.owner.table.getRowSorter().getSortKeys();
			if (sortKeys != null && !sortKeys.isEmpty()) {
				final RowSorter.SortKey rsk = sortKeys.get(0);
				sortedCol = rsk.getColumn();
				order = rsk.getSortOrder();
			}
			final int colCount = this.owner.table.getColumnCount();
			for (int i = 0; i < colCount; i++) {
				final TableColumn col = this.owner.table.getColumnModel().getColumn(i);
				final String key = (String) col.getHeaderValue();
				// Two columns with the same header each offer one entry to that header's queue, in
				// left-to-right order.
				final SortKeyQueue q = this.columnStates.computeIfAbsent(key, k -> new SortKeyQueue());
				// テーブルの自動リサイズ設定を変えたときだけ幅をリセットする
				Integer width = null;
				if (!hasChangedAutoResizeMode) {
					width = col.getWidth();
				}
				if (i == sortedCol) {
					// The width may be null here even for the sorted column; in that case
					// applyColumnState measures a width and still restores the order.
					q.offer(new ColumnSortKey(width, order));
				} else {
					q.offer(new ColumnSortKey(width, null));
				}
			}
		}
		// ソートの設定を一時的に無効にする
		this.owner.table.setRowSorter(null);
		// テーブルを再作成したときには値をリセットする
		this.owner.selectedRow = MeasurementTablePanel.NO_ROW;
	}

	/**
	 * カラムの状態を適用する。
	 */
	private void applyColumnState() {
		// RowSorter を生成し文字列カラムに Comparator を登録する
		final TableModel model = this.owner.table.getModel();
		final TableRowSorter<TableModel> sorter = new TableRowSorter<>(model);
		final ValueComparator comparator = new ValueComparator();
		// Starts at 1, so column 0, the check column, never gets ValueComparator; every other
		// column whose model reports String.class does.
		for (int i = 1, len = model.getColumnCount(); i < len; i++) {
			if (model.getColumnClass(i) == String.class) {
				sorter.setComparator(i, comparator);
			}
		}
		this.owner.table.setRowSorter(sorter);

		// スタックしたカラムの幅を読み込み、設定を行う
		int totalWidth = 0;
		// Each column takes the next saved entry for its header. A header absent from the old
		// table, or one with more columns than saved entries, gets no saved width and no order.
		for (int i = 0, len = this.owner.table.getColumnCount(); i < len; i++) {
			final TableColumn col = this.owner.table.getColumnModel().getColumn(i);
			final String key = (String) col.getHeaderValue();
			final SortKeyQueue ssq = this.columnStates.get(key);
			SortOrder order = null;
			Integer width = null;
			if (ssq != null) {
				final ColumnSortKey columnSortKey = ssq.poll();
				if (columnSortKey != null) {
					width = columnSortKey.getColumn();
					order = columnSortKey.getOrder();
				}
			}
			// カラム幅の設定を行う
			if (width != null) {
				// 保存されたカラム幅が存在する場合は保存したものを利用する
				totalWidth += width.intValue();
				col.setPreferredWidth(width.intValue());
			} else if (0 < this.owner.table.getRowCount()) {
				final Component cellComp = this.owner.table.getCellRenderer(0, i).getTableCellRendererComponent(this.owner.table,
						this.owner.table.getValueAt(0, i), false, false, 0, i);
				TableCellRenderer renderer = col.getHeaderRenderer();
				if (renderer == null) {
					renderer = this.owner.table.getTableHeader().getDefaultRenderer();
				}
				final Component headerComp = renderer.getTableCellRendererComponent(this.owner.table, col.getHeaderValue(),
						false, false, 0, i);
				final int w = Math.max(cellComp.getPreferredSize().width, headerComp.getPreferredSize().width);
				totalWidth += w;
				col.setPreferredWidth(w);
			}
			// ソートの設定を行う
			if (order != null) {
				// Only one captured entry can carry an order, so at most one sort key is set;
				// setSortKeys replaces any earlier list.
				final List<RowSorter.SortKey> sortKeys = new ArrayList<RowSorter.SortKey>();
				sortKeys.add(new RowSorter.SortKey(i, order));
				this.owner.table.getRowSorter().setSortKeys(sortKeys);
			}
		}

		// ビューポートサイズの計算
		int viewPortWidth = this.owner.scrollPane.getViewport().getWidth();
		// ビューポートの幅が 0 のときはビューポートのプリファレンスサイズを利用する
		if (0 == viewPortWidth) {
			viewPortWidth = this.owner.scrollPane.getViewport().getPreferredSize().width;
		}
		// テーブルをビューポートいっぱいに表示するか否かの決定を行う
		if (totalWidth < viewPortWidth || viewPortWidth == 0) {
			// Columns totalling 600 in an 800-wide viewport are stretched to fill it. Wider
			// columns stay in AUTO_RESIZE_OFF and scroll horizontally. A viewport still measuring
			// zero also stretches.
			this.owner.table.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
		}
	}

	@Override
	protected Object doInBackground() {
		return this.buildTableModel();
	}

}
