/*
 * Filters one genomic track by its positions relative to another, inside one always-on-top Swing
 * window that is built once and reused. The user drops or picks a reference and a query track,
 * then chooses filter kind, search mode, coverage, distance and fringe. Run hands a FilterBase
 * subclass to a FilterWorker, and showResults later stores two result sets: the extracted entries
 * and the filtered-out ones. Either set can be shown as a selection in the platform's views or
 * saved as a new measurement list or region. The listeners share the two tables, the result sets,
 * the selected series and the current kind and mode values; execute resets and shows the window,
 * and dispose hides it, resets it and cancels an unfinished worker.
 */
package jp.elvera.plugins.analysis;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Logger;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.tree.TreePath;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.event.BiologicalEntrySelection;
import jp.elvera.framework.model.BiologicalEntry;
import jp.elvera.framework.model.BiologicalEntrySelectionModel;
import jp.elvera.framework.model.DefaultMeasurementList;
import jp.elvera.framework.model.IBiologicalEntry;
import jp.elvera.framework.model.IBiologicalTable;
import jp.elvera.framework.model.IBiologicalTableManager;
import jp.elvera.framework.model.IGenomeTable;
import jp.elvera.framework.model.IMeasurement;
import jp.elvera.framework.model.IMeasurementList;
import jp.elvera.framework.model.IRegion;
import jp.elvera.framework.model.IRegionTree;
import jp.elvera.framework.model.ISeries;
import jp.elvera.framework.model.MeasurementGenomeTable;
import jp.elvera.framework.model.RegionImpl;
import jp.elvera.framework.model.RegionItemTreeNode;
import jp.elvera.framework.model.SeriesItemTreeNode;
import jp.elvera.framework.plugin.IActionPlugin;
import jp.elvera.framework.preference.IPreference;
import jp.elvera.framework.ui.DefaultSetTextFieldFocusListener;
import jp.elvera.framework.ui.FrameworkComponentUtilities;
import jp.elvera.framework.ui.IntegerDocument;
import jp.elvera.framework.ui.MeasurementListChooser;
import jp.elvera.framework.ui.RegionChooser;
import jp.elvera.plugins.common.GenomicAnalysisUIUtils;
import jp.elvera.plugins.common.SearchModeKind;
import jp.elvera.plugins.common.TrackLabel;
import jp.elvera.plugins.common.TrackLabelTransferHandler;

import org.apache.commons.collections4.CollectionUtils;

/**
 * Plugin entry point: the platform calls execute to open the window and dispose to close it, and
 * reads label, icon, description and ID from the getters at the end.
 */
@SuppressWarnings("squid:S1192")
public class GenomicLocationFilter implements IActionPlugin {

    /**
     * Window title, also the prefix of the running title that updateState sets while a filter
     * runs.
     */
    private static final String TITLE = "Genomic Location Filter";
    /**
     * Preferred width in pixels shared by every action button, so they line up in the run grid.
     */
    private static final int BUTTON_WIDTH = 100;
    /**
     * Shown in both count labels from the moment Run is pressed until showResults overwrites them.
     */
    private static final String COMPUTING_TEXT = "Computing... ";
    /**
     * Created once in the constructor and only hidden by dispose, so the same frame and its
     * listeners serve every later execute call.
     */
    private final JFrame frame;
    private JLabel imageLabel;
    private JComboBox filterCombo;
    /**
     * One radio button per SearchModeKind constant, in values() order; the listener in buildUi
     * maps a selected button back to its constant by comparing the button text with getValue.
     */
    private JRadioButton[] searchModeButtons;
    /**
     * Same arrangement for CoverageKind; updateState enables or disables the whole array at once
     * depending on the filter kind.
     */
    private JRadioButton[] coverageButtons;
    /**
     * Drop target for the reference track; its TRACK_PROPERTY change is what sets referenceTable
     * from a dropped track.
     */
    private TrackLabel referenceTrack;
    /**
     * The "or" labels and table toggles are hidden by reset and shown again by updateTrackButtons
     * only when the table manager has a selection.
     */
    private JLabel referenceOrLabel;
    private JToggleButton referenceTableToggle;
    private TrackLabel queryTrack;
    private JLabel queryOrLabel;
    private JToggleButton queryTableToggle;
    /**
     * Package-private, like distanceField, coverageKind, searchMode, task and worker, so
     * same-package classes handed this instance can reach it. Holds an IntegerDocument whose text
     * refreshPreview parses, falling back to "0".
     */
    JTextField fringeField;
    /**
     * Starts at "1000"; updateState disables it for MERGE and OVERLAPPING, the kinds that do not
     * use a distance.
     */
    JTextField distanceField;
    private JButton runButton;
    private JButton cancelButton;
    private JButton previewButton;
    private JButton previewOutButton;
    private JButton extractButton;
    private JButton filterOutButton;
    /**
     * After a run it shows "extracted/total", or only the count for MERGE; reset puts it back to
     * "0/0".
     */
    private JLabel countLabel;
    private JLabel outCountLabel;
    /**
     * Starts as UPSTREAM to match the initial preview image; afterwards only the combo listener
     * changes it.
     */
    private FilterKind filterKind;
    CoverageKind coverageKind;
    SearchModeKind searchMode;
    /**
     * Set either from a dropped track or, through assignTrack, from the table manager's selection;
     * export returns early and Run stays disabled until both tables are set.
     */
    private IGenomeTable referenceTable;
    private IGenomeTable queryTable;
    /**
     * Replaced on each Run by startFiltering and cleared by dispose.
     */
    FilterBase task;
    /**
     * Kept in a field so dispose can cancel it while it is still running.
     */
    FilterWorker worker;
    /**
     * Holds what task.getExtracted returns; the first Preview button and Extract act on it.
     */
    private Set filteredEntries;
    /**
     * Holds what task.getFiltered returns; the second Preview button and Filter Out act on it.
     */
    private Set outEntries;
    /**
     * Read from the series manager on each execute; merged or subset measurement lists are saved
     * into it, and measurement previews replace its selection.
     */
    private ISeries series;
    /**
     * Collects the filter combo, both table toggles and the Run button, so updateState can enable
     * or disable them together.
     */
    private Set enabledComponents;
    static final Logger LOG = Logger.getLogger(GenomicLocationFilter.class.getName());
    /**
     * Must be non-null: buildUi reads its image while the constructor runs.
     */
    private final ImageIcon plugInIcon;

