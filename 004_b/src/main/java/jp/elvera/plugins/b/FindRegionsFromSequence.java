/*
 * Provides a tool window that searches the DNA sequence files in a chosen directory for a query
 * motif and turns the hits into a region. The user picks a directory and enters an IUPAC query.
 * The search then covers either whole chromosomes or only windows upstream of, downstream of, or
 * overlapping the entries or blocks of a reference track. Run builds a FindWorker, which reads one
 * FASTA file per chromosome in a parallel stream and hands each record to one of three finder
 * classes. done() stores the result in resultRegion, shows the hit count and re-enables the
 * controls, after which Save files the region into the region tree. The selected filter, search
 * mode and reference table live in fields that the worker threads read while a search runs.
 */
package jp.elvera.plugins.b;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.GZIPInputStream;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;
import javax.swing.tree.TreePath;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.io.IOUtils;
import jp.elvera.framework.model.BiologicalEntry;
import jp.elvera.framework.model.Block;
import jp.elvera.framework.model.IBiologicalEntry;
import jp.elvera.framework.model.IBiologicalEntry.IBlock;
import jp.elvera.framework.model.IBiologicalTable;
import jp.elvera.framework.model.IBiologicalTableManager;
import jp.elvera.framework.model.IChrom.Strand;
import jp.elvera.framework.model.IGenomeTable;
import jp.elvera.framework.model.IMeasurementList;
import jp.elvera.framework.model.IRegion;
import jp.elvera.framework.model.IRegionTree;
import jp.elvera.framework.model.ISeries;
import jp.elvera.framework.model.ISeriesManager;
import jp.elvera.framework.model.MeasurementGenomeTable;
import jp.elvera.framework.model.RegionImpl;
import jp.elvera.framework.model.RegionItemTreeNode;
import jp.elvera.framework.plugin.IActionPlugin;
import jp.elvera.framework.preference.IPreference;
import jp.elvera.framework.ui.AdvancedFileChooser;
import jp.elvera.framework.ui.DefaultSetTextFieldFocusListener;
import jp.elvera.framework.ui.FrameworkComponentUtilities;
import jp.elvera.framework.ui.IntegerDocument;
import jp.elvera.framework.ui.OutOfMemoryErrorDialog;
import jp.elvera.framework.ui.RegionChooser;
import jp.elvera.plugins.common.ChromNameComparator;
import jp.elvera.plugins.common.GenomeTableInformation;
import jp.elvera.plugins.common.GenomeTableInformation.GenomeTableType;
import jp.elvera.plugins.common.GenomicAnalysisUIUtils;
import jp.elvera.plugins.common.PluginConfigWrapper;
import jp.elvera.plugins.common.ReadFastaException;
import jp.elvera.plugins.common.SearchModeKind;
import jp.elvera.plugins.common.SeqFileManager;
import jp.elvera.plugins.common.TrackLabel;
import jp.elvera.plugins.common.TrackLabelTransferHandler;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;
import org.biojava.bio.BioException;
import org.biojava.bio.seq.DNATools;
import org.biojava.bio.seq.SequenceIterator;
import org.biojava.bio.seq.db.SequenceDB;
import org.biojava.bio.seq.io.SeqIOTools;
import org.biojava.bio.symbol.Alphabet;
import org.biojava.bio.symbol.AlphabetManager;
import org.biojava.bio.symbol.IllegalAlphabetException;
import org.biojava.utils.regex.Matcher;
import org.biojava.utils.regex.Pattern;
import org.biojava.utils.regex.PatternFactory;
import org.biojava.utils.regex.RegexException;

/**
 * Action plugin whose single JFrame is built once in the constructor and then reused. execute
 * shows the frame and dispose hides it and clears per-run state. Fields such as the directory, the
 * query and genomeTableInfo therefore survive between openings.
 */
public class FindRegionsFromSequence implements IActionPlugin {

    private static final String PLUGIN_NAME = "Find Regions from Seq";
    private final JFrame window;
    private JLabel filteringImageLabel;
    private JComboBox<FilterKind> filterKindComboBox;
    private JRadioButton searchModeRadio[];
    private TrackLabel referenceLabel;
    private JLabel orLabel;
    private JToggleButton setReferenceBiologicalTableButton;
    private JTextField queryText;
    private JTextField fringeText;
    private JTextField distanceText;
    private JButton runButton;
    private JButton cancelButton;
    private JButton saveButton;
    private JLabel resultLabel;
    /**
     * Mirrors the combo box selection. setFilterImage and setEnabledComponents read it, and so do
     * the reference finders on worker threads, which use it to choose window geometry and scoring.
     */
    private FilterKind selectedFilterKind;
    /**
     * Set from the search mode radio buttons. WHOLE is the starting value and selects the
     * entry-span finder; BLOCKS selects the per-block finder.
     */
    private SearchModeKind selectedSearchModeKind;
    /**
     * The most recent background search. It is replaced on every Run and cancelled by Cancel or
     * dispose while it is still running.
     */
    private FindWorker worker;
    /**
     * Controls that are switched on and off together while a search runs. The Save button and the
     * fringe and distance fields are handled separately in setEnabledComponents.
     */
    private Set<Component> componentSet;
    private static final Logger LOGGER = Logger.getLogger(FindRegionsFromSequence.class.getName());
    /**
     * Reference track that bounds the search. It stays null until a track is dropped or a
     * biological table is chosen, and resetWindow clears it again.
     */
    private IGenomeTable genomeTable;
    /**
     * Region produced by the last finished search. Save does anything only while this is non-null,
     * and setEnabledComponents enables Save only when the region has entries.
     */
    private IRegion resultRegion;
    private JRadioButton wholeGenomeRadioButton;
    private JRadioButton referenceRadioButton;
    /**
     * Configuration keys that keep the last directory and query, so both are restored the next
     * time the window is built.
     */
    private static final String KEY_DIRECTORY = "findregionfromsequence.directory";
    private static final String KEY_QUERY = "findregionfromsequence.query";
    private JTextField fileDirectoryText;
    /**
     * Remembers the type and ID of the chosen reference, so execute can look up the same track
     * again after dispose has cleared genomeTable.
     */
    private GenomeTableInformation genomeTableInfo;
    private JPanel referencePanel;
    /**
     * Directory handed to SeqFileManager when a search starts. It is kept in step with
     * fileDirectoryText and set to null whenever that text is cleared.
     */
    private File selectedDirectory;
    private final ImageIcon icon;
    private final PluginConfigWrapper configWrapper;

    public FindRegionsFromSequence(ImageIcon icon, PluginConfigWrapper configWrapper) {
        this.icon = icon;
        this.configWrapper = configWrapper;
        window = new JFrame();
        initialize();
    }

