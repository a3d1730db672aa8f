/*
 * Reloads the panel's measurement table on each change event. An unfinished earlier load is
 * cancelled first, so its get call in done fails and only the newest worker's model is installed.
 */
package jp.elvera.plugins.editing.pathway.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * <p>
 * 測定セレクションの変更イベント用リスナ。
 * </p>
 *
 */
final class TableReloadListener implements ChangeListener {
	/** テーブルロード用ワーカ */
	private TableLoadWorker loadTask;
	final MeasurementTablePanel owner;

	TableReloadListener(final MeasurementTablePanel mtp) {
		this.owner = mtp;
	}

	@Override
	public void stateChanged(final ChangeEvent evt) {
		// Without a series there is nothing to load, and any worker already running is left alone.
		if (this.owner.series == null) {
			return;
		}

		// 既に実行中のワーカがあれば中止させる
		if (this.loadTask != null && !this.loadTask.isDone()) {
			// cancel(true) may interrupt the background thread; the cancelled worker's done still
			// runs.
			this.loadTask.cancel(true);
		}

		// SwingWorker で非同期にテーブルのロードを行う
		this.loadTask = new TableLoadWorker(this.owner);
		this.loadTask.execute();

	}

}
