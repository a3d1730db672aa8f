/*
 * Builds the frame in which the user picks two region lists and the plot settings, with the
 * scatter plot shown below them. Construction lays out a parameter panel on top, the graph panel
 * in the centre and a tutorial link with a Close button at the bottom, then wires the listeners.
 * Every control writes straight into the shared ScatterPlotOfRegionsParameter. The parameter's
 * change events call updateRunState, which enables Run only when both region lists are set. Run
 * starts a CalcPointsWorker on this window, and dispose clears the model, parameter and region
 * labels before releasing the graph panel.
 */
package jp.elvera.plugins.scatterplotofregions;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemListener;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import jp.elvera.framework.ui.DefaultSetTextFieldFocusListener;
import jp.elvera.framework.ui.FrameworkComponentUtilities;
import jp.elvera.framework.ui.IntegerDocument;
import jp.elvera.framework.ui.RegionLabel;
import jp.elvera.plugins.analysis.StrandTreat;
import jp.elvera.plugins.common.PluginConfigWrapper;
import jp.elvera.plugins.common.SearchModeKind;

/**
 * The window that takes the parameters and shows the scatter plot of two region lists.
 */
public class ScatterPlotOfRegionsWindow extends JFrame
{
    private static final Logger LOGGER = Logger.getLogger(ScatterPlotOfRegionsWindow.class.getName());

    /**
     * Set to null by dispose.
     */
    ScatterPlotOfRegionsModel model;
    /**
     * Shared with the key listeners in this package, which write the typed numbers into it; null
     * after dispose, which is why the region-label listeners check it.
     */
    ScatterPlotOfRegionsParameter parameter;
    private final String tutorialId;

    // parameter components.
    private JLabel messageLabel;
    private JButton runButton;
    private JComboBox relativePositionBox;
    /**
     * Package-visible so FringeKeyListener can swap its icon; it is replaced when relative
     * position, fringe, strand treatment or search mode changes.
     */
    JLabel positionImageLabel;
    private JRadioButton considerButton;
    private JRadioButton ignoreButton;
    /**
     * Package-visible because DistanceKeyListener reads its text directly.
     */
    JTextField distanceField;
    JTextField fringeField;
    private RegionLabel region1Label;
    private RegionLabel region2Label;
    private JRadioButton wholeButton;
    private JRadioButton blocksButton;

    private JButton closeButton;

    // result view
    ScatterPlotOfRegionsGraphPanel graphPanel;

    private PluginConfigWrapper pluginConfig;

    /**
     * Fields are assigned before initialize because the layout reads the parameter to preset every
     * control.
     */
    ScatterPlotOfRegionsWindow(ScatterPlotOfRegionsModel model, ScatterPlotOfRegionsParameter parameter, ImageIcon icon, PluginConfigWrapper pluginConfig, String tutorialId)
    {
        this.model = model;
        this.parameter = parameter;
        this.pluginConfig = pluginConfig;
        this.tutorialId = tutorialId;

        initialize(icon);
    }

    private void initialize(ImageIcon icon)
    {
        this.setTitle("Scatter Plot of Regions");
        this.setAlwaysOnTop(true);
        // The icon must be non-null, since its image is taken here.
        this.setIconImage(icon.getImage());

        // Components must exist before addListeners attaches to them and before updateRunState
        // reads the region labels and fields.
        layoutComponents();
        addListeners();

        // Sets the initial Run state and message, e.g. 'Region List1 is not set.' when no saved
        // region was found.
        updateRunState();
    }

    private void layoutComponents()
    {
        this.setLayout(new BorderLayout());
        JPanel parameterPanel = createParameterPanel();

        this.add(parameterPanel, BorderLayout.NORTH);

        // The graph panel gets the plugin config.
        this.graphPanel = new ScatterPlotOfRegionsGraphPanel(this.pluginConfig);
        this.add(this.graphPanel, BorderLayout.CENTER);

        JPanel buttonPanel = createButtonPanel();
        this.add(buttonPanel, BorderLayout.SOUTH);
    }

