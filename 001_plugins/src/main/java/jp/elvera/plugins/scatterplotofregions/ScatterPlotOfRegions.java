/*
 * Action plugin that opens a new scatter plot window for regions each time it runs. execute builds
 * parameters from the plugin config, uses the platform's currently selected region when no first
 * region is set, then shows the window and attaches a close listener pointing back here. dispose
 * removes every window listener before hiding and disposing the frame, so those listeners are not
 * notified of that teardown.
 */
package jp.elvera.plugins.scatterplotofregions;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.WindowListener;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.WindowConstants;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.model.IRegion;
import jp.elvera.framework.plugin.IActionPlugin;
import jp.elvera.framework.preference.IPreference;
import jp.elvera.plugins.common.PluginConfigWrapper;

public class ScatterPlotOfRegions implements IActionPlugin {
	private static final Logger logger = Logger.getLogger(ScatterPlotOfRegions.class.getName());

	public static final String PLUGIN_NAME = "Scatter Plot of Regions";

	private JFrame frame;
	private final ImageIcon icon;
	private PluginConfigWrapper config;

	public ScatterPlotOfRegions(ImageIcon icon, PluginConfigWrapper config) {
		this.icon = icon;
		this.config = config;
	}

	public void execute(Object node) {
		ScatterPlotOfRegionsParameter param = new ScatterPlotOfRegionsParameter(config);
		// Only an unset first region is filled; a configured one is kept, and with no selection it
		// stays null.
		if (param.getRegion1() == null) {
			IRegion defaultRegion = SubioPlatform.getInstance().getRegionManager().getSelectedRegion();
			if (defaultRegion != null) {
				param.setRegion1(defaultRegion);
			}
		}

		frame = new ScatterPlotOfRegionsWindow(new ScatterPlotOfRegionsModel(), param, icon, config, getTutorialUrl());

		frame.pack();
		// Set after pack, so the fixed 550 by 680 size replaces the packed size.
		frame.setSize(new Dimension(550, 680));

		frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
		// Each execute replaces frame, so dispose only reaches the most recently opened window.
		frame.addWindowListener(new ScatterPlotOfRegionsCloseListener(this));
	}

	public void dispose() {
		if (null != frame) {
			for (WindowListener listener : frame.getWindowListeners()) {
				frame.removeWindowListener(listener);
			}
			frame.setVisible(false);
			frame.dispose();
			frame = null;
		}
	}

	public Component getComponent() {
		return null;
	}

	public String getLabel() {
		return PLUGIN_NAME;
	}

	public Icon getLabelIcon() {
		return icon;
	}

	public IPreference getPreference() {
		return null;
	}

	public String getDescription() {
		return "Drawing a scatter plot from different types of omics data.";
	}

	public String getTutorialUrl() {
		return "https://www.vendor.example/info_technical/160/scatter-plot-of-regions";
	}

	public String getID() {
		return this.getClass().getName();
	}

}
