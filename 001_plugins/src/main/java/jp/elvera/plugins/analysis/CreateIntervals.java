/*
 * Runs a reusable plugin window that collects Create Intervals settings: a region list or
 * region-list folder dropped onto a track label, or the selected biological table through a
 * toggle, plus maximum gap, minimum size, strand handling and score summary method. buildLayout
 * assembles the frame once and routes the table toggle and the Run and Close buttons to one
 * CreateIntervalsActionListener. execute resets the form, preloads the currently selected region
 * and shows the frame, while dispose cancels any running worker and hides the frame without
 * destroying it. getStrandTreat and getScoreAggregate turn the radio selections into enum values
 * for whoever runs the job.
 */
package jp.elvera.plugins.analysis;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.model.IBiologicalTable;
import jp.elvera.framework.model.IBiologicalTableManager;
import jp.elvera.framework.model.IGenomeTable;
import jp.elvera.framework.model.IRegion;
import jp.elvera.framework.plugin.IActionPlugin;
import jp.elvera.framework.preference.IPreference;
import jp.elvera.framework.ui.FrameworkComponentUtilities;
import jp.elvera.framework.ui.IntegerDocument;
import jp.elvera.plugins.common.GenomicAnalysisUIUtils;
import jp.elvera.plugins.common.TrackLabel;
import jp.elvera.plugins.common.TrackLabelTransferHandler;

/**
 * The frame is built once in the constructor and then shown and hidden repeatedly, so all state
 * reset happens in execute and dispose.
 */
public class CreateIntervals implements IActionPlugin {

    static final Logger logger = Logger.getLogger(CreateIntervals.class.getName());

    JFrame frame;
    private final String title = "Create Intervals";
    TrackLabel trackLabel;
    private JLabel orLabel;
    JToggleButton tableToggleButton;
    JButton runButton;
    JButton closeButton;

    /**
     * Field holding the maximum gap as entered text; its default is 1000.
     */
    JTextField maxGapField;

    JRadioButton countButton;
    private JRadioButton meanButton;
    private JRadioButton medianButton;

    private JRadioButton considerButton;

    JTextField minSizeField;

    /**
     * The track chosen by drop or preselection; it stays null when only a region folder is set.
     */
    IGenomeTable currentTrack;

    /**
     * Background job handle; dispose cancels it, and execute drops the reference without
     * cancelling it.
     */
    SwingWorker worker;

    private final ImageIcon labelIcon;

    public CreateIntervals(final ImageIcon labelIcon) {
        this.labelIcon = labelIcon;
        buildLayout();
    }

