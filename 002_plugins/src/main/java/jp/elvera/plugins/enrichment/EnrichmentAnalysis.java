/*
 * Runs the enrichment-analysis plugin action. Executing it needs a selected series; the window is
 * built once on first use, and every run resets both tabs, shrinks the packed window to three
 * quarters and centres it on the usable screen. One tab compares annotation searches, the other
 * compares measurement lists or pathways, each with a pair of panels. Escape and the Close button
 * call dispose, which suspends both comparisons and hides the frame without destroying it, so the
 * next execute reuses it.
 */
package jp.elvera.plugins.enrichment;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.model.ISeries;
import jp.elvera.framework.plugin.IActionPlugin;
import jp.elvera.framework.preference.IPreference;
import jp.elvera.framework.ui.FrameworkComponentUtilities;

public class EnrichmentAnalysis implements IActionPlugin {

  private static final Logger LOG = Logger.getLogger(EnrichmentAnalysis.class.getName());
  private static final String TITLE = "Enrichment Analysis";

  private final ImageIcon icon;
  /**
   * Null until the first execute that finds a selected series; reused afterwards, since dispose
   * only hides it.
   */
  private JFrame frame;

  private EnrichmentComparisonPanel annotationPanel;
  private EnrichmentComparisonPanel measurementPanel;

  public EnrichmentAnalysis(final ImageIcon icon) {
    this.icon = icon;
  }

  private void createWindow() {
    final JFrame mainFrame = SubioPlatform.getInstance().getMainFrame();
    // When the platform has a main frame, the new frame uses its graphics configuration, so it
    // opens on the same screen.
    this.frame = mainFrame == null ? new JFrame() : new JFrame(mainFrame.getGraphicsConfiguration());

    this.frame.setResizable(true);
    // Escape anywhere in the window has the same effect as the Close button.
    this.frame.getRootPane().registerKeyboardAction(event -> this.dispose(),
        KeyStroke.getKeyStroke("ESCAPE"), JComponent.WHEN_IN_FOCUSED_WINDOW);

    this.frame.setIconImage(icon.getImage());
    this.frame.setTitle(TITLE);
    this.frame.setAlwaysOnTop(true);

    final Container container = this.frame.getContentPane();
    container.setLayout(new BorderLayout());

    // tabbed pane
    final JTabbedPane tabbedPane = new JTabbedPane();
    {
      this.annotationPanel = new EnrichmentComparisonPanel(
          new SearchEnrichmentPanel(), new SearchEnrichmentPanel());
      tabbedPane.add("Annotation", this.annotationPanel);

      this.measurementPanel = new EnrichmentComparisonPanel(
          new FolderEnrichmentPanel(), new FolderEnrichmentPanel());
      tabbedPane.add("Measurement List or Pathway", this.measurementPanel);
    }
    container.add(tabbedPane, BorderLayout.CENTER);

    // south
    final JPanel southPanel = new JPanel();
    southPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 5));
    southPanel.setLayout(new BoxLayout(southPanel, BoxLayout.X_AXIS));
    container.add(southPanel, BorderLayout.SOUTH);

    // tutorial link
    southPanel.add(FrameworkComponentUtilities.createOpenTutorialLink(this.getTutorialUrl()));

    // glue
    southPanel.add(Box.createHorizontalGlue());

    // close button
    final JButton closeButton = new JButton("Close");
    closeButton.addActionListener(event -> this.dispose());
    southPanel.add(closeButton);

    this.frame.addWindowListener(new WindowCloseListener(this));

  }

  @Override
  public void execute(final Object o) {
    final SubioPlatform platform = SubioPlatform.getInstance();
    final ISeries series = (ISeries) platform.getSeriesManager().getSelectedElement();
    // With no selected series there is nothing to analyse, so the window is neither created nor
    // shown.
    if (series == null) {
      JOptionPane.showMessageDialog(platform.getMainFrame(), "No Series is loaded.", TITLE, JOptionPane.INFORMATION_MESSAGE);
      return;
    }

    if (this.frame == null) {
      this.createWindow();
    }

    // Both tabs are reset on every run, including when the frame already existed.
    this.annotationPanel.reset();
    this.measurementPanel.reset();

    this.frame.setExtendedState(Frame.NORMAL);
    // pack sets the preferred size that the bounds calculation below starts from.
    this.frame.pack();

    // set location and size
    final GraphicsConfiguration gc = this.frame.getGraphicsConfiguration();
    final Rectangle screenArea = new Rectangle(gc.getBounds());

    // Screen insets, such as a taskbar, are subtracted so the window is centred within the usable
    // area.
    final Insets screenInsets = Toolkit.getDefaultToolkit().getScreenInsets(gc);
    screenArea.x += screenInsets.left;
    screenArea.y += screenInsets.top;
    screenArea.width -= screenInsets.left + screenInsets.right;
    screenArea.height -= screenInsets.top + screenInsets.bottom;

    this.frame.setBounds(computeWindowBounds(this.frame.getSize(), screenArea));

    this.frame.setVisible(true);
  }

  /**
   * Caps the preferred size at the screen area less a margin on each side, takes 75% of that and
   * centres the result. The margin is a twentieth of the shorter side, at most 16. Example: a
   * 1920x1040 area at 0,0 gives a margin of 16; a preferred size of 1000x800 fits, becomes 750x600
   * and is placed at 585,220. Width and height never drop below 1.
   */
  static Rectangle computeWindowBounds(final Dimension preferredSize, final Rectangle screenArea) {
    final int margin = Math.min(16, Math.max(0, Math.min(screenArea.width, screenArea.height) / 20));
    final int constrainedWidth = Math.min(preferredSize.width,
        Math.max(1, screenArea.width - margin * 2));
    final int constrainedHeight = Math.min(preferredSize.height,
        Math.max(1, screenArea.height - margin * 2));
    final int width = Math.max(1, (int) Math.round(constrainedWidth * 0.75));
    final int height = Math.max(1, (int) Math.round(constrainedHeight * 0.75));
    return new Rectangle(
        screenArea.x + (screenArea.width - width) / 2,
        screenArea.y + (screenArea.height - height) / 2,
        width, height);
  }

  /**
   * Each step checks for null, so this may run before the window exists; the panels are suspended
   * before the frame is hidden.
   */
  public void dispose() {
    LOG.fine("dispose");

    // cleanup
    if (this.annotationPanel != null) {
      this.annotationPanel.suspend();
    }
    if (this.measurementPanel != null) {
      this.measurementPanel.suspend();
    }

    if (this.frame != null) {
      this.frame.setVisible(false);
    }
  }

  @Override
  public Component getComponent() {
    // The plugin supplies no embedded component; its UI is the separate frame.
    return null;
  }

  @Override
  public String getLabel() {
    return TITLE;
  }

  @Override
  public Icon getLabelIcon() {
    return this.icon;
  }

  @Override
  public IPreference getPreference() {
    return null;
  }

  @Override
  public String getDescription() {
    return "Finding enriched Gene Ontology (GO) terms or pathways from a gene list.";
  }

  @Override
  public String getTutorialUrl() {
    return "https://www.subioplatform.com/info_technical/152/enrichment-analysis-tool";
  }

  @Override
  public String getID() {
    // The fully qualified class name serves as the plugin ID.
    return this.getClass().getName();
  }
}
