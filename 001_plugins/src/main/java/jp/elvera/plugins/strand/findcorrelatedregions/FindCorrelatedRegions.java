/*
 * Runs the Find Correlated Regions action: execute checks that a series is selected in the
 * platform, shows a message and stops if there is none, and otherwise starts a new
 * FindCorrelatedRegionsLauncher built around this plugin. An unfinished earlier launcher is
 * cancelled first, so each plugin instance tracks one task at a time. dispose stops that task and
 * tears down the window. The other methods give the framework a fixed label, icon, description and
 * class-based ID, and report no component or preference.
 */
package jp.elvera.plugins.strand.findcorrelatedregions;

import java.awt.Component;
import java.awt.event.WindowListener;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.model.ISeries;
import jp.elvera.framework.plugin.IActionPlugin;
import jp.elvera.framework.preference.IPreference;
import jp.elvera.plugins.common.PluginConfigWrapper;

@SuppressWarnings("rawtypes")
public class FindCorrelatedRegions implements IActionPlugin
{
  static final Logger logger = Logger.getLogger(FindCorrelatedRegions.class.getName());

  public static final String PLUGIN_NAME = "Find Correlated Regions";

  /**
   * Package-private and only cleared here; dispose detaches its listeners, hides it, disposes it
   * and nulls it.
   */
  FindCorrelatedRegionsWindow window;

  /**
   * The most recent launcher; execute replaces it on every run that passes the series check.
   */
  private FindCorrelatedRegionsLauncher task;

  final ImageIcon icon;
  final PluginConfigWrapper config;

  public FindCorrelatedRegions(ImageIcon icon, PluginConfigWrapper config)
  {
    this.icon = icon;
    this.config = config;
  }

  @Override
  public void execute(Object argument)
  {
    SubioPlatform platform = SubioPlatform.getInstance();

    ISeries series = (ISeries) platform.getSeriesManager().getSelectedElement();
    if (series == null)
    {
      JOptionPane.showMessageDialog(platform.getMainFrame(), "No Series is loaded.", PLUGIN_NAME, JOptionPane.INFORMATION_MESSAGE);
      return;
    }

    // A second execute while a run is still going asks the old launcher to stop before the new one
    // starts, so two runs do not work side by side.
    if (task != null && !task.isDone())
    {
      task.cancel(true);
    }
    task = new FindCorrelatedRegionsLauncher(this);
    task.execute();
  }

  @Override
  public void dispose()
  {
    if (task != null && !task.isDone())
    {
      task.cancel(true);
    }
    task = null;

    if (window != null)
    {
      // Listeners are removed before hiding and disposing, so handlers such as windowClosed do not
      // run while the plugin is tearing the window down.
      WindowListener[] listeners = window.getWindowListeners();
      for (WindowListener l : listeners)
      {
        window.removeWindowListener(l);
      }
      window.setVisible(false);
      window.dispose();
      window = null;
    }
  }

  @Override
  public Component getComponent()
  {
    return null;
  }

  @Override
  public String getLabel()
  {
    return PLUGIN_NAME;
  }

  @Override
  public Icon getLabelIcon()
  {
    return icon;
  }

  @Override
  public IPreference getPreference()
  {
    return null;
  }

  @Override
  public String getDescription()
  {
    return "Searching correlated pairs of genes and genomic elements nearby.";
  }

  @Override
  public String getTutorialUrl()
  {
    return "https://www.plugin-docs.example/info_technical/159/find-correlated-regions";
  }

  @Override
  public String getID()
  {
    // Uses the fully qualified class name, which stays the same for every instance of this plugin.
    return this.getClass().getName();
  }
}