    private void buildLayout() {
        frame = new JFrame();
        frame.setIconImage(labelIcon.getImage());
        frame.setTitle(title);
        frame.setAlwaysOnTop(true);

        Container pane = frame.getContentPane();
        ((JComponent) pane).setBorder(new EmptyBorder(5, 5, 5, 5));
        pane.setLayout(new BorderLayout());

        JPanel mainPanel = new JPanel();
        pane.add(mainPanel, BorderLayout.CENTER);

        GridBagLayout gridBagLayout = new GridBagLayout();
        mainPanel.setLayout(gridBagLayout);

        // One GridBagConstraints object is reused for every cell, so each block resets every field
        // it relies on, and gridy++ advances to the next form row.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        {
            JLabel imageLabel = new JLabel(UIManager.getIcon("subio.createIntervalsIcon"));
            imageLabel.setAlignmentX(0F);
            // Row 0 holds the header icon from column 1 across four columns, aligned with the
            // input column below.
            gridBagConstraints.gridx = 1;
            gridBagConstraints.gridy = 0;
            gridBagConstraints.weightx = 0.0;
            gridBagConstraints.gridwidth = 4;
            gridBagConstraints.anchor = GridBagConstraints.WEST;
            gridBagConstraints.fill = GridBagConstraints.NONE;
            gridBagLayout.setConstraints(imageLabel, gridBagConstraints);
            mainPanel.add(imageLabel, gridBagConstraints);
        }
        {
            final JLabel trackLabelLabel = new JLabel("Region List: ", SwingConstants.RIGHT);
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy++;
            gridBagConstraints.weightx = 0.0;
            gridBagConstraints.gridwidth = 1;
            gridBagConstraints.anchor = GridBagConstraints.EAST;
            gridBagConstraints.fill = GridBagConstraints.NONE;
            gridBagLayout.setConstraints(trackLabelLabel, gridBagConstraints);
            mainPanel.add(trackLabelLabel, gridBagConstraints);
        }
        {
            trackLabel = new TrackLabel();
            trackLabel.setPlaceholder("Drop a Region List or Region List folder.");
            // Capping the maximum height at the preferred height lets the label stretch
            // horizontally without growing taller.
            trackLabel.setMaximumSize(new Dimension(Short.MAX_VALUE, trackLabel.getPreferredSize().height));
            // The handler is built with the flags false and true; TrackLabel's folder mode shows
            // it accepts region-list folders as well as single tracks.
            trackLabel.setTransferHandler(new TrackLabelTransferHandler(trackLabel, false, true));

            // The buttons this listener touches are created later in buildLayout, so it relies on
            // no track change firing before the layout is complete.
            trackLabel.addPropertyChangeListener(evt -> {
                String propertyName = evt.getPropertyName();
                if (TrackLabel.TRACK_PROPERTY.equals(propertyName)
                        || TrackLabel.REGION_FOLDER_PROPERTY.equals(propertyName)) {
                    currentTrack = trackLabel.getTrack();
                    // Run is enabled when either a single track or a region folder has been
                    // chosen.
                    runButton.setEnabled(currentTrack != null || trackLabel.isRegionFolder());
                    // The table toggle only makes sense alongside a biological-table track, so any
                    // other track, or none, clears it.
                    if (!(currentTrack instanceof IBiologicalTable)) {
                        tableToggleButton.setSelected(false);
                    }
                }
            });

            // The drop label spans columns 1 to 3 and absorbs extra width through its weight,
            // while the table toggle sits in columns 4 and 5.
            gridBagConstraints.gridx = 1;
            gridBagConstraints.weightx = 2;
            gridBagConstraints.gridwidth = 3;
            gridBagConstraints.anchor = GridBagConstraints.WEST;
            gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
            gridBagLayout.setConstraints(trackLabel, gridBagConstraints);
            mainPanel.add(trackLabel, gridBagConstraints);
        }
        {
            JPanel orPanel = new JPanel();
            orPanel.setLayout(new BoxLayout(orPanel, BoxLayout.X_AXIS));
            orLabel = new JLabel("or");
            orPanel.add(orLabel);
            tableToggleButton = GenomicAnalysisUIUtils.createSetBiologicalTableToggleButton();
            tableToggleButton.setMargin(new Insets(0, 0, 0, 0));
            orPanel.add(tableToggleButton);

            gridBagConstraints.gridx = 4;
            gridBagConstraints.weightx = 0;
            gridBagConstraints.gridwidth = 2;
            gridBagConstraints.anchor = GridBagConstraints.WEST;
            gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
            gridBagLayout.setConstraints(orPanel, gridBagConstraints);
            mainPanel.add(orPanel, gridBagConstraints);
        }
        mainPanel.add(Box.createGlue());

