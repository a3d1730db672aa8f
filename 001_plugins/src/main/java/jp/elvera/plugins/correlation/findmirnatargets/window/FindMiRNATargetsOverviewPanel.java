/*
 * Builds a settings form, a correlation histogram and a row of result buttons, and keeps the
 * shared FindMiRNATargetsParameter in step with the form. Each control writes its value into the
 * parameter. Every property change on the parameter re-runs refreshState, which checks the
 * settings in a fixed order and enables Run only when all checks pass. The constructor must run
 * buildLayout before bindListeners and refreshState, because both of those use the components it
 * creates. Run, Export, Arrange Pairs and Save List hand the work to worker and listener classes,
 * which get this panel as their context.
 */
package jp.elvera.plugins.correlation.findmirnatargets.window;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.UIManager;
import javax.swing.filechooser.FileNameExtensionFilter;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.event.MeasurementSelectionModel;
import jp.elvera.framework.model.CorrelationsMethod;
import jp.elvera.framework.model.Disposable;
import jp.elvera.framework.model.IDataset;
import jp.elvera.framework.model.IMeasurement;
import jp.elvera.framework.model.ISampleSignalMap;
import jp.elvera.framework.model.ISeries;
import jp.elvera.framework.model.ISeriesManager;
import jp.elvera.framework.model.SignalType;
import jp.elvera.framework.ui.AdvancedFileChooser;
import jp.elvera.framework.ui.DatasetDropLabel;
import jp.elvera.framework.ui.MeasurementListDropLabel;
import jp.elvera.framework.ui.SampleGroupRegionPairsWindow;
import jp.elvera.framework.ui.chart.CorrelationHistogramPanel;
import jp.elvera.plugins.a.findmirnatargets.FindMiRNATargetsDetailsModel;
import jp.elvera.plugins.a.findmirnatargets.FindMiRNATargetsHistogramModel;
import jp.elvera.plugins.a.findmirnatargets.FindMiRNATargetsModel;
import jp.elvera.plugins.a.findmirnatargets.FindMiRNATargetsParameter;
import jp.elvera.plugins.a.findmirnatargets.PlatformRepresents;

import org.apache.commons.lang3.SystemUtils;

/**
 * FindMiRNATargetsOverviewPanel class
 * This class is Overview panel's UI.
 */
public class FindMiRNATargetsOverviewPanel extends JPanel implements Disposable {

    /**
     * Package-visible logger; within this class it is used only for the finest-level trace in
     * dispose.
     */
    static final Logger LOGGER = Logger.getLogger(FindMiRNATargetsOverviewPanel.class.getName());

    // Fields
    // The owner window.
    final FindMiRNATargetsWindow window;
    // Find miRNA Targets data model
    FindMiRNATargetsModel model;
    // The display label of miRNA-Target Pairs.
    private JLabel pairsCountLabel;
    // The format of miRNA-Target Pairs display label.
    private static final String PAIR_COUNT_FORMAT = "%,d pairs ";
    // Arrange Pairs button.
    private JButton arrangeButton;
    // Export Pairs button.
    private JButton exportButton;
    // The drop target panel for Measurement List.
    private MeasurementListDropLabel measurementListLabel;
    // The signal type combo box.
    private JComboBox signalTypeBox;
    // The drop target panel for DataSet.
    private DatasetDropLabel datasetLabel;
    // Associate DataSet with Region List button.
    private JButton associateButton;
    // "gene" radio button for Platform Represents settings.
    private JRadioButton geneButton;
    // "miRNA" radio button for Platform Represents settings.
    private JRadioButton mirnaButton;
    // The Correlation combo box.
    private JComboBox correlationBox;
    // Find miRNA Targets parameters
    FindMiRNATargetsParameter parameter;
    // The status label of Run settings.
    private JLabel statusLabel;
    // Run button.
    private JButton runButton;
    // Preview button.
    private JButton previewButton;
    // Save List button.
    private JButton saveListButton;
    // Details > button.
    private JButton detailsButton;
    // The layout panel for correlation histogram.
    CorrelationHistogramPanel histogramPanel;
    // The title of correlation values histogram.
    private static final String CORRELATIONS_LABEL = "Correlations";
    // The title of miRNA-Target Pairs count histogram.
    private static final String PAIRS_HISTOGRAM_LABEL = "Number of miRNA-Target Pairs";

