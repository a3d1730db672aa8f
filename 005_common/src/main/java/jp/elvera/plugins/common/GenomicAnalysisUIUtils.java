package jp.elvera.plugins.common;

import java.awt.Insets;

import javax.swing.JToggleButton;
import javax.swing.UIManager;

/**
 * Genomic analysis UI utilities.
 */
public class GenomicAnalysisUIUtils {

  /**
   * Creates the toggle button to set the current genome.
   * Once clicked, the button stays selected.
   *
   * @return the toggle button
   */
  public static JToggleButton createSetBiologicalTableToggleButton() {
    // Returns a new button on each call; nothing is shared between callers.
    var button = new JToggleButton("Set current Genome");
    button.setIcon(UIManager.getIcon("subio.biologicalTableIcon"));
    button.setDisabledIcon(UIManager.getIcon("subio.biologicalTableIcon"));
    button.setFocusable(false);
    // Look-and-feel client property; look-and-feels that do not read it ignore it.
    button.putClientProperty("JButton.buttonType", "textured");
    button.setMargin(new Insets(0, 0, 0, 0));
    // Re-selects on every click, so a second click cannot deselect the button.
    button.addActionListener(e -> ((JToggleButton) e.getSource()).setSelected(true));
    button.setToolTipText("Set current Genome");
    return button;
  }

}
