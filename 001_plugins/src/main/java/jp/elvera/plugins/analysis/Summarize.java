/*
 * Opens the Summarize window, creating one SummarizeWindow on the first execute and reusing it,
 * reset, packed and centred, on every later call. dispose hides and disposes that window if it was
 * ever created. The static filterKinds array lists the four filter kinds, upstream, downstream,
 * overlapping and bin, readable within the package.
 */
package jp.elvera.plugins.analysis;

import java.awt.Component;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import jp.elvera.framework.plugin.IActionPlugin;
import jp.elvera.framework.preference.IPreference;

/**
 * Summarize plugin
 */
public class Summarize implements IActionPlugin {
	public static final String PLUGIN_NAME = "Summarize";
	/**
	 * Package-private and non-final, so classes in the package can read or replace the array.
	 */
	static FilterKind[] filterKinds = new FilterKind[] { FilterKind.UPSTREAM, FilterKind.DOWNSTREAM,
			FilterKind.OVERLAPPING, FilterKind.BIN };

	private SummarizeWindow window;
	private final static Logger logger = Logger.getLogger(Summarize.class.getName());

	private final ImageIcon icon;

	public Summarize(final ImageIcon icon) {
		this.icon = icon;
	}

	private void createWindow() {
		window = new SummarizeWindow(icon, getTutorialUrl());
	}

	@Override
	public void execute(final Object parameter) {
		// The window is built lazily, so the icon and tutorial link are only used once execute
		// runs.
		if (window == null)
			createWindow();
		// Resetting before pack clears the previous run's state, and pack then sizes the window to
		// its refreshed content.
		window.resetWindow();
		window.pack();
		window.setLocationRelativeTo(null);
		window.setVisible(true);
	}

	@Override
	public void dispose() {
		logger.fine("dispose");
		// the window only exists once the plugin has been executed
		if (window == null)
			return;
		window.setVisible(false);
		window.dispose();
	}

	@Override
	public Component getComponent() {
		return null;
	}

	@Override
	public String getLabel() {
		return PLUGIN_NAME;
	}

	@Override
	public Icon getLabelIcon() {
		return icon;
	}

	@Override
	public IPreference getPreference() {
		return null;
	}

	@Override
	public String getDescription() {
		return "Summarizing and visualizing trends of values along chromosomes.";
	}

	@Override
	public String getTutorialUrl() {
		return "https://www.platform-docs.example/info_technical/155/summarize-create-intervals";
	}

	@Override
	public String getID() {
		return this.getClass().getName();
	}
}