    // Constructor
    /**
     * Creating the Overview panel.
     * @param w                         This owner window.
     * @param m                         Find miRNA Targets data model
     * @param p        Find miRNA Targets parameters
     */
    public FindMiRNATargetsOverviewPanel(FindMiRNATargetsWindow w,
                                FindMiRNATargetsModel m, FindMiRNATargetsParameter p) {

        // Initializing fields
        this.window = w;
        // model and parameter must be set before buildLayout, because createPairsPanel reads
        // parameter to seed each control; they are not final so that dispose can clear them.
        this.model = m;
        this.parameter = p;

        // Building User interface.
        buildLayout();

        // Setting event listeners.
        bindListeners();

        // Refreshing UI states.
        refreshState();
    }

    // Methods
    /**
     * Building User interface.
     */
    private void buildLayout() {

        // The settings form goes at the top, the histogram in the center (which takes any spare
        // height), and the action buttons at the bottom.
        setLayout(new BorderLayout());

        // Adding Analysis Settings panel.
        add(createPairsPanel(), BorderLayout.NORTH);

        // Adding correlation histogram.
        histogramPanel = new CorrelationHistogramPanel(
                new FindMiRNATargetsHistogramModel(),
                CORRELATIONS_LABEL, PAIRS_HISTOGRAM_LABEL);
        // The histogram is kept in a package-visible field, and dispose releases it.
        add(histogramPanel, BorderLayout.CENTER);

        // Adding Action buttons panel.
        add(createActionPanel(), BorderLayout.SOUTH);
    }

