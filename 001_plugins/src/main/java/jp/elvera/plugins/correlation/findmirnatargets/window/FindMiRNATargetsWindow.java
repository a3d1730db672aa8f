package jp.elvera.plugins.correlation.findmirnatargets.window;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

import jp.elvera.framework.model.Disposable;
import jp.elvera.framework.ui.FrameworkComponentUtilities;
import jp.elvera.plugins.a.findmirnatargets.FindMiRNATargetsDetailsModel;
import jp.elvera.plugins.a.findmirnatargets.FindMiRNATargetsModel;
import jp.elvera.plugins.a.findmirnatargets.FindMiRNATargetsParameter;

/**
 * FindMiRNATargetsWindow class
 * This class is the Find miRNA Targets window.
 * Its panels are switched by a card layout.
 */
public class FindMiRNATargetsWindow extends JFrame {

    private static final Logger LOGGER = Logger.getLogger(FindMiRNATargetsWindow.class.getName());
    private static final String TITLE = "Find miRNA Targets";

    // Fields
    private FindMiRNATargetsModel model;
    private FindMiRNATargetsParameter parameter;
    private JPanel cardPanel;
    private CardLayout cardLayout;
    // Card names
    private static final String OVERVIEW_CARD = "Overview";
    private static final String DETAILS_CARD = "Details";
    private FindMiRNATargetsDetailsPanel detailPanel;
    private final String tutorialUrl;

    /**
     * This is constructor.
     * @param m     Analysis data model for this window.
     * @param p     Settings parameters for this window.
     * @param icon  The icon image of this window.
     * @param url   The URL string for this tutorial.
     */
    public FindMiRNATargetsWindow(FindMiRNATargetsModel m, FindMiRNATargetsParameter p, ImageIcon icon, String url) {

        // The window stays on top; child windows such as Arrange Pairs turn this off while they
        // are shown.
        super(FindMiRNATargetsWindow.TITLE);
        setIconImage(icon.getImage());
        setAlwaysOnTop(true);

        // Initializing fields
        this.model = m;
        this.parameter = p;
        this.tutorialUrl = url;

        // Building User interface.
        layoutContent();
    }

    /**
     * Building User interface.
     */
    private void layoutContent() {

        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());

        cardPanel = createCardPanel();
        contentPane.add(cardPanel);

        // Adding footer panel.
        contentPane.add(createFooterPanel(), BorderLayout.SOUTH);
    }

    /**
     * Creating the card panel.
     * @return  Main card panel of this window.
     */
    private JPanel createCardPanel() {

        JPanel cardPanel = new JPanel();

        cardLayout = new CardLayout();
        cardPanel.setLayout(cardLayout);

        // Adding cards.
        // Overview card
        cardPanel.add(new FindMiRNATargetsOverviewPanel(this, model, parameter), OVERVIEW_CARD);
        // Details card
        detailPanel = new FindMiRNATargetsDetailsPanel(this);
        cardPanel.add(detailPanel, DETAILS_CARD);

        return cardPanel;
    }

    /**
     * Creating the footer panel of this window.
     * @return  The footer panel.
     */
    private JPanel createFooterPanel() {

        final JPanel footerPanel = new JPanel();

        // Set layout
        footerPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 0));
        footerPanel.setLayout(new BoxLayout(footerPanel, BoxLayout.X_AXIS));

        // Adding tutorial link.
        footerPanel.add(FrameworkComponentUtilities.createOpenTutorialLink(tutorialUrl));

        // Filling spaces.
        footerPanel.add(Box.createHorizontalGlue());

        // Closing button.
        final JButton button = new JButton("Close");
        footerPanel.add(button);

        // Closing event.
        button.addActionListener(event -> dispose());

        return footerPanel;
    }

    /**
     * Open overview card panel.
     */
    void showOverview() {
        showCard(OVERVIEW_CARD);
    }

    /**
     * Open details information panel.
     * @param dm    Details information data model.
     */
    void showDetails(FindMiRNATargetsDetailsModel dm) {
        // The model is set before the card is shown, so the Details panel never appears with an
        // old model.
        detailPanel.setModel(dm);
        showCard(DETAILS_CARD);
    }

    /**
     * Showing a card panel.
     * @param cardName      Card name.
     */
    private void showCard(String cardName) {
        cardLayout.show(cardPanel, cardName);
    }

    /**
     * Discard all references.
     */
    @Override
    public void dispose() {

        // Dispose also runs from the Close button.
        LOGGER.finest("dispose in");

        // Child panels that implement Disposable release their references before the frame itself
        // is disposed.
        model = null;
        parameter = null;


        // Disposing child panels.
        for (Component c : cardPanel.getComponents()) {
            if ((c instanceof Disposable)) {
                ((Disposable) c).dispose();
            }
        }

        super.dispose();
    }

}