        {
            final JLabel maxGapLabel = new JLabel("Maximum Gap:", SwingConstants.RIGHT);
            gridBagConstraints.gridx = 1;
            gridBagConstraints.gridy++;
            gridBagConstraints.weightx = 0;
            gridBagConstraints.gridwidth = 1;
            gridBagConstraints.anchor = GridBagConstraints.EAST;
            gridBagConstraints.fill = GridBagConstraints.NONE;
            gridBagLayout.setConstraints(maxGapLabel, gridBagConstraints);
            mainPanel.add(maxGapLabel, gridBagConstraints);

            maxGapField = new JTextField(8);
            maxGapField.setMinimumSize(maxGapField.getPreferredSize());
            maxGapField.setHorizontalAlignment(JTextField.RIGHT);
            // IntegerDocument governs what may be typed here; the default text is set after the
            // document is replaced, because setDocument discards the previous content.
            maxGapField.setDocument(new IntegerDocument());
            maxGapField.setText("1000");

            gridBagConstraints.gridx++;
            gridBagConstraints.gridwidth = 2;
            gridBagConstraints.anchor = GridBagConstraints.WEST;
            gridBagConstraints.fill = GridBagConstraints.NONE;
            gridBagLayout.setConstraints(maxGapField, gridBagConstraints);
            mainPanel.add(maxGapField, gridBagConstraints);
        }
        {
            final JLabel minSizeLabel = new JLabel("Minimum Size:", SwingConstants.RIGHT);
            gridBagConstraints.gridx = 1;
            gridBagConstraints.gridy++;
            gridBagConstraints.weightx = 0;
            gridBagConstraints.gridwidth = 1;
            gridBagConstraints.anchor = GridBagConstraints.EAST;
            gridBagConstraints.fill = GridBagConstraints.NONE;
            gridBagLayout.setConstraints(minSizeLabel, gridBagConstraints);
            mainPanel.add(minSizeLabel, gridBagConstraints);

            minSizeField = new JTextField(8);
            minSizeField.setMinimumSize(minSizeField.getPreferredSize());
            minSizeField.setHorizontalAlignment(JTextField.RIGHT);
            minSizeField.setDocument(new IntegerDocument());
            // Minimum size defaults to 1.
            minSizeField.setText("1");

            gridBagConstraints.gridx++;
            gridBagConstraints.gridwidth = 2;
            gridBagConstraints.anchor = GridBagConstraints.WEST;
            gridBagConstraints.fill = GridBagConstraints.NONE;
            gridBagLayout.setConstraints(minSizeField, gridBagConstraints);
            mainPanel.add(minSizeField, gridBagConstraints);
        }
        {
            final JLabel strandLabel = new JLabel("Strand:", SwingConstants.RIGHT);
            gridBagConstraints.gridx = 1;
            gridBagConstraints.gridy++;
            gridBagConstraints.weightx = 0;
            gridBagConstraints.gridwidth = 1;
            gridBagConstraints.anchor = GridBagConstraints.EAST;
            gridBagConstraints.fill = GridBagConstraints.NONE;
            gridBagLayout.setConstraints(strandLabel, gridBagConstraints);
            mainPanel.add(strandLabel, gridBagConstraints);

            JPanel strandPanel = new JPanel();
            // Four cells with two empty labels as padding line the two strand buttons up with the
            // four score buttons in the next row.
            strandPanel.setLayout(new GridLayout(1, 4));

            considerButton = new JRadioButton("Consider");
            considerButton.setSelected(true);

            final JRadioButton ignoreButton = new JRadioButton("Ignore");

            final ButtonGroup strandGroup = new ButtonGroup();
            final JRadioButton[] strandButtons = {considerButton, ignoreButton};
            for (final JRadioButton button : strandButtons) {
                strandGroup.add(button);
                strandPanel.add(button);
            }

            strandPanel.add(new JLabel());
            strandPanel.add(new JLabel());

            gridBagConstraints.gridx++;
            gridBagConstraints.gridwidth = 4;
            gridBagConstraints.anchor = GridBagConstraints.WEST;
            gridBagConstraints.fill = GridBagConstraints.NONE;
            gridBagLayout.setConstraints(strandPanel, gridBagConstraints);
            mainPanel.add(strandPanel, gridBagConstraints);
        }
        {
            final JLabel scoreLabel = new JLabel("Score:", SwingConstants.RIGHT);
            gridBagConstraints.gridx = 1;
            gridBagConstraints.gridy++;
            gridBagConstraints.weightx = 0;
            gridBagConstraints.gridwidth = 1;
            gridBagConstraints.anchor = GridBagConstraints.EAST;
            gridBagConstraints.fill = GridBagConstraints.NONE;
            gridBagLayout.setConstraints(scoreLabel, gridBagConstraints);
            mainPanel.add(scoreLabel, gridBagConstraints);

            JPanel scorePanel = new JPanel();
            scorePanel.setLayout(new GridLayout(1, 4));
            meanButton = new JRadioButton("Mean");
            meanButton.setSelected(true);
            medianButton = new JRadioButton("Median");
            countButton = new JRadioButton("Count");
            final JRadioButton sumButton = new JRadioButton("Sum");
            final ButtonGroup scoreGroup = new ButtonGroup();
            // Mean starts selected, so the group always has exactly one selected button, which
            // getScoreAggregate depends on.
            final JRadioButton[] scoreButtons = {meanButton, medianButton, countButton, sumButton};
            for (final JRadioButton button : scoreButtons) {
                scoreGroup.add(button);
                scorePanel.add(button);
            }

            gridBagConstraints.gridx++;
            gridBagConstraints.gridwidth = 4;
            gridBagConstraints.anchor = GridBagConstraints.WEST;
            gridBagConstraints.fill = GridBagConstraints.NONE;
            gridBagLayout.setConstraints(scorePanel, gridBagConstraints);
            mainPanel.add(scorePanel, gridBagConstraints);
        }

