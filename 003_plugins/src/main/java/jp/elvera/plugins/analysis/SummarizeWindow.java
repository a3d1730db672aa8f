/*
 * Builds and drives a Swing window that collects the settings for a region summarization and runs
 * it in the background. The constructor lays out every control and then attaches the Run and
 * Cancel handlers. Listeners on the filter combo, the search-mode buttons and the two track labels
 * keep the preview icon, the visible option rows and the Run button in step with the user's
 * choices. On Run, createEntries gathers each control's value into a RegionFinder, a RegionChooser
 * picks where to save, and a FolderRegionsWorker or SingleRegionWorker is started while setIdle
 * keeps the filter, table and Run controls disabled. resetWindow clears tracks that no longer
 * match the platform's current selections, and dispose cancels any worker and drops the tracks.
 */
package jp.elvera.plugins.analysis;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.beans.PropertyChangeEvent;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.model.IBiologicalTable;
import jp.elvera.framework.model.IGenomeTable;
import jp.elvera.framework.model.IRegion;
import jp.elvera.framework.model.IRegionTree;
import jp.elvera.framework.model.MeasurementGenomeTable;
import jp.elvera.framework.model.RegionItemTreeNode;
import jp.elvera.framework.ui.DefaultSetTextFieldFocusListener;
import jp.elvera.framework.ui.IntegerDocument;
import jp.elvera.framework.ui.RegionChooser;
import jp.elvera.framework.ui.RegionChooser.SelectionMode;
import jp.elvera.plugins.common.SearchModeKind;
import jp.elvera.plugins.common.TrackLabel;

/**
 * Keeps two independent component sets: enabledComponents are disabled while a worker runs, and
 * modeComponents are hidden when the filter kind is BIN. The worker field is shared by the Run and
 * Cancel handlers, updateRunButton and dispose.
 */
public class SummarizeWindow extends javax.swing.JFrame {

    private final String tutorialId;
    private javax.swing.JLabel iconLabel;
    private javax.swing.JComboBox filterCombo;
    private javax.swing.JCheckBox weightByLength;
    private jp.elvera.plugins.common.TrackLabel referenceTrack;
    private javax.swing.JToggleButton setBiologicalTableButton;
    private jp.elvera.plugins.common.TrackLabel queryTrack;
    /**
     * Package-visible, unlike the other text fields; updateCoverageIcon reads this field and may
     * reset its text.
     */
    javax.swing.JTextField fringeField;
    private javax.swing.JTextField distanceField;
    private javax.swing.JButton runButton;
    private javax.swing.JButton cancelButton;
    /**
     * Mirrors the combo selection through the combo's item listener and starts as UPSTREAM;
     * updateRunButton, updateModeControls and updateCoverageIcon all read it.
     */
    private FilterKind filterKind;
    /**
     * Set to WHOLE during layout and afterwards changed only by the search-mode radio listeners.
     */
    private SearchModeKind searchMode;
    /**
     * Holds the filter combo, the biological-table toggle and Run; setIdle(false) disables them
     * while a worker runs and setIdle(true) enables them again.
     */
    private Set enabledComponents;
    /**
     * Holds the labels and inputs of the reference-track, search-mode, distance and fringe rows,
     * which setModeOptionsVisible shows or hides together.
     */
    private Set modeComponents;
    static final Logger LOGGER = Logger.getLogger(SummarizeWindow.class.getName());
    /**
     * The same Logger instance as LOGGER, under a second name.
     */
    static final Logger logger = LOGGER;
    private javax.swing.JTextField binSizeField;
    private javax.swing.JRadioButton[] scoreButtons;
    private javax.swing.JRadioButton[] strandButtons;
    /**
     * True when the platform had a selected biological table at the last resetWindow;
     * setModeOptionsVisible uses it to decide whether the 'or' toggle row is visible.
     */
    private boolean hasBiologicalTable;
    private javax.swing.JPanel biologicalTableRow;

    /**
     * Builds the layout first because addActionListeners attaches to runButton and cancelButton,
     * and those objects only exist after buildLayout.
     */
    public SummarizeWindow(javax.swing.ImageIcon windowIcon, String tutorialId) {
        super();
        // Assigned before buildLayout because buildLayout passes it to the tutorial link.
        this.tutorialId = tutorialId;
        buildLayout(windowIcon);
        addActionListeners();
    }