    private JPanel createParameterPanel()
    {
        JPanel panel = new JPanel();
        BorderLayout layout = new BorderLayout();
        panel.setLayout(layout);

        // setup parameter panel.
        JPanel parameterPanel = new JPanel();
        panel.add(parameterPanel, BorderLayout.CENTER);
        parameterPanel.setBorder(BorderFactory.createEmptyBorder(10, 5, 0, 0));
        GridBagLayout gLayout = new GridBagLayout();
        parameterPanel.setLayout(gLayout);
        // One constraints object is reused for every cell, so each block resets only the fields it
        // needs and the others carry over to later cells.
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(0, 0, 1, 0);
        // Regions
        JLabel region1Title = new JLabel("Region List1:");
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        // Titles sit in column 0 anchored east and controls in column 1 anchored west, with one
        // row per setting.
        c.anchor = GridBagConstraints.EAST;
        gLayout.setConstraints(region1Title, c);
        parameterPanel.add(region1Title);

        this.region1Label = new RegionLabel(parameter.getRegion1());
        this.region1Label.setPlaceholder("Drop a Region.");
        this.region1Label.setPreferredSize(new Dimension(200, this.region1Label.getPreferredSize().height));
        c.gridx += 1;
        c.anchor = GridBagConstraints.WEST;
        // This 2-pixel left inset stays in effect for all later cells, because c.insets is not
        // reset afterwards.
        c.insets = new Insets(0, 2, 1, 0);
        // Column 1 takes the spare width; GridBagLayout uses the largest weightx in a column, so
        // setting weightx back to 0 for later cells does not undo this.
        c.weightx = 1.0;
        gLayout.setConstraints(this.region1Label, c);
        parameterPanel.add(this.region1Label);

        JLabel region2Title = new JLabel("Region List2:");
        c.gridx = 0;
        c.gridy += 1;
        c.gridwidth = 1;
        c.weightx = 0;
        c.anchor = GridBagConstraints.EAST;
        gLayout.setConstraints(region2Title, c);
        parameterPanel.add(region2Title);

        this.region2Label = new RegionLabel(parameter.getRegion2());
        this.region2Label.setPlaceholder("Drop a Region.");
        this.region2Label.setPreferredSize(new Dimension(200, this.region2Label.getPreferredSize().height));
        c.gridx += 1;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(0, 2, 1, 0);
        gLayout.setConstraints(this.region2Label, c);
        parameterPanel.add(this.region2Label);


        JLabel relativePositionTitle = new JLabel("Relative Positions:");
        c.gridx = 0;
        c.gridy += 1;
        c.anchor = GridBagConstraints.EAST;
        gLayout.setConstraints(relativePositionTitle, c);
        parameterPanel.add(relativePositionTitle);

        // The items are the enum constants themselves, shown through toString as their labels, so
        // getSelectedItem can be cast back to RelativePosition.
        this.relativePositionBox = new JComboBox(new DefaultComboBoxModel());
        for (RelativePosition relativePosition : RelativePosition.getAll())
        {
            relativePositionBox.addItem(relativePosition);
        }
        // Preselection happens before addListeners runs, so no item listener is attached yet to
        // copy it into the parameter.
        this.relativePositionBox.setSelectedItem(this.parameter.getRelativePosition());
        c.gridx += 1;
        c.anchor = GridBagConstraints.WEST;
        gLayout.setConstraints(this.relativePositionBox, c);
        parameterPanel.add(this.relativePositionBox);

        // Position image
        this.positionImageLabel = new JLabel(this.parameter.getPositionImage());
        // The image sits under the combo box in column 1, with nothing in column 0 on its row.
        c.gridx = 1;
        c.gridy += 1;
        c.anchor = GridBagConstraints.WEST;
        gLayout.setConstraints(this.positionImageLabel, c);
        parameterPanel.add(this.positionImageLabel);


        JLabel distanceTitle = new JLabel("Distance:");
        c.gridx = 0;
        c.gridy += 1;
        c.anchor = GridBagConstraints.EAST;
        gLayout.setConstraints(distanceTitle, c);
        parameterPanel.add(distanceTitle);

        this.distanceField = new JTextField(8);
        distanceField.setHorizontalAlignment(JTextField.RIGHT);
        this.distanceField.addFocusListener(new DefaultSetTextFieldFocusListener(String.valueOf(parameter.getDistance())));
        this.distanceField.setDocument(new IntegerDocument());
        // The text is set after setDocument because replacing the document discards earlier
        // content.
        distanceField.setText(String.valueOf(parameter.getDistance()));
        // Enabled only for Upstream or Downstream; the combo-box listener re-evaluates this on
        // each change.
        this.distanceField.setEnabled(parameter.getRelativePosition() != RelativePosition.OVERLAPPING);
        c.gridx += 1;
        c.anchor = GridBagConstraints.WEST;
        gLayout.setConstraints(distanceField, c);
        parameterPanel.add(distanceField);

        JLabel fringeTitle = new JLabel("Fringe:");
        c.gridx = 0;
        c.gridy += 1;
        c.anchor = GridBagConstraints.EAST;
        gLayout.setConstraints(fringeTitle, c);
        parameterPanel.add(fringeTitle);

        fringeField = new JTextField(8);
        fringeField.setHorizontalAlignment(JTextField.RIGHT);
        this.fringeField.addFocusListener(new DefaultSetTextFieldFocusListener(String.valueOf(parameter.getFringe())));
        this.fringeField.setDocument(new IntegerDocument());
        fringeField.setText(String.valueOf(parameter.getFringe()));
        c.gridx += 1;
        c.anchor = GridBagConstraints.WEST;
        gLayout.setConstraints(fringeField, c);
        parameterPanel.add(fringeField);

        JLabel strandTreatTitle = new JLabel("Strand Treat:");
        c.gridx = 0;
        c.gridy += 1;
        c.anchor = GridBagConstraints.EAST;
        gLayout.setConstraints(strandTreatTitle,c);
        parameterPanel.add(strandTreatTitle);

        JPanel strandRadioPanel = new JPanel();
        strandRadioPanel.setLayout(new BoxLayout(strandRadioPanel, BoxLayout.X_AXIS));
        this.considerButton = new JRadioButton(StrandTreat.CONSIDER.toString());
        this.ignoreButton = new JRadioButton(StrandTreat.IGNORE.toString());
        ButtonGroup strandButtonGroup = new ButtonGroup();
        for (JRadioButton strandButton : new JRadioButton[] { this.considerButton, this.ignoreButton})
        {
            strandRadioPanel.add(strandButton);
            strandButtonGroup.add(strandButton);
        }
        // Any strand value other than CONSIDER selects Ignore.
        if (this.parameter.getStrandTreat() == StrandTreat.CONSIDER)
        {
            this.considerButton.setSelected(true);
        }
        else
        {
            this.ignoreButton.setSelected(true);
        }
        c.gridx += 1;
        c.anchor = GridBagConstraints.WEST;
        gLayout.setConstraints(strandRadioPanel, c);
        parameterPanel.add(strandRadioPanel);

        JLabel searchModeTitle = new JLabel("Search Mode:");
        c.gridx = 0;
        c.gridy += 1;
        c.anchor = GridBagConstraints.EAST;
        gLayout.setConstraints(searchModeTitle,c);
        parameterPanel.add(searchModeTitle);

        JPanel searchModePanel = new JPanel();
        searchModePanel.setLayout(new BoxLayout(searchModePanel, BoxLayout.X_AXIS));
        this.wholeButton = new JRadioButton(SearchModeKind.WHOLE.getValue());
        this.blocksButton = new JRadioButton(SearchModeKind.BLOCKS.getValue());
        ButtonGroup searchModeButtonGroup = new ButtonGroup();
        for (JRadioButton searchModeButton : new JRadioButton[] { this.wholeButton, this.blocksButton})
        {
            searchModePanel.add(searchModeButton);
            searchModeButtonGroup.add(searchModeButton);
        }
        // Any search mode other than WHOLE selects Blocks.
        if (this.parameter.getSearchMode() == SearchModeKind.WHOLE)
        {
            this.wholeButton.setSelected(true);
        }
        else
        {
            this.blocksButton.setSelected(true);
        }
        c.gridx += 1;
        c.anchor = GridBagConstraints.WEST;
        gLayout.setConstraints(searchModePanel, c);
        parameterPanel.add(searchModePanel);

        JPanel messagePanel = new JPanel();
        messagePanel.setLayout(new BoxLayout(messagePanel, BoxLayout.X_AXIS));
        messagePanel.add(Box.createHorizontalGlue());
        this.messageLabel = new JLabel("");
        this.messageLabel.setForeground(Color.red);
        messagePanel.add(this.messageLabel);
        this.runButton = new JButton("Run");
        // Starts disabled; updateRunState decides whether it becomes enabled.
        this.runButton.setEnabled(false);
        messagePanel.add(this.runButton);
        c.gridx = 0;
        c.gridy += 1;
        // Spans the whole row with horizontal fill, and the leading glue pushes the message and
        // Run button to the right.
        c.gridwidth = 3;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        gLayout.setConstraints(messagePanel, c);

        parameterPanel.add(messagePanel);

        panel.add(new JSeparator(), BorderLayout.SOUTH);
        return panel;
    }

