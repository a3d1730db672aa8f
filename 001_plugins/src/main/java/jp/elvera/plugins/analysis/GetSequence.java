/*
 * Builds a Swing window that takes a genome track, a sequence-file directory and filter settings,
 * and runs a SequenceWorker to fill a result table with genomic sequences. The track can be a
 * dropped region list or measurement list, or the platform's selected biological table. The filter
 * settings are filter kind, search mode, distance and fringe. The table shows either the forward
 * or the reverse sequence column and hides the other at zero width; it can be copied to the
 * clipboard or saved as FASTA, whose headers are built from the non-sequence columns. The
 * constructor builds the UI once; execute restores the last track from tableInfo and shows the
 * frame, and dispose only hides the frame. Many fields are package-private, and the helper objects
 * built here (worker, table, renderers, handlers) are given this instance.
 */
package jp.elvera.plugins.analysis;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.beans.PropertyChangeEvent;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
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
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.io.TableWriter;
import jp.elvera.framework.io.TableWriter.ClipboardException;
import jp.elvera.framework.model.IBiologicalTable;
import jp.elvera.framework.model.IBiologicalTableManager;
import jp.elvera.framework.model.IGenomeTable;
import jp.elvera.framework.model.IMeasurementList;
import jp.elvera.framework.model.IRegion;
import jp.elvera.framework.model.ISeries;
import jp.elvera.framework.model.MeasurementGenomeTable;
import jp.elvera.framework.plugin.IActionPlugin;
import jp.elvera.framework.preference.IPreference;
import jp.elvera.framework.ui.AdvancedFileChooser;
import jp.elvera.framework.ui.DefaultSetTextFieldFocusListener;
import jp.elvera.framework.ui.ExcelLikeTable;
import jp.elvera.framework.ui.FrameworkComponentUtilities;
import jp.elvera.framework.ui.IntegerDocument;
import jp.elvera.framework.ui.OutOfMemoryErrorDialog;
import jp.elvera.plugins.common.GenomeTableInformation;
import jp.elvera.plugins.common.GenomicAnalysisUIUtils;
import jp.elvera.plugins.common.PluginConfigWrapper;
import jp.elvera.plugins.common.SearchModeKind;
import jp.elvera.plugins.common.TrackLabel;
import jp.elvera.plugins.common.TrackLabelTransferHandler;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.commons.text.WordUtils;

/**
 * The plugin which generates a FASTA file.
 */
public class GetSequence implements IActionPlugin {

    /**
     * Used as the frame title, the plugin label and the base of the "Running..." title set while a
     * run is in progress.
     */
    static final String TITLE = "Get Sequence";

    /**
     * Created once in the constructor and reused by every execute call; dispose hides it rather
     * than destroying it.
     */
    final JFrame frame;
    private JLabel filterIconLabel;
    /**
     * Holds the FilterKind constants in declaration order; its selection listener keeps filterKind
     * in step.
     */
    private JComboBox filterCombo;
    /**
     * One radio button per SearchModeKind in values() order; a button's text is matched back to
     * its kind when selected.
     */
    private JRadioButton[] searchModeButtons;
    private TrackLabel trackLabel;
    private JLabel orLabel;
    /**
     * Loads the platform's selected biological table as the track; it is deselected when a dropped
     * track is not a biological table.
     */
    private JToggleButton setBiologicalTableButton;
    JTextField fringeField;
    JTextField distanceField;
    JButton runButton;
    private JButton closeButton;
    JLabel statusLabel;

    /**
     * Starts as UPSTREAM, which matches the combo because the first item added to an empty
     * JComboBox becomes its selection.
     */
    FilterKind filterKind;
    /**
     * Set to WHOLE while the radio buttons are built, and then by the button listeners.
     */
    SearchModeKind searchMode;
    /**
     * The current or most recent run; replaced on every start and cancelled with interruption from
     * the Cancel button or dispose.
     */
    private SequenceWorker worker;
    /**
     * Raw set of components that setControlsEnabled switches together; runButton is deliberately
     * absent so it stays clickable as Cancel during a run.
     */
    Set controls;

    static final Logger logger = Logger
            .getLogger(GetSequence.class.getName());

    /**
     * Current input track; null until one is dropped, loaded or restored, and Run is enabled only
     * while it is non-null.
     */
    IGenomeTable table;

    /**
     * Configuration key under which the last chosen sequence directory path is stored.
     */
    private static final String DIRECTORY_KEY = "getsequence.directory";
    private JTextField directoryField;
    /**
     * Records the type and ID of the chosen track; resetTrack leaves it intact so execute can look
     * the same track up again when the window is reopened.
     */
    private GenomeTableInformation tableInfo;
    /**
     * Null when the stored path no longer exists or is not a directory.
     */
    File directory;

    /**
     * Result column headers; columns are looked up by these names rather than by index, so views
     * with moved columns still resolve.
     */
    private static final String ENTRY_COLUMN = "Entry";
    static final String CHROM_COLUMN = "Chrom";
    static final String CHROM_START_COLUMN = "Chrom Start";
    static final String CHROM_END_COLUMN = "Chrom End";
    static final String STRAND_COLUMN = "Strand";
    static final String FORWARD_SEQUENCE_COLUMN = "Forward Sequence";
    static final String REVERSE_SEQUENCE_COLUMN = "Reverse Sequence";

    /**
     * The button text is compared with this exact string, spaces included, to decide between
     * starting and cancelling a run.
     */
    static final String RUN_LABEL = " Run ";
    private static final String CANCEL_LABEL = "Cancel";
    /**
     * Column order of the initial table model; hasSequenceColumnSelected also uses it to recognise
     * result columns.
     */
    final String[] columnNames = {ENTRY_COLUMN, CHROM_COLUMN,
        CHROM_START_COLUMN, CHROM_END_COLUMN, STRAND_COLUMN,
        FORWARD_SEQUENCE_COLUMN, REVERSE_SEQUENCE_COLUMN};
    ExcelLikeTable sequenceTable;
    /**
     * Kept as a field because its state alone tells which sequence column is shown; the Reverse
     * button is its only partner in the group.
     */
    JRadioButton forwardButton;