        {
            JPanel bottomPanel = new JPanel();
            pane.add(bottomPanel, BorderLayout.SOUTH);
            bottomPanel.setLayout(new BoxLayout(bottomPanel, BoxLayout.X_AXIS));
            bottomPanel.add(Box.createHorizontalStrut(5));
            bottomPanel.add(FrameworkComponentUtilities.createOpenTutorialLink(getTutorialUrl()));
            bottomPanel.add(Box.createHorizontalGlue());

            runButton = new JButton("Run");
            bottomPanel.add(runButton);

            closeButton = new JButton("Close");
            bottomPanel.add(closeButton);
        }
        // A single listener serves all three buttons and must tell them apart by event source.
        CreateIntervalsActionListener listener = new CreateIntervalsActionListener(this);
        tableToggleButton.addActionListener(listener);
        runButton.addActionListener(listener);
        closeButton.addActionListener(listener);
        frame.addWindowListener(new CreateIntervalsWindowListener(this));
    }

    /**
     * Resets the reused form each time the plugin is invoked, preloads the platform's selected
     * region, shows the table toggle only when a biological table is selected, then sizes and
     * shows the frame.
     */
    @Override
    public void execute(Object arg) {
        trackLabel.setText("");
        trackLabel.setIcon(null);
        trackLabel.setRegionFolder(null);
        runButton.setEnabled(false);
        // The old worker reference is dropped here without cancelling it.
        worker = null;
        currentTrack = null;

        // If a region is already selected it becomes the current track, and Run is enabled
        // immediately without a drop.
        IRegion region = SubioPlatform.getInstance().getRegionManager().getSelectedRegion();
        if (region != null) {
            trackLabel.setText(region.getName());
            trackLabel.setTrack(region);

            currentTrack = region;
            Icon icon;
            // Regions that carry values get a distinct icon from plain regions.
            if (region.hasValue()) {
                icon = UIManager.getIcon("subio.valuedRegionIcon");
            } else {
                icon = UIManager.getIcon("subio.regionIcon");
            }
            trackLabel.setIcon(icon);
            runButton.setEnabled(true);
        } else {
            trackLabel.setText("");
            trackLabel.setTrack(null);
        }
        {
            // When no table manager exists, the toggle and "or" label keep whatever visibility
            // they had from the previous run.
            IBiologicalTableManager biologicalTableManager = SubioPlatform.getInstance().getBiologicalTableManager();
            if (biologicalTableManager != null) {
                IBiologicalTable biologicalTable = biologicalTableManager.getSelectedElement();
                boolean visible = biologicalTable != null;
                orLabel.setVisible(visible);
                tableToggleButton.setVisible(visible);
                if (visible) {
                    tableToggleButton.setText(biologicalTable.getName());
                }
            }
        }
        // pack must come before setLocationRelativeTo, because centring uses the packed size; a
        // null argument centres the frame on the screen.
        frame.pack();
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
    }

    /**
     * Cancels a running worker with interruption, clears the chosen track and hides the frame,
     * leaving it built so execute can show it again.
     */
    @Override
    public void dispose() {
        logger.fine("dispose");
        if (worker != null) {
            worker.cancel(true);
            worker = null;
        }
        trackLabel.setText("");
        trackLabel.setIcon(null);
        trackLabel.setTrack(null);
        runButton.setEnabled(false);
        currentTrack = null;
        frame.setVisible(false);
    }

    /**
     * Returns null because the plugin shows its own frame instead of embedding a component.
     */
    @Override
    public Component getComponent() {
        return null;
    }

    @Override
    public String getLabel() {
        return title;
    }

    @Override
    public Icon getLabelIcon() {
        return labelIcon;
    }

    @Override
    public IPreference getPreference() {
        return null;
    }

    @Override
    public String getDescription() {
        return "Summarizing and visualizing trends of values along chromosomes.";
    }

    @Override
    public String getTutorialUrl() {
        return "https://www.subioplatform.com/info_technical/155/summarize-create-intervals";
    }

    /**
     * The fully qualified class name serves as the plugin's unique ID.
     */
    @Override
    public String getID() {
        return getClass().getName();
    }

    /**
     * Any state other than Consider selected, including Ignore, maps to IGNORE.
     */
    final StrandTreat getStrandTreat() {
        if (considerButton.isSelected()) {
            return StrandTreat.CONSIDER;
        }
        return StrandTreat.IGNORE;
    }

    final SummaryMethod getScoreAggregate() {
        if (meanButton.isSelected()) {
            return SummaryMethod.MEAN;
        } else if (medianButton.isSelected()) {
            return SummaryMethod.MEDIAN;
        } else if (countButton.isSelected()) {
            return SummaryMethod.COUNT;
        } else {
            // SUM is the fallback when none of the other three buttons is selected.
            return SummaryMethod.SUM;
        }
    }

}