    /**
     * Creating miRNA-Target Pairs panel.
     * @return      Created panel.
     */
    private JPanel createPairsPanel() {

        // The grid of fields fills the center of this panel, and a separator is added to its south
        // edge at the end of the method.
        final JPanel analysisSettingsPanel = new JPanel();
        analysisSettingsPanel.setLayout(new BorderLayout());

        // Creating data settings fields panel.
        final JPanel fieldsPanel = new JPanel();
        analysisSettingsPanel.add(fieldsPanel, BorderLayout.CENTER);

        fieldsPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 0));
        final GridBagLayout inputDataFieldsLayout = new GridBagLayout();
        fieldsPanel.setLayout(inputDataFieldsLayout);

        // One constraints object is reused for every cell, and each row changes only some of its
        // settings. Anything not reset carries over to the next cell, so the order of the
        // assignments below matters.
        final GridBagConstraints constraints = new GridBagConstraints();
        constraints.insets = new Insets(0, 0, 1, 0);

        // miRNA-Target Pairs
        final JLabel pairsLabel = new JLabel("miRNA-Target Pairs:");
        // Row 0, column 0: right-aligned caption. The same pattern (caption at gridx 0, anchored
        // EAST) starts each row below.
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.anchor = GridBagConstraints.EAST;
        inputDataFieldsLayout.setConstraints(pairsLabel, constraints);
        fieldsPanel.add(pairsLabel);

        final JPanel arrangePanel = new JPanel();
        arrangePanel.setLayout(new BoxLayout(arrangePanel, BoxLayout.X_AXIS));
        arrangePanel.add(Box.createHorizontalStrut(1));
        // Pairs count label.
        pairsCountLabel = new JLabel(String.format(PAIR_COUNT_FORMAT, 0));
        arrangePanel.add(pairsCountLabel);
        // Arrange miRNA-Target Pairs button
        arrangeButton = new JButton("Arrange Pairs...");
        arrangePanel.add(arrangeButton);
        // Export pairs button.
        arrangePanel.add(Box.createHorizontalStrut(2));
        exportButton = new JButton();
        exportButton.setIcon(UIManager.getIcon("subio.exportIcon"));
        exportButton.setToolTipText("Export...");
        arrangePanel.add(exportButton);
        // The icon button gets no margin, except on Windows, where it gets 2 px vertical and 4 px
        // horizontal padding.
        Insets margin = new Insets(0, 0, 0, 0);
        if (SystemUtils.IS_OS_WINDOWS) {
            margin = new Insets(2, 4, 2, 4);
        }
        exportButton.setMargin(margin);
        // The Arrange button keeps its own width but takes the export button's height, so both
        // match. This must come after setMargin, because the margin changes the export button's
        // preferred size.
        arrangeButton.setPreferredSize(new Dimension(
                arrangeButton.getPreferredSize().width,
                exportButton.getPreferredSize().height));
        // The pairs count, Arrange and Export widgets span columns 1 and 2.
        constraints.gridx++;
        constraints.gridwidth = 2;
        constraints.anchor = GridBagConstraints.WEST;
        inputDataFieldsLayout.setConstraints(arrangePanel, constraints);
        fieldsPanel.add(arrangePanel);

        // Measurement List
        final JLabel measurementListLabelCaption = new JLabel("Measurement List:");
        constraints.gridx = 0;
        constraints.gridy++;
        // gridwidth goes back to 1 so that later cells do not span two columns.
        constraints.gridwidth = 1;
        constraints.anchor = GridBagConstraints.EAST;
        inputDataFieldsLayout.setConstraints(measurementListLabelCaption, constraints);
        fieldsPanel.add(measurementListLabelCaption);

        measurementListLabel = new MeasurementListDropLabel(
                parameter.getMeasurementList());
        measurementListLabel.setPlaceholder("Drop a Measurement List.");
        // A fixed preferred width of 200 px keeps the drop label from sizing to its placeholder
        // text.
        measurementListLabel.setPreferredSize(new Dimension(
                200, measurementListLabel.getPreferredSize().height));
        constraints.gridx++;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(0, 2, 1, 0);
        // Column 1 is the only one given weight, so it takes all the extra width when the form is
        // stretched. weightx is reset right after so the next cells add no weight.
        constraints.weightx = 1.0;
        inputDataFieldsLayout.setConstraints(measurementListLabel, constraints);
        fieldsPanel.add(measurementListLabel);
        constraints.weightx = 0;

        // This area is a dummy for horizontal alignment equity of
        // Measurement List label and DataSet label.
        constraints.gridx++;
        // The rigid area takes the preferred size of a button labelled "Dummy", as the look and
        // feel measures it.
        final Component dummy = Box.createRigidArea(new JButton("Dummy").getPreferredSize());
        inputDataFieldsLayout.setConstraints(dummy, constraints);
        fieldsPanel.add(dummy);
        constraints.weightx = 0;

        // Signal Type
        constraints.insets = new Insets(0, 0, 1, 0);
        final JLabel signalTypeLabel = new JLabel("Values to Calculate:");
        constraints.gridx = 0;
        constraints.gridy++;
        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.EAST;
        inputDataFieldsLayout.setConstraints(signalTypeLabel, constraints);
        fieldsPanel.add(signalTypeLabel);
        // The model lists only the signal types of the current series. If the parameter's type is
        // not in the list, JComboBox leaves the selection unchanged, so the first entry stays
        // selected. No listener is bound yet, so this sets no parameter value.
        signalTypeBox = new JComboBox(createSignalTypeModel());
        signalTypeBox.setSelectedItem(parameter.getSignalType());
        constraints.gridx++;
        constraints.anchor = GridBagConstraints.WEST;
        inputDataFieldsLayout.setConstraints(signalTypeBox, constraints);
        fieldsPanel.add(signalTypeBox);

        // DataSet
        final JLabel datasetLabelCaption = new JLabel("DataSet:");
        constraints.gridx = 0;
        constraints.gridy++;
        constraints.anchor = GridBagConstraints.EAST;
        inputDataFieldsLayout.setConstraints(datasetLabelCaption, constraints);
        fieldsPanel.add(datasetLabelCaption);

        datasetLabel = new DatasetDropLabel(
                parameter.getDataset());
        datasetLabel.setPlaceholder("Drop a DataSet.");
        // The dataset label copies the measurement label's cell settings (2 px left gap,
        // horizontal fill), so the two labels line up.
        constraints.gridx++;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(0, 2, 1, 0);
        constraints.fill = GridBagConstraints.HORIZONTAL;
        inputDataFieldsLayout.setConstraints(datasetLabel, constraints);
        fieldsPanel.add(datasetLabel);

        // Associate Region list button
        associateButton = new JButton("Associate with Region List...");
        constraints.gridx++;
        // The button goes in column 2 at its natural size with no gap, which matches the dummy
        // area in the row above.
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets = new Insets(0, 0, 1, 0);
        constraints.anchor = GridBagConstraints.WEST;
        inputDataFieldsLayout.setConstraints(associateButton, constraints);
        fieldsPanel.add(associateButton);
        // The Associate button starts enabled only when the parameter already holds a DataSet. A
        // drop enables it later.
        associateButton.setEnabled(parameter.getDataset() != null);

        // Platform Represents
        final JLabel platformRepresentsLabel = new JLabel("Platform Represents:");
        constraints.gridx = 0;
        constraints.gridy++;
        constraints.anchor = GridBagConstraints.EAST;
        inputDataFieldsLayout.setConstraints(platformRepresentsLabel, constraints);
        fieldsPanel.add(platformRepresentsLabel);

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
        // The group makes the two buttons mutually exclusive.
        ButtonGroup bg = new ButtonGroup();
        geneButton = new JRadioButton("gene");
        mirnaButton = new JRadioButton("miRNA");
        // Any value other than GENE, null included, selects miRNA.
        if (parameter.getPlatformRepresents() == PlatformRepresents.GENE) {
            geneButton.setSelected(true);
        } else {
            mirnaButton.setSelected(true);
        }
        for (JRadioButton b : new JRadioButton[] {geneButton, mirnaButton}) {
            bg.add(b);
            buttonPanel.add(b);
        }
        constraints.gridx++;
        constraints.anchor = GridBagConstraints.WEST;
        inputDataFieldsLayout.setConstraints(buttonPanel, constraints);
        fieldsPanel.add(buttonPanel);

        // CorrelationsMethod settings
        final JLabel correlationLabel = new JLabel("Correlation:");
        constraints.gridx = 0;
        constraints.gridy++;
        constraints.anchor = GridBagConstraints.EAST;
        inputDataFieldsLayout.setConstraints(correlationLabel, constraints);
        fieldsPanel.add(correlationLabel);
        correlationBox = new JComboBox(new DefaultComboBoxModel());
        // Every CorrelationsMethod constant is offered, in declaration order. If the parameter's
        // method is not among them, the first one stays selected.
        for (CorrelationsMethod cm : CorrelationsMethod.values()) {
            correlationBox.addItem(cm);
        }
        correlationBox.setSelectedItem(parameter.getCorrelationsMethod());
        constraints.gridx++;
        constraints.anchor = GridBagConstraints.WEST;
        inputDataFieldsLayout.setConstraints(correlationBox, constraints);
        fieldsPanel.add(correlationBox);

        // Status label and Run button, right aligned.
        final JPanel activityPanel = new JPanel();
        activityPanel.setLayout(new BoxLayout(activityPanel, BoxLayout.X_AXIS));
        activityPanel.add(Box.createHorizontalGlue());
        statusLabel = new JLabel("");
        statusLabel.setForeground(Color.red);
        activityPanel.add(statusLabel);
        runButton = new JButton("Run");
        // Run stays disabled until refreshState finds every setting valid.
        runButton.setEnabled(false);
        activityPanel.add(runButton);
        constraints.gridx = 0;
        constraints.gridy++;
        // The row spans all three columns with horizontal fill, so the glue pushes the status text
        // and Run to the right edge.
        constraints.gridwidth = 3;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        inputDataFieldsLayout.setConstraints(activityPanel, constraints);
        fieldsPanel.add(activityPanel);

        analysisSettingsPanel.add(new JSeparator(), BorderLayout.SOUTH);
        return analysisSettingsPanel;
    }

    /**
     * Creating Action Buttons panel.
     * This panel is on bottom of the window.
     * @return      Panel of action buttons.
     */
    private JPanel createActionPanel() {

        final JPanel actionPanel = new JPanel();
        actionPanel.setLayout(new BoxLayout(actionPanel, BoxLayout.X_AXIS));
        actionPanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
        // Leading glue pushes the buttons to the right edge.
        actionPanel.add(Box.createHorizontalGlue());

        // Preview button
        previewButton = new JButton("Preview");
        // Save List button
        saveListButton = new JButton("Save List");
        // Details > button
        detailsButton = new JButton("Details >");
        // The loop below adds this button a second time. Adding a component to its current parent
        // moves it, so the final order is Preview, Save List, Details.
        actionPanel.add(detailsButton);

        for (JButton b : new JButton[] {previewButton, saveListButton, detailsButton}) {
            // Each button's maximum width is set to Preview's preferred width, and its own maximum
            // height is kept.
            b.setMaximumSize(new Dimension(previewButton.getPreferredSize().width, b.getMaximumSize().height));
            actionPanel.add(b);
        }

        // The result buttons start disabled, until a caller passes true to setActionsEnabled.
        setActionsEnabled(false);
        return actionPanel;
    }

    /**
     * Setting event listeners.
     */
    private void bindListeners() {

        // Parameter change event.
        parameter.addPropertyChangeListener(
                event -> refreshState());

        // Arrange miRNA-Target Pairs button action.
        arrangeButton.addActionListener(new ArrangePairsActionListener(this));

        // Export button actions.
        exportButton.addActionListener(
                event -> exportPairs());

        // Measurement List setting event.
        measurementListLabel.addPropertyChangeListener(
                "measurementListDropLabel.region",
                event -> parameter.setMeasurementList(measurementListLabel.getMeasurementList()));

        // Signal type setting event.
        signalTypeBox.addItemListener(
                event -> parameter.setSignalType((SignalType) signalTypeBox.getSelectedItem()));

        // DataSet setting event.
        datasetLabel.addPropertyChangeListener(
                "datasetDropLabel.dataset",
                event -> {
                    // Dropping a DataSet opens the association dialog at once by clicking the
                    // Associate button.
                    // A different DataSet starts with an empty map so old pairs are not carried
                    // over.
                    final IDataset dropped = datasetLabel.getDataset();
                    // Objects.equals allows null on either side. Dropping the same DataSet again
                    // keeps its stored pairs.
                    if (!Objects.equals(dropped, parameter.getDataset())) {
                        parameter.setSampleGroupRegionPairs(new HashMap<>());
                    }
                    // The DataSet is stored first. The Associate listener then sees the label and
                    // the parameter agree, and edits the parameter's map, which is empty for a new
                    // DataSet.
                    parameter.setDataset(dropped);
                    associateButton.setEnabled(true);
                    // doClick runs the Associate listener on this thread.
                    associateButton.doClick();
                });

        // Associate button action.
        associateButton.addActionListener(event -> {

            // If the label's DataSet is the one in the parameter, the dialog edits the stored map.
            // Otherwise it starts from a new empty map.
            final IDataset dataset = datasetLabel.getDataset();
            Map map;
            if (dataset.equals(parameter.getDataset())) {
                map = parameter.getSampleGroupRegionPairs();
            } else {
                map = new HashMap<>();
            }

            // The local name shadows the field; this.window is the owner frame passed to the
            // dialog.
            SampleGroupRegionPairsWindow window = new SampleGroupRegionPairsWindow(this.window, dataset, map);
            window.pack();
            window.setLocationRelativeTo(null);
            window.setVisible(true);

            // isSaved is read once setVisible returns. The parameter is only updated when it
            // reports true, so a dialog closed without saving leaves the stored pairs as they
            // were.
            if (window.isSaved()) {
                parameter.setSampleGroupRegionPairs(window.getSampleGroupRegionMap());
            }
            window.dispose();
        });

        // Platform Represents setting event.
        ActionListener platformRepresentsListener = (event) -> {
            if (geneButton.isSelected()) {
                parameter.setPlatformRepresents(PlatformRepresents.GENE);
            } else {
                parameter.setPlatformRepresents(PlatformRepresents.MIRNA);
            }
        };
        for (JRadioButton radioButton : new JRadioButton[] {geneButton, mirnaButton}) {
            radioButton.addActionListener(platformRepresentsListener);
        }

        // Correlation method setting event.
        correlationBox.addItemListener(
                event -> parameter.setCorrelationsMethod((CorrelationsMethod) correlationBox.getSelectedItem()));

        // Run button.
        runButton.addActionListener(
                event -> new CorrelationCalculationWorker(this).execute());

        // Preview button action.
        previewButton.addActionListener(event -> {

            // Replacing the measurement selection with the selected measurements.
            Set selection = new HashSet<>();
            // Each selected measurement is cast to IMeasurement, and only its ID goes into the new
            // selection set.
            for (Object element : model.getSelectedMeasurements()) {
                IMeasurement measurement = (IMeasurement) element;
                selection.add(measurement.getID());
            }
            MeasurementSelectionModel selectionManager = parameter.getMeasurementSelectionModel();
            // Without a selection model, Preview changes nothing.
            if (selectionManager != null) {
                selectionManager.replaceSelection(selection);
            }
        });

        // Save List button action.
        saveListButton.addActionListener(new SaveMeasurementListListener(this));

        // Details > button.
        detailsButton.addActionListener(
                event -> {
                    // Creating details data model.
                    final FindMiRNATargetsDetailsModel detailsModel =
                            new FindMiRNATargetsDetailsModel(model, parameter);
                    // Open details panel.
                    window.showDetails(detailsModel);
                });
    }

    /**
     * Setting enabled/disabled of histogram action buttons.
     * @param b     Enabled -> true, Disabled -> false.
     */
    final void setActionsEnabled(boolean b) {

        // Preview, Save List and Details are enabled or disabled together. Run and Export are not
        // affected.
        previewButton.setEnabled(b);
        saveListButton.setEnabled(b);
        detailsButton.setEnabled(b);
    }

    /**
     * Creating signal type combo box model.
     * @return          Model for signal type combo box.
     */
    private ComboBoxModel createSignalTypeModel() {
        // If there is no series manager or no selected series, the model stays empty. Otherwise
        // PROCESSED_SIGNAL comes first, then each supported channel type in a fixed order. For
        // example, with only the two raw signals supported, the list is PROCESSED_SIGNAL,
        // CH1_RAW_SIGNAL, CH2_RAW_SIGNAL.
        final DefaultComboBoxModel model = new DefaultComboBoxModel();
        final ISeriesManager seriesManager = SubioPlatform.getInstance().getSeriesManager();
        if (seriesManager == null) {
            return model;
        }
        final ISeries series = (ISeries) seriesManager.getSelectedElement();
        if (series != null) {
            final ISampleSignalMap ssMap = series.getSampleSignalMap();
            model.addElement(SignalType.PROCESSED_SIGNAL);
            if (ssMap.isCh1RawSignalSupported()) {
                model.addElement(SignalType.CH1_RAW_SIGNAL);
            }
            if (ssMap.isCh1ReservedSupported()) {
                model.addElement(SignalType.CH1_RESERVED);
            }
            if (ssMap.isCh2RawSignalSupported()) {
                model.addElement(SignalType.CH2_RAW_SIGNAL);
            }
            if (ssMap.isCh2ReservedSupported()) {
                model.addElement(SignalType.CH2_RESERVED);
            }
        }
        return model;
    }

    /**
     * Refreshing states.
     */
    private void refreshState() {

        // Run is turned off first. Only the last line of this method turns it back on, so any
        // check that fails and returns leaves Run disabled.
        runButton.setEnabled(false);

        // Clearing error display settings
        measurementListLabel.setBackground(getBackground());
        // All error highlights are cleared before the checks, so a problem that has been fixed no
        // longer shows red. A non-opaque label does not paint its background, so red shows only
        // while opaque is true.
        measurementListLabel.setOpaque(false);
        datasetLabel.setBackground(getBackground());
        datasetLabel.setOpaque(false);

        arrangeButton.setForeground(Color.black);

        associateButton.setForeground(Color.black);

        pairsCountLabel.setForeground(Color.black);
        // The checks run in order: pairs count, Measurement List, DataSet, associations. The first
        // failure sets the status text, marks its control in red, moves focus there and returns. A
        // count of zero or below fails here.
        final long pairsCount = parameter.getMiRNAGenePairsCount();
        pairsCountLabel.setText(String.format(PAIR_COUNT_FORMAT, pairsCount));
        if (pairsCount <= 0) {
            statusLabel.setText("Database has no valid miRNA-Target pairs.");
            pairsCountLabel.setForeground(Color.red);
            arrangeButton.setForeground(Color.red);
            arrangeButton.requestFocusInWindow();
            return;
        }

        if (parameter.getMeasurementList() == null) {
            statusLabel.setText("Measurement List is not set.");
            measurementListLabel.setBackground(Color.red);
            measurementListLabel.setOpaque(true);
            measurementListLabel.requestFocusInWindow();
            return;
        }

        if (parameter.getDataset() == null) {
            statusLabel.setText("DataSet is not set.");
            datasetLabel.setBackground(Color.red);
            datasetLabel.setOpaque(true);
            datasetLabel.requestFocusInWindow();
            return;
        }

        final Map map = parameter.getSampleGroupRegionPairs();
        // An empty association map fails before the pair count below.
        if (map.size() <= 0) {
            statusLabel.setText("Sample Groups and Region Lists are not associated.");
            associateButton.setForeground(Color.red);
            associateButton.requestFocusInWindow();
            return;
        }

        // Only entries with both a key and a value count, and the loop stops at 2. For {A→r1,
        // B→null, C→r2}, A counts, B is skipped and C makes 2, so the check passes. For {A→r1,
        // B→null}, the count is 1 and it fails.
        int availablePairs = 0;
        for (Map.Entry e : (Set<Map.Entry>) map.entrySet()) {
            if (e.getKey() == null || e.getValue() == null) {
                continue;
            }
            availablePairs++;
            if (availablePairs >= 2) {
                break;
            }
        }
        if (availablePairs < 2) {
            statusLabel.setText("Sample Group and Region List pairs must be at least 2.");
            associateButton.setForeground(Color.red);
            associateButton.requestFocusInWindow();
            return;
        }

        // All checks passed, so the status text is cleared.
        statusLabel.setText("");
        runButton.setEnabled(true);
    }

    /**
     * Discard all references.
     */
    @Override
    public void dispose() {

        // References to the model, the parameter and the widgets are dropped. The histogram is the
        // only child this method disposes.
        LOGGER.finest("dispose in");

        model = null;
        parameter = null;
        pairsCountLabel = null;
        arrangeButton = null;
        measurementListLabel = null;
        signalTypeBox = null;
        datasetLabel = null;
        associateButton = null;
        geneButton = null;
        mirnaButton = null;
        correlationBox = null;
        statusLabel = null;
        runButton = null;
        previewButton = null;
        saveListButton = null;

        // Discarding correlation histogram.
        if (histogramPanel != null) {
            histogramPanel.dispose();
        }
        histogramPanel = null;
    }

    /**
     * Saving all miRNA-Target Pairs as tab-delimited text file.
     */
    private void exportPairs() {

        // The chooser offers a .txt filter and suggests "miRNA-TargetPairs.txt" as the file name.
        AdvancedFileChooser chooser = new AdvancedFileChooser();
        FileNameExtensionFilter filter = new FileNameExtensionFilter("tab delimited file(*.txt)", "txt");
        chooser.addChoosableFileFilter(filter);
        chooser.setSelectedFile(new File("miRNA-TargetPairs.txt"));

        // The dialog is modal to the owner window. Any result other than approval, such as cancel
        // or error, ends the export without writing anything.
        int ret = chooser.showSaveDialog(window);
        if (ret != JFileChooser.APPROVE_OPTION) {
            return;
        }
        // Writing the chosen file is left to ExportPairsWorker, which runs as a SwingWorker.
        new ExportPairsWorker(this, chooser.getSelectedFile()).execute();
    }

}