    /**
     * Clipboard copies replace any value longer than this many characters with TOO_LONG_MESSAGE; a
     * 2000-character sequence is copied as the message, a 1500-character one as is.
     */
    static final int MAX_DISPLAY_LENGTH = 1500;
    static final String TOO_LONG_MESSAGE = "too long to display, but you can save in FASTA file.";

    private static final Color SELECTION_BACKGROUND;

    static {
        // Read once at class load from the current look-and-feel defaults and applied to the
        // result table's selection.
        SELECTION_BACKGROUND = (Color) UIManager.get("Table.selectionBackground");
    }

    private final ImageIcon icon;
    private final PluginConfigWrapper config;

    /**
     * Creates the plugin.
     *
     * @param icon the icon of the plugin
     * @param wrapper the configuration of the plugin
     */
    public GetSequence(ImageIcon icon, PluginConfigWrapper wrapper) {
        // The icon and config must be assigned before initComponents, which reads the icon image
        // and the stored directory.
        this.icon = icon;
        config = wrapper;
        frame = new JFrame();
        initComponents();
    }

    /**
     * Initializes the components of the dialog.
     */
    private void initComponents() {
        // Created first because each control built below is added to it.
        controls = new HashSet();
        tableInfo = new GenomeTableInformation();
        frame.setIconImage(icon.getImage());
        frame.setTitle(TITLE);
        frame.setAlwaysOnTop(true);
        frame.getContentPane().setLayout(new BorderLayout());

        JPanel inputPanel = new JPanel();
        inputPanel.setLayout(new BoxLayout(inputPanel, BoxLayout.Y_AXIS));
        inputPanel.setBorder(BorderFactory.createEmptyBorder(20, 20, 0, 20));

        JPanel tablePanel = new JPanel();
        tablePanel.setLayout(new BorderLayout());
        tablePanel.setBorder(BorderFactory.createEmptyBorder(5, 20, 15, 20));

        // Input form on top, result table below; the divider is placed at 270 pixels at the end of
        // initComponents.
        JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true);
        splitPane.setTopComponent(inputPanel);
        splitPane.setBottomComponent(tablePanel);
        // A 20-pixel minimum on both halves lets the divider be dragged almost to either edge.
        splitPane.getTopComponent().setMinimumSize(new Dimension(0, 20));
        splitPane.getBottomComponent().setMinimumSize(new Dimension(0, 20));
        splitPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        splitPane.setDividerSize(2);
        splitPane.setBackground(new Color(180, 180, 180));
        frame.add(splitPane);

        final int BUTTON_WIDTH = 90;
        JPanel directoryPanel = new JPanel();
        directoryPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        inputPanel.add(directoryPanel);
        directoryPanel.setLayout(new BoxLayout(directoryPanel, BoxLayout.X_AXIS));

        JLabel directoryLabel = new JLabel("Sequence File Directory:");
        directoryPanel.add(directoryLabel);
        directoryPanel.add(Box.createHorizontalStrut(4));

        directoryField = new JTextField();
        // Restores the last directory only if it still exists and is a directory; otherwise the
        // field stays empty and Run stays disabled.
        String dirPath = config.getString(DIRECTORY_KEY);
        directoryField.setMaximumSize(new Dimension(Short.MAX_VALUE, directoryField.getPreferredSize().height));
        if (dirPath != null) {
            directory = new File(dirPath);
            if (!directory.exists() || !directory.isDirectory()) {
                directory = null;
            } else {
                directoryField.setText(dirPath);
            }
        }
        // Read-only so the text changes only through the chooser, keeping the field and the
        // directory field in step.
        directoryField.setEditable(false);
        directoryPanel.add(directoryField);
        directoryPanel.add(Box.createHorizontalStrut(5));
        JButton directoryButton = new JButton("Open...");
        directoryButton.setPreferredSize(new Dimension(BUTTON_WIDTH, directoryButton.getPreferredSize().height));
        controls.add(directoryButton);
        // Opens the chooser in the current directory when that is valid; on approval it updates
        // the field, the directory, the stored config value and the Run button, and cancelling
        // changes nothing.
        directoryButton.addActionListener((ActionEvent e) -> {
            AdvancedFileChooser fc = new AdvancedFileChooser();
            fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            File current = new File(directoryField.getText());
            if (current.exists() && current.isDirectory()) {
                fc.setCurrentDirectory(current);
            }
            int ret = fc.showOpenDialog(frame);
            if (JFileChooser.APPROVE_OPTION == ret) {
                File file = fc.getSelectedFile();
                directoryField.setText(file.getPath());
                directory = file;
                config.setProperty(DIRECTORY_KEY, file.getPath());
                updateRunButton();
            }
        });
        directoryPanel.add(directoryButton);
        directoryPanel.setMaximumSize(new Dimension(directoryPanel.getMaximumSize().width, directoryPanel.getPreferredSize().height));

        JPanel operationPanel = new JPanel();
        inputPanel.add(operationPanel);
        operationPanel.setLayout(new BoxLayout(operationPanel, BoxLayout.Y_AXIS));
        operationPanel.setBorder(new EmptyBorder(5, 0, 5, 0));

        JPanel inputFormPanel = new JPanel();
        operationPanel.add(inputFormPanel);
        GridBagLayout gridbag = new GridBagLayout();
        inputFormPanel.setLayout(gridbag);
        GridBagConstraints g = new GridBagConstraints();
        g.insets = new Insets(2, 2, 2, 2);

