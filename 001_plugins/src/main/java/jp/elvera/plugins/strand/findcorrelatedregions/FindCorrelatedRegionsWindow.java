/*
 * Hosts the plugin's screens in a frame that stays on top. A card panel switches between an
 * overview panel and a details panel, and a button bar below holds a tutorial link and a Close
 * button. The overview panel receives this window, the model, the parameter and the configuration.
 * showDetails installs a details model in the details panel and flips to it, and showOverview
 * flips back. dispose drops the model and parameter references and disposes each card that
 * implements Disposable before the frame itself is released.
 */
package jp.elvera.plugins.strand.findcorrelatedregions;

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
import jp.elvera.plugins.common.PluginConfigWrapper;

/**
 * Window holding the overview and details cards and a button bar.
 *
 */
public class FindCorrelatedRegionsWindow extends JFrame {
	/**
	 * Logger. 
	 */
	private static final Logger LOGGER =
		Logger.getLogger(FindCorrelatedRegionsWindow.class.getName());

	/**
	 * Title for find correlated regions.
	 */
	private static final String TITLE = "Find Correlated Regions";

	private JPanel contentPanel;
	/**
	 * Layout of contentPanel; the names OVERVIEW_CARD and DETAILS_CARD select which card is
	 * visible.
	 */
	private CardLayout cardLayout;

	private static final String OVERVIEW_CARD = "Overview";
	private static final String DETAILS_CARD = "Details";
	private FindCorrelatedRegionsDetailsPanel detailsPanel;
	private FindCorrelatedRegionsModel model;
	private FindCorrelatedRegionsParameter parameter;
	private PluginConfigWrapper config;

	private final String tutorialLink;

	/**
	 * Constructor.
	 *
	 * @param model Model of the plugin.
	 * @param parameter Holds parameters for the Find Correlated Regions plugin.
	 * @param icon Icon for displaying. 
	 * @param config Configuration wrapper for a configuration file.
	 * @param tutorialLink Tutorial link.
	 */
	FindCorrelatedRegionsWindow(FindCorrelatedRegionsModel model,
			FindCorrelatedRegionsParameter parameter,
			ImageIcon icon,
			final PluginConfigWrapper config,
			final String tutorialLink) {
		super(TITLE);

		this.model = model;
		this.parameter = parameter;
		this.config = config;
		this.tutorialLink = tutorialLink;

		this.setIconImage(icon.getImage());
		this.setAlwaysOnTop(true);

		this.initLayout();
	}

	private void initLayout() {
		Container contentPane = this.getContentPane();
		contentPane.setLayout(new BorderLayout());

		// contentPanel must be assigned here, because showCard and dispose use it after
		// construction.
		contentPanel = this.createCardPanel();
		contentPane.add(contentPanel);
		contentPane.add(this.createButtonBar(), BorderLayout.SOUTH);
	}

	private JPanel createCardPanel() {
		JPanel questionPanel = new JPanel();
		cardLayout = new CardLayout();
		questionPanel.setLayout(cardLayout);
		// The card names given when adding are the keys that showCard later passes to the layout.
		questionPanel.add(new FindCorrelatedRegionsOverviewPanel(this, this.model, this.parameter, this.config), OVERVIEW_CARD);

		detailsPanel = new FindCorrelatedRegionsDetailsPanel(this, this.config);
		questionPanel.add(detailsPanel, DETAILS_CARD);
		return questionPanel;
	}

	private JPanel createButtonBar() {
		JPanel buttonPanel = new JPanel();
		buttonPanel.setBorder(
			BorderFactory.createEmptyBorder(5, 10, 5, 0));
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
		buttonPanel.add(FrameworkComponentUtilities.createOpenTutorialLink(this.tutorialLink));
		buttonPanel.add(Box.createHorizontalGlue());
		JButton closeButton = new JButton("Close");
		buttonPanel.add(closeButton);
		// Close goes through the overridden dispose, so the cards are disposed as well.
		closeButton.addActionListener(e -> this.dispose());
		return buttonPanel;
	}

	void showOverview() {
		this.showCard(OVERVIEW_CARD);
	}

	void showDetails(FindCorrelatedRegionsDetailsModel model) {
		// The model is set before the card is shown, so the card appears with the new model
		// already in place.
		this.detailsPanel.setModel(model);
		this.showCard(DETAILS_CARD);
	}

	private void showCard(String cardName) {
		cardLayout.show(contentPanel, cardName);
	}

	@Override
	public void dispose() {
		LOGGER.finest("dispose in");
		this.model = null;
		this.parameter = null;

		// Only cards that implement Disposable are released here; the button bar sits outside
		// contentPanel and is not visited.
		for (Component comp : this.contentPanel.getComponents()) {
			if (comp instanceof Disposable) { 
				((Disposable) comp).dispose();
			}
		}
		super.dispose();
	}
}