    /**
     * Creates all controls and places them in three regions of the content pane: the filter combo
     * and preview icon at the top, the option grid in the center, and Run, the tutorial link and
     * Cancel at the bottom. Each block reuses one GridBagConstraints object. GridBagLayout stores
     * a copy when setConstraints or add is called, so later edits to gbc do not move components
     * already placed. However, every field a component needs must be set again, or it inherits the
     * previous row's value.
     */
    private void buildLayout(javax.swing.ImageIcon windowIcon) {
        // Both sets must exist before any control below is registered in them.
        enabledComponents = new HashSet();
        modeComponents = new HashSet();

        setIconImage(windowIcon.getImage());
        setTitle("Summarize");
        setAlwaysOnTop(true);
        var mainContainer = this.getContentPane();
        ((JComponent) mainContainer).setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 5));
        mainContainer.setLayout(new BorderLayout());

        // filter
        var filterPanel = new javax.swing.JPanel();
        mainContainer.add(filterPanel, BorderLayout.NORTH);
        filterPanel.setLayout(new BoxLayout(filterPanel, BoxLayout.Y_AXIS));

        {
            var coverage = new javax.swing.JPanel();
            filterPanel.add(coverage, BorderLayout.NORTH);
            var coverageLayout = new GridBagLayout();
            coverage.setLayout(coverageLayout);
            {
                var cs = new GridBagConstraints();
                cs.weightx = 0;
                filterCombo = new javax.swing.JComboBox();
                enabledComponents.add(filterCombo);
                // The combo lists Summarize.filterKinds in order. Its listener is attached only
                // after all items are added, so filling the combo does not trigger a refresh.
                for (FilterKind kind : Summarize.filterKinds) {
                    filterCombo.addItem(kind);
                }
                // Assigned directly because no item event has run yet to set it.
                filterKind = FilterKind.UPSTREAM;
                // filterKind is assigned first because all three refresh calls that follow read
                // it.
                filterCombo.addItemListener((ItemEvent e) -> {
                    // Only SELECTED events are handled. Changing the item also fires a DESELECTED
                    // event for the old item, which would otherwise repeat the refresh.
                    if (e.getStateChange() == ItemEvent.SELECTED) {
                        LOGGER.fine("in");
                        filterKind = (FilterKind) filterCombo.getSelectedItem();
                        updateCoverageIcon();
                        updateModeControls();
                        updateRunButton();
                    }
                });

                cs.gridx = 0;
                cs.gridy = 0;
                cs.anchor = GridBagConstraints.WEST;
                cs.fill = GridBagConstraints.HORIZONTAL;
                coverageLayout.setConstraints(filterCombo, cs);
                coverage.add(filterCombo);

                // icon
                ImageIcon icon = new ImageIcon(Objects.requireNonNull(getClass().getClassLoader().getResource("icons/Filter_upstream_partially_no-fringe.png")));
                iconLabel = new javax.swing.JLabel(icon);

                cs.gridx = 1;
                cs.gridy = 0;
                cs.anchor = GridBagConstraints.WEST;
                cs.fill = GridBagConstraints.HORIZONTAL;
                coverageLayout.setConstraints(iconLabel, cs);
                coverage.add(iconLabel);

            }

            // spacer
            javax.swing.JLabel spacer = new javax.swing.JLabel("  ");
            {
                // The blank spacer takes all extra width (weightx 1), so the combo and icon stay
                // packed to the left. Its height is matched to the icon's preferred height, so the
                // row keeps the icon's height.
                var cs = new GridBagConstraints();
                cs.gridx = 2;
                cs.gridy = 0;
                cs.weightx = 1;
                cs.anchor = GridBagConstraints.WEST;
                cs.fill = GridBagConstraints.HORIZONTAL;
                var size = spacer.getPreferredSize();
                size.height = iconLabel.getPreferredSize().height;
                spacer.setPreferredSize(size);
                coverageLayout.setConstraints(spacer, cs);
                coverage.add(spacer);
            }
            // Leaves a 20-pixel gap between the filter row and the option grid.
            coverage.setBorder(BorderFactory.createEmptyBorder(0, 0, 20, 0));
        }

        // options
        var optionPanel = new javax.swing.JPanel();
        filterPanel.add(optionPanel);
        {
            var optionPanelLayout = new GridBagLayout();
            optionPanel.setLayout(optionPanelLayout);
            {
                // One constraints object serves the whole grid. Rows 0 and 1 hold the reference
                // track, row 2 the search mode, 3 distance, 4 fringe, 6 a vertical glue, 7 a
                // separator, 8 and 9 the query track, 10 strand, 11 score, 12 weighting and 13 bin
                // size.
                var gbc = new GridBagConstraints();
                gbc.insets = new Insets(2, 2, 2, 2);

                // Reference Track
                var referenceLabel = new javax.swing.JLabel("Reference Track:");
                gbc.gridx = 0;
                gbc.gridy = 0;
                gbc.gridwidth = 4;
                gbc.weightx = 0;
                gbc.insets.top = 2;
                gbc.insets.left = 4;
                gbc.insets.bottom = 0;
                gbc.anchor = GridBagConstraints.WEST;
                gbc.fill = GridBagConstraints.NONE;
                optionPanelLayout.setConstraints(referenceLabel, gbc);
                optionPanel.add(referenceLabel, gbc);
                modeComponents.add(referenceLabel);
                {
                    referenceTrack = new jp.elvera.plugins.common.TrackLabel();
                    referenceTrack.setPlaceholder("Drop a Region List or Measurement List.");
                    var transferHandler = new jp.elvera.plugins.common.TrackLabelTransferHandler(referenceTrack);
                    referenceTrack.setTransferHandler(transferHandler);
                    // When a new reference track is set, Run is re-evaluated. The biological-table
                    // toggle is deselected unless the new track is an IBiologicalTable, so the
                    // toggle never stays pressed for a track of another kind.
                    referenceTrack.addPropertyChangeListener((PropertyChangeEvent evt) -> {
                        var propName = evt.getPropertyName();
                        if (jp.elvera.plugins.common.TrackLabel.TRACK_PROPERTY.equals(propName)) {
                            updateRunButton();
                            if ( !(getReferenceTrack() instanceof jp.elvera.framework.model.IBiologicalTable)) {
                                setBiologicalTableButton.setSelected(false);
                            }
                        }
                    });

                    gbc.gridwidth = 4;
                    gbc.gridx = 0;
                    gbc.gridy = 1;
                    gbc.weightx = 0;
                    gbc.anchor = GridBagConstraints.WEST;
                    gbc.insets.top = 0;
                    gbc.insets.left = 2;
                    gbc.insets.bottom = 2;
                    gbc.fill = GridBagConstraints.HORIZONTAL;
                    optionPanelLayout.setConstraints(referenceTrack, gbc);
                    optionPanel.add(referenceTrack, gbc);
                    // Both sizes are pinned to the preferred size computed now, while the label
                    // shows its placeholder, so a long dropped name does not change the size the
                    // layout asks for.
                    referenceTrack.setMaximumSize(referenceTrack.getPreferredSize());
                    referenceTrack.setPreferredSize(referenceTrack.getPreferredSize());
                    modeComponents.add(referenceTrack);

                    {
                        // or
                        biologicalTableRow = new javax.swing.JPanel();
                        biologicalTableRow.setLayout(new BoxLayout(biologicalTableRow, BoxLayout.X_AXIS));
                        {
                            var or = new javax.swing.JLabel("or");
                            biologicalTableRow.add(or);
                            modeComponents.add(or);
                        }
                        setBiologicalTableButton = jp.elvera.plugins.common.GenomicAnalysisUIUtils.createSetBiologicalTableToggleButton();
                        enabledComponents.add(setBiologicalTableButton);
                        modeComponents.add(setBiologicalTableButton);
                        // Pressing the toggle copies the platform's selected biological table into
                        // the reference track.
                        setBiologicalTableButton.addActionListener((e) -> {
                            LOGGER.fine("in");
                            onBiologicalTableSelected();
                        });
                        biologicalTableRow.add(setBiologicalTableButton);
                        biologicalTableRow.add(Box.createHorizontalGlue());

                        // The row sits to the right of the reference track in row 1, and weightx 1
                        // gives this column the grid's spare width.
                        gbc.gridx = 4;
                        gbc.gridwidth = 1;
                        gbc.weightx = 1;
                        gbc.weighty = 0;
                        gbc.anchor = GridBagConstraints.WEST;
                        gbc.fill = GridBagConstraints.NONE;
                        optionPanelLayout.setConstraints(biologicalTableRow, gbc);
                        optionPanel.add(biologicalTableRow, gbc);
                    }
                }

                // Search mode
                gbc.gridwidth = 1;
                var searchModeLabel = new javax.swing.JLabel("Search mode:");
                gbc.gridx = 0;
                gbc.gridy = 2;
                gbc.weightx = 0;
                gbc.anchor = GridBagConstraints.EAST;
                gbc.insets.top = 2;
                gbc.insets.left = 2;
                gbc.fill = GridBagConstraints.NONE;
                optionPanelLayout.setConstraints(searchModeLabel, gbc);
                optionPanel.add(searchModeLabel, gbc);
                modeComponents.add(searchModeLabel);

                gbc.anchor = GridBagConstraints.WEST;
                {
                    var bg = new javax.swing.ButtonGroup();
                    // Creates one radio button per SearchModeKind, placed left to right from
                    // column 1 on row 2. The button text is getValue(), which the listener matches
                    // to recover the enum.
                    var values = SearchModeKind.values();
                    var components = new JRadioButton[values.length];
                    for (int i = 0; i < values.length; ++i) {
                        components[i] = new javax.swing.JRadioButton(values[i].getValue());
                        // WHOLE is selected before its listener is attached, so searchMode is
                        // assigned here by hand rather than by an event.
                        if (values[i].equals(SearchModeKind.WHOLE)) {
                            components[i].setSelected(true);
                            searchMode = SearchModeKind.WHOLE;
                        }
                        // Maps the selected button's text back to its SearchModeKind by comparing
                        // getValue() labels, then refreshes only the preview icon.
                        components[i].addItemListener((ItemEvent e) -> {
                            if (e.getStateChange() == ItemEvent.SELECTED) {
                                javax.swing.AbstractButton button = (javax.swing.AbstractButton) e.getItemSelectable();
                                for (var v : SearchModeKind.values()) {
                                    if (v.getValue().equals(button.getText())) {
                                        searchMode = v;
                                        LOGGER.fine("selected=" + searchMode.toString());
                                        updateCoverageIcon();
                                        return;
                                    }
                                }
                            }
                        });

                        ++gbc.gridx;
                        optionPanelLayout.setConstraints(components[i], gbc);
                        optionPanel.add(components[i], gbc);
                        bg.add(components[i]);
                        modeComponents.add(components[i]);
                    }
                }

                // Distance 
                {
                    var distanceLabel = new javax.swing.JLabel("Distance:");
                    gbc.gridx = 0;
                    gbc.gridy = 3;
                    gbc.gridwidth = 1;
                    gbc.weightx = 0;
                    gbc.anchor = GridBagConstraints.EAST;
                    gbc.insets.top = 2;
                    gbc.insets.left = 2;
                    gbc.fill = GridBagConstraints.NONE;
                    optionPanelLayout.setConstraints(distanceLabel, gbc);
                    optionPanel.add(distanceLabel, gbc);
                    modeComponents.add(distanceLabel);

                    distanceField = new javax.swing.JTextField(8);
                    distanceField.setMinimumSize(distanceField.getPreferredSize());
                    distanceField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
                    // The focus listener receives the same default, 2000, that is written into the
                    // field below.
                    distanceField.addFocusListener(new DefaultSetTextFieldFocusListener("2000"));
                    IntegerDocument document = new IntegerDocument();
                    distanceField.setDocument(document);
                    // setDocument replaces the field's content, so the default must be written
                    // after the IntegerDocument is installed.
                    distanceField.setText("2000");;

                    gbc.gridx = 1;
                    gbc.gridwidth = 2;
                    gbc.weightx = 0;
                    gbc.anchor = GridBagConstraints.WEST;
                    gbc.fill = GridBagConstraints.NONE;
                    optionPanelLayout.setConstraints(distanceField, gbc);
                    optionPanel.add(distanceField, gbc);
                    modeComponents.add(distanceField);
                }

                // Fringe 
                {
                    var fringeLabel = new javax.swing.JLabel("Fringe:");
                    gbc.gridx = 0;
                    gbc.gridy = 4;
                    gbc.gridwidth = 1;
                    gbc.weightx = 0;
                    gbc.anchor = GridBagConstraints.EAST;
                    gbc.fill = GridBagConstraints.NONE;
                    optionPanelLayout.setConstraints(fringeLabel, gbc);
                    optionPanel.add(fringeLabel, gbc);
                    modeComponents.add(fringeLabel);

                    fringeField = new javax.swing.JTextField("0", 8);
                    fringeField.setMinimumSize(fringeField.getPreferredSize());
                    fringeField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
                    fringeField.addKeyListener(new SummarizeKeyListener(this));
                    fringeField.addFocusListener(new DefaultSetTextFieldFocusListener("0"));
                    IntegerDocument document = new IntegerDocument();
                    fringeField.setDocument(document);
                    // The '0' passed to the constructor lived in the replaced document, so it is
                    // set again here.
                    fringeField.setText("0");;

                    gbc.gridx = 1;
                    gbc.gridwidth = 2;
                    gbc.weightx = 0;
                    gbc.anchor = GridBagConstraints.WEST;
                    gbc.fill = GridBagConstraints.NONE;
                    optionPanelLayout.setConstraints(fringeField, gbc);
                    optionPanel.add(fringeField, gbc);
                    modeComponents.add(fringeField);
                }

                // glue
                {
                    // The glue in row 6 takes all extra vertical height (weighty 1). The upper
                    // rows therefore stay at the top, and any extra height opens between them and
                    // the separator.
                    var glue = Box.createGlue();
                    gbc.gridx = 0;
                    gbc.gridy = 6;
                    gbc.gridwidth = 5;
                    gbc.weightx = 0;
                    gbc.weighty = 1;
                    gbc.anchor = GridBagConstraints.NORTHWEST;
                    gbc.fill = GridBagConstraints.BOTH;
                    optionPanelLayout.setConstraints(glue, gbc);
                    optionPanel.add(glue, gbc);
                }

                // separator
                {
                    var separator = new javax.swing.JSeparator();
                    gbc.gridx = 0;
                    gbc.gridy = 7;
                    gbc.gridwidth = 8;
                    gbc.weightx = 0;
                    // weighty is reset to 0 so that only the glue row grows.
                    gbc.weighty = 0;
                    gbc.anchor = GridBagConstraints.WEST;
                    gbc.fill = GridBagConstraints.HORIZONTAL;
                    optionPanelLayout.setConstraints(separator, gbc);
                    optionPanel.add(separator, gbc);
                }

                // Query Track
                gbc.gridwidth = 4;
                {
                    var queryLabel = new javax.swing.JLabel("Query Track:");
                    gbc.gridx = 0;
                    gbc.gridy = 8;
                    gbc.weightx = 0;
                    gbc.weighty = 0;
                    gbc.anchor = GridBagConstraints.WEST;
                    gbc.insets.top = 2;
                    gbc.insets.left = 4;
                    gbc.insets.bottom = 2;
                    gbc.fill = GridBagConstraints.HORIZONTAL;
                    optionPanelLayout.setConstraints(queryLabel, gbc);
                    optionPanel.add(queryLabel, gbc);
                }
                {
                    queryTrack = new jp.elvera.plugins.common.TrackLabel();
                    queryTrack.setPlaceholder("Drop a Region List or Region List folder.");
                    var transferHandler = new jp.elvera.plugins.common.TrackLabelTransferHandler(queryTrack, false, true);
                    queryTrack.setTransferHandler(transferHandler);
                    // A query change only affects whether Run is enabled.
                    queryTrack.addPropertyChangeListener((PropertyChangeEvent evt) -> {
                        var propName = evt.getPropertyName();
                        if (jp.elvera.plugins.common.TrackLabel.TRACK_PROPERTY.equals(propName)) {
                            updateRunButton();
                        }
                    });

                    gbc.gridx = 0;
                    gbc.gridy = 9;
                    gbc.weightx = 0;
                    gbc.anchor = GridBagConstraints.WEST;
                    gbc.insets.top = 2;
                    gbc.insets.left = 2;
                    gbc.insets.bottom = 2;
                    gbc.fill = GridBagConstraints.HORIZONTAL;
                    optionPanelLayout.setConstraints(queryTrack, gbc);
                    optionPanel.add(queryTrack, gbc);
                    queryTrack.setMaximumSize(queryTrack.getPreferredSize());
                    queryTrack.setPreferredSize(queryTrack.getPreferredSize());
                }
                {
                    var strandLabel = new javax.swing.JLabel("Strand:", SwingConstants.RIGHT);
                    gbc.gridwidth = 1;
                    gbc.gridx = 0;
                    gbc.gridy = 10;
                    gbc.weightx = 0;
                    gbc.anchor = GridBagConstraints.EAST;
                    gbc.fill = GridBagConstraints.NONE;
                    optionPanelLayout.setConstraints(strandLabel, gbc);
                    optionPanel.add(strandLabel, gbc);

                    var bg = new javax.swing.ButtonGroup();
                    var values = StrandTreat.values();
                    strandButtons = new javax.swing.JRadioButton[values.length];
                    for (int i = 0; i < values.length; ++i) {
                        // Strand labels come from toString() and are read back by getStrandTreat
                        // through StrandTreat.getByName. CONSIDER starts selected.
                        strandButtons[i] = new javax.swing.JRadioButton(values[i].toString());
                        if (values[i].equals(StrandTreat.CONSIDER)) {
                            strandButtons[i].setSelected(true);
                        }

                        ++gbc.gridx;
                        gbc.anchor = GridBagConstraints.WEST;
                        gbc.fill = GridBagConstraints.HORIZONTAL;
                        gbc.gridwidth = 1;
                        optionPanelLayout.setConstraints(strandButtons[i], gbc);
                        optionPanel.add(strandButtons[i], gbc);
                        bg.add(strandButtons[i]);
                    }
                }

                // Score
                {
                    var scoreMethodLabel = new javax.swing.JLabel("Score:", SwingConstants.RIGHT);
                    gbc.gridx = 0;
                    gbc.gridy = 11;
                    gbc.gridwidth = 1;
                    gbc.weightx = 0;
                    gbc.anchor = GridBagConstraints.EAST;
                    gbc.insets.top = 4;
                    gbc.insets.left = 2;
                    gbc.fill = GridBagConstraints.NONE;
                    optionPanelLayout.setConstraints(scoreMethodLabel, gbc);
                    optionPanel.add(scoreMethodLabel, gbc);

                    var bg = new javax.swing.ButtonGroup();
                    gbc.anchor = GridBagConstraints.WEST;
                    var values = SummaryMethod.getAll();
                    scoreButtons = new javax.swing.JRadioButton[values.length];
                    for (int i = 0; i < values.length; ++i) {
                        // The label comes from toString() and is read back through
                        // SummaryMethod.fromLabel in getScoreMethod.
                        scoreButtons[i] = new javax.swing.JRadioButton(values[i].toString());
                        // MEAN starts selected, and the ButtonGroup then keeps one score button
                        // selected.
                        if (values[i].equals(SummaryMethod.MEAN)) {
                            scoreButtons[i].setSelected(true);
                        }

                        ++gbc.gridx;
                        gbc.anchor = GridBagConstraints.WEST;
                        gbc.fill = GridBagConstraints.HORIZONTAL;
                        gbc.gridwidth = 1;
                        bg.add(scoreButtons[i]);

                        optionPanelLayout.setConstraints(scoreButtons[i], gbc);
                        optionPanel.add(scoreButtons[i], gbc);
                    }
                }

                // Weighting by length
                weightByLength = new javax.swing.JCheckBox("Weighting by length");
                gbc.gridx = 1;
                // The check box goes on the row after Score (row 12), starting under the score
                // buttons in column 1.
                ++gbc.gridy;
                gbc.gridwidth = 3;
                optionPanelLayout.setConstraints(weightByLength, gbc);
                optionPanel.add(weightByLength, gbc);

                // Bin size
                {
                    var binSizeLabel = new javax.swing.JLabel("Bin Size:", SwingConstants.RIGHT);
                    gbc.gridx = 0;
                    // The Bin Size row follows on row 13.
                    ++gbc.gridy;
                    gbc.gridwidth = 1;
                    gbc.weightx = 0;
                    gbc.anchor = GridBagConstraints.EAST;
                    gbc.fill = GridBagConstraints.NONE;
                    optionPanelLayout.setConstraints(binSizeLabel, gbc);
                    optionPanel.add(binSizeLabel, gbc);

                    binSizeField = new javax.swing.JTextField(8);
                    binSizeField.setMinimumSize(binSizeField.getPreferredSize());
                    binSizeField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
                    binSizeField.setDocument(new IntegerDocument());
                    // The default 100000 is written after the IntegerDocument is installed, so it
                    // lands in the document the field keeps.
                    binSizeField.setText("100000");;

                    ++gbc.gridx;
                    gbc.gridwidth = 2;
                    gbc.anchor = GridBagConstraints.WEST;
                    gbc.fill = GridBagConstraints.NONE;
                    optionPanelLayout.setConstraints(binSizeField, gbc);
                    optionPanel.add(binSizeField, gbc);
                }
            }
        }

        // moves the option panel into the center of the content pane
        add(optionPanel, BorderLayout.CENTER);

        {
            var subPanel = new javax.swing.JPanel();
            add(subPanel, java.awt.BorderLayout.SOUTH);
            subPanel.setLayout(new java.awt.BorderLayout());
            {
                var runPanel = new javax.swing.JPanel();
                subPanel.add(runPanel, java.awt.BorderLayout.EAST);
                runPanel.setLayout(new GridBagLayout());
                GridBagConstraints gbc = new GridBagConstraints();
                gbc.insets = new Insets(2, 2, 2, 2);
                // A shared width makes Run and Cancel the same size.
                int buttonWidth = 100;

                runButton = new javax.swing.JButton("Run");
                enabledComponents.add(runButton);
                // Run stays disabled until updateRunButton finds the tracks the current filter
                // needs.
                runButton.setEnabled(false);
                // Fixes the preferred width to buttonWidth while keeping the button's own
                // preferred height.
                runButton.setPreferredSize(new java.awt.Dimension(buttonWidth, runButton.getPreferredSize().height));
                gbc.gridx = 0;
                gbc.gridy = 0;
                gbc.weightx = 0;
                gbc.weighty = 1;
                // weighty 1 combined with the SOUTHWEST anchor keeps Run at the bottom of its
                // panel.
                gbc.anchor = GridBagConstraints.SOUTHWEST;
                gbc.fill = GridBagConstraints.NONE;
                gbc.gridwidth = 3;
                runPanel.add(runButton, gbc);

                var tutorialPanel = new javax.swing.JPanel();
                subPanel.add(tutorialPanel, java.awt.BorderLayout.SOUTH);
                tutorialPanel.setLayout(new javax.swing.BoxLayout(tutorialPanel, javax.swing.BoxLayout.X_AXIS));
                // tutorialId, assigned in the constructor before buildLayout, selects the tutorial
                // the link opens.
                tutorialPanel.add(jp.elvera.framework.ui.FrameworkComponentUtilities.createOpenTutorialLink(tutorialId));
                tutorialPanel.add(Box.createHorizontalGlue());
                {
                    cancelButton = new javax.swing.JButton("Cancel");
                    cancelButton.setPreferredSize(new java.awt.Dimension(buttonWidth, cancelButton.getPreferredSize().height));
                    tutorialPanel.add(cancelButton, gbc);
                }
            }
        }
    }

    /**
     * Attaches the handlers that start and stop background work. Both use the worker field, which
     * holds the most recent worker started by Run.
     */
    private void addActionListeners() {
        runButton.addActionListener((ActionEvent e) -> {
            IRegionTree tree = SubioPlatform.getInstance().getRegionManager().getRegionTree();
            var dialog = new RegionChooser(tree);
            // The parameters are built before the chooser opens. When they report isValued(), the
            // chooser switches to folder selection, and the chosen node is then treated as the
            // parent whose children are checked for the summary name.
            var params = createEntries();
            if (params.isValued()) {
                dialog.setSelectionMode(SelectionMode.FOLDER);
            }

            // Any return value other than 0 is treated as the user backing out, and nothing
            // starts.
            if (0 != dialog.showSaveDialog(this)) {
                return;
            }

            var selectedPath = dialog.getSelectedPath();
            if (selectedPath == null) {
                return;
            }

            if (params.isValued()) {
                // Example: if params.getName() returns peaks, the name is Summarized(peaks). If a
                // child of the chosen node already has exactly that name, the user must answer Yes
                // to overwrite, or the run is abandoned.
                var summaryName = String.format("Summarized(%s)", params.getName());
                var parent = (RegionItemTreeNode) selectedPath.getLastPathComponent();
                if (RegionItemTreeNode.stream(parent.children()).anyMatch((node) -> {
                    return Objects.equals(node.getName(), summaryName);
                })) {
                    var result = javax.swing.JOptionPane.showConfirmDialog(this, String.format("\"%1$s\" already exists.\nDo you want to overwrite it?", summaryName), "", javax.swing.JOptionPane.YES_NO_OPTION);
                    if (javax.swing.JOptionPane.YES_OPTION != result) {
                        return;
                    }
                }

                worker = new FolderRegionsWorker(this, params, selectedPath, summaryName);
            } else {
                worker = new SingleRegionWorker(this, params, selectedPath);
            }

            // The worker is assigned before the busy state begins, so any updateRunButton call
            // made while it runs sees an unfinished worker and keeps Run disabled.
            onWorkStarted();
            worker.execute();

        });

        // Cancel interrupts a worker that is still running and then closes the window. dispose
        // also cancels any worker, so a running one receives cancel(true) twice; the second call
        // has no effect on an already-cancelled SwingWorker.
        cancelButton.addActionListener((e) -> {
            if (worker != null && !worker.isDone()) {
                worker.cancel(true);
                LOGGER.fine("worker is canceled");
            }
            dispose();
        });
    }

    /**
     * With no selected element the method returns and the reference track keeps its content.
     * Otherwise the selected element is installed as the reference, and Run is re-evaluated.
     */
    private void onBiologicalTableSelected() {
        var manager = SubioPlatform.getInstance().getBiologicalTableManager();
        if (manager.getSelectedElement() == null) {
            return;
        }

        var table = (IBiologicalTable) manager.getSelectedElement();
        referenceTrack.setText("");
        referenceTrack.setTrack(table);
        updateRunButton();
    }

    /**
     * Regenerates the preview icon from the current filter kind, fringe and search mode, always
     * using PARTIALLY coverage. Example: if the fringe field is empty, Integer.valueOf throws, the
     * field is reset to 0, and the icon is drawn with a fringe of 0.
     */
    final void updateCoverageIcon() {
        int fringe = 0;
        try {
            fringe = Integer.valueOf(fringeField.getText());
        } catch (NumberFormatException ex) {
            LOGGER.fine("ex");
            fringeField.setText("0");
        }
        var icon = new GenomicAnalysisImageCreator().createIcon(this.filterKind, CoverageKind.PARTIALLY.toString(), fringe, searchMode);
        iconLabel.setIcon(icon);
        // revalidate lets the layout react if the new icon has a different size.
        iconLabel.revalidate();
    }

    /**
     * setIdle(false) disables the controls in enabledComponents, shows a wait cursor and a Running
     * title on the frame, and moves focus to Cancel; setIdle(true) reverses the enabled state,
     * cursor and title. Run is re-enabled here without the track checks that updateRunButton
     * applies.
     */
    private void setIdle(boolean idle) {
        for (var c : enabledComponents) {
            ((java.awt.Component) c).setEnabled(idle);
        }

        var root = this;
        if (idle) {
            root.setCursor(new Cursor(java.awt.Cursor.DEFAULT_CURSOR));
            // Cancel keeps the default cursor in both states, so it still looks clickable while
            // the rest of the frame shows the wait cursor.
            cancelButton.setCursor(new Cursor(java.awt.Cursor.DEFAULT_CURSOR));
            root.setTitle("Summarize");

        } else {
            cancelButton.setCursor(new Cursor(java.awt.Cursor.DEFAULT_CURSOR));
            root.setCursor(new Cursor(java.awt.Cursor.WAIT_CURSOR));
            root.setTitle("Summarize - Running...");
        }

        if ( !idle) {
            cancelButton.requestFocus();
        }
    }

    private void showModeOptions() {
        setModeOptionsVisible(true);
    }

    private void hideModeOptions() {
        setModeOptionsVisible(false);
    }

    /**
     * Sets the visibility of every mode component and records each one's parent's current size as
     * that parent's minimum size. The biological-table row is set last, so its visibility follows
     * hasBiologicalTable whatever value enabled has.
     */
    private void setModeOptionsVisible(boolean enabled) {
        for (var c : this.modeComponents) {
            ((java.awt.Component) c).setVisible(enabled);
            ((java.awt.Component) c).getParent().setMinimumSize(((java.awt.Component) c).getParent().getSize());
        }
        biologicalTableRow.setVisible(hasBiologicalTable);
    }

    /**
     * Package-visible counterpart of onWorkStarted that restores the idle state.
     */
    final void onWorkFinished() {
        setIdle(true);
    }

    private void onWorkStarted() {
        // busy
        setIdle(false);
    }

    private FilterKind getFilterKind() {
        return filterKind;
    }

    private IGenomeTable getReferenceTrack() {
        return referenceTrack.getTrack();
    }

    private IGenomeTable getQueryTrack() {
        return queryTrack.getTrack();
    }

    private SearchModeKind getSearchMode() {
        return this.searchMode;
    }

    /**
     * Returns 0 when the text does not parse, as getFringe and getBinSize also do.
     */
    private int getDistance() {
        return parseIntOrZero(this.distanceField.getText());
    }

    private int getFringe() {
        return parseIntOrZero(this.fringeField.getText());
    }

    /**
     * Reads the label of the first selected score button and converts it with
     * SummaryMethod.fromLabel. If no button is selected, null is passed on.
     */
    private SummaryMethod getScoreMethod() {
        String text = null;

        // this loop determines text to convert to enum
        for (var b : this.scoreButtons) {
            if (b.isSelected()) {
                text = b.getText();
                break;
            }
        }

        return SummaryMethod.fromLabel(text);
    }

    private boolean isWeightingByLength() {
        return this.weightByLength.isSelected();
    }

    /**
     * Works like getScoreMethod, but converts the strand label through StrandTreat.getByName.
     */
    private StrandTreat getStrandTreat() {
        String text = null;

        // this loop determines text to convert to enum
        for (var b : this.strandButtons) {
            if (b.isSelected()) {
                text = b.getText();
                break;
            }
        }

        return StrandTreat.getByName(text);
    }

    private IRegion[] getQueryRegions() {
        return queryTrack.getRegions();
    }

    private String getQueryName() {
        return queryTrack.getText();
    }

    private boolean isQueryFolder() {
        return queryTrack.isRegionFolder();
    }

    /**
     * Reads every control's current value and passes them, with the filter kind, to the
     * RegionFinder constructor in the order that constructor expects. Under BIN filtering the
     * reference track may be null, because updateRunButton then requires only a query.
     */
    private RegionFinder createEntries() {
        var referenceTrack = getReferenceTrack();
        var queryTrack = getQueryTrack();

        var queryIsFolder = isQueryFolder();
        var queryRegions = getQueryRegions();
        var queryName = getQueryName();

        var searchMode = getSearchMode();
        var distance = getDistance();
        var fringe = getFringe();
        var scoreMethod = getScoreMethod();
        var weightByLength = isWeightingByLength();
        var strandTreat = getStrandTreat();
        var binSize = getBinSize();

        return new RegionFinder(
            getFilterKind(),
            referenceTrack,
            queryTrack, queryIsFolder, queryRegions, queryName,
            searchMode, distance, fringe, scoreMethod, weightByLength, strandTreat, binSize);
    }

    private int getBinSize() {
        return parseIntOrZero(this.binSizeField.getText());
    }

    /**
     * Examples: '2000' gives 2000 and '-5' gives -5, while '' and '3000000000' (beyond int range)
     * both give 0.
     */
    private int parseIntOrZero(String string) {
        int ret;
        try {
            ret = Integer.parseInt(string);
        } catch (NumberFormatException e) {
            ret = 0;
        }
        return ret;
    }

    /**
     * Re-validates the window against the platform's current state. Each track that no longer
     * matches what the platform has selected or stored is cleared, the toggle is relabelled, and
     * the mode rows and Run button are refreshed. hasBiologicalTable must be set before
     * updateModeControls because setModeOptionsVisible reads it.
     */
    public void resetWindow() {
        // May be null when nothing is selected. It is read by the IBiologicalTable branch and by
        // the hasBiologicalTable test.
        var table = (IBiologicalTable) SubioPlatform.getInstance().getBiologicalTableManager().getSelectedElement();

        // Reference Table
        var track = referenceTrack.getTrack();
        // The instanceof tests run in this order, so a track that matches an earlier test is
        // judged only by that branch's rule. A measurement-based track is kept only while its
        // measurement list belongs to the same series as the platform's selected measurement list.
        if (track instanceof MeasurementGenomeTable) {
            var measurementGenomeTable = (MeasurementGenomeTable) track;
            var referred = SubioPlatform.getInstance().getSeriesManager().getSelectedMeasurementList();
            if ( !measurementGenomeTable.getMeasurementList().getSeries().equals(referred.getSeries())) {
                clearTrack(referenceTrack);
            }
        } else if (track instanceof IBiologicalTable) {
            // A biological-table track is kept only while it equals the currently selected table;
            // with no selection it is compared against null.
            var genomeTable = (IBiologicalTable) track;
            if ( !genomeTable.equals(table)) {
                clearTrack(referenceTrack);
            }
        } else if (track instanceof IRegion) {
            // A region track is kept only while the region tree still finds a region with its ID.
            var region = (IRegion) track;
            var regions = SubioPlatform.getInstance().getRegionManager().getRegionTree();
            if (regions.getRegion(region.getID()) == null) {
                clearTrack(referenceTrack);
            }
        }

        // Query Table
        track = queryTrack.getTrack();
        // Only a region query is checked; a query track of any other kind is left as it is.
        if (track instanceof IRegion) {
            var region = (IRegion) track;
            var regions = SubioPlatform.getInstance().getRegionManager().getRegionTree();
            if (regions.getRegion(region.getID()) == null) {
                clearTrack(queryTrack);
            }
        }

        // Biological Table
        hasBiologicalTable = table != null;
        // With no selected table, the toggle keeps its previous text, and its row's visibility
        // follows the false flag.
        if (hasBiologicalTable) {
            setBiologicalTableButton.setText(table.getName());
        }

        updateModeControls();
        updateRunButton();
    }

    /**
     * Empties the label's track, text and icon. Unlike dispose, it leaves the query label's region
     * folder untouched.
     */
    private void clearTrack(TrackLabel track) {
        track.setTrack(null);
        track.setText(null);
        track.setIcon(null);
    }

    /**
     * BIN needs only a query, either a track or a region folder; every other filter also needs a
     * reference track. Example: with a query dropped but no reference, Run is enabled for BIN and
     * disabled for UPSTREAM. A worker that is not done forces Run off, and focus moves to Run
     * whenever it ends up enabled.
     */
    private void updateRunButton() {
        boolean enabled;
        if (this.filterKind == FilterKind.BIN) {
            enabled = this.getQueryTrack() != null || isQueryFolder();
        } else {
            enabled = this.getReferenceTrack() != null && (this.getQueryTrack() != null || isQueryFolder());
        }
        if (worker != null && !worker.isDone()) {
            enabled = false;
        }
        runButton.setEnabled(enabled);
        if (enabled) {
            runButton.requestFocus();
        }
    }

    /**
     * BIN hides the mode rows and enables Bin Size. OVERLAPPING shows the mode rows but disables
     * Distance. Every other kind shows them with Distance enabled. Bin Size is enabled only for
     * BIN.
     */
    private void updateModeControls() {
        switch (filterKind) {
            case BIN:
                hideModeOptions();
                binSizeField.setEnabled(true);
                break;

            case OVERLAPPING:
                showModeOptions();
                distanceField.setEnabled(false);
                binSizeField.setEnabled(false);
                break;
            default:
                showModeOptions();
                distanceField.setEnabled(true);
                binSizeField.setEnabled(false);
                break;
        }
    }

    /**
     * Null until the first Run. After that it holds the last worker started, finished or not,
     * because nothing here sets it back to null.
     */
    private javax.swing.SwingWorker worker;

    @Override
    public void dispose() {
        // Closing the window always interrupts the worker, then drops both tracks and the query
        // folder so the window holds no references to them after it closes.
        if (worker != null) {
            worker.cancel(true);
        }
        this.referenceTrack.setText(null);
        this.referenceTrack.setIcon(null);
        this.referenceTrack.setTrack(null);

        this.queryTrack.setText(null);
        this.queryTrack.setIcon(null);
        this.queryTrack.setTrack(null);
        this.queryTrack.setRegionFolder(null);
        super.dispose();
    }
}