        filterCombo = new JComboBox();
        controls.add(filterCombo);
        for (FilterKind item : FilterKind.values()) {
            filterCombo.addItem(item);
        }
        filterKind = FilterKind.UPSTREAM;

        // Only SELECTED events are handled because a change also fires DESELECTED for the old
        // item; re-enabling the controls reapplies the rule that distance is disabled for
        // OVERLAPPING.
        filterCombo.addItemListener((ItemEvent e) -> {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                logger.fine("in");
                filterKind = (FilterKind) filterCombo.getSelectedItem();
                updateFilterIcon();
                setControlsEnabled(true, false);
            }
        });
        filterCombo.setPreferredSize(new Dimension(200, filterCombo.getPreferredSize().height));
        g.gridx = 0;
        g.gridy = 0;
        g.weightx = 0.0;
        g.gridwidth = 2;
        g.anchor = GridBagConstraints.WEST;
        g.fill = GridBagConstraints.NONE;
        gridbag.setConstraints(filterCombo, g);
        inputFormPanel.add(filterCombo, g);

        ClassLoader cl = getClass().getClassLoader();
        // The initial icon matches the default state: whole mode, upstream, zero fringe.
        ImageIcon temp = new ImageIcon(cl.getResource("icons/SeqFilter_whole_upstream_nofringe.png"));
        filterIconLabel = new JLabel(temp);
        filterIconLabel = new JLabel(temp);
        g.gridx = 2;
        g.gridy = 0;
        g.weightx = 0.0;
        g.gridwidth = 3;
        g.anchor = GridBagConstraints.WEST;
        g.fill = GridBagConstraints.NONE;
        gridbag.setConstraints(filterIconLabel, g);
        inputFormPanel.add(filterIconLabel, g);

        JLabel refLabel = new JLabel("Reference Track:");
        g.gridx = 0;
        g.gridy = 1;
        g.gridwidth = 3;
        g.weightx = 0.0;
        g.insets = new Insets(2, 2, 0, 2);
        g.anchor = GridBagConstraints.WEST;
        g.fill = GridBagConstraints.HORIZONTAL;
        gridbag.setConstraints(refLabel, g);
        inputFormPanel.add(refLabel, g);

        trackLabel = new TrackLabel();
        trackLabel.setTransferHandler(new TrackLabelTransferHandler(trackLabel));
        trackLabel.setPlaceholder("Drop a Region List or Measurement List.");
        // Reacts only to track changes: the new track becomes the input, tableInfo records it for
        // later reopening, and Run is re-evaluated.
        trackLabel.addPropertyChangeListener((PropertyChangeEvent evt) -> {
            if (TrackLabel.TRACK_PROPERTY.equals(evt.getPropertyName())) {
                table = trackLabel.getTrack();
                tableInfo.setInfo(table);
                updateRunButton();
                if (!(table instanceof IBiologicalTable)) {
                    setBiologicalTableButton.setSelected(false);
                }
            }
        });
        g.gridx = 0;
        g.gridy = 2;
        g.gridwidth = 3;
        g.insets = new Insets(0, 2, 2, 2);
        g.weightx = 1.0;
        g.anchor = GridBagConstraints.WEST;
        g.fill = GridBagConstraints.HORIZONTAL;
        gridbag.setConstraints(trackLabel, g);
        inputFormPanel.add(trackLabel, g);
        trackLabel.setMaximumSize(trackLabel.getPreferredSize());

        orLabel = new JLabel("or");
        g.gridx = 3;
        g.gridwidth = 1;
        g.weightx = 0.0;
        g.anchor = GridBagConstraints.WEST;
        g.fill = GridBagConstraints.NONE;
        gridbag.setConstraints(orLabel, g);
        inputFormPanel.add(orLabel, g);

        setBiologicalTableButton = GenomicAnalysisUIUtils.createSetBiologicalTableToggleButton();
        controls.add(setBiologicalTableButton);
        // Each press loads whatever biological table the platform currently has selected.
        setBiologicalTableButton.addActionListener((ActionEvent e) -> {
            logger.fine("in");
            loadBiologicalTable(trackLabel);
        });
        g.gridx++;
        g.weightx = 0.0;
        g.gridwidth = 1;
        g.anchor = GridBagConstraints.NORTHWEST;
        g.fill = GridBagConstraints.NONE;
        gridbag.setConstraints(setBiologicalTableButton, g);
        inputFormPanel.add(setBiologicalTableButton, g);

        g.gridwidth = 1;
        JLabel searchModeLabel = new JLabel("Search mode:");
        g.gridx = 0;
        g.gridy++;
        g.weightx = 0.0;
        g.insets = new Insets(2, 2, 2, 2);
        g.anchor = GridBagConstraints.EAST;
        g.fill = GridBagConstraints.NONE;
        gridbag.setConstraints(searchModeLabel, g);
        inputFormPanel.add(searchModeLabel, g);
        g.anchor = GridBagConstraints.WEST;
        ButtonGroup group = new ButtonGroup();
        SearchModeKind[] kinds = SearchModeKind.values();
        searchModeButtons = new JRadioButton[kinds.length];
        // The WHOLE button starts selected; the listener maps the selected button's text back to
        // the first kind with the same value and refreshes the filter icon.
        for (int i = 0; i < kinds.length; i++) {
            searchModeButtons[i] = new JRadioButton(kinds[i].getValue());
            if (kinds[i].equals(SearchModeKind.WHOLE)) {
                searchModeButtons[i].setSelected(true);
                searchMode = SearchModeKind.WHOLE;
            }
            searchModeButtons[i].addItemListener((ItemEvent e) -> {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    AbstractButton selected = (AbstractButton) e.getItemSelectable();
                    for (SearchModeKind kind : SearchModeKind.values()) {
                        if (kind.getValue().equals(selected.getText())) {
                            searchMode = kind;
                            logger.fine("selected=" + searchMode.toString());
                            updateFilterIcon();
                            break;
                        }
                    }
                }
            });
            // Buttons go into consecutive grid columns starting at column 1, after the label at
            // column 0.
            g.gridx++;
            gridbag.setConstraints(searchModeButtons[i], g);
            inputFormPanel.add(searchModeButtons[i], g);
            group.add(searchModeButtons[i]);
            controls.add(searchModeButtons[i]);
        }
        JLabel distanceLabel = new JLabel("Distance:");
        g.gridx = 0;
        g.gridy++;
        g.gridwidth = 1;
        g.weightx = 0.0;
        g.anchor = GridBagConstraints.EAST;
        g.fill = GridBagConstraints.NONE;
        gridbag.setConstraints(distanceLabel, g);
        inputFormPanel.add(distanceLabel, g);

        // Defaults to a distance of 1000.
        distanceField = new JTextField("1000", 8);
        distanceField.setMinimumSize(distanceField.getPreferredSize());
        distanceField.setHorizontalAlignment(JTextField.RIGHT);
        distanceField.addFocusListener(new DefaultSetTextFieldFocusListener("1000"));

        IntegerDocument distanceDocument = new IntegerDocument();
        distanceField.setDocument(distanceDocument);
        // Setting a new document discards the constructor text, so the default is written again
        // afterwards.
        distanceField.setText("1000");
        g.gridx = 1;
        g.gridwidth = 2;
        g.weightx = 0.0;
        g.anchor = GridBagConstraints.WEST;
        g.fill = GridBagConstraints.NONE;
        gridbag.setConstraints(distanceField, g);
        inputFormPanel.add(distanceField, g);

        JLabel fringeLabel = new JLabel("Fringe:");
        g.gridx = 0;
        g.gridy++;
        g.gridwidth = 1;
        g.weightx = 0.0;
        g.anchor = GridBagConstraints.EAST;
        g.fill = GridBagConstraints.NONE;
        gridbag.setConstraints(fringeLabel, g);
        inputFormPanel.add(fringeLabel, g);

        fringeField = new JTextField("0", 8);
        fringeField.setMinimumSize(fringeField.getPreferredSize());
        fringeField.setHorizontalAlignment(JTextField.RIGHT);
        // A key handler built with this instance is attached to the fringe field.
        fringeField.addKeyListener(new KeyReleaseHandler(this));
        fringeField.addFocusListener(new DefaultSetTextFieldFocusListener("0"));

        IntegerDocument fringeDocument = new IntegerDocument();
        fringeField.setDocument(fringeDocument);
        // Written again because setDocument above replaced the document holding the constructor
        // text.
        fringeField.setText("0");
        g.gridx = 1;
        g.gridwidth = 2;
        g.weightx = 0.0;
        g.anchor = GridBagConstraints.WEST;
        g.fill = GridBagConstraints.NONE;
        gridbag.setConstraints(fringeField, g);
        inputFormPanel.add(fringeField, g);

        JPanel runPanel = new JPanel();
        runPanel.setLayout(new BoxLayout(runPanel, BoxLayout.X_AXIS));
        runPanel.add(Box.createHorizontalGlue());
        statusLabel = new JLabel();
        statusLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        runPanel.add(statusLabel);
        runPanel.add(Box.createHorizontalStrut(2));
        runButton = new JButton(RUN_LABEL);
        runButton.setPreferredSize(new Dimension(BUTTON_WIDTH, runButton.getPreferredSize().height));
        // The same button starts a run or, once relabelled Cancel by startWorker, cancels an
        // unfinished worker with interruption.
        runButton.addActionListener((ActionEvent e) -> {
            if (RUN_LABEL.equals(runButton.getText())) {
                startWorker();
            } else {
                if (worker != null && !worker.isDone()) {
                    worker.cancel(true);
                    logger.fine("worker is canceled");
                }
            }
        });
        runPanel.add(runButton);
        g.gridx = 4;
        g.gridwidth = 3;
        g.insets = new Insets(2, 2, 2, 0);
        g.anchor = GridBagConstraints.EAST;
        g.fill = GridBagConstraints.HORIZONTAL;
        gridbag.setConstraints(runPanel, g);
        inputFormPanel.add(runPanel, g);

        operationPanel.setMaximumSize(new Dimension(operationPanel.getMaximumSize().width, operationPanel.getPreferredSize().height));

        inputPanel.add(Box.createGlue());

        // The table starts with no rows; only the column names are defined.
        Object[][] data = new Object[][]{};
        sequenceTable = new SequenceTable(this, new ColumnNameTableModel(data, columnNames));

        sequenceTable.setSelectionBackground(SELECTION_BACKGROUND);
        sequenceTable.setSelectionForeground(Color.WHITE);
        TableCellRenderer defaultHeaderRenderer = sequenceTable.getTableHeader().getDefaultRenderer();
        sequenceTable.getTableHeader().setDefaultRenderer(new ColumnNameRenderer(this, defaultHeaderRenderer));
        controls.add(sequenceTable);
        // One text field is shared by the editors of both sequence columns and gets the drag and
        // key scrollers of the table's viewport.
        SequenceTextField textField = new SequenceTextField();

        sequenceTable.getColumn(FORWARD_SEQUENCE_COLUMN).setCellRenderer(new SequenceCellRenderer());
        sequenceTable.getColumn(FORWARD_SEQUENCE_COLUMN).setCellEditor(new SequenceCellEditor(textField));
        sequenceTable.getColumn(REVERSE_SEQUENCE_COLUMN).setCellRenderer(new SequenceCellRenderer());
        sequenceTable.getColumn(REVERSE_SEQUENCE_COLUMN).setCellEditor(new SequenceCellEditor(textField));

        sequenceTable.setRowHeight(25);
        // Calling fitColumnWidths(true) hides the reverse column initially, matching the Forward
        // button's default selection.
        TableColumnSizer.fitColumnWidths(sequenceTable);
        fitColumnWidths(true);

        JScrollPane scrollPane = new JScrollPane(sequenceTable);
        textField.addMouseMotionListener(new ViewportDragScroller(scrollPane.getViewport()));
        textField.addKeyListener(new ViewportKeyScroller(scrollPane.getViewport()));
        scrollPane.setPreferredSize(new Dimension(scrollPane.getPreferredSize().width, 200));
        tablePanel.add(scrollPane, BorderLayout.CENTER);

        JToolBar toolBar = new JToolBar();
        toolBar.setFloatable(false);
        tablePanel.add(toolBar, BorderLayout.NORTH);

        ButtonGroup directionGroup = new ButtonGroup();
        forwardButton = new JRadioButton("Forward");
        forwardButton.setToolTipText("Forward");
        forwardButton.setSelected(true);
        // Shared by both direction buttons; it shows whichever sequence column matches the Forward
        // button's state.
        ActionListener directionListener = (ActionEvent e) -> {
            fitColumnWidths(forwardButton.isSelected());
        };
        forwardButton.addActionListener(directionListener);
        controls.add(forwardButton);
        toolBar.add(forwardButton);
        directionGroup.add(forwardButton);
        toolBar.add(Box.createHorizontalStrut(5));

        // Not stored as a field; its selection is implied whenever forwardButton is unselected in
        // the same group.
        JToggleButton reverseButton = new JRadioButton("Reverse");
        reverseButton.setToolTipText("Reverse");
        toolBar.add(reverseButton);
        directionGroup.add(reverseButton);
        reverseButton.addActionListener(directionListener);
        controls.add(reverseButton);

        toolBar.add(Box.createHorizontalStrut(5));
        toolBar.addSeparator();

        JButton saveButton = new JButton(UIManager.getIcon("subio.saveIcon"));
        saveButton.setToolTipText("Save FASTA");
        controls.add(saveButton);
        toolBar.add(saveButton);
        saveButton.addActionListener((ActionEvent e) -> {
            // No default file is passed, so the chooser opens with its own starting location.
            saveFasta(null);
        });

        JButton copyButton = new JButton(UIManager.getIcon("subio.copyIcon"));
        copyButton.setToolTipText("Copy Table");
        controls.add(copyButton);
        copyButton.addActionListener((ActionEvent e) -> {
            // The writer is closed by try-with-resources; running out of memory shows a dialog, an
            // unavailable clipboard asks the user to retry, and IOException is ignored.
            try (TableWriter writer = new TableWriter(Toolkit.getDefaultToolkit().getSystemClipboard())) {
                writer.write(createTableModel());
            } catch (OutOfMemoryError ex) {
                String message = "There is not enough memory to copy data.";
                logger.log(Level.WARNING, message, ex);
                OutOfMemoryErrorDialog.showDialog(frame, message);
            } catch (IOException ex) {
                // ignored
            } catch (ClipboardException ex) {
                logger.log(Level.WARNING, ex.getMessage(), ex);
                JOptionPane.showMessageDialog(frame, "Clipboard is currently unavailable.\nPlease retry later.",
                        null, JOptionPane.ERROR_MESSAGE);
            }
        });
        toolBar.add(copyButton);

        toolBar.addSeparator();
        toolBar.add(new SequenceToolBar(this, sequenceTable));

        JPanel controlPane = new JPanel();
        frame.add(controlPane, BorderLayout.SOUTH);
        controlPane.setLayout(new BoxLayout(controlPane, BoxLayout.X_AXIS));
        controlPane.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 5));

        controlPane.add(FrameworkComponentUtilities.createOpenTutorialLink(getTutorialUrl()));
        controlPane.add(Box.createHorizontalGlue());

        closeButton = new JButton("Close");
        controlPane.add(closeButton);
        closeButton.setPreferredSize(new Dimension(BUTTON_WIDTH, closeButton.getPreferredSize().height));
        controls.add(closeButton);
        // Close goes through dispose, so a running worker is cancelled and the track cleared while
        // the frame stays reusable.
        closeButton.addActionListener((ActionEvent e) -> {
            dispose();
        });

        // Window closing is handled by a listener built with this instance.
        WindowCloseHandler closingHandler = new WindowCloseHandler(this);
        frame.addWindowListener(closingHandler);
        splitPane.setDividerLocation(270);
    }

    /**
     * Builds a copy of the table for the clipboard without the hidden sequence column. Columns
     * after the dropped one shift left by one: with the seven default columns and Reverse shown,
     * Forward at 5 is skipped and Reverse at 6 is written to 5. If the hidden column's name is not
     * found, the last column is the one left out.
     */
    private TableModel createTableModel() {
        final int columnCount = sequenceTable.getColumnCount();
        final int rowCount = sequenceTable.getRowCount();
        List<String> names = new ArrayList<>(columnCount - 1);
        int missedColumn = columnCount - 1;
        for (int c = 0; c < columnCount; ++c) {
            String name = sequenceTable.getColumnName(c);
            names.add(name);
            if (forwardButton.isSelected()) {
                if (REVERSE_SEQUENCE_COLUMN.equals(name)) {
                    missedColumn = c;
                    names.remove(c);
                }
            } else {
                if (FORWARD_SEQUENCE_COLUMN.equals(name)) {
                    missedColumn = c;
                    names.remove(c);
                }
            }
        }
        DefaultTableModel model = new DefaultTableModel(names.toArray(), rowCount);
        for (int r = 0; r < rowCount; ++r) {
            for (int c = 0; c < columnCount; ++c) {
                if (c == missedColumn) {
                    continue;
                }
                Object value = sequenceTable.getValueAt(r, c);
                if (value != null) {
                    // Long values are replaced only in the copy; the table itself keeps the full
                    // sequence.
                    if (MAX_DISPLAY_LENGTH < String.valueOf(value).length()) {
                        value = TOO_LONG_MESSAGE;
                    }
                }
                model.setValueAt(value, r, c < missedColumn ? c : c - 1);
            }
        }
        return model;
    }

    /**
     * Saves every row as a FASTA record using the forward sequence, whichever direction is shown.
     * A null argument gives the chooser no starting file.
     */
    private void saveFasta(File default_) {
        AdvancedFileChooser fc = new AdvancedFileChooser(default_);
        // Suggests getsequence.fa as the file name; cancelling the chooser returns without
        // writing.
        fc.setSelectedFile(new File("getsequence.fa"));
        int ret = fc.showSaveDialog(frame);
        if (JFileChooser.APPROVE_OPTION != ret) {
            return;
        }
        File file = fc.getSelectedFile();
        Path saving = file.toPath();
        try {
            // Creating the file up front detects an invalid name before any row is written; on
            // failure the user is warned and the chooser is shown again with the same default.
            if (Files.notExists(saving)) {
                Files.createFile(saving);
            }
        } catch (IOException ex) {
            JOptionPane.showMessageDialog(fc,
                    "The file name is not valid.", fc.getDialogTitle(),
                    JOptionPane.WARNING_MESSAGE);
            saveFasta(default_);
            return;
        }
        // Column positions are found by name and stay 0 if a name is missing; every other column,
        // Entry included, goes to auxColumns and prefixes the header in table order.
        int chromColumn = 0;
        int chromStartColumn = 0;
        int chromEndColumn = 0;
        int strandColumn = 0;
        int forwardColumn = 0;
        List<Integer> auxColumns = new ArrayList<>();
        final int columnCount = sequenceTable.getColumnCount();
        for (int c = 0; c < columnCount; ++c) {
            final String name = sequenceTable.getColumnName(c);
            switch (name) {
                case CHROM_COLUMN:
                    chromColumn = c;
                    break;
                case CHROM_START_COLUMN:
                    chromStartColumn = c;
                    break;
                case CHROM_END_COLUMN:
                    chromEndColumn = c;
                    break;
                case STRAND_COLUMN:
                    strandColumn = c;
                    break;
                case FORWARD_SEQUENCE_COLUMN:
                    forwardColumn = c;
                    break;
                case REVERSE_SEQUENCE_COLUMN:
                    break;
                default:
                    auxColumns.add(c);
            }
        }
        try (PrintWriter out = new PrintWriter(Files.newBufferedWriter(saving))) {
            final String lineSeparator = System.getProperty("line.separator");
            int rowCount = sequenceTable.getRowCount();
            for (int r = 0; r < rowCount; ++r) {
                // A row with Entry geneA, chr1, 100, 200 and strand + gives the header ">geneA
                // chr1:100-200(+)".
                StringBuilder builder = new StringBuilder(">");
                for (Integer c : auxColumns) {
                    builder.append(sequenceTable.getValueAt(r, c));
                    builder.append(" ");
                }
                // NumberUtils.toInt yields 0 for text that does not parse as an integer, so a bad
                // coordinate is written as 0 rather than failing the save.
                builder.append(String.format("%s:%d-%d",
                        sequenceTable.getValueAt(r, chromColumn),
                        NumberUtils.toInt(Objects.toString(sequenceTable.getValueAt(r, chromStartColumn))),
                        NumberUtils.toInt(Objects.toString(sequenceTable.getValueAt(r, chromEndColumn)))));
                String strand = Objects.toString(sequenceTable.getValueAt(r, strandColumn));
                // The strand suffix is left out when the strand text is empty.
                if (!StringUtils.isEmpty(strand)) {
                    builder.append("(").append(strand).append(")");
                }
                out.println(builder.toString());
                // With wrapLongWords set, an unbroken sequence is split every 80 characters: 200
                // bases become lines of 80, 80 and 40.
                out.println(WordUtils.wrap(Objects.toString(sequenceTable.getValueAt(r, forwardColumn)), 80, lineSeparator, true));
            }
            JOptionPane.showMessageDialog(frame, "Save completed.", "Save FASTA", JOptionPane.INFORMATION_MESSAGE);
        } catch (IOException ex) {
            logger.log(Level.WARNING, "Failed to save file: " + file.getPath(), ex);
            JOptionPane.showMessageDialog(SwingUtilities.windowForComponent(frame),
                    String.format("The table could not be saved as \"%s\".", file
                            .getName()), "Error", JOptionPane.WARNING_MESSAGE);
        }

    }

    /**
     * Updates the Run button.
     */
    private void updateRunButton() {
        // Run needs both a directory path in the field and a non-null track; either missing keeps
        // it disabled.
        if (directoryField.getText().isEmpty()) {
            runButton.setEnabled(false);
        } else if (table == null) {
            runButton.setEnabled(false);
        } else {
            runButton.setEnabled(true);
        }
    }

    /**
     * Resets the track in this dialog.
     */
    private void resetTrack() {
        // Clears the track and label but leaves tableInfo, which execute later uses to restore the
        // track.
        logger.fine("in");
        table = null;
        trackLabel.setText(" ");
        trackLabel.setIcon(null);
        trackLabel.setTrack(null);
        setControlsEnabled(true, false);
    }

    /**
     * Enables or disables all controls.
     *
     * @param selectorAvailable whether the controls are enabled
     * @param hourglassAvailable whether the cursor and the title are updated
     */
    final void setControlsEnabled(boolean selectorAvailable,
            boolean hourglassAvailable) {
        // Enables or disables every registered control; the search mode buttons are also in
        // controls, so the second loop sets them again to the same state.
        for (Object o : controls) {
            Component component = (Component) o;
            component.setEnabled(selectorAvailable);
        }
        for (JRadioButton button : searchModeButtons) {
            button.setEnabled(selectorAvailable);
        }
        // Distance has no meaning for OVERLAPPING, so it stays disabled there even when the other
        // controls are enabled.
        if (filterKind == FilterKind.OVERLAPPING) {
            distanceField.setEnabled(false);
        } else {
            distanceField.setEnabled(selectorAvailable);
        }
        fringeField.setEnabled(selectorAvailable);

        if (hourglassAvailable) {
            if (selectorAvailable) {
                frame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                runButton.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                frame.setTitle(TITLE);
            } else {
                // The Run button keeps the default cursor while the frame shows the wait cursor,
                // so Cancel still looks clickable.
                runButton.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                frame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                frame.setTitle(TITLE + " - Running...");
            }
        }
        // runButton is not in controls, so its enabled state here is whatever updateRunButton last
        // set.
        if (runButton.isEnabled()) {
            runButton.requestFocus();
        }

        if (!selectorAvailable) {
            closeButton.requestFocus();
        }
    }

    /**
     * Picks the filter icon from mode, filter kind and fringe sign. For example, BLOCKS,
     * DOWNSTREAM and fringe 50 give "icons/SeqFilter_blocks_downstream_positivefringe.png". A
     * search mode other than WHOLE or BLOCKS returns without changing the icon.
     */
    final void updateFilterIcon() {
        ClassLoader cl = getClass().getClassLoader();
        String fringePart;
        String imagePath;
        try {
            // Text that does not parse, such as an empty field, throws NumberFormatException and
            // is reset to "0", giving the no-fringe icon.
            int fringe = Integer.valueOf(fringeField.getText());
            if (fringe < 0) {
                fringePart = "negativefringe";
            } else if (0 < fringe) {
                fringePart = "positivefringe";
            } else {
                fringePart = "nofringe";
            }
        } catch (NumberFormatException e) {
            logger.fine("ex");
            fringeField.setText("0");
            fringePart = "nofringe";
        }
        String modePart = "icons/SeqFilter";
        switch (searchMode) {
            case WHOLE:
                modePart += "_whole";
                break;
            case BLOCKS:
                modePart += "_blocks";
                break;
            default:
                logger.finer("default");
                return;
        }
        switch (filterKind) {
            case UPSTREAM:
                imagePath = modePart + "_upstream_" + fringePart + ".png";
                break;
            case DOWNSTREAM:
                imagePath = modePart + "_downstream_" + fringePart + ".png";
                break;
            case OVERLAPPING:
                imagePath = modePart + "_overlapping_" + fringePart + ".png";
                break;
            default:
                logger.finer("default");
                return;
        }
        logger.finer("imagePath=" + imagePath);
        filterIconLabel.setIcon(new ImageIcon(cl.getResource(imagePath)));
        filterIconLabel.revalidate();
    }

    /**
     * Loads a genome table of a biological table.
     *
     * @param label the label showing the track
     */
    private void loadBiologicalTable(JLabel label) {
        // Uses whatever biological table the platform has selected, and does nothing when none is
        // selected.
        IBiologicalTableManager btManager = SubioPlatform.getInstance()
                .getBiologicalTableManager();
        if (btManager.getSelectedElement() == null) {
            return;
        } else {
            IBiologicalTable biologicalTable = (IBiologicalTable) btManager.getSelectedElement();
            label.setText(null);
            label.setIcon(null);

            table = biologicalTable;
            // Records the table type and ID so execute can restore this track when the window is
            // reopened.
            tableInfo.setInfo(
                    GenomeTableInformation.GenomeTableType.BT,
                    biologicalTable.getID());
            updateRunButton();
        }
    }

    /**
     * Starts a worker of executing the filter.
     */
    private void startWorker() {
        // The chosen directory is checked again because it may have been removed since it was
        // picked; if so, the field is cleared and Run disabled.
        if (!directory.exists()) {
            JOptionPane.showMessageDialog(frame,
                    String.format("\"%s\" doesn't exist.", directory.getPath()),
                    TITLE, JOptionPane.ERROR_MESSAGE);
            directoryField.setText("");
            directory = null;
            updateRunButton();
            return;
        }
        // Worker starts.
        statusLabel.setText("");
        // The label switches to Cancel before the worker exists, so the next press of the button
        // goes to the cancel branch.
        runButton.setText(CANCEL_LABEL);

        // prepare runs on this thread before the controls are disabled and before execute starts
        // the background run.
        worker = new SequenceWorker(this);
        worker.prepare();
        setControlsEnabled(false, true);
        worker.execute();
    }

    /**
     * Refreshes the track source elements.
     */
    private void refreshTrackSource() {
        // The biological table button and its "or" label are shown only while a biological table
        // is selected, and the button is labelled with that table's name.
        IBiologicalTableManager btManager = SubioPlatform.getInstance()
                .getBiologicalTableManager();
        boolean visible = btManager != null
                && btManager.getSelectedElement() != null;
        setBiologicalTableButton.setVisible(visible);
        orLabel.setVisible(visible);
        if (visible) {
            setBiologicalTableButton.setText(((IBiologicalTable) btManager.getSelectedElement())
                    .getName());
        }
    }

    /**
     * Hides the frame, cancels an unfinished worker with interruption and clears the track,
     * leaving the frame ready for the next execute.
     */
    public void dispose() {
        this.frame.setVisible(false);
        if (worker != null && !worker.isDone()) {
            logger.fine("worker cancelled.");
            worker.cancel(true);
        }
        resetTrack();
    }

    @Override
    public void execute(Object o) {
        logger.finer("in");
        frame.setAlwaysOnTop(true);
        refreshTrackSource();
        // The toggle starts deselected and is selected again only when a biological table is
        // restored.
        setBiologicalTableButton.setSelected(false);
        // A measurement list is looked up by ID in the selected series, gets an icon that depends
        // on whether it holds values, and is wrapped as a MeasurementGenomeTable.
        if (tableInfo.getType().equals(GenomeTableInformation.GenomeTableType.MT)) {
            ISeries series = (ISeries) SubioPlatform.getInstance().getSeriesManager().getSelectedElement();
            if (series != null) {
                IMeasurementList list = series
                        .getMeasurementList(tableInfo.getID());
                if (list != null) {
                    Icon icon;
                    if (list.hasValue()) {
                        icon = UIManager.getIcon("subio.valuedMeasurementListIcon");
                    } else {
                        icon = UIManager.getIcon("subio.measurementListIcon");
                    }
                    trackLabel.setIcon(icon);
                    trackLabel.setText(list.getName());

                    table = new MeasurementGenomeTable(list);
                }
            }
        } else if (tableInfo.getType().equals(GenomeTableInformation.GenomeTableType.BT)) {
            // A biological table is restored only if it is still the platform's selection and has
            // the same ID as before.
            IBiologicalTable biologicalTable = (IBiologicalTable) SubioPlatform.getInstance()
                    .getBiologicalTableManager().getSelectedElement();
            if (biologicalTable != null
                    && biologicalTable.getID().equals(tableInfo.getID())) {
                table = biologicalTable;
                setBiologicalTableButton.setSelected(true);
            }
        } else if (tableInfo.getType().equals(GenomeTableInformation.GenomeTableType.RG)) {
            // A region is looked up by ID in the region tree; its icon depends on whether it holds
            // values.
            IRegion region = SubioPlatform.getInstance().getRegionManager()
                    .getRegionTree().getRegion(tableInfo.getID());
            if (region != null) {
                Icon icon;
                if (region.hasValue()) {
                    icon = UIManager.getIcon("subio.valuedRegionIcon");
                } else {
                    icon = UIManager.getIcon("subio.regionIcon");
                }
                trackLabel.setIcon(icon);
                trackLabel.setText(region.getName());

                table = region;
            }
        }
        updateRunButton();
        frame.pack();
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
    }

    /**
     * The plugin supplies no embedded component; its UI lives in its own frame.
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
        return icon;
    }

    @Override
    public IPreference getPreference() {
        return null;
    }

    @Override
    public String getDescription() {
        return "Getting DNA sequences of specified regions, generating a FASTA file.";
    }

    @Override
    public String getTutorialUrl() {
        return "https://tutorials.example/info_technical/157/get-sequence";
    }

    /**
     * The ID is the fully qualified class name.
     */
    @Override
    public String getID() {
        return getClass().getName();
    }

    /**
     * Initializes the table.
     */
    final void initTable() {
        sequenceTable.getColumn(FORWARD_SEQUENCE_COLUMN).setCellRenderer(new SequenceCellRenderer());
        sequenceTable.getColumn(REVERSE_SEQUENCE_COLUMN).setCellRenderer(new SequenceCellRenderer());
        SequenceTextField textField = new SequenceTextField();
        textField.setEditable(false);
        textField.addMouseMotionListener(new ViewportDragScroller((JViewport) sequenceTable.getParent()));
        textField.addKeyListener(new ViewportKeyScroller((JViewport) sequenceTable.getParent()));
        sequenceTable.getColumn(FORWARD_SEQUENCE_COLUMN).setCellEditor(new SequenceCellEditor(textField));
        sequenceTable.getColumn(REVERSE_SEQUENCE_COLUMN).setCellEditor(new SequenceCellEditor(textField));
        sequenceTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        TableColumnSizer.fitColumnWidths(sequenceTable);
        ColumnHeaderEditor headerEditor = new ColumnHeaderEditor(this);
        sequenceTable.getTableHeader().addMouseListener(headerEditor);
    }

    /**
     * Shows one sequence column and collapses the other to zero width. The shown width is the
     * larger of the two preferred widths because the hidden column's preferred width has already
     * been clamped to 0. Switching from Forward at 300 to Reverse gives Reverse 300 and Forward 0.
     */
    void fitColumnWidths(boolean forward) {
        TableColumn firstColumn, secondColumn;
        if (forward) {
            firstColumn = sequenceTable.getColumn(FORWARD_SEQUENCE_COLUMN);
            secondColumn = sequenceTable.getColumn(REVERSE_SEQUENCE_COLUMN);
        } else {
            firstColumn = sequenceTable.getColumn(REVERSE_SEQUENCE_COLUMN);
            secondColumn = sequenceTable.getColumn(FORWARD_SEQUENCE_COLUMN);
        }
        final int first = firstColumn.getPreferredWidth();
        final int second = secondColumn.getPreferredWidth();
        final int width = first > second ? first : second;
        {
            secondColumn.setWidth(0);
            secondColumn.setMinWidth(0);
            secondColumn.setMaxWidth(0);
        }
        {
            // The preferred width is set last, after both bounds, so it is not clamped by a
            // maximum of zero left from when this column was hidden.
            firstColumn.setWidth(width);
            firstColumn.setMinWidth(width);
            firstColumn.setMaxWidth(width);
            firstColumn.setPreferredWidth(width);
        }
    }

    /**
     * Tests whether a result column other than the entry column is selected.
     *
     * @return true if such a column is selected
     */
    final boolean hasSequenceColumnSelected() {
        // Entry does not count, and neither does any column whose name is not one of the result
        // column names.
        for (int column : sequenceTable.getSelectedColumns()) {
            String name = sequenceTable.getColumnName(column);
            if (ENTRY_COLUMN.equals(name)) {
                continue;
            }
            if (ArrayUtils.contains(columnNames, name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Filter kinds offered by Get Sequence; the extractors handle only these three.
     */
    public enum FilterKind {
        /**
         * The display text is returned by toString, which is what the filter combo shows.
         */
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
}
