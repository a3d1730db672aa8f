package jp.elvera.plugins.annotatemeasurements;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Listener that disposes the plugin's window when it is closed.
 * @see AnnotateMeasurementsWindow
 */
class AnnotateMeasurementsWindowListener extends WindowAdapter {
  /**
   * Both close events go to plugin.dispose(), which returns early on the second call because the
   * window field is already null.
   */
  final AnnotateMeasurements plugin;

  AnnotateMeasurementsWindowListener(AnnotateMeasurements plugin) {
    this.plugin = plugin;
  }

  @Override
  public void windowClosing(WindowEvent e) {
    plugin.dispose();
  }

  @Override
  public void windowClosed(WindowEvent e) {
    plugin.dispose();
  }
}