    private JPanel createButtonPanel()
    {
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 0));

        // The link is created from the tutorial ID passed to the constructor.
        JLabel tutorialLink = FrameworkComponentUtilities.createOpenTutorialLink(this.tutorialId);
        buttonPanel.add(tutorialLink);

        buttonPanel.add(Box.createHorizontalGlue());

        this.closeButton = new JButton("Close");
        buttonPanel.add(this.closeButton);
        return buttonPanel;
    }

    private void addListeners()
    {
        // A change to any parameter property re-checks the Run state, including each keystroke
        // that updates distance or fringe.
        parameter.addPropertyChangeListener(e->
        {
            updateRunState();
        });

        this.region1Label.addPropertyChangeListener("regionLabel.region", e->
        {
            // dispose nulls parameter before calling setRegion(null) on the labels, so any event
            // raised then returns here instead of writing to a missing parameter.
            if (this.parameter == null || this.region1Label == null)
            {
                // unloading.
                return;
            }

            this.parameter.setRegion1(this.region1Label.getRegion());
        });
        this.region2Label.addPropertyChangeListener("regionLabel.region", e->
        {
            if (this.parameter == null || this.region2Label == null)
            {
                // unloading.
                return;
            }

            this.parameter.setRegion2(this.region2Label.getRegion());
        });

        // A JComboBox fires one event for the deselected item and one for the selected item, so
        // each change runs this twice; both calls apply the current selection.
        this.relativePositionBox.addItemListener(e->
        {
            this.parameter.setRelativePosition((RelativePosition) relativePositionBox.getSelectedItem());
            this.positionImageLabel.setIcon(this.parameter.getPositionImage());
            this.distanceField.setEnabled(this.parameter.getRelativePosition() !=  RelativePosition.OVERLAPPING);
        });

        // Shared by both radio buttons; a switch fires for the button losing and the one gaining
        // selection, and both calls read considerButton, so they store the same value.
        ItemListener strandTreatListener = e->
        {
            this.parameter.setStrandTreat(this.considerButton.isSelected() ? StrandTreat.CONSIDER : StrandTreat.IGNORE);
            this.positionImageLabel.setIcon(this.parameter.getPositionImage());
        };
        this.considerButton.addItemListener(strandTreatListener);
        this.ignoreButton.addItemListener(strandTreatListener);

        // Values are read on key release rather than on focus loss, so the parameter follows each
        // keystroke.
        this.distanceField.addKeyListener(new DistanceKeyListener(this));
        this.fringeField.addKeyListener(new FringeKeyListener(this));

        ItemListener searchModeModeListener = e->
        {
            this.parameter.setSearchMode(this.wholeButton.isSelected() ? SearchModeKind.WHOLE : SearchModeKind.BLOCKS);
            this.positionImageLabel.setIcon(this.parameter.getPositionImage());
        };
        this.wholeButton.addItemListener(searchModeModeListener);
        this.blocksButton.addItemListener(searchModeModeListener);

        this.runButton.addActionListener(e->
        {
            // Each click builds a new worker bound to this window and calls execute on it.
            CalcPointsWorker worker = new CalcPointsWorker(this);
            worker.execute();
        });

        this.closeButton.addActionListener(e->
        {
            this.dispose();
        });
    }

    /**
     * Resets the Run button and both labels to the plain look, then marks the first missing region
     * list in red and stops; only when both are set is the message cleared and Run enabled.
     */
    private void updateRunState()
    {
        this.runButton.setEnabled(false);
        this.region1Label.setBackground(this.getBackground());
        this.region1Label.setOpaque(false);
        this.region2Label.setBackground(this.getBackground());
        this.region2Label.setOpaque(false);

        boolean isFocused = true;

        // Focus is not moved to a region label while the user types in distance or fringe, since
        // each keystroke reaches this method through parameter events.
        if (this.distanceField.hasFocus() || this.fringeField.hasFocus())
        {
            isFocused = false;
        }
        if (this.parameter.getRegion1() == null)
        {
            this.messageLabel.setText("Region List1 is not set.");
            this.region1Label.setBackground(Color.red);
            this.region1Label.setOpaque(true);
            if (isFocused)
            {
                this.region1Label.requestFocusInWindow();
            }
            return;
        }
        else if (this.parameter.getRegion2() == null)
        {
            this.messageLabel.setText("Region List2 is not set.");
            this.region2Label.setBackground(Color.red);
            this.region2Label.setOpaque(true);
            if (isFocused)
            {
                this.region2Label.requestFocusInWindow();
            }
            return;
        }

        this.messageLabel.setText("");
        this.runButton.setEnabled(true);
    }

    @Override
    public void dispose()
    {
        LOGGER.finest("dispose in");

        // Parameter is nulled before the labels are cleared, so the region-label listeners skip
        // writing back.
        this.model = null;
        this.parameter = null;
        if (this.region1Label != null)
        {
            this.region1Label.setRegion(null);
        }
        if (this.region2Label != null)
        {
            this.region2Label.setRegion(null);
        }
        // graphPanel is created in layoutComponents during construction, so it exists here.
        this.graphPanel.dispose();

        // Releases the frame's native resources after the plugin state above has been cleared.
        super.dispose();
    }
}