    /**
     * Builds the whole UI eagerly; nothing is visible until execute packs and shows the frame.
     */
    public GenomicLocationFilter(ImageIcon icon) {
        this.plugInIcon = icon;
        frame = new JFrame();
        buildUi();
    }

    private void buildUi() {
        // Created before any listener is attached, so the first updateState or reset call finds
        // empty sets rather than none.
        enabledComponents = new HashSet();
        filteredEntries = new HashSet();
        outEntries = new HashSet();
        frame.setIconImage(plugInIcon.getImage());
        frame.setTitle(TITLE);
        frame.setAlwaysOnTop(true);
        Container ctn = frame.getContentPane();
        ((JComponent)ctn).setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 5));
        ctn.setLayout(new BorderLayout());

        JPanel mainPanel = new JPanel();
        ctn.add(mainPanel, BorderLayout.NORTH);
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));

        JPanel filterTypePanel = new JPanel();
        mainPanel.add(filterTypePanel);
        GridBagLayout gbl_filterTypePanel = new GridBagLayout();
        filterTypePanel.setLayout(gbl_filterTypePanel);
        GridBagConstraints gbcp = new GridBagConstraints();
        gbcp.weightx = 0.0;

        // filter type
        filterCombo = new JComboBox();
        // Part of the group that updateState toggles together, so the filter kind cannot change
        // while a run holds that group disabled.
        enabledComponents.add(filterCombo);
        for (FilterKind fk : FilterKind.values()) {
            // BIN is left out of the combo, so the user can never select it from this window.
            if (fk != FilterKind.BIN) {
                filterCombo.addItem(fk);
            }
        }
        // Set by hand because the item listener is attached only after the items are added, so it
        // never sees the initial selection.
        filterKind = FilterKind.UPSTREAM;
        // An item change fires DESELECTED for the old item and SELECTED for the new one; only the
        // latter updates filterKind, redraws the preview and, through updateState, re-applies
        // which controls the new kind uses.
        filterCombo.addItemListener(e -> {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                LOG.fine("in");
                filterKind = (FilterKind) filterCombo.getSelectedItem();
                refreshPreview();
                updateState(true, false);
            }
        });
        gbcp.gridx = 0;
        gbcp.gridy = 0;
        gbcp.anchor = GridBagConstraints.WEST;
        gbcp.insets = new Insets(2, 0, 2, 2);
        gbcp.fill = GridBagConstraints.NONE;
        gbl_filterTypePanel.setConstraints(filterCombo, gbcp);
        filterTypePanel.add(filterCombo);

        ClassLoader cl = this.getClass().getClassLoader();
        // requireNonNull makes a missing resource fail construction at once. The image matches the
        // starting state: upstream filter, COMPLETELY coverage and fringe 0.
        ImageIcon img = new ImageIcon(Objects.requireNonNull(cl.getResource("icons/Filter_upstream_completely_no-fringe.png")));
        imageLabel = new JLabel(img);
        gbcp.gridx = 1;
        gbcp.gridy = 0;
        gbcp.insets = new Insets(2, 2, 2, 2);
        gbcp.anchor = GridBagConstraints.WEST;
        gbcp.fill = GridBagConstraints.HORIZONTAL;
        gbl_filterTypePanel.setConstraints(imageLabel, gbcp);
        filterTypePanel.add(imageLabel);

        // The spacer takes all extra width (weightx 1.0), which keeps the combo and the image
        // pinned to the left.
        JLabel spacerLabel = new JLabel("  ");
        gbcp.gridx = 2;
        gbcp.weightx = 1.0;
        gbcp.anchor = GridBagConstraints.WEST;
        gbcp.fill = GridBagConstraints.HORIZONTAL;
        gbl_filterTypePanel.setConstraints(spacerLabel, gbcp);
        filterTypePanel.add(spacerLabel);

        // reference track panel
        JPanel mainPart = new JPanel();
        mainPanel.add(mainPart);
        GridBagLayout gbl_mainPart = new GridBagLayout();
        mainPart.setLayout(gbl_mainPart);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(2, 2, 2, 2);
        // The title and the track span columns 0 to 2, leaving column 3 for the "or" label and
        // column 4 for the table toggle.
        gbc.gridwidth = 3;

        JLabel referenceTitleLabel = new JLabel("Reference Track:");
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        gbl_mainPart.setConstraints(referenceTitleLabel, gbc);
        mainPart.add(referenceTitleLabel, gbc);

        referenceTrack = new TrackLabel();
        referenceTrack.setPlaceholder("Drop a Region List or Measurement List");
        referenceTrack.setTransferHandler(new TrackLabelTransferHandler(referenceTrack));
        // Fires when a track is dropped. The grouped controls, Run included, are enabled only once
        // both tables are set. A track that is not an IBiologicalTable unselects the toggle; a
        // biological table refreshes the entry-count tooltips of both tracks.
        referenceTrack.addPropertyChangeListener(e -> {
            if (TrackLabel.TRACK_PROPERTY.equals(e.getPropertyName())) {
                referenceTable = referenceTrack.getTrack();
                updateState(referenceTable != null && queryTable != null, false);
                if (!(referenceTable instanceof IBiologicalTable)) {
                    referenceTableToggle.setSelected(false);
                } else {
                    updateTooltips();
                }
            }
        });
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbl_mainPart.setConstraints(referenceTrack, gbc);
        mainPart.add(referenceTrack, gbc);

        referenceOrLabel = new JLabel("or");
        gbc.gridx = 3;
        gbc.gridwidth = 1;
        gbc.weightx = 0.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        gbl_mainPart.setConstraints(referenceOrLabel, gbc);
        mainPart.add(referenceOrLabel, gbc);

        referenceTableToggle = GenomicAnalysisUIUtils.createSetBiologicalTableToggleButton();
        enabledComponents.add(referenceTableToggle);
        // Takes the table currently selected in the platform's table manager as the reference
        // track.
        referenceTableToggle.addActionListener(e -> {
            LOG.fine("in");
            assignTrack(referenceTrack);
        });
        gbc.gridx = 4;
        gbc.gridwidth = 1;
        gbc.weightx = 0.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        gbl_mainPart.setConstraints(referenceTableToggle, gbc);
        mainPart.add(referenceTableToggle, gbc);

        // search mode panel
        gbc.gridwidth = 1;
        JLabel searchModeLabel = new JLabel("Search mode:");
        gbc.gridx = 0;
        // Rows below use gridy++, so each section sits one row below the previous one; here the
        // row goes from 1 to 2.
        gbc.gridy++;
        gbc.weightx = 0.0;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.NONE;
        gbl_mainPart.setConstraints(searchModeLabel, gbc);
        mainPart.add(searchModeLabel, gbc);

        gbc.anchor = GridBagConstraints.WEST;
        ButtonGroup group_searchMode = new ButtonGroup();

        SearchModeKind[] searchModeKinds = SearchModeKind.values();
        searchModeButtons = new JRadioButton[searchModeKinds.length];
        for (int i = 0; i < searchModeKinds.length; i++) {
            searchModeButtons[i] = new JRadioButton(searchModeKinds[i].getValue());
            // WHOLE is preselected and the field set to match, because setSelected runs before the
            // button's listener exists and so triggers no update.
            if (searchModeKinds[i].equals(SearchModeKind.WHOLE)) {
                searchModeButtons[i].setSelected(true);
                searchMode = SearchModeKind.WHOLE;
            }
            // Relies on each getValue string being distinct: the first constant whose value equals
            // the button text wins and the loop returns.
            searchModeButtons[i].addItemListener(e -> {
                    if (e.getStateChange() == ItemEvent.SELECTED) {
                        @SuppressWarnings("cast")
                        AbstractButton button = (AbstractButton)e.getItemSelectable();
                        for (SearchModeKind f : SearchModeKind.values()) {
                            if (f.getValue().equals(button.getText())) {
                                searchMode = f;
                                LOG.fine("selected=" + searchMode.toString());
                                refreshPreview();
                                return;
                            }
                        }
                    }
                });
            // gridx starts at 0 and is incremented first, so the buttons fill columns 1, 2 and
            // onward after the label.
            gbc.gridx++;
            gbl_mainPart.setConstraints(searchModeButtons[i], gbc);
            mainPart.add(searchModeButtons[i], gbc);

            group_searchMode.add(searchModeButtons[i]);
        }

        // distance panel
        JLabel distanceLabel = new JLabel("Distance:");
        gbc.gridx = 0;
        gbc.gridy++;
        gbc.gridwidth = 1;
        gbc.weightx = 0.0;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.NONE;
        gbl_mainPart.setConstraints(distanceLabel, gbc);
        mainPart.add(distanceLabel, gbc);

        distanceField = new JTextField("1000", 8);
        distanceField.setMinimumSize(distanceField.getPreferredSize());
        distanceField.setHorizontalAlignment(SwingConstants.RIGHT);
        distanceField.addFocusListener(new DefaultSetTextFieldFocusListener("1000"));
        IntegerDocument distanceDocument = new IntegerDocument();
        distanceField.setDocument(distanceDocument);
        // setDocument replaced the document that held the constructor's "1000", so the text is set
        // again on the new IntegerDocument.
        distanceField.setText("1000");
        gbc.gridx = 1;
        gbc.gridwidth = 2;
        gbc.weightx = 0.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        gbl_mainPart.setConstraints(distanceField, gbc);
        mainPart.add(distanceField, gbc);

        // fringe panel
        JLabel fringeLabel = new JLabel("Fringe:");
        gbc.gridx = 0;
        gbc.gridy++;
        gbc.gridwidth = 1;
        gbc.weightx = 0.0;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.NONE;
        gbl_mainPart.setConstraints(fringeLabel, gbc);
        mainPart.add(fringeLabel, gbc);

        fringeField = new JTextField("0", 8);
        fringeField.setMinimumSize(fringeField.getPreferredSize());
        fringeField.setHorizontalAlignment(SwingConstants.RIGHT);
        // Only the fringe field gets this key listener, which receives the plugin instance.
        fringeField.addKeyListener(new LocationKeyListener(this));
        fringeField.addFocusListener(new DefaultSetTextFieldFocusListener("0"));
        IntegerDocument fringeDocument = new IntegerDocument();
        fringeField.setDocument(fringeDocument);
        // Same reason as for the distance field: the constructor's "0" was lost when the document
        // was replaced.
        fringeField.setText("0");
        gbc.gridx = 1;
        gbc.gridwidth = 2;
        gbc.weightx = 0.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        gbl_mainPart.setConstraints(fringeField, gbc);
        mainPart.add(fringeField, gbc);

        // query track panel
        JSeparator separator = new JSeparator();
        gbc.gridx = 0;
        gbc.gridy++;
        // The separator spans all five grid columns.
        gbc.gridwidth = 5;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbl_mainPart.setConstraints(separator, gbc);
        mainPart.add(separator, gbc);

        // Back to 3 because the search-mode, distance and fringe rows changed the width.
        gbc.gridwidth = 3;
        JLabel queryTrackLabel = new JLabel("Query Track:");
        gbc.gridx = 0;
        gbc.gridy++;
        gbc.weightx = 0.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        gbl_mainPart.setConstraints(queryTrackLabel, gbc);
        mainPart.add(queryTrackLabel, gbc);

        queryTrack = new TrackLabel();
        queryTrack.setTransferHandler(new TrackLabelTransferHandler(queryTrack));
        queryTrack.setPlaceholder("Drop a Region List or Measurement List");
        // Mirrors the reference listener for the query side, with the same enabling and tooltip
        // rules.
        queryTrack.addPropertyChangeListener(e -> {
            if (TrackLabel.TRACK_PROPERTY.equals(e.getPropertyName())) {
                queryTable = queryTrack.getTrack();
                updateState(referenceTable != null && queryTable != null, false);
                if (!(queryTable instanceof IBiologicalTable)) {
                    queryTableToggle.setSelected(false);
                } else {
                    updateTooltips();
                }
            }
        });
        gbc.gridx = 0;
        gbc.gridy++;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbl_mainPart.setConstraints(queryTrack, gbc);
        mainPart.add(queryTrack, gbc);

        queryOrLabel = new JLabel("or");
        gbc.gridx = 3;
        gbc.gridwidth = 1;
        gbc.weightx = 0.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        gbl_mainPart.setConstraints(queryOrLabel, gbc);
        mainPart.add(queryOrLabel, gbc);

        queryTableToggle = GenomicAnalysisUIUtils.createSetBiologicalTableToggleButton();
        enabledComponents.add(queryTableToggle);
        queryTableToggle.addActionListener(e -> {
            LOG.fine("in");
            LOG.fine("size=" + frame.getSize());
            assignTrack(queryTrack);
        });
        gbc.gridx = 4;
        gbc.gridwidth = 1;
        gbc.weightx = 0.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        gbl_mainPart.setConstraints(queryTableToggle, gbc);
        mainPart.add(queryTableToggle, gbc);

        // coverage panel
        gbc.gridwidth = 1;
        JLabel coverageLabel = new JLabel("Coverage:");
        gbc.gridx = 0;
        gbc.gridy++;
        gbc.weightx = 0.0;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.NONE;
        gbl_mainPart.setConstraints(coverageLabel, gbc);
        mainPart.add(coverageLabel, gbc);

        gbc.anchor = GridBagConstraints.WEST;
        ButtonGroup group_coverage = new ButtonGroup();

        CoverageKind[] coverageKinds = CoverageKind.values();
        coverageButtons = new JRadioButton[coverageKinds.length];
        for (int i = 0; i < coverageKinds.length; i++) {
            coverageButtons[i] = new JRadioButton(coverageKinds[i].getValue());
            // COMPLETELY is preselected in the same way as WHOLE above, before the listener is
            // attached.
            if (coverageKinds[i].equals(CoverageKind.COMPLETELY)) {
                coverageButtons[i].setSelected(true);
                coverageKind = CoverageKind.COMPLETELY;
            }
            coverageButtons[i].addItemListener(e -> {
                    if (e.getStateChange() == ItemEvent.SELECTED) {
                        @SuppressWarnings("cast")
                        AbstractButton button = (AbstractButton)e.getItemSelectable();
                        for (CoverageKind f : CoverageKind.values()) {
                            if (f.getValue().equals(button.getText())) {
                                coverageKind = f;
                                LOG.fine("selected=" + coverageKind.toString());
                                refreshPreview();
                                return;
                            }
                        }
                    }
                });
            gbc.gridx++;
            gbl_mainPart.setConstraints(coverageButtons[i], gbc);
            mainPart.add(coverageButtons[i], gbc);

            group_coverage.add(coverageButtons[i]);
        }

        separator = new JSeparator();
        gbc.gridx = 0;
        gbc.gridy++;
        gbc.gridwidth = 5;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbl_mainPart.setConstraints(separator, gbc);
        mainPart.add(separator, gbc);

        // run panel
        JPanel bottomPanel = new JPanel();
        mainPanel.add(bottomPanel);
        bottomPanel.setLayout(new BorderLayout());
        bottomPanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));

        JPanel runPanel = new JPanel();
        bottomPanel.add(runPanel, BorderLayout.EAST);
        runPanel.setLayout(new GridBagLayout());

        GridBagConstraints gbc_runPanel = new GridBagConstraints();
        gbc_runPanel.insets = new Insets(2, 2, 2, 2);

        // run button
        runButton = new JButton("Run");
        enabledComponents.add(runButton);
        // Stays off until both tables are known, either through assignTrack or through updateState
        // in a track listener.
        runButton.setEnabled(false);
        runButton.setPreferredSize(new Dimension(BUTTON_WIDTH, runButton.getPreferredSize().height));
        runButton.addActionListener(e -> startFiltering());

        // Run panel layout: row 0 holds Run at column 3 spanning three cells; row 1 holds the
        // count, Preview and Extract; row 2 holds the out count, Preview and Filter Out.
        gbc_runPanel.gridx = 3;
        gbc_runPanel.gridy = 0;
        gbc_runPanel.weightx = 0.0;
        gbc_runPanel.anchor = GridBagConstraints.WEST;
        gbc_runPanel.fill = GridBagConstraints.NONE;
        gbc_runPanel.gridwidth = 3;
        runPanel.add(runButton, gbc_runPanel);

        // buttons after filtering --> enable after running
        countLabel = new JLabel("0/0");
        gbc_runPanel.gridx = 1;
        gbc_runPanel.gridy = 1;
        gbc_runPanel.weightx = 10;
        gbc_runPanel.anchor = GridBagConstraints.EAST;
        gbc_runPanel.fill = GridBagConstraints.NONE;
        gbc_runPanel.gridwidth = 1;
        runPanel.add(countLabel, gbc_runPanel);

        previewButton = new JButton("Preview");
        previewButton.setPreferredSize(new Dimension(BUTTON_WIDTH, previewButton.getPreferredSize().height));
        previewButton.setEnabled(false);
        // The lambda reads the field when clicked, so it acts on whichever set showResults stored
        // last, not on the empty set created in buildUi.
        previewButton.addActionListener(e -> previewSelection(filteredEntries));

        gbc_runPanel.gridx = 2;
        gbc_runPanel.gridy = 1;
        gbc_runPanel.weightx = 0;
        gbc_runPanel.anchor = GridBagConstraints.CENTER;
        gbc_runPanel.fill = GridBagConstraints.NONE;
        runPanel.add(previewButton, gbc_runPanel);

        extractButton = new JButton("Extract");
        extractButton.setPreferredSize(new Dimension(BUTTON_WIDTH, extractButton.getPreferredSize().height));
        extractButton.setEnabled(false);
        extractButton.addActionListener(e -> exportSelection(filteredEntries));

        gbc_runPanel.gridx = 3;
        gbc_runPanel.gridy = 1;
        runPanel.add(extractButton, gbc_runPanel);

        // out buttons
        outCountLabel = new JLabel("0/0");
        gbc_runPanel.gridx = 1;
        gbc_runPanel.gridy = 2;
        gbc_runPanel.weightx = 0;
        gbc_runPanel.anchor = GridBagConstraints.EAST;
        gbc_runPanel.fill = GridBagConstraints.NONE;
        gbc_runPanel.gridwidth = 1;
        runPanel.add(outCountLabel, gbc_runPanel);

        previewOutButton = new JButton("Preview");
        previewOutButton.setPreferredSize(new Dimension(BUTTON_WIDTH, previewOutButton.getPreferredSize().height));
        previewOutButton.setEnabled(false);
        // Reads outEntries at click time as well, for the same reason.
        previewOutButton.addActionListener(e -> previewSelection(outEntries));

        gbc_runPanel.gridx = 2;
        gbc_runPanel.gridy = 2;
        gbc_runPanel.weightx = 0;
        gbc_runPanel.anchor = GridBagConstraints.CENTER;
        gbc_runPanel.fill = GridBagConstraints.NONE;
        runPanel.add(previewOutButton, gbc_runPanel);

        filterOutButton = new JButton("Filter Out");
        filterOutButton.setPreferredSize(new Dimension(BUTTON_WIDTH, filterOutButton.getPreferredSize().height));
        filterOutButton.setEnabled(false);
        filterOutButton.addActionListener(e -> exportSelection(outEntries));

        gbc_runPanel.gridx = 3;
        runPanel.add(filterOutButton, gbc_runPanel);

        mainPanel.add(Box.createVerticalStrut(10));

        // bottom panel
        JPanel southPanel = new JPanel();
        ctn.add(southPanel, BorderLayout.SOUTH);
        southPanel.setLayout(new BoxLayout(southPanel, BoxLayout.X_AXIS));
        southPanel.add(FrameworkComponentUtilities.createOpenTutorialLink(getTutorialUrl()));
        southPanel.add(Box.createHorizontalGlue());
        cancelButton = new JButton("Cancel");
        cancelButton.setPreferredSize(new Dimension(BUTTON_WIDTH, cancelButton.getPreferredSize().height));
        // Cancel hides and resets the window but keeps the frame for reuse.
        cancelButton.addActionListener(e -> dispose());
        southPanel.add(cancelButton);

        // WindowCloseListener receives this instance so the title-bar close button can act on the
        // plugin.
        frame.addWindowListener(new WindowCloseListener(this));
    }

    /**
     * Returns the window to its empty state: no tracks, hidden toggles, empty result sets, "0/0"
     * counts and Run, Extract and Filter Out disabled.
     */
    private void reset() {
        LOG.fine("in");
        referenceTable = null;
        referenceTrack.setText("");
        referenceTrack.setIcon(null);
        referenceTrack.setTrack(null);
        referenceTableToggle.setSelected(false);
        referenceTableToggle.setVisible(false);
        referenceOrLabel.setVisible(false);
        queryTable = null;
        queryTrack.setText("");
        queryTrack.setIcon(null);
        queryTrack.setTrack(null);
        queryTableToggle.setSelected(false);
        queryTableToggle.setVisible(false);
        queryOrLabel.setVisible(false);
        // Null checks are needed because showResults can swap in the sets returned by the task.
        if (filteredEntries != null) {
            filteredEntries.clear();
        }
        if (outEntries != null) {
            outEntries.clear();
        }
        countLabel.setText("0/0");
        outCountLabel.setText("0/0");
        runButton.setEnabled(false);
        extractButton.setEnabled(false);
        filterOutButton.setEnabled(false);
        // Both tables are null at this point, so updateState leaves the grouped controls as they
        // are; it only turns off the result buttons and re-applies the per-kind enabling.
        updateState(false, false);
    }

    /**
     * update components
     * @param ready ready state
     * @param running running state
     */
    @SuppressWarnings("cast")
    final void updateState(boolean ready, boolean running) {
        // The shared group follows ready only while both tables are set; otherwise it keeps its
        // current state. Example: startFiltering passes (false, true), which disables the combo,
        // both toggles and Run for the whole run.
        if (referenceTable != null && queryTable != null) {
            for (Component c : (Set<Component>)enabledComponents) {
                c.setEnabled(ready);
            }
        }
        // isNotEmpty treats null as empty, so each pair of result buttons is on only when its set
        // holds entries, whatever the flags.
        boolean resultReady = CollectionUtils.isNotEmpty(filteredEntries);
        previewButton.setEnabled(resultReady);
        extractButton.setEnabled(resultReady);
        boolean outResultReady = CollectionUtils.isNotEmpty(outEntries);
        previewOutButton.setEnabled(outResultReady);
        filterOutButton.setEnabled(outResultReady);

        // Outside a run the controls follow the filter kind. MERGE uses none of coverage, search
        // mode, distance or fringe; OVERLAPPING uses all but distance; every other kind uses all
        // of them.
        if (!running) {
            switch (filterKind) {
            case MERGE:
                for (JRadioButton b : coverageButtons) {
                    b.setEnabled(false);
                }
                for (JRadioButton b : searchModeButtons) {
                    b.setEnabled(false);
                }
                distanceField.setEnabled(false);
                fringeField.setEnabled(false);
                break;
            case OVERLAPPING:
                for (JRadioButton b : coverageButtons) {
                    b.setEnabled(true);
                }
                for (JRadioButton b : searchModeButtons) {
                    b.setEnabled(true);
                }
                distanceField.setEnabled(false);
                fringeField.setEnabled(true);
                break;
            case BIN:
            case DOWNSTREAM:
            case DOWNSTREAM_OF_QUERY_TRACK:
            case UPSTREAM:
            case UPSTREAM_OF_QUERY_TRACK:
            default:
                for (JRadioButton b : coverageButtons) {
                    b.setEnabled(true);
                }
                for (JRadioButton b : searchModeButtons) {
                    b.setEnabled(true);
                }
                distanceField.setEnabled(true);
                fringeField.setEnabled(true);
                break;
            }
        } else if (ready) {
            // ready together with running marks the end of a run: normal cursors and the plain
            // title.
            frame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            cancelButton.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            frame.setTitle(TITLE);
        } else {
            // running without ready marks the start of a run: a wait cursor over the frame and
            // "Running..." in the title, while the Cancel button keeps the normal cursor.
            cancelButton.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            frame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
            frame.setTitle(TITLE + " - Running...");
        }
        // Cancel is requested last, so whenever ready is false it takes focus even when Run is
        // enabled.
        if (runButton.isEnabled()) {
            runButton.requestFocus();
        }
        if (!ready) {
            cancelButton.requestFocus();
        }
    }

    /**
     * refresh preview image
     */
    final void refreshPreview() {
        // 0 is kept when parsing fails. Example: an empty field or "99999999999", which is beyond
        // int range, throws NumberFormatException; the field is reset to "0" and the preview is
        // drawn with fringe 0.
        int localFringe = 0;
        try {
            localFringe = Integer.parseInt(fringeField.getText());
        } catch (NumberFormatException e) {
            LOG.fine("ex");
            fringeField.setText("0");
        }
        // The image depends only on kind, coverage, fringe and search mode; the distance value is
        // not part of it.
        GenomicAnalysisImageCreator creator = new GenomicAnalysisImageCreator();
        ImageIcon icon = creator.createIcon(filterKind, coverageKind.getValue(), localFringe, searchMode);
        imageLabel.setIcon(icon);
        imageLabel.revalidate();
    }

    private void assignTrack(JLabel track) {
        // Does nothing when the table manager has no selection; otherwise the selected element is
        // cast to IBiologicalTable.
        IBiologicalTableManager tableManager = SubioPlatform.getInstance().getBiologicalTableManager();
        if (tableManager.getSelectedElement() == null) {
            return;
        }
        IBiologicalTable table = (IBiologicalTable) tableManager.getSelectedElement();
        // Clears the text and icon of the label passed in, and stores the table in the field
        // chosen by comparing that label with referenceTrack.
        track.setText(null);
        track.setIcon(null);
        if (track.equals(referenceTrack)) {
            referenceTable = table;
        } else {
            queryTable = table;
        }
        // Enables Run directly without calling updateState, so the result buttons and the rest of
        // the group are left alone here.
        if (referenceTable != null && queryTable != null) {
            runButton.setEnabled(true);
        }
    }

    private void startFiltering() {
        // Disables the grouped controls and shows the wait cursor before the worker starts, so the
        // inputs cannot change during the run.
        updateState(false, true);
        countLabel.setText(COMPUTING_TEXT);
        outCountLabel.setText(COMPUTING_TEXT);
        // Each kind has its own FilterBase subclass, built with this plugin, both tables and the
        // kind.
        switch (filterKind) {
        case BIN:
            break;
        case DOWNSTREAM:
            task = new DownstreamFilter(this, referenceTable, queryTable, filterKind);
            break;
        case DOWNSTREAM_OF_QUERY_TRACK:
            task = new DownstreamOfQueryTrackFilter(this, referenceTable, queryTable, filterKind);
            break;
        case MERGE:
            task = new MergeFilter(this, referenceTable, queryTable, filterKind);
            break;
        case OVERLAPPING:
            task = new OverlappingFilter(this, referenceTable, queryTable, filterKind);
            break;
        case UPSTREAM:
            task = new UpstreamFilter(this, referenceTable, queryTable, filterKind);
            break;
        case UPSTREAM_OF_QUERY_TRACK:
            task = new UpstreamOfQueryTrackFilter(this, referenceTable, queryTable, filterKind);
            break;
        default:
            break;
        }
        // A new worker for each run; dispose cancels it if it has not finished.
        worker = new FilterWorker(this);
        worker.execute();
    }

    void showResults(FilterBase task) {
        // Replaces the current sets with those returned by the task; later Preview, Extract and
        // Filter Out clicks read these.
        filteredEntries = task.getExtracted();
        outEntries = task.getFiltered();
        // Example: with 120 extracted and 4,380 filtered-out entries from a query of 4,500, an
        // English locale shows "120/4,500" and "4,380/4,500". MERGE shows only the extracted
        // count, and "N/A" in the second label.
        NumberFormat nf = NumberFormat.getNumberInstance();
        if (filterKind.equals(FilterKind.MERGE)) {
            String str = nf.format(filteredEntries.size());
            countLabel.setText(str);
            outCountLabel.setText("N/A");
        } else {
            String count = nf.format(filteredEntries.size()) + "/" + nf.format(queryTable.getEntries().length);
            countLabel.setText(count);
            String outCount = nf.format(outEntries.size()) + "/" + nf.format(queryTable.getEntries().length);
            outCountLabel.setText(outCount);
        }
    }

    private void previewSelection(Set entrySet) {
        // Returns without changing any selection when there is no set or no query track.
        if (entrySet == null || queryTable == null) {
            return;
        }
        // Branch order matters: a table matching several types takes the first branch. Measurement
        // tables select by ID in the current series' measurement selection model; the other two
        // paths clear a selection model and set one BiologicalEntrySelection per entry.
        if (queryTable instanceof MeasurementGenomeTable) {
            String[] ids = new String[entrySet.size()];
            int j = 0;
            for (Object obj : entrySet) {
                // Every element must be an IBiologicalEntry, or the cast throws
                // ClassCastException.
                IBiologicalEntry element = (IBiologicalEntry) obj;
                ids[j++] = element.getID();
            }
            series.getMeasurementSelectionModel().replaceSelection(ids);
        } else if (queryTable instanceof IBiologicalTable) {
            BiologicalEntrySelectionModel bmodel = ((IBiologicalTable) queryTable).getSelectionModel();
            bmodel.clearSelection();
            BiologicalEntrySelection[] selections = new BiologicalEntrySelection[entrySet.size()];
            int j = 0;
            for (Object obj : entrySet) {
                IBiologicalEntry element = (IBiologicalEntry) obj;
                selections[j++] = new BiologicalEntrySelection(element);
            }
            bmodel.setSelection(selections);
        } else if (queryTable instanceof IRegion) {
            // Regions use the region manager's shared selection model rather than a model on the
            // query.
            BiologicalEntrySelectionModel bmodel = SubioPlatform.getInstance().getRegionManager().getSelectionModel();
            bmodel.clearSelection();
            BiologicalEntrySelection[] selections = new BiologicalEntrySelection[entrySet.size()];
            int j = 0;
            for (Object obj : entrySet) {
                IBiologicalEntry element = (IBiologicalEntry) obj;
                selections[j++] = new BiologicalEntrySelection(element);
            }
            bmodel.setSelection(selections);
        }
    }

    private void exportSelection(Set entrySet) {
        // Needs both tables. Every save path shows a chooser and returns on anything but
        // APPROVE_OPTION or on a null path; otherwise it names the new object after the path's
        // last component and adds it under that component's parent.
        if (referenceTable == null || queryTable == null) {
            return;
        }
        // Checked before IRegion and IBiologicalTable, so a measurement table always goes through
        // this branch.
        if (queryTable instanceof MeasurementGenomeTable) {
            if (filterKind.equals(FilterKind.MERGE)) {
                if (referenceTable instanceof MeasurementGenomeTable) {
                    // Measurement List --> Region
                    RegionImpl region = toRegion(entrySet);
                    // MERGE with a measurement list as the reference as well produces a region,
                    // saved into the region tree under the chosen node.
                    IRegionTree tree = SubioPlatform.getInstance().getRegionManager().getRegionTree();
                    RegionChooser chooser = new RegionChooser(tree);
                    chooser.setName(region.getName());
                    int returnValue = chooser.showSaveDialog(frame);
                    if (JFileChooser.APPROVE_OPTION != returnValue) {
                        return;
                    }
                    TreePath treePath = chooser.getSelectedPath();
                    if (treePath == null) {
                        return;
                    }
                    region.setName(treePath.getLastPathComponent().toString());
                    tree.add(region, (RegionItemTreeNode)treePath.getParentPath().getLastPathComponent());
                } else {
                    // Reference Track is not a Measurement List --> Measurement List
                    LOG.fine("merged ml");
                    LOG.fine("entrySet.size() = " + entrySet.size());
                    // Only entries that are IMeasurement end up in the merged list; merged is a
                    // DefaultMeasurementList, which is what lets the later cast set its name.
                    IMeasurementList merged = toMeasurementList(entrySet);
                    MeasurementListChooser chooser = new MeasurementListChooser(series);
                    chooser.setName(merged.getName());
                    int returnValue = chooser.showSaveDialog(frame);
                    if (JFileChooser.APPROVE_OPTION != returnValue) {
                        return;
                    }
                    TreePath treePath = chooser.getSelectedPath();
                    if (treePath == null) {
                        return;
                    }
                    ((DefaultMeasurementList)merged).setName(treePath.getLastPathComponent().toString());
                    series.add(merged, (SeriesItemTreeNode)treePath.getParentPath().getLastPathComponent());
                }
            } else {
                // query table is measurement list -> measurement list
                DefaultMeasurementList ml = buildMeasurementSubset(entrySet);
                // Without MERGE the subset keeps the query's own measurement objects, in the
                // original list's order.
                MeasurementListChooser chooser = new MeasurementListChooser(series);
                chooser.setName(ml.getName());
                int returnValue = chooser.showSaveDialog(frame);
                if (JFileChooser.APPROVE_OPTION != returnValue) {
                    return;
                }
                TreePath treePath = chooser.getSelectedPath();
                if (treePath == null) {
                    return;
                }
                ml.setName(treePath.getLastPathComponent().toString());
                series.add(ml, (SeriesItemTreeNode)treePath.getParentPath().getLastPathComponent());
            }
        } else if (queryTable instanceof IRegion) {
            // query table is region -> region
            IRegionTree regionTree = SubioPlatform.getInstance().getRegionManager().getRegionTree();
            // Here IRegion is tested before IBiologicalTable, the reverse of the order in
            // previewSelection.
            RegionChooser regionChooser = new RegionChooser(regionTree);
            int returnValue = regionChooser.showSaveDialog(frame);
            if (JFileChooser.APPROVE_OPTION != returnValue) {
                return;
            }
            TreePath treePath = regionChooser.getSelectedPath();
            if (treePath == null) {
                return;
            }
            RegionImpl newRegion = new RegionImpl(null,
                    treePath.getLastPathComponent().toString());
            // toArray fills an array sized to the set, so the region's entries follow the set's
            // iteration order.
            IBiologicalEntry[] es = new IBiologicalEntry[entrySet.size()];
            entrySet.toArray(es);
            newRegion.setEntries(es);
            // The new region copies the query region's valued flag; the biological-table branch
            // below always sets false.
            newRegion.setValued(((IRegion) queryTable).hasValue());
            regionTree.add(newRegion, (RegionItemTreeNode)treePath.getParentPath().getLastPathComponent());
        } else if (queryTable instanceof IBiologicalTable) {
            // query table is biological table -> region
            IRegionTree regionTree = SubioPlatform.getInstance().getRegionManager().getRegionTree();
            RegionChooser regionChooser = new RegionChooser(regionTree);
            int returnValue = regionChooser.showSaveDialog(frame);
            if (JFileChooser.APPROVE_OPTION != returnValue) {
                return;
            }
            TreePath treePath = regionChooser.getSelectedPath();
            if (treePath == null) {
                return;
            }
            RegionImpl newRegion = new RegionImpl(null,
                    treePath.getLastPathComponent().toString());
            IBiologicalEntry[] es = new IBiologicalEntry[entrySet.size()];
            entrySet.toArray(es);
            newRegion.setEntries(es);
            newRegion.setValued(false);
            regionTree.add(newRegion, (RegionItemTreeNode)treePath.getParentPath().getLastPathComponent());
        }
    }

    /**
     * Returns an empty list for a query that is not a measurement table. IDs go into a set for
     * fast lookup, and the loop walks the original list, so the result follows its order. Example:
     * entries with IDs a and c against an original list [a, b, c] give [a, c].
     */
    private DefaultMeasurementList buildMeasurementSubset(Set entrySet) {
        if (!(queryTable instanceof MeasurementGenomeTable)) {
            return new DefaultMeasurementList();
        }
        DefaultMeasurementList ml = new DefaultMeasurementList();
        IMeasurementList origin = ((MeasurementGenomeTable) queryTable).getMeasurementList();
        Set ids = new HashSet();
        for (Object o : entrySet) {
            IBiologicalEntry entry = (IBiologicalEntry) o;
            ids.add(entry.getID());
        }
        for (Iterator it = origin.iterator(); it.hasNext();) {
            IMeasurement m = (IMeasurement) it.next();
            if (ids.contains(m.getID())) {
                ml.add(m);
            }
        }
        return ml;
    }

    /**
     * Keeps entries that are IMeasurement and logs and drops the rest; the list order follows the
     * set's iteration order.
     */
    @SuppressWarnings("cast")
    private IMeasurementList toMeasurementList(Set entrySet) {
        DefaultMeasurementList ml = new DefaultMeasurementList();
        for (Object obj : entrySet) {
            IBiologicalEntry element = (IBiologicalEntry)obj;
            if (element instanceof IMeasurement) {
                ml.add((IMeasurement) element);
            } else {
                LOG.fine("entry = " + element);
            }
        }
        return ml;
    }

    /**
     * Measurement entries are replaced by plain BiologicalEntry copies of chromosome, start and
     * end; other entries are reused as they are. The region is marked as not valued.
     */
    @SuppressWarnings("cast")
    private RegionImpl toRegion(Set entrySet) {
        RegionImpl region = new RegionImpl();
        List temp = new ArrayList();
        for (Object obj : entrySet) {
            IBiologicalEntry entry = (IBiologicalEntry)obj;
            if (entry instanceof IMeasurement) {
                BiologicalEntry e = new BiologicalEntry(entry.getChrom(), entry.getStart(),
                        entry.getEnd());
                temp.add(e);
            } else {
                temp.add(entry);
            }
        }
        IBiologicalEntry[] entries = new IBiologicalEntry[temp.size()];
        temp.toArray(entries);
        region.setEntries(entries);
        region.setValued(false);
        return region;
    }

    /**
     * Sets "<count> entries" on each track that has a table, using the default locale's grouping,
     * for example "12,345 entries"; a missing table clears the tooltip.
     */
    private void updateTooltips() {
        NumberFormat nf = NumberFormat.getNumberInstance();
        if (referenceTable != null) {
            referenceTrack.setToolTipText(nf.format(referenceTable.getEntries().length) + " entries");
        } else {
            referenceTrack.setToolTipText(null);
        }
        if (queryTable != null) {
            queryTrack.setToolTipText(nf.format(queryTable.getEntries().length) + " entries");
        } else {
            queryTrack.setToolTipText(null);
        }
    }

    /**
     * Shows both toggles and "or" labels only when the table manager has a selection, and labels
     * both toggles with that table's name as it was when the window opened.
     */
    private void updateTrackButtons() {
        IBiologicalTableManager tableManager = SubioPlatform.getInstance().getBiologicalTableManager();
        boolean visible = tableManager.getSelectedElement() != null;
        referenceTableToggle.setVisible(visible);
        referenceOrLabel.setVisible(visible);
        queryTableToggle.setVisible(visible);
        queryOrLabel.setVisible(visible);
        if (visible) {
            IBiologicalTable table = (IBiologicalTable) tableManager.getSelectedElement();
            String name = table.getName();
            referenceTableToggle.setText(name);
            queryTableToggle.setText(name);
        }
    }

    /**
     * Hides the window first, then resets it, then cancels an unfinished worker with interruption
     * allowed. The frame is kept for the next execute.
     */
    @Override
    public void dispose() {
        frame.setVisible(false);
        reset();
        task = null;
        if (worker != null && (!worker.isDone())) {
            worker.cancel(true);
            LOG.fine("worker is canceled");
        }
        worker = null;
    }

    /**
     * The parameter is not used. pack runs before setLocationRelativeTo(null), so the known size
     * is centred on screen; reset runs before updateTrackButtons, which re-shows the toggles that
     * reset hid.
     */
    @Override
    public void execute(Object parameter) {
        LOG.finer("in");
        frame.setAlwaysOnTop(true);
        frame.pack();
        frame.setLocationRelativeTo(null);
        reset();
        updateTrackButtons();
        series = (ISeries) SubioPlatform.getInstance().getSeriesManager().getSelectedElement();
        frame.setVisible(true);
    }

    /**
     * Returns no embedded component; the UI lives in its own frame.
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
        return plugInIcon;
    }

    @Override
    public IPreference getPreference() {
        return null;
    }

    @Override
    public String getDescription() {
        return "Extracting genes or probes by relative positions on the genome.";
    }

    /**
     * Also used by buildUi for the tutorial link in the bottom bar.
     */
    @Override
    public String getTutorialUrl() {
        return "https://www.tutorials.example/info_technical/148/genomic-location-filter";
    }

    /**
     * The fully qualified class name serves as the plugin ID.
     */
    @Override
    public String getID() {
        return this.getClass().getName();
    }
}
