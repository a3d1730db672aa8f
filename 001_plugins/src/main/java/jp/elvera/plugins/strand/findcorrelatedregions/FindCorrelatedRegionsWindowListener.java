package jp.elvera.plugins.strand.findcorrelatedregions;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Find correlated region plugin window listener.
 *
 */
class FindCorrelatedRegionsWindowListener extends WindowAdapter {

	final FindCorrelatedRegionsLauncher launcher;

	/**
	 * Constructor.
	 * 
	 * @param launcher Find correlated regions launcher.
	 */
	FindCorrelatedRegionsWindowListener(FindCorrelatedRegionsLauncher launcher) {
		super();
		this.launcher = launcher;
	}

	/**
	 * Both closing and closed call plugin.dispose, so it runs twice on a normal close.
	 */
	@Override
	public void windowClosing(WindowEvent e) {
		this.launcher.plugin.dispose();
	}

	@Override
	public void windowClosed(WindowEvent e) {
		this.launcher.plugin.dispose();
	}
}
