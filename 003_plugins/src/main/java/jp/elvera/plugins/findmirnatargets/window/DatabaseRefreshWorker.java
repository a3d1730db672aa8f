/*
 * Uses the same completion pattern as DatabaseLoadWorker but only updates the use checkbox. A
 * database file error warns the user and unchecks and disables the box, and other failures are
 * logged and rethrown. On success the box is enabled only when a file path is stored.
 */
package jp.elvera.plugins.findmirnatargets.window;

import java.util.concurrent.ExecutionException;
import java.util.logging.Level;

import javax.swing.JOptionPane;

import jp.elvera.plugins.a.findmirnatargets.FindMiRNATargetsDatabaseFileException;

import org.apache.commons.lang3.StringUtils;

class DatabaseRefreshWorker extends WindowBusyWorker {

	final DatabaseFileOptions options;

	DatabaseRefreshWorker(DatabaseFileOptions options) {
		super(options.window);
		this.options = options;
	}

	@Override
	protected void done() {
		super.done();

		try {
			get();

		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		} catch (ExecutionException e) {

			Throwable throwable = e.getCause();
			if (throwable instanceof FindMiRNATargetsDatabaseFileException) {

				JOptionPane.showMessageDialog(options.window,
						throwable.getMessage(),
						"Warning",
						JOptionPane.WARNING_MESSAGE);

				options.useCheckBox.setSelected(false);
				options.useCheckBox.setEnabled(false);

			} else {

				ArrangePairsWindow.LOGGER.log(Level.WARNING, "", throwable);
				throw new RuntimeException(throwable);
			}

			return;
		}

		// An empty or null path, as tested by StringUtils.isEmpty, leaves the checkbox disabled.
		options.useCheckBox.setEnabled(!StringUtils.isEmpty(options.fileSetting.getFilePath()));
	}

}
