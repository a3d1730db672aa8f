/*
 * Plugin action that opens the annotation window for the genome table and series selected in the
 * platform. execute stops with an information dialog when either selection is empty; otherwise it
 * builds a parameter from the table and the series' platform and shows a new centred window. A
 * listener on that window calls dispose on closing and on closed, which hides, disposes and
 * forgets the window.
 */
package jp.elvera.plugins.annotatemeasurements;

import java.awt.Component;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.model.IBiologicalTable;
import jp.elvera.framework.model.IPlatform;
import jp.elvera.framework.model.ISeries;
import jp.elvera.framework.plugin.IActionPlugin;
import jp.elvera.framework.preference.IPreference;

public class AnnotateMeasurements implements IActionPlugin {
  private static final Logger LOGGER = Logger.getLogger(AnnotateMeasurements.class.getName());

  /**
   * Label
   */
  private static final String LABEL = "Annotate Measurements";

  /**
   * Dialog window
   */
  private AnnotateMeasurementsWindow window;
  private final ImageIcon icon;

  /**
   * Constructs an instance.
   *
   * @param icon Icon
   */
  public AnnotateMeasurements(ImageIcon icon) {
    this.icon = icon;
  }

  @Override
  public void execute(Object source) {
    SubioPlatform platform = SubioPlatform.getInstance();
    JFrame mainFrame = platform.getMainFrame();

    IBiologicalTable table = (IBiologicalTable) platform.getBiologicalTableManager().getSelectedElement();
    if (table == null) {
      JOptionPane.showMessageDialog(mainFrame, "No Genome is loaded.", LABEL, JOptionPane.INFORMATION_MESSAGE);
      return;
    }

    // This check also covers the parameter constructor, which reads the selected series again on
    // its own to load its measurements.
    ISeries series = (ISeries) platform.getSeriesManager().getSelectedElement();
    if (series == null) {
      JOptionPane.showMessageDialog(mainFrame, "No Series is loaded.", LABEL, JOptionPane.INFORMATION_MESSAGE);
      return;
    }
    IPlatform measurementPlatform = series.getPlatform();

    window = new AnnotateMeasurementsWindow(new AnnotateMeasurementsParameter(table, measurementPlatform), icon, getTutorialUrl());
    window.pack();
    window.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    window.setLocationRelativeTo(null);  // Centering
    window.setVisible(true);
    // Attached after the window is shown; its closing and closed events both lead back to dispose
    // below.
    window.addWindowListener(new AnnotateMeasurementsWindowListener(this));
  }

  @Override
  public void dispose() {
    // The null check makes the second call harmless when both the closing and the closed events
    // arrive.
    if (window != null) {
      window.setVisible(false);
      window.dispose();
      window = null;
    }
  }

  @Override
  public Component getComponent() {
    // No embedded component and, further below, no preference: all settings are made in the
    // window.
    return null;
  }

  @Override
  public String getLabel() {
    return AnnotateMeasurements.LABEL;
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
    return "Fill annotation of measurements from the genome.";
  }

  @Override
  public String getTutorialUrl() {
    return "https://docs.example/info_technical/162/annotate-measurements";
  }

  @Override
  public String getID() {
    // The fully qualified class name is the ID, so moving or renaming the class changes it.
    return getClass().getName();
  }
}