    /**
     * Builds every control once and wires its listeners. The layout is a vertical stack: directory
     * row, target radios, reference panel and query row, with the tutorial link and Cancel button
     * along the bottom.
     */
    private void initialize() {

        componentSet = new HashSet<>();
        genomeTableInfo = new GenomeTableInformation();

        window.setIconImage(icon.getImage());
        window.setTitle(PLUGIN_NAME);
        window.setAlwaysOnTop(true);

        // A throwaway radio button measures the width of a bare radio button. That width indents
        // the directory row and the reference panel so they line up with the radio labels.
        JRadioButton dummyButton = new JRadioButton();
        int emptyRadioButtonWidth = dummyButton.getPreferredSize().width;

        Container container = window.getContentPane();
        container.setLayout(new BorderLayout());

        JPanel mainPanel = new JPanel();
        container.add(mainPanel, BorderLayout.CENTER);
        mainPanel.setBorder(new EmptyBorder(10, 5, 0, 5));
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));

        final int BUTTON_WIDTH = 90;

        JPanel panel = new JPanel();
        mainPanel.add(panel);
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.setBorder(BorderFactory.createEmptyBorder(0, emptyRadioButtonWidth, 10, 0));
        JLabel label = new JLabel("Sequence File Directory:");
        panel.add(label);
        panel.add(Box.createHorizontalStrut(5));
        fileDirectoryText = new JTextField();
        String dirPath = configWrapper.getString(KEY_DIRECTORY);
        fileDirectoryText.setMaximumSize(new Dimension(fileDirectoryText.getMaximumSize().width,
                fileDirectoryText.getPreferredSize().height));
        // A saved directory is restored only when it still exists as a directory. Otherwise both
        // the field and selectedDirectory stay empty, and Run remains disabled.
        if (dirPath != null) {
            selectedDirectory = new File(dirPath);
            if (selectedDirectory.exists() && selectedDirectory.isDirectory()) {
                fileDirectoryText.setText(dirPath);
            } else {
                selectedDirectory = null;
            }
        }
        fileDirectoryText.setEditable(false);
        panel.add(fileDirectoryText);
        JButton button = new JButton("Open...");
        button.setPreferredSize(new Dimension(BUTTON_WIDTH, button.getPreferredSize().height));
        componentSet.add(button);
        // The chooser opens at the directory currently shown when that path is valid. On approval
        // the new path is shown, saved in configuration, and Run is rechecked.
        button.addActionListener((ActionEvent e) -> {
            AdvancedFileChooser fileChooser = new AdvancedFileChooser();
            fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            final File oldDir = new File(fileDirectoryText.getText());
            if (oldDir.exists() && oldDir.isDirectory()) {
                fileChooser.setCurrentDirectory(oldDir);
            }
            if (fileChooser.showOpenDialog(window) == JFileChooser.APPROVE_OPTION) {
                File dir = fileChooser.getSelectedFile();
                fileDirectoryText.setText(dir.getPath());
                selectedDirectory = dir;
                configWrapper.setProperty(KEY_DIRECTORY, dir.getPath());
                changeRunButtonEnabled();
            }
        });
        panel.add(button);

        // Two exclusive targets, with Whole Genome selected at start; the reference panel below
        // only matters for Reference Track.
        JPanel searchTargetPanel = new JPanel();
        mainPanel.add(searchTargetPanel);
        searchTargetPanel.setLayout(new GridLayout(2, 1));
        wholeGenomeRadioButton = new JRadioButton("Whole Genome");
        searchTargetPanel.add(wholeGenomeRadioButton);
        referenceRadioButton = new JRadioButton("Reference Track");
        searchTargetPanel.add(referenceRadioButton);
        ButtonGroup group = new ButtonGroup();
        group.add(wholeGenomeRadioButton);
        group.add(referenceRadioButton);
        componentSet.add(wholeGenomeRadioButton);
        componentSet.add(referenceRadioButton);
        wholeGenomeRadioButton.setSelected(true);

        // Shared by both target radios. The reference panel is visible only in Reference Track
        // mode, and Run is rechecked because that mode also needs a reference table.
        ActionListener radioButtonActionListener = (ActionEvent e) -> {
            referencePanel.setVisible(referenceRadioButton.isSelected());
            changeRunButtonEnabled();
        };
        wholeGenomeRadioButton.addActionListener(radioButtonActionListener);
        referenceRadioButton.addActionListener(radioButtonActionListener);

        JPanel borderPanel = new JPanel();
        borderPanel.setLayout(new BorderLayout());
        mainPanel.add(borderPanel);
        borderPanel.setBorder(BorderFactory.createCompoundBorder(
                new EmptyBorder(0, emptyRadioButtonWidth, 0, 5),
                new EtchedBorder(EtchedBorder.LOWERED)));
        referencePanel = new JPanel();
        borderPanel.add(referencePanel);
        referencePanel.setLayout(new BoxLayout(referencePanel, BoxLayout.Y_AXIS));
        referencePanel.setBorder(new EmptyBorder(5, 5, 5, 5));

        JPanel selectorPanel = new JPanel();
        referencePanel.add(selectorPanel);
        selectorPanel.setLayout(new BoxLayout(selectorPanel, BoxLayout.X_AXIS));

        filterKindComboBox = new JComboBox<>();
        componentSet.add(filterKindComboBox);
        for (FilterKind item : FilterKind.values()) {
            filterKindComboBox.addItem(item);
        }
        // UPSTREAM is the first enum constant and so becomes the combo box's initial selection.
        // The field is set to match here because the item listener only fires on later changes.
        selectedFilterKind = FilterKind.UPSTREAM;
        filterKindComboBox.addItemListener((ItemEvent e) -> {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                // selected
                LOGGER.fine("in");
                selectedFilterKind = (FilterKind) filterKindComboBox.getSelectedItem();
                setFilterImage();
                // setEnabledComponents is re-run so the distance field follows the new filter; it
                // is disabled for OVERLAPPING, which uses no distance.
                setEnabledComponents(true, false);
            }
        });
        selectorPanel.add(filterKindComboBox);
        selectorPanel.add(Box.createHorizontalStrut(10));

        // The initial picture matches the starting state: whole-entry mode, upstream filter and
        // zero fringe. setFilterImage builds the same kind of path for later states.
        ImageIcon image = new ImageIcon(this.getClass().getClassLoader().getResource("icons/SeqFilter_whole_upstream_nofringe.png"));
        filteringImageLabel = new JLabel(image);
        filteringImageLabel.setBackground(Color.RED);
        selectorPanel.add(filteringImageLabel);
        selectorPanel.add(Box.createHorizontalGlue());

        JPanel trackPanel = new JPanel();
        referencePanel.add(trackPanel);
        GridBagLayout layout = new GridBagLayout();
        trackPanel.setLayout(layout);
        // One GridBagConstraints object is reused for every cell. Each placement therefore sets
        // all the fields it relies on rather than inheriting values from the previous cell.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(2, 2, 2, 2);
        gbc.gridwidth = 3;
        JLabel referenceTrackLabel = new JLabel("Reference Track:");
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0;
        gbc.insets = new Insets(2, 2, 0, 2);
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        layout.setConstraints(referenceTrackLabel, gbc);
        trackPanel.add(referenceTrackLabel, gbc);

        referenceLabel = new TrackLabel();
        referenceLabel.setTransferHandler(new TrackLabelTransferHandler(referenceLabel));
        referenceLabel.setPlaceholder("Drop a Region List or Measurement List.");
        componentSet.add(referenceLabel);
        // A dropped track replaces the reference table and its remembered identity. If the new
        // value is not a biological table, the biological-table toggle is released and the tooltip
        // is refreshed with the entry count.
        referenceLabel.addPropertyChangeListener((PropertyChangeEvent evt) -> {
            if (TrackLabel.TRACK_PROPERTY.equals(evt.getPropertyName())) {
                genomeTable = referenceLabel.getTrack();
                genomeTableInfo.setInfo(genomeTable);
                changeRunButtonEnabled();
                if (!(genomeTable instanceof IBiologicalTable)) {
                    setReferenceBiologicalTableButton.setSelected(false);
                    updateTrackTooltips();
                }
            }
        });
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 3;
        gbc.weightx = 0;
        gbc.insets = new Insets(0, 2, 2, 2);
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        layout.setConstraints(referenceLabel, gbc);
        trackPanel.add(referenceLabel, gbc);

        orLabel = new JLabel("or");
        gbc.gridx = 3;
        gbc.gridwidth = 1;
        gbc.weightx = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        layout.setConstraints(orLabel, gbc);
        trackPanel.add(orLabel, gbc);

        // The toggle offers the platform's selected biological table as the reference instead of a
        // dropped track. checkBiologicalTableLoaded decides whether the toggle is shown.
        setReferenceBiologicalTableButton = GenomicAnalysisUIUtils.createSetBiologicalTableToggleButton();
        componentSet.add(setReferenceBiologicalTableButton);
        setReferenceBiologicalTableButton.addActionListener((ActionEvent e) -> {
            LOGGER.fine("in");
            setBiologicalTable(referenceLabel);
        });
        gbc.gridx = 4;
        gbc.weightx = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        layout.setConstraints(setReferenceBiologicalTableButton, gbc);
        trackPanel.add(setReferenceBiologicalTableButton, gbc);

        // An empty panel with horizontal weight sits right of the toggle, at gridx 5, and takes up
        // spare width. This keeps the label, the 'or' label and the toggle packed to the left.
        JPanel dummy = new JPanel();
        gbc.gridx++;
        gbc.gridy = 1;
        gbc.weightx = 0.5;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        layout.setConstraints(dummy, gbc);
        trackPanel.add(dummy, gbc);

        gbc.gridwidth = 1;
        gbc.insets = new Insets(2, 2, 2, 2);
        JLabel searchModeLabel = new JLabel("Search mode:");
        gbc.gridx = 0;
        gbc.gridy++;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.NONE;
        layout.setConstraints(searchModeLabel, gbc);
        trackPanel.add(searchModeLabel, gbc);
        gbc.anchor = GridBagConstraints.WEST;
        ButtonGroup bg = new ButtonGroup();
        SearchModeKind[] kinds = SearchModeKind.values();
        searchModeRadio = new JRadioButton[kinds.length];
        // One radio per SearchModeKind, placed left to right from column 1 after the label. WHOLE
        // starts selected and sets the field directly, because its setSelected runs before the
        // listener is attached and so fires no item event.
        for (int i = 0; i < kinds.length; i++) {
            searchModeRadio[i] = new JRadioButton(kinds[i].getValue());
            if (kinds[i].equals(SearchModeKind.WHOLE)) {
                searchModeRadio[i].setSelected(true);
                selectedSearchModeKind = SearchModeKind.WHOLE;
            }
            searchModeRadio[i].addItemListener((ItemEvent ie) -> {
                if (ie.getStateChange() == ItemEvent.SELECTED) {
                    // selected
                    AbstractButton button1 = (AbstractButton) ie.getItemSelectable();
                    // The chosen kind is found by matching the button text against each kind's
                    // display value. The radio labels and the SearchModeKind values must therefore
                    // stay identical.
                    for (SearchModeKind kind : SearchModeKind.values()) {
                        if (kind.getValue().equals(button1.getText())) {
                            selectedSearchModeKind = kind;
                            LOGGER.fine("selected=" + selectedSearchModeKind.toString());
                            setFilterImage();
                            break;
                        }
                    }
                }
            });
            gbc.gridx++;
            layout.setConstraints(searchModeRadio[i], gbc);
            trackPanel.add(searchModeRadio[i], gbc);
            bg.add(searchModeRadio[i]);
            componentSet.add(searchModeRadio[i]);
        }

        JLabel distanceLabel = new JLabel("Distance:");
        gbc.gridx = 0;
        gbc.gridy++;
        gbc.gridwidth = 1;
        gbc.weightx = 0;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.NONE;
        layout.setConstraints(distanceLabel, gbc);
        trackPanel.add(distanceLabel, gbc);
        distanceText = new JTextField("1000", 8);
        distanceText.setMinimumSize(distanceText.getPreferredSize());
        distanceText.setHorizontalAlignment(JTextField.RIGHT);
        distanceText.addFocusListener(new DefaultSetTextFieldFocusListener("1000"));
        // The text lives in the document, so installing IntegerDocument discards the constructor's
        // '1000' and the default has to be set again. The fringe field below repeats this pattern
        // with '0'.
        Document doc = new IntegerDocument();
        distanceText.setDocument(doc);
        distanceText.setText("1000");
        gbc.gridx = 1;
        gbc.gridwidth = 2;
        gbc.weightx = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        layout.setConstraints(distanceText, gbc);
        trackPanel.add(distanceText, gbc);

        JLabel fringeLabel = new JLabel("Fringe:");
        gbc.gridx = 0;
        gbc.gridy++;
        gbc.gridwidth = 1;
        gbc.weightx = 0;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.NONE;
        layout.setConstraints(fringeLabel, gbc);
        trackPanel.add(fringeLabel, gbc);
        fringeText = new JTextField("0", 8);
        fringeText.setMinimumSize(fringeText.getPreferredSize());
        fringeText.setHorizontalAlignment(JTextField.RIGHT);
        // The filter picture is redrawn on each key release because its file name depends on
        // whether the fringe is negative, zero or positive.
        fringeText.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                try {
                    setFilterImage();
                } catch (NumberFormatException pe) {
                    // do nothing
                }
            }
        });
        fringeText.addFocusListener(new DefaultSetTextFieldFocusListener("0"));
        Document fringeDocument = new IntegerDocument();
        fringeText.setDocument(fringeDocument);
        fringeText.setText("0");
        gbc.gridx = 1;
        gbc.gridwidth = 2;
        gbc.weightx = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        layout.setConstraints(fringeText, gbc);
        trackPanel.add(fringeText, gbc);

        JPanel queryPanel = new JPanel();
        queryPanel.setLayout(new BorderLayout());
        queryPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new GridBagLayout());
        GridBagConstraints gbc1 = new GridBagConstraints();

        JLabel queryLabel = new JLabel("Query Sequence:");
        gbc1.gridx = 1;
        gbc1.gridy = 0;
        gbc1.weightx = 0;
        gbc1.anchor = GridBagConstraints.WEST;
        gbc1.fill = GridBagConstraints.HORIZONTAL;
        buttonPanel.add(queryLabel, gbc1);

        // The initial text is discarded when DNACharacterDocument is installed, and the query
        // saved by the last Run is loaded into the new document. Each key release rechecks whether
        // Run may be enabled.
        queryText = new JTextField("  ");
        queryText.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                changeRunButtonEnabled();
            }
        });
        componentSet.add(queryText);
        queryText.setDocument(new DNACharacterDocument());
        queryText.setText(configWrapper.getString(KEY_QUERY));
        queryText.setPreferredSize(new Dimension(200, queryText.getPreferredSize().height));
        gbc1.gridx = 1;
        gbc1.gridy = 1;
        gbc1.weightx = 0;
        gbc1.anchor = GridBagConstraints.EAST;
        gbc1.fill = GridBagConstraints.HORIZONTAL;
        buttonPanel.add(queryText, gbc1);

        runButton = new JButton("Run");
        componentSet.add(runButton);
        runButton.setPreferredSize(new Dimension(BUTTON_WIDTH, runButton.getPreferredSize().height));
        runButton.addActionListener((ActionEvent e) -> {
            doRunAction();
        });
        gbc1.gridx = 2;
        gbc1.gridy = 1;
        gbc1.weightx = 0;
        gbc1.anchor = GridBagConstraints.EAST;
        gbc1.fill = GridBagConstraints.NONE;
        buttonPanel.add(runButton, gbc1);

        // Shows progress while a search runs and the hit count afterwards.
        resultLabel = new JLabel();
        resultLabel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
        gbc1.gridx = 1;
        gbc1.gridy = 2;
        gbc1.anchor = GridBagConstraints.EAST;
        gbc1.fill = GridBagConstraints.NONE;
        buttonPanel.add(resultLabel, gbc1);

        saveButton = new JButton("Save");
        saveButton.setPreferredSize(new Dimension(BUTTON_WIDTH, saveButton.getPreferredSize().height));
        saveButton.setEnabled(false);
        saveButton.addActionListener((ActionEvent e) -> {
            save();
        });
        gbc1.gridx = 2;
        gbc1.gridy = 2;
        gbc1.fill = GridBagConstraints.NONE;
        buttonPanel.add(saveButton, gbc1);

        queryPanel.add(buttonPanel, BorderLayout.EAST);
        queryPanel.setMaximumSize(new Dimension(queryPanel.getMaximumSize().width,
                queryPanel.getPreferredSize().height));
        mainPanel.add(queryPanel);

        JPanel southPanel = new JPanel();
        container.add(southPanel, BorderLayout.SOUTH);
        southPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 5, 5));
        southPanel.setLayout(new BoxLayout(southPanel, BoxLayout.X_AXIS));
        southPanel.add(FrameworkComponentUtilities.createOpenTutorialLink(getTutorialUrl()));
        southPanel.add(Box.createHorizontalGlue());
        // Cancel stops a running search before closing. dispose checks the worker again, so the
        // second cancel is skipped when the first has already taken effect.
        cancelButton = (JButton) southPanel.add(new JButton("Cancel"));
        cancelButton.setPreferredSize(new Dimension(BUTTON_WIDTH, cancelButton.getPreferredSize().height));
        cancelButton.addActionListener((ActionEvent e) -> {
            if (worker != null && !worker.isDone()) {
                worker.cancel(true);
                LOGGER.fine("worker is canceled");
            }
            dispose();
        });

        // Closing from the title bar also goes through dispose, so a running search is cancelled
        // and the window is reset and hidden, not destroyed.
        window.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                dispose();
            }
        });
    }

    /**
     * Run needs a directory and a non-empty query in both modes, and Reference Track mode also
     * needs a reference table. For example, a directory and a query with Reference Track selected
     * but nothing dropped leave Run disabled.
     */
    private void changeRunButtonEnabled() {
        if (fileDirectoryText.getText().isEmpty() || queryText.getText().isEmpty()) {
            runButton.setEnabled(false);
        } else {
            if (referenceRadioButton.isSelected() && genomeTable == null) {
                runButton.setEnabled(false);
            } else {
                runButton.setEnabled(true);
            }
        }
    }

    /**
     * Clears the reference and the last result but keeps the directory, query, filter, search mode
     * and target selection, so the next opening starts from those choices.
     */
    private void resetWindow() {
        LOGGER.fine("in");
        genomeTable = null;
        referenceLabel.setText("");
        referenceLabel.setIcon(null);
        referenceLabel.setTrack(null);
        resultRegion = null;
        resultLabel.setText("");
        setReferenceBiologicalTableButton.setSelected(false);
        saveButton.setEnabled(false);
        setEnabledComponents(true, false);
    }

    /**
     * enabled is the target state for the shared controls, and isRunAction says whether the change
     * brackets a search, in which case the cursor and title also change. Run is re-evaluated only
     * when enabling, because the loop has just switched it along with the rest of componentSet.
     */
    private void setEnabledComponents(boolean enabled, boolean isRunAction) {
        for (Component c : componentSet) {
            c.setEnabled(enabled);
        }
        if (enabled) {
            changeRunButtonEnabled();
        }
        // Save depends only on having a non-empty result, whatever enabled is. A finished search
        // with zero hits therefore keeps Save disabled.
        if (resultRegion != null && resultRegion.getEntries().length > 0) {
            saveButton.setEnabled(true);
        } else {
            saveButton.setEnabled(false);
        }

        for (JRadioButton button : searchModeRadio) {
            button.setEnabled(enabled);
        }
        // For OVERLAPPING the distance field stays disabled even when everything else is enabled,
        // because that window is the entry span widened by the fringe alone.
        if (selectedFilterKind == FilterKind.OVERLAPPING) {
            distanceText.setEnabled(false);
        } else {
            distanceText.setEnabled(enabled);
        }
        fringeText.setEnabled(enabled);
        if (isRunAction) {
            if (enabled) {
                window.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                cancelButton.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                window.setTitle(PLUGIN_NAME);
            } else {
                cancelButton.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                window.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                window.setTitle(PLUGIN_NAME + " - Running...");
            }
        }
        // Focus moves to Run when it is enabled, and to Cancel whenever the controls have just
        // been disabled.
        if (runButton.isEnabled()) {
            runButton.requestFocus();
        }
        if (!enabled) {
            cancelButton.requestFocus();
        }
    }

    /**
     * Builds the picture file name from three parts: the search mode, the filter kind and the sign
     * of the fringe. For example, BLOCKS, DOWNSTREAM and a fringe of 20 give
     * 'icons/SeqFilter_blocks_downstream_positivefringe.png'.
     */
    private void setFilterImage() {
        ClassLoader classLoader = this.getClass().getClassLoader();
        String fringeSuffix;
        try {
            int fringe = Integer.valueOf(fringeText.getText());
            if (fringe < 0) {
                fringeSuffix = "negativefringe";
            } else if (0 < fringe) {
                fringeSuffix = "positivefringe";
            } else {
                fringeSuffix = "nofringe";
            }
        } catch (NumberFormatException ex) {
            LOGGER.fine("ex");
            fringeText.setText("0");
            fringeSuffix = "nofringe";
        }
        String imagePath = "icons/SeqFilter";
        switch (selectedSearchModeKind) {
            case WHOLE:
                imagePath += "_whole";
                break;
            case BLOCKS:
                imagePath += "_blocks";
                break;
            // An unhandled mode or filter returns early and leaves the current picture unchanged.
            default:
                LOGGER.finer("default");
                return;
        }
        switch (selectedFilterKind) {
            case UPSTREAM:
                imagePath += "_upstream_" + fringeSuffix + ".png";
                break;
            case DOWNSTREAM:
                imagePath += "_downstream_" + fringeSuffix + ".png";
                break;
            case OVERLAPPING:
                imagePath += "_overlapping_" + fringeSuffix + ".png";
                break;
            default:
                LOGGER.finer("default");
                return;
        }
        LOGGER.finer("imagePath=" + imagePath);
        filteringImageLabel.setIcon(new ImageIcon(classLoader.getResource(imagePath)));
        filteringImageLabel.revalidate();
    }

    /**
     * Uses whatever biological table is currently selected in the platform's manager; if none is
     * selected, nothing changes. The label's text and icon are cleared because the reference now
     * comes from the toggle, and the table's ID is recorded for execute.
     */
    private void setBiologicalTable(JLabel targetLabel) {
        IBiologicalTableManager manager = SubioPlatform.getInstance().getBiologicalTableManager();
        if (manager.getSelectedElement() == null) {
            return;
        }
        IBiologicalTable bt = (IBiologicalTable) manager.getSelectedElement();
        targetLabel.setText(null);
        targetLabel.setIcon(null);
        genomeTable = bt;
        genomeTableInfo.setInfo(GenomeTableType.BT, bt.getID());
        changeRunButtonEnabled();
    }

    /**
     * selectedDirectory is expected to be non-null here, since Run is enabled only while the
     * directory text is filled. A directory deleted since it was chosen is reported and cleared,
     * which leaves Run disabled.
     */
    private void doRunAction() {
        if (!selectedDirectory.exists()) {
            JOptionPane.showMessageDialog(
                    window,
                    "\"" + selectedDirectory.getPath() + "\" doesn't exist.",
                    PLUGIN_NAME,
                    JOptionPane.ERROR_MESSAGE);
            fileDirectoryText.setText("");
            selectedDirectory = null;
            changeRunButtonEnabled();
            return;
        }
        resultLabel.setText("");
        resultRegion = null;
        final String query = queryText.getText();
        // The query is saved before the search starts, so it is restored next time even if the
        // search fails or is cancelled. The worker, whose constructor compiles the query patterns,
        // is built before the controls are disabled.
        configWrapper.setProperty(KEY_QUERY, query);
        worker = new FindWorker(query);
        setEnabledComponents(false, true);
        worker.execute();
    }

    /**
     * A null result counts as zero hits.
     */
    private void showResult() {
        if (resultRegion != null) {
            int length = resultRegion.getEntries().length;
            resultLabel.setText(length + " found");
        } else {
            resultLabel.setText("0 found");
        }
    }

    /**
     * The user picks a place in the region tree. The last path component supplies the region's new
     * name, and the parent node receives the region. Cancelling the dialog or choosing no path
     * leaves the tree untouched.
     */
    private void save() {
        if (resultRegion == null) {
            return;
        }
        IRegionTree regionTree = SubioPlatform.getInstance().getRegionManager().getRegionTree();
        RegionChooser chooser = new RegionChooser(regionTree);
        chooser.setName(resultRegion.getName());
        if (JFileChooser.APPROVE_OPTION != chooser.showSaveDialog(window)) {
            return;
        }
        TreePath path = chooser.getSelectedPath();
        if (path == null) {
            return;
        }
        resultRegion.setName(path.getLastPathComponent().toString());
        regionTree.add(resultRegion, (RegionItemTreeNode) path.getParentPath().getLastPathComponent());
    }

    /**
     * Common shape of the three search strategies. Each instance covers one FASTA record of one
     * chromosome and returns its hits as entries.
     */
    private interface ISequenceFinder {

        Set<IBiologicalEntry> find();
    }

    /**
     * Runs the search off the event thread. It publishes each chromosome name as that file is
     * opened, so process can show progress, and returns the finished region for done to pick up.
     */
    private class FindWorker extends SwingWorker<IRegion, String> {

        /**
         * Pairs each strand with its compiled pattern: PLUS uses the lowercased query and MINUS
         * uses getReverseSequence applied to it. Set.of fixes no iteration order, so which strand
         * is scanned first, and therefore the entry numbering, may vary.
         */
        private final Set<Pair<Strand, Pattern>> patterns;
        private final String query;

        FindWorker(String query) {
            this.query = query;
            PatternFactory FACTORY = PatternFactory.makeFactory(DNATools.getDNA());
            // A query that the DNA pattern factory rejects is logged and rethrown unchecked, so no
            // worker is created for it.
            try {
                patterns = Set.of(
                        new ImmutablePair<>(Strand.PLUS, FACTORY.compile(query.toLowerCase())),
                        new ImmutablePair<>(Strand.MINUS, FACTORY.compile(GenomicAnalysisUtils.getReverseSequence(query.toLowerCase())))
                );
            } catch (RegexException | IllegalAlphabetException e) {
                LOGGER.log(Level.WARNING, "query(" + query + ") is not correct.");
                throw new RuntimeException(e);
            }
            // The directory is set on the shared SeqFileManager instance here, so getFile in
            // doInBackground resolves chromosome names against the directory chosen for this run.
            SeqFileManager seqFileManager = SeqFileManager.getInstance();
            seqFileManager.setDirectory(selectedDirectory);
        }

        @Override
        protected IRegion doInBackground() {
            SeqFileManager seqFileManager = SeqFileManager.getInstance();

            // determine chromosomes
            String[] chroms;
            // Whole Genome scans every chromosome the file manager knows. Reference Track scans
            // only the reference's chromosomes, ordered by ChromNameComparator.
            if (wholeGenomeRadioButton.isSelected()) {
                // Whole Genome
                chroms = seqFileManager.getAllChromosomeNames().toArray(String[]::new);
            } else {
                // Genome Table
                chroms = Arrays.stream(genomeTable.getChroms())
                        .sorted(new ChromNameComparator())
                        .toArray(String[]::new);
            }

            // Fringe and distance are read once and shared by all finders. A negative fringe
            // narrows each window instead of widening it.
            final int fringe = Integer.parseInt(fringeText.getText());
            final int distance = Integer.parseInt(distanceText.getText());
            Alphabet alphabet = AlphabetManager.alphabetForName("DNA");
            // filled from parallel stream threads
            List<IBiologicalEntry> list = Collections.synchronizedList(new ArrayList<>());

            // Chromosomes are processed in parallel, one file each. A chromosome with no file, or
            // whose file is missing, is skipped without any message.
            Arrays.stream(chroms)
                    .parallel()
                    .dropWhile(chrom -> isCancelled())
                    .forEach(chrom -> {
                        File file = seqFileManager.getFile(chrom);
                        if (file == null || (!file.exists())) {
                            return;
                        }

                        // open a stream for the file
                        publish(chrom);
                        InputStream inputStream = null;
                        try {
                            inputStream = new BufferedInputStream(new FileInputStream(file));
                            // Files whose names SeqFileManager recognises as gzip are decompressed
                            // as they are read. The outermost stream is passed to IOUtils.close in
                            // the finally block whether or not reading succeeds.
                            if (SeqFileManager.isGZFile(file.getName())) {
                                inputStream = new GZIPInputStream(inputStream);
                            }
                            SequenceDB db = SeqIOTools.readFasta(inputStream, alphabet);
                            SequenceIterator itr = db.sequenceIterator();
                            // Every record in a chromosome's file is searched under that
                            // chromosome's name, so a file with several records assigns all their
                            // hits to the same chromosome.
                            while (itr.hasNext()) {
                                org.biojava.bio.seq.Sequence seq = itr.nextSequence();
                                ISequenceFinder finder;
                                // Whole Genome ignores the filter, fringe and distance. Reference
                                // Track uses the per-block finder for BLOCKS and the whole-entry
                                // finder otherwise.
                                if (wholeGenomeRadioButton.isSelected()) {
                                    // Whole Genome
                                    finder = new WholeGenomeFinder(chrom, seq, patterns);
                                } else // Reference Track
                                {
                                    switch (selectedSearchModeKind) {
                                        case BLOCKS:
                                            finder = new ReferenceBlocksSequenceFinder(chrom, seq, patterns, fringe, distance);
                                            break;
                                        case WHOLE:
                                        default:
                                            finder = new ReferenceWholeSequenceFinder(chrom, seq, patterns, fringe, distance);
                                            break;
                                    }
                                }
                                list.addAll(finder.find());
                            }
                        } catch (BioException | IOException | OutOfMemoryError e) {
                            String errorMessage = "An error occurred while attempting to read \"" + file.getName() + "\".";
                            LOGGER.log(Level.SEVERE, errorMessage, e);
                            throw new ReadFastaException(errorMessage, e);
                        } finally {
                            IOUtils.close(inputStream);
                        }
                    });

            // The region is named after the query, cut by abbreviate to at most 15 characters; a
            // 20-letter query becomes its first 12 letters followed by '...'. It is marked as
            // valued only for upstream and downstream reference searches, the modes in which the
            // finders compute a score.
            RegionImpl region = new RegionImpl(null, StringUtils.abbreviate(query, 15));
            if (!isCancelled()) {
                region.setValued(!wholeGenomeRadioButton.isSelected() && (selectedFilterKind != FilterKind.OVERLAPPING));
                region.setEntries(list.toArray(IBiologicalEntry[]::new));
            }
            return region;
        }

        /**
         * Each chunk overwrites the label, so only the last chromosome of a batch stays visible.
         */
        @Override
        protected void process(List<String> chunks) {
            for (String chrom : chunks) {
                resultLabel.setText(String.format("Searching %s ...", chrom));
            }
        }

        /**
         * Runs on the event thread after the background work ends. The finally block updates the
         * count and re-enables the controls on every path, including the early returns and the
         * rethrows.
         */
        @Override
        protected void done() {
            try {
                resultRegion = get();
            } catch (CancellationException ce) {
                LOGGER.log(Level.INFO, "Catch CancellationException.(query = " + query + ")", ce);
                return;
            } catch (InterruptedException e) {
                LOGGER.log(Level.WARNING, "Catch InterruptedException.(query = " + query + ")", e);
                throw new RuntimeException(e);
            } catch (ExecutionException e) {
                Throwable t = e.getCause();
                LOGGER.log(Level.WARNING, "Catch ExecutionException.(query = " + query + ")", t);
                // Layers of InvocationTargetException are peeled off to reach the underlying
                // cause. Memory exhaustion gets its own dialog, a read failure shows its message,
                // and anything else is logged and rethrown.
                while (t instanceof InvocationTargetException) {
                    t = t.getCause();
                }
                if (t instanceof OutOfMemoryError) {
                    LOGGER.log(Level.WARNING, "Failed to create region", t);
                    OutOfMemoryErrorDialog.showDialog(
                            SwingUtilities.windowForComponent(window),
                            "There is not enough memory to find sequences.");
                    resultRegion = null;
                    return;
                } else if (t instanceof ReadFastaException) {
                    JOptionPane.showMessageDialog(window, t.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                    return;
                }
                LOGGER.log(Level.SEVERE, "Failed to get Region.(query = " + query + ")", t);
                throw new RuntimeException(t);
            } finally {
                showResult();
                setEnabledComponents(true, true);
            }
        }

        /**
         * Scans one whole record for every match of both patterns, with no reference and no
         * merging by position. Each hit gets a NaN score and the strand of the pattern that
         * matched.
         */
        private class WholeGenomeFinder implements ISequenceFinder {

            private final String chrom;
            private final org.biojava.bio.seq.Sequence seq;
            private final Set<Pair<Strand, Pattern>> patterns;

            WholeGenomeFinder(String chrom, org.biojava.bio.seq.Sequence seq, Set<Pair<Strand, Pattern>> patterns) {
                this.chrom = chrom;
                this.seq = seq;
                this.patterns = patterns;
            }

            @Override
            public Set<IBiologicalEntry> find() {
                int number = 0;
                Set<IBiologicalEntry> set = new HashSet<>();
                for (var pair : patterns) {
                    Matcher occurrences = pair.getRight().matcher(seq);
                    while (occurrences.find()) {
                        if (isCancelled()) {
                            return Collections.emptySet();
                        }
                        Strand strand = pair.getLeft();
                        // A minus-strand hit is named by passing the matched text through
                        // getReverseSequence, the same transform used to build the minus pattern.
                        String name = strand == Strand.MINUS ? GenomicAnalysisUtils.getReverseSequence(occurrences.group().seqString()) : occurrences.group().seqString();
                        // The matcher's start is 1-based and its end exclusive, so the start is used
                        // as is and the end moved back by one. Entry names count
                        // up from 1 within this finder call only, for example "chr1-1", "chr1-2".
                        set.add(new BiologicalEntry(String.format("%s-%d", chrom, ++number), chrom, occurrences.start(), occurrences.end() - 1, name, Float.NaN, strand, new Block[0]));
                    }
                }
                return set;
            }
        }

        /**
         * Searches windows derived from each reference entry's span on this chromosome, scores
         * each hit by its gap to the entry, and keeps one entry per position.
         */
        private class ReferenceWholeSequenceFinder implements ISequenceFinder {

            private final String chrom;
            private final org.biojava.bio.seq.Sequence seq;
            private final Set<Pair<Strand, Pattern>> patterns;
            private final int fringe;
            private final int distance;

            ReferenceWholeSequenceFinder(String chrom, org.biojava.bio.seq.Sequence seq, Set<Pair<Strand, Pattern>> patterns, int fringe, int distance) {
                this.chrom = chrom;
                this.seq = seq;
                this.patterns = patterns;
                this.fringe = fringe;
                this.distance = distance;
            }

            @Override
            public Set<IBiologicalEntry> find() {
                int number = 0;
                int seqLength = seq.length();
                Map<String, IBiologicalEntry> resultMap = new HashMap<>();
                // Entries are read per chromosome from the shared reference table. Cancellation is
                // checked once per entry and again per hit.
                for (IBiologicalEntry entry : genomeTable.getEntries(chrom)) {
                    if (isCancelled()) {
                        return Collections.emptySet();
                    }
                    final Strand strand = entry.getStrand();
                    // Upstream and downstream need a direction, so entries with an unknown strand
                    // are skipped for them. The fall-through into default lets OVERLAPPING keep
                    // every entry.
                    switch (selectedFilterKind) {
                        case UPSTREAM:
                        case DOWNSTREAM:
                            if (strand == Strand.UNKNOWN) {
                                continue;
                            }
                        default:
                    }

                    int chromStart = entry.getStartByStrand();
                    int chromEnd = entry.getEndByStrand();
                    int start = -1;
                    int end = -1;
                    // Window geometry with distance 1000 and fringe 0: upstream on PLUS, or
                    // downstream on MINUS, with chromStart 5000 gives 4000..4999. Downstream on
                    // PLUS, or upstream on MINUS, with chromEnd 8000 gives 8001..9000. A fringe of
                    // 50 turns the first window into 3950..5049, which reaches into the entry.
                    if ((selectedFilterKind == FilterKind.UPSTREAM && strand == Strand.PLUS)
                            || (selectedFilterKind == FilterKind.DOWNSTREAM && strand == Strand.MINUS)) {
                        start = chromStart - distance - fringe;
                        end = chromStart + fringe - 1;
                    } else if ((selectedFilterKind == FilterKind.UPSTREAM && strand == Strand.MINUS)
                            || (selectedFilterKind == FilterKind.DOWNSTREAM && strand == Strand.PLUS)) {
                        start = chromEnd - fringe + 1;
                        end = chromEnd + distance + fringe;
                    } else if (selectedFilterKind == FilterKind.OVERLAPPING) {
                        start = chromStart - fringe;
                        end = chromEnd + fringe;
                    }
                    // Both ends are clamped to 1..seqLength. A window that then collapses to one
                    // position or inverts fails start < end and is not searched; for example, an
                    // upstream window lying entirely before position 1 clamps to 1..1.
                    if (start < 1) {
                        start = 1;
                    }
                    if (end < 1) {
                        end = 1;
                    }
                    if (start > seqLength) {
                        start = seqLength;
                    }
                    if (end > seqLength) {
                        end = seqLength;
                    }
                    if (start < end) {
                        for (var pair : patterns) {
                            // subList takes 1-based inclusive bounds, and matches are shifted back
                            // to chromosome coordinates. With start 4000, a match at start 1 with
                            // exclusive end 5 becomes 4000..4003.
                            Matcher occurrences = pair.getRight().matcher(seq.subList(start, end));
                            while (occurrences.find()) {
                                if (isCancelled()) {
                                    return Collections.emptySet();
                                }
                                int regionStart = start - 1 + occurrences.start();
                                int regionEnd = start - 1 + occurrences.end() - 1;
                                float score = Float.NaN;
                                // The score is the signed gap between the hit and the entry edge
                                // it sits beside. chromStart 5000 and a hit ending at 4990 give
                                // 10, while a hit reaching into the fringe gives zero or a
                                // negative value. OVERLAPPING leaves the score NaN.
                                if ((selectedFilterKind == FilterKind.UPSTREAM && strand == Strand.PLUS)
                                        || (selectedFilterKind == FilterKind.DOWNSTREAM && strand == Strand.MINUS)) {
                                    score = chromStart - regionEnd;
                                } else if ((selectedFilterKind == FilterKind.UPSTREAM && strand == Strand.MINUS)
                                        || (selectedFilterKind == FilterKind.DOWNSTREAM && strand == Strand.PLUS)) {
                                    score = regionStart - chromEnd;
                                }
                                // Hits are keyed by chromosome and position only. Overlapping
                                // windows of neighbouring entries, and matches on both strands at
                                // the same span, therefore produce one entry per position.
                                String mapKey = String.format(
                                        "%s:%d-%d",
                                        chrom,
                                        regionStart,
                                        regionEnd);
                                IBiologicalEntry existingEntry = resultMap.get(mapKey);
                                // A stored hit is replaced when its score magnitude exceeds the
                                // new one: a stored -5 gives way to 3, but a stored 2 stays
                                // against 7. Comparisons with NaN are false, so NaN scores always
                                // replace. The counter advances on every replacement, so names may
                                // skip numbers.
                                if (existingEntry == null || !(Math.abs(existingEntry.getScore()) <= Math.abs(score))) {
                                    String name = pair.getLeft() == Strand.MINUS ? GenomicAnalysisUtils.getReverseSequence(occurrences.group().seqString()) : occurrences.group().seqString();
                                    resultMap.put(mapKey,
                                            new BiologicalEntry(String.format("%s-%d", chrom, ++number), chrom, regionStart, regionEnd, name, score, pair.getLeft(), new Block[0]));
                                }
                            }
                        }
                    }
                }
                return new HashSet<>(resultMap.values());
            }
        }

        /**
         * Works like the whole-entry finder but builds one window per block, adding the block
         * offsets to the entry's start. Entries without blocks are skipped.
         */
        private class ReferenceBlocksSequenceFinder implements ISequenceFinder {

            private final String chrom;
            private final org.biojava.bio.seq.Sequence seq;
            private final Set<Pair<Strand, Pattern>> patterns;
            private final int fringe;
            private final int distance;

            ReferenceBlocksSequenceFinder(String chrom, org.biojava.bio.seq.Sequence seq, Set<Pair<Strand, Pattern>> patterns, int fringe, int distance) {
                this.chrom = chrom;
                this.seq = seq;
                this.patterns = patterns;
                this.fringe = fringe;
                this.distance = distance;
            }

            @Override
            public Set<IBiologicalEntry> find() {
                int number = 0;
                int seqLength = seq.length();
                Map<String, IBiologicalEntry> resultMap = new HashMap<>();
                for (IBiologicalEntry entry : genomeTable.getEntries(chrom)) {
                    final Strand strand = entry.getStrand();
                    switch (selectedFilterKind) {
                        case UPSTREAM:
                        case DOWNSTREAM:
                            if (strand == Strand.UNKNOWN) {
                                continue;
                            }
                        default:
                    }
                    IBlock[] blocks = entry.getBlocks();
                    if (blocks == null || blocks.length < 1) {
                        continue;
                    }

                    int chromStart = entry.getStartByStrand();
                    for (IBlock block : blocks) {
                        if (isCancelled()) {
                            return Collections.emptySet();
                        }
                        // Block coordinates are offsets from chromStart. For example, chromStart
                        // 5000 and a block at 100..250 give blockStart 5100 and blockEnd 5250, and
                        // the windows and scores then use these values in place of the entry
                        // edges.
                        int blockStart = chromStart + block.getStart();
                        int blockEnd = chromStart + block.getEnd();
                        int start = -1;
                        int end = -1;
                        if ((selectedFilterKind == FilterKind.UPSTREAM && strand == Strand.PLUS)
                                || (selectedFilterKind == FilterKind.DOWNSTREAM && strand == Strand.MINUS)) {
                            start = blockStart - distance - fringe;
                            end = blockStart + fringe - 1;
                        } else if ((selectedFilterKind == FilterKind.UPSTREAM && strand == Strand.MINUS)
                                || (selectedFilterKind == FilterKind.DOWNSTREAM && strand == Strand.PLUS)) {
                            start = blockEnd - fringe + 1;
                            end = blockEnd + distance + fringe;
                        } else if (selectedFilterKind == FilterKind.OVERLAPPING) {
                            start = blockStart - fringe;
                            end = blockEnd + fringe;
                        }
                        if (start < 1) {
                            start = 1;
                        }
                        if (end < 1) {
                            end = 1;
                        }
                        if (start > seqLength) {
                            start = seqLength;
                        }
                        if (end > seqLength) {
                            end = seqLength;
                        }
                        if (start < end) {
                            for (var pair : patterns) {
                                Matcher occurrences = pair.getRight().matcher(seq.subList(start, end));
                                while (occurrences.find()) {
                                    if (isCancelled()) {
                                        return Collections.emptySet();
                                    }
                                    int regionStart = start - 1 + occurrences.start();
                                    int regionEnd = start - 1 + occurrences.end() - 1;
                                    float score = Float.NaN;
                                    if ((selectedFilterKind == FilterKind.UPSTREAM && strand == Strand.PLUS)
                                            || (selectedFilterKind == FilterKind.DOWNSTREAM && strand == Strand.MINUS)) {
                                        score = blockStart - regionEnd;
                                    } else if ((selectedFilterKind == FilterKind.UPSTREAM && strand == Strand.MINUS)
                                            || (selectedFilterKind == FilterKind.DOWNSTREAM && strand == Strand.PLUS)) {
                                        score = regionStart - blockEnd;
                                    }
                                    String mapKey = String.format(
                                            "%s:%d-%d",
                                            chrom,
                                            regionStart,
                                            regionEnd);
                                    // The map covers all entries and blocks of the record. A hit
                                    // that falls in the windows of two blocks is therefore kept
                                    // once, with the score of smaller magnitude.
                                    IBiologicalEntry existedEntry = resultMap.get(mapKey);
                                    if (existedEntry == null || !(Math.abs(existedEntry.getScore()) <= Math.abs(score))) {
                                        String name = pair.getLeft() == Strand.MINUS ? GenomicAnalysisUtils.getReverseSequence(occurrences.group().seqString()) : occurrences.group().seqString();
                                        resultMap.put(mapKey,
                                                new BiologicalEntry(String.format("%s-%d", chrom, ++number), chrom, regionStart, regionEnd, name, score, pair.getLeft(), new Block[0]));
                                    }
                                }
                            }
                        }
                    }
                }
                return new HashSet<>(resultMap.values());
            }
        }
    }

    /**
     * Formats the reference's entry count with the default locale's grouping, for example '12,345
     * entries'. With no reference, the tooltip is removed.
     */
    private void updateTrackTooltips() {
        NumberFormat formatter = NumberFormat.getNumberInstance();
        if (genomeTable != null) {
            referenceLabel.setToolTipText(formatter.format(genomeTable.getEntries().length) + " entries");
        } else {
            referenceLabel.setToolTipText(null);
        }
    }

    /**
     * Shows the toggle and the 'or' label only when the platform has a selected biological table,
     * and labels the toggle with that table's name. Called each time the window opens.
     */
    private void checkBiologicalTableLoaded() {
        IBiologicalTableManager manager = SubioPlatform.getInstance().getBiologicalTableManager();
        boolean enabled = (manager != null && manager.getSelectedElement() != null);
        setReferenceBiologicalTableButton.setVisible(enabled);
        orLabel.setVisible(enabled);
        if (enabled) {
            setReferenceBiologicalTableButton.setText(((IBiologicalTable) manager.getSelectedElement()).getName());
        }
    }

    @Override
    public String getID() {
        return this.getClass().getName();
    }

    /**
     * Hides the frame rather than destroying it, so the next execute can show it again. A running
     * search is cancelled before the per-run state is reset.
     */
    @Override
    public void dispose() {
        window.setVisible(false);
        if (worker != null && !worker.isDone()) {
            LOGGER.fine("worker cancelled.");
            worker.cancel(true);
        }
        resetWindow();
    }

    /**
     * Reopens the window and tries to restore the reference recorded in genomeTableInfo, because
     * dispose cleared genomeTable. A measurement list is looked up in the selected series and
     * wrapped as a MeasurementGenomeTable, and a region is looked up by ID. If the lookup fails,
     * genomeTable stays null.
     */
    @Override
    public void execute(Object obj) {
        LOGGER.finer("in");
        window.setPreferredSize(new Dimension(580, 480));
        window.setAlwaysOnTop(true);
        checkBiologicalTableLoaded();

        if (genomeTableInfo.getType().equals(GenomeTableType.MT)) {
            SubioPlatform platform = SubioPlatform.getInstance();
            ISeriesManager seriesManager = platform.getSeriesManager();
            ISeries series = (ISeries) seriesManager.getSelectedElement();
            Icon mlIcon;
            IMeasurementList ml;
            if (series != null && (ml = series.getMeasurementList(genomeTableInfo.getID())) != null) {
                // The icon distinguishes measurement lists that carry values from plain ones,
                // using icons registered in UIManager.
                if (ml.hasValue()) {
                    mlIcon = UIManager.getIcon("subio.valuedMeasurementListIcon");
                } else {
                    mlIcon = UIManager.getIcon("subio.measurementListIcon");
                }
                referenceLabel.setIcon(mlIcon);
                referenceLabel.setText(ml.getName());
                genomeTable = new MeasurementGenomeTable(ml);
            }
        } else if (genomeTableInfo.getType().equals(GenomeTableType.BT)) {
            SubioPlatform subio = SubioPlatform.getInstance();
            IBiologicalTable loadedBT = (IBiologicalTable) subio.getBiologicalTableManager().getSelectedElement();
            // The biological table is reused, and the toggle pressed again, only when the
            // currently selected table has the recorded ID. A different selection leaves the
            // reference empty.
            if (loadedBT != null && loadedBT.getID().equals(genomeTableInfo.getID())) {
                genomeTable = loadedBT;
                setReferenceBiologicalTableButton.setSelected(true);
            }
        } else if (genomeTableInfo.getType().equals(GenomeTableType.RG)) {
            SubioPlatform subio = SubioPlatform.getInstance();
            IRegionTree regionTree = subio.getRegionManager().getRegionTree();
            IRegion region = regionTree.getRegion(genomeTableInfo.getID());
            if (region != null) {
                Icon regionIcon;
                // As with measurement lists, valued and plain regions get different icons from
                // UIManager.
                if (region.hasValue()) {
                    regionIcon = UIManager.getIcon("subio.valuedRegionIcon");
                } else {
                    regionIcon = UIManager.getIcon("subio.regionIcon");
                }
                referenceLabel.setIcon(regionIcon);
                referenceLabel.setText(region.getName());
                genomeTable = region;
            }
        }
        // Run is rechecked after the restore, and the reference panel's visibility follows the
        // target radios. The frame is then packed and centred on screen before it is shown.
        changeRunButtonEnabled();
        referencePanel.setVisible(referenceRadioButton.isSelected());
        window.pack();
        window.setLocationRelativeTo(null);
        window.setVisible(true);
    }

    /**
     * No embedded component; the plugin works only through its own frame.
     */
    @Override
    public Component getComponent() {
        return null;
    }

    @Override
    public String getLabel() {
        return PLUGIN_NAME;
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
        return "Search genomic regions of a specific DNA sequence.";
    }

    @Override
    public String getTutorialUrl() {
        return "https://www.subioplatform.com/info_technical/158/find-regions-from-seq";
    }

    /**
     * Filter choices for the reference search. toString returns the display value, so the combo
     * box shows that text.
     */
    public enum FilterKind {
        UPSTREAM("Upstream"),
        DOWNSTREAM("Downstream"),
        OVERLAPPING("Overlapping");
        private final String value;

        FilterKind(String name) {
            value = name;
        }

        public String getValue() {
            return value;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    /**
     * Document for the query field that accepts only the letters in IUPACREGEX, in either case.
     * Each edit is checked against the text it would produce.
     */
    private static class DNACharacterDocument extends PlainDocument {

        private static final String IUPACREGEX = "abcdghkmnrstvwyABCDGHKMNRSTVWY";

        /**
         * The would-be content is built by inserting the new string at offset. If it contains any
         * other character, a BadLocationException is thrown before the document changes, so typing
         * 'u' into 'ACG' is refused. A null string is ignored.
         */
        @Override
        public void insertString(int offset, String string, AttributeSet attributes) throws BadLocationException {
            if (string != null) {
                String newValue;
                int length = getLength();
                if (length == 0) {
                    newValue = string;
                } else {
                    String currentContent = getText(0, length);
                    StringBuilder currentBuffer = new StringBuilder(currentContent);
                    currentBuffer.insert(offset, string);
                    newValue = currentBuffer.toString();
                }
                if (!StringUtils.containsOnly(newValue, IUPACREGEX)) {
                    throw new BadLocationException(newValue, offset);
                }
                super.insertString(offset, string, attributes);
            }
        }

        /**
         * Deletions are checked the same way on the remaining text, but an empty result is always
         * allowed so the field can be cleared.
         */
        @Override
        public void remove(int offset, int length) throws BadLocationException {
            int currentLength = getLength();
            String currentContent = getText(0, currentLength);
            String before = currentContent.substring(0, offset);
            String after = currentContent.substring(length + offset, currentLength);
            String newValue = before + after;
            if (newValue.length() > 0 && (!StringUtils.containsOnly(newValue, IUPACREGEX))) {
                throw new BadLocationException(newValue, offset);
            }
            super.remove(offset, length);
        }
    }
}
