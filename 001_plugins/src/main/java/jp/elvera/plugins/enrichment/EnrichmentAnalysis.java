/*
 * Implements an action plugin that opens one window with two tabs, one for annotation enrichment
 * and one for measurement-list or pathway enrichment, above a row holding a tutorial link and a
 * Close button. execute needs a selected series, builds the window on its first successful call
 * only, then prepares both tab panels again and shows the frame on every call. dispose releases
 * both panels and hides the frame without destroying it, so the next execute reuses the same frame
 * and panels. The Close button calls dispose, and a WindowCloseListener is given this plugin.
 */
package jp.elvera.plugins.enrichment;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.model.ISeries;
import jp.elvera.framework.plugin.IActionPlugin;
import jp.elvera.framework.preference.IPreference;
import jp.elvera.framework.ui.FrameworkComponentUtilities;

/**
 * The plugin to find enriched gene ontology terms or pathways of a list from data
 * using Fisher's exact test or χ^2 test.
 */
public class EnrichmentAnalysis implements IActionPlugin {

    // -------------------------------------------------------------------------
    // Attributes

    /**
     * The logger.
     */
    private static final Logger logger = Logger.getLogger(EnrichmentAnalysis.class.getName());

    /**
     * The title.
     */
    private static final String TITLE = "Enrichment Analysis";

    /**
     * The panel to display GO terms.
     */
    private AnnotationPanel annotationPanel;

    /**
     * The panel to display measurement lists or pathways.
     */
    private MeasurementListPanel measurementPanel;

    /**
     * The main frame.
     */
    private JFrame frame;

    /**
     * The icon.
     */
    private final ImageIcon icon;

    // -------------------------------------------------------------------------
    // Constructor

    /**
     * Creates a new plugin.
     *
     * @param icon The icon.
     */
    public EnrichmentAnalysis(final ImageIcon icon) {
        this.icon = icon;
    }

    // -------------------------------------------------------------------------
    // Private methods

    /**
     * Builds the frame.
     */
    private void buildWindow() {
        // Creates a frame.
        this.frame = new JFrame();
        this.frame.setIconImage(this.icon.getImage());
        this.frame.setTitle(TITLE);
        // Keeps the window above other windows while it is open.
        this.frame.setAlwaysOnTop(true);
        final Container contentPane = this.frame.getContentPane();
        contentPane.setLayout(new BorderLayout());

        // Creates tabs.
        final JTabbedPane tab = new JTabbedPane();
        // The panels are created once with the frame; execute calls prepare on them each time the
        // window is shown.
        this.annotationPanel = new AnnotationPanel();
        tab.add("Annotation", this.annotationPanel);
        this.measurementPanel = new MeasurementListPanel();
        tab.add("Measurement List or Pathway", this.measurementPanel);
        contentPane.add(tab);

        // Creates buttons.
        final JPanel buttonPanel = new JPanel();
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 5));
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
        contentPane.add(buttonPanel, BorderLayout.SOUTH);

        // Creates a button to open tutorial.
        buttonPanel.add(FrameworkComponentUtilities.createOpenTutorialLink(this.getTutorialUrl()));
        buttonPanel.add(Box.createHorizontalGlue());

        // Creates a close button.
        final JButton closeButton = new JButton("Close");
        // Closing by button only hides the frame through dispose, and the JFrame is kept for
        // reuse.
        closeButton.addActionListener(e -> dispose());
        buttonPanel.add(closeButton);
        this.frame.addWindowListener(new WindowCloseListener(this));
    }

    // -------------------------------------------------------------------------
    // Override methods

    @Override
    public void execute(final Object target) {
        // Gets the selected series.
        final SubioPlatform platform = SubioPlatform.getInstance();
        final ISeries series = (ISeries) platform.getSeriesManager().getSelectedElement();
        if (series == null) {
            // Without a selected series nothing is built or shown, so a first call with no series
            // leaves the frame null.
            JOptionPane.showMessageDialog(
                    platform.getMainFrame(), "No Series is loaded.", TITLE, JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        // Sets up panels.
        if (this.frame == null) {
            // The frame, tabs and panels exist from the first successful execute onward, and later
            // calls reuse them.
            this.buildWindow();
        }
        // Both panels are prepared on every execute, not only when the frame is first built, so a
        // reopened window runs prepare again after the release done by dispose.
        this.annotationPanel.prepare();
        this.measurementPanel.prepare();

        // Shows a frame.
        this.frame.pack();
        // pack sizes the frame to its contents first, since setLocationRelativeTo(null) centers
        // the current size on the screen.
        this.frame.setLocationRelativeTo(null);
        this.frame.setVisible(true);
    }

    @Override
    public void dispose() {
        logger.fine("dispose");
        // The null checks let dispose be called before the window has ever been built, as when
        // execute returned early for lack of a series.
        if (this.annotationPanel != null) {
            this.annotationPanel.release();
        }
        if (this.measurementPanel != null) {
            this.measurementPanel.release();
        }
        if (this.frame != null) {
            // The frame is only hidden, not disposed, so buildWindow is not run again on the next
            // execute.
            this.frame.setVisible(false);
        }
    }

    /**
     * This plugin supplies no embedded component; its UI lives in the frame built by buildWindow.
     */
    @Override
    public Component getComponent() {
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

    /**
     * The returned address is also used by buildWindow for the tutorial link.
     */
    @Override
    public String getTutorialUrl() {
        return "https://www.vendor.example/info_technical/152/enrichment-analysis-tool";
    }

    @Override
    public String getID() {
        // The fully qualified class name serves as the identifier, so moving or renaming the class
        // changes the ID.
        return this.getClass().getName();
    }
}
