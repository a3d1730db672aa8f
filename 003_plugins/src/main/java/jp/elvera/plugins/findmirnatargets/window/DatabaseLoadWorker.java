/*
 * Finishes a database load on the event thread. It reads the background result once the busy
 * interceptor is gone. A database file error shows a warning and switches the whole database
 * option off, and any other failure is logged and rethrown. On success the controls follow the
 * stored file setting.
 */
package jp.elvera.plugins.findmirnatargets.window;

import java.util.concurrent.ExecutionException;
import java.util.logging.Level;

import javax.swing.JOptionPane;

import jp.elvera.plugins.a.findmirnatargets.FindMiRNATargetsDatabaseFileException;

import org.apache.commons.lang3.StringUtils;

class DatabaseLoadWorker extends WindowBusyWorker {

	final DatabaseLoadOptions loader;

	DatabaseLoadWorker(DatabaseLoadOptions loader) {
		super(loader.window);
		this.loader = loader;
	}

	@Override
	protected void done() {

		// Runs first, so the mouse interceptor is removed before any warning dialog opens.
		super.done();

		try {
			get();

		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		} catch (ExecutionException e) {

			Throwable throwable = e.getCause();
			if (throwable instanceof FindMiRNATargetsDatabaseFileException) {

				JOptionPane.showMessageDialog(loader.window,
						throwable.getMessage(),
						"Warning",
						JOptionPane.WARNING_MESSAGE);

				loader.useCheckBox.setSelected(false);
				loader.useCheckBox.setEnabled(false);
				loader.optionsPanel.setVisible(false);
				loader.optionsButton.setEnabled(false);

			} else {

				ArrangePairsWindow.LOGGER.log(Level.WARNING, "", throwable);
				throw new RuntimeException(throwable);
			}

			// Reached only after the warning path, so the success-state updates below are skipped.
			return;
		}

		// With no stored path there is nothing to use, so the checkbox is disabled and the options
		// are hidden. Otherwise the panel and button follow the stored selection.
		if (StringUtils.isEmpty(loader.fileSetting.getFilePath())) {

			loader.useCheckBox.setEnabled(false);
			loader.optionsPanel.setVisible(false);

		} else {

			loader.useCheckBox.setEnabled(true);
			loader.optionsPanel.setVisible(loader.fileSetting.isSelected());
			loader.optionsButton.setEnabled(loader.fileSetting.isSelected());
		}

	}

}
