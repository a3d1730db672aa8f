/*
 * Builds the miRNA-target settings panel: a grid of inputs at the top, a correlation histogram in
 * the centre and result buttons at the bottom. Each input writes straight into the shared
 * FindMiRNATargetsParameter. Every property change on that parameter reruns updateState, which
 * checks the settings in a fixed order and enables Run only when all of them pass. Run, Export,
 * Arrange and Save List hand their work to worker or listener classes that receive this panel, and
 * dispose nulls most fields and disposes the histogram.
 */
package jp.elvera.plugins.findmirnatargets.window;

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

public class FindMiRNATargetsOverviewPanel extends JPanel implements Disposable {

	final static Logger LOGGER = Logger.getLogger(FindMiRNATargetsOverviewPanel.class.getName());

	final FindMiRNATargetsWindow window;

	/**
	 * Read by Preview and Details; it is package-visible and not final, and dispose clears it.
	 */
	FindMiRNATargetsModel model;

	private JLabel pairCountLabel;
	/**
	 * A count of 12345 is shown as "12,345 pairs " using the locale's grouping separator. The
	 * trailing space keeps the text clear of the Arrange button.
	 */
	private static final String PAIRS_FORMAT = "%,d pairs ";
	private JButton arrangeButton;
	private JButton exportButton;

	private MeasurementListDropLabel measurementListLabel;

	private JComboBox signalTypeCombo;

	private DatasetDropLabel datasetLabel;
	private JButton associateButton;

	private JRadioButton geneRadio;
	private JRadioButton mirnaRadio;

	private JComboBox correlationCombo;

	/**
	 * The parameter holds every setting that updateState inspects; the controls only mirror it.
	 */
	FindMiRNATargetsParameter parameter;

	private JLabel statusLabel;

	private JButton runButton;
	private JButton previewButton;
	private JButton saveListButton;
	private JButton detailsButton;

	CorrelationHistogramPanel histogramPanel;
	private static final String CORRELATIONS_LABEL = "Correlations";
	private static final String HISTOGRAM_LABEL = "Number of miRNA-Target Pairs";

	/**
	 * The order matters: initLayout creates the components, addListeners attaches to them, and
	 * updateState reads and recolours them.
	 */
	public FindMiRNATargetsOverviewPanel(FindMiRNATargetsWindow window, FindMiRNATargetsModel model, FindMiRNATargetsParameter parameter) {

		this.window = window;
		this.model = model;
		this.parameter = parameter;

		initLayout();

		addListeners();

		updateState();
	}

	private void initLayout() {

		setLayout(new BorderLayout());

		add(createTopPanel(), BorderLayout.NORTH);

		histogramPanel = new CorrelationHistogramPanel(new FindMiRNATargetsHistogramModel(),
				CORRELATIONS_LABEL, HISTOGRAM_LABEL);
		add(histogramPanel, BorderLayout.CENTER);

		add(createBottomPanel(), BorderLayout.SOUTH);
	}

	/**
	 * Grid rows from top to bottom hold: pairs, measurement list, values, DataSet, platform,
	 * correlation, and the status/Run row. A single GridBagConstraints is reused for every cell,
	 * so insets, fill, weightx and gridwidth carry over to later cells until they are reset
	 * explicitly.
	 */
	private JPanel createTopPanel() {
		JPanel topPanel = new JPanel();
		topPanel.setLayout(new BorderLayout());

		JPanel settings = new JPanel();
		topPanel.add(settings, BorderLayout.CENTER);
		settings.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 0));

		GridBagLayout gbLayout = new GridBagLayout();
		settings.setLayout(gbLayout);
		GridBagConstraints gbConstraints = new GridBagConstraints();

		// Leaves a one-pixel gap below each row.
		gbConstraints.insets = new Insets(0, 0, 1, 0);

		JLabel label = new JLabel("miRNA-Target Pairs:");
		gbConstraints.gridx = 0;
		gbConstraints.gridy = 0;
		gbConstraints.anchor = GridBagConstraints.EAST;
		gbLayout.setConstraints(label, gbConstraints);
		settings.add(label);

		JPanel miRNAGeneTargetsPairConfigPanel = new JPanel();
		miRNAGeneTargetsPairConfigPanel.setLayout(new BoxLayout(miRNAGeneTargetsPairConfigPanel, BoxLayout.X_AXIS));
		miRNAGeneTargetsPairConfigPanel.add(Box.createHorizontalStrut(1));

		pairCountLabel = new JLabel(String.format(PAIRS_FORMAT, 0));
		miRNAGeneTargetsPairConfigPanel.add(pairCountLabel);

		arrangeButton = new JButton("Arrange Pairs...");
		miRNAGeneTargetsPairConfigPanel.add(arrangeButton);
		miRNAGeneTargetsPairConfigPanel.add(Box.createHorizontalStrut(2));

		exportButton = new JButton();
		exportButton.setIcon(UIManager.getIcon("subio.exportIcon"));
		exportButton.setToolTipText("Export...");
		miRNAGeneTargetsPairConfigPanel.add(exportButton);
		Insets ins = new Insets(0, 0, 0, 0);
		// Icon-only buttons get wider margins on Windows and none elsewhere.
		if (SystemUtils.IS_OS_WINDOWS) {
			ins = new Insets(2, 4, 2, 4);
		}
		exportButton.setMargin(ins);

		// Matches the Arrange button's height to the icon button so the row lines up.
		arrangeButton.setPreferredSize(new Dimension(arrangeButton.getPreferredSize().width,
				exportButton.getPreferredSize().height));

		gbConstraints.gridx = 1;
		// This row has no third-column control, so its panel spans columns 1 and 2.
		gbConstraints.gridwidth = 2;
		gbConstraints.anchor = GridBagConstraints.WEST;
		gbLayout.setConstraints(miRNAGeneTargetsPairConfigPanel, gbConstraints);
		settings.add(miRNAGeneTargetsPairConfigPanel);

		label = new JLabel("Measurement List:");
		gbConstraints.gridx = 0;
		gbConstraints.gridy++;
		// Resets the span that the pairs row set to 2.
		gbConstraints.gridwidth = 1;
		gbConstraints.anchor = GridBagConstraints.EAST;
		gbLayout.setConstraints(label, gbConstraints);
		settings.add(label);

		measurementListLabel = new MeasurementListDropLabel(parameter.getMeasurementList());
		measurementListLabel.setPlaceholder("Drop a Measurement List.");
		// The fixed preferred width keeps the empty drop label from collapsing, and weightx 1 lets
		// column 1 take any extra width.
		measurementListLabel.setPreferredSize(new Dimension(200, measurementListLabel.getPreferredSize().height));

		gbConstraints.gridx++;
		gbConstraints.fill = GridBagConstraints.HORIZONTAL;
		gbConstraints.anchor = GridBagConstraints.WEST;
		gbConstraints.insets = new Insets(0, 2, 1, 0);
		gbConstraints.weightx = 1;
		gbLayout.setConstraints(measurementListLabel, gbConstraints);
		settings.add(measurementListLabel);

		gbConstraints.weightx = 0;

		gbConstraints.gridx++;
		// Puts an empty, button-sized area in column 2 so this row matches rows that hold a button
		// there.
		final Component horizontalStrut = Box.createRigidArea(new JButton("Dummy").getPreferredSize());
		gbLayout.setConstraints(horizontalStrut, gbConstraints);
		settings.add(horizontalStrut);

		gbConstraints.weightx = 0;

		// Undoes the 2-pixel left inset used for the drop label.
		gbConstraints.insets = new Insets(0, 0, 1, 0);

		label = new JLabel("Values to Calculate:");
		gbConstraints.gridx = 0;
		gbConstraints.gridy++;
		// Undoes the HORIZONTAL fill left over from the measurement list row.
		gbConstraints.fill = GridBagConstraints.NONE;
		gbConstraints.anchor = GridBagConstraints.EAST;
		gbLayout.setConstraints(label, gbConstraints);
		settings.add(label);

		signalTypeCombo = new JComboBox(createSignalTypeModel());
		// This runs before addListeners, so setting the initial selections here and in the
		// correlation combo does not write back into the parameter.
		signalTypeCombo.setSelectedItem(parameter.getSignalType());
		gbConstraints.gridx++;
		gbConstraints.anchor = GridBagConstraints.WEST;
		gbLayout.setConstraints(signalTypeCombo, gbConstraints);
		settings.add(signalTypeCombo);

		label = new JLabel("DataSet:");
		gbConstraints.gridx = 0;
		gbConstraints.gridy++;
		gbConstraints.anchor = GridBagConstraints.EAST;
		gbLayout.setConstraints(label, gbConstraints);
		settings.add(label);

		datasetLabel = new DatasetDropLabel(parameter.getDataset());
		datasetLabel.setPlaceholder("Drop a DataSet.");

		gbConstraints.gridx++;
		gbConstraints.anchor = GridBagConstraints.WEST;
		gbConstraints.insets = new Insets(0, 2, 1, 0);
		gbConstraints.fill = GridBagConstraints.HORIZONTAL;
		gbLayout.setConstraints(datasetLabel, gbConstraints);
		settings.add(datasetLabel);

		associateButton = new JButton("Associate with Region List...");
		gbConstraints.gridx++;
		gbConstraints.fill = GridBagConstraints.NONE;
		gbConstraints.insets = new Insets(0, 0, 1, 0);
		gbConstraints.anchor = GridBagConstraints.WEST;
		gbLayout.setConstraints(associateButton, gbConstraints);
		settings.add(associateButton);
		// Enabled only when a DataSet is already set; dropping one enables it later.
		associateButton.setEnabled(parameter.getDataset() != null);

		label = new JLabel("Platform Represents:");
		gbConstraints.gridx = 0;
		gbConstraints.gridy++;
		gbConstraints.anchor = GridBagConstraints.EAST;
		gbLayout.setConstraints(label, gbConstraints);
		settings.add(label);

		JPanel geneRadioPanel = new JPanel();
		geneRadioPanel.setLayout(new BoxLayout(geneRadioPanel, BoxLayout.X_AXIS));

		ButtonGroup group = new ButtonGroup();
		geneRadio = new JRadioButton("gene");
		mirnaRadio = new JRadioButton("miRNA");

		// Any value other than GENE selects the miRNA radio.
		if (parameter.getPlatformRepresents() == PlatformRepresents.GENE) {
			geneRadio.setSelected(true);
		} else {
			mirnaRadio.setSelected(true);
		}

		// The ButtonGroup keeps the two radios mutually exclusive.
		for (JRadioButton button : new JRadioButton[] { geneRadio, mirnaRadio }) {
			group.add(button);
			geneRadioPanel.add(button);
		}

		gbConstraints.gridx++;
		gbConstraints.anchor = GridBagConstraints.WEST;
		gbLayout.setConstraints(geneRadioPanel, gbConstraints);
		settings.add(geneRadioPanel);

		label = new JLabel("Correlation:");
		gbConstraints.gridx = 0;
		gbConstraints.gridy++;
		gbConstraints.anchor = GridBagConstraints.EAST;
		gbLayout.setConstraints(label, gbConstraints);
		settings.add(label);

		correlationCombo = new JComboBox(new DefaultComboBoxModel());
		for (CorrelationsMethod method : CorrelationsMethod.values()) {
			correlationCombo.addItem(method);
		}
		correlationCombo.setSelectedItem(parameter.getCorrelationsMethod());

		gbConstraints.gridx++;
		gbConstraints.anchor = GridBagConstraints.WEST;
		gbLayout.setConstraints(correlationCombo, gbConstraints);
		settings.add(correlationCombo);

		JPanel runPanel = new JPanel();
		runPanel.setLayout(new BoxLayout(runPanel, BoxLayout.X_AXIS));
		runPanel.add(Box.createHorizontalGlue());

		// Shows the first failing check from updateState and is empty when the settings are valid.
		statusLabel = new JLabel("");
		statusLabel.setForeground(Color.red);
		runPanel.add(statusLabel);

		runButton = new JButton("Run");
		// Starts disabled; only updateState enables it.
		runButton.setEnabled(false);
		runPanel.add(runButton);

		gbConstraints.gridx = 0;
		gbConstraints.gridy++;
		// Spans all three columns, and the leading glue pushes the status text and Run to the
		// right edge.
		gbConstraints.gridwidth = 3;
		gbConstraints.anchor = GridBagConstraints.WEST;
		gbConstraints.fill = GridBagConstraints.HORIZONTAL;
		gbLayout.setConstraints(runPanel, gbConstraints);
		settings.add(runPanel);

		topPanel.add(new JSeparator(), BorderLayout.SOUTH);

		return topPanel;
	}

	private JPanel createBottomPanel() {

		JPanel bottomPanel = new JPanel();
		bottomPanel.setLayout(new BoxLayout(bottomPanel, BoxLayout.X_AXIS));
		bottomPanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));

		bottomPanel.add(Box.createHorizontalGlue());

		previewButton = new JButton("Preview");
		saveListButton = new JButton("Save List");
		detailsButton = new JButton("Details >");
		// Swing removes a component from its container before adding it again, so the add in the
		// loop below decides the position: Details ends up after Save List.
		bottomPanel.add(detailsButton);

		for (JButton button : new JButton[] { previewButton, saveListButton, detailsButton }) {
			// Caps each button's width at Preview's preferred width so BoxLayout does not stretch
			// them.
			button.setMaximumSize(new Dimension(previewButton.getPreferredSize().width, button.getMaximumSize().height));
			bottomPanel.add(button);
		}

		// The three result buttons start disabled; setButtonsEnabled is package-visible so other
		// classes can switch them.
		setButtonsEnabled(false);

		return bottomPanel;
	}

	private void addListeners() {

		// Every parameter change, including those made by the listeners below, reruns validation.
		parameter.addPropertyChangeListener(event -> {
			updateState();
		});

		arrangeButton.addActionListener(new ArrangeActionListener(this));

		exportButton.addActionListener(event -> exportPairs());

		measurementListLabel.addPropertyChangeListener("measurementListDropLabel.region", event -> parameter.setMeasurementList(measurementListLabel.getMeasurementList()));

		// Selecting a new item fires a DESELECTED and then a SELECTED event, so setSignalType runs
		// twice with the new item. The correlation combo behaves the same way.
		signalTypeCombo.addItemListener(event -> parameter.setSignalType((SignalType) signalTypeCombo.getSelectedItem()));

		datasetLabel.addPropertyChangeListener("datasetDropLabel.dataset", event -> {

			IDataset droppedDataset = datasetLabel.getDataset();
			// Pairs saved for another DataSet point at its sample groups, so they are cleared.
			if (!Objects.equals(droppedDataset, parameter.getDataset())) {
				parameter.setSampleGroupRegionPairs(new HashMap<>());
			}
			// Set after the clear so listeners see the new DataSet with no stale pairs.
			parameter.setDataset(droppedDataset);
			associateButton.setEnabled(true);
			// doClick runs the associate listener immediately. The label's DataSet now equals the
			// parameter's, so the dialog opens with the pairs that remain, which are empty for a
			// new DataSet.
			associateButton.doClick();
		});

		associateButton.addActionListener(event -> {

			// Relies on the label holding a DataSet; the button is only enabled once one is set or
			// dropped.
			IDataset dataset = datasetLabel.getDataset();

			Map sampleGroupRegionPairs;
			if (dataset.equals(parameter.getDataset())) {
				sampleGroupRegionPairs = parameter.getSampleGroupRegionPairs();
			} else {
				sampleGroupRegionPairs = new HashMap<>();
			}

			SampleGroupRegionPairsWindow regionListWindow = new SampleGroupRegionPairsWindow(window, dataset, sampleGroupRegionPairs);
			regionListWindow.pack();
			regionListWindow.setLocationRelativeTo(null);
			regionListWindow.setVisible(true);

			// isSaved is read right after setVisible, which relies on setVisible returning only
			// when the window closes. Closing without saving leaves the parameter untouched.
			if (regionListWindow.isSaved()) {
				parameter.setSampleGroupRegionPairs(regionListWindow.getSampleGroupRegionMap());
			}
			regionListWindow.dispose();
		});

		ActionListener represents = event -> {

			if (geneRadio.isSelected()) {
				parameter.setPlatformRepresents(PlatformRepresents.GENE);
			} else {
				parameter.setPlatformRepresents(PlatformRepresents.MIRNA);
			}
		};

		for (JRadioButton button : new JRadioButton[] { geneRadio, mirnaRadio }) {
			button.addActionListener(represents);
		}

		correlationCombo.addItemListener(event -> parameter.setCorrelationsMethod((CorrelationsMethod) correlationCombo.getSelectedItem()));

		// A fresh worker is created on each click because a SwingWorker can execute only once.
		runButton.addActionListener(event -> new CorrelationRunWorker(this).execute());

		previewButton.addActionListener(event -> {

			// Collects the IDs of the model's selected measurements; the set drops duplicates
			// before they replace the current selection.
			Set<String> measurementIds = new HashSet<>();
			for (IMeasurement measurement : model.getSelectedMeasurements()) {
				measurementIds.add(measurement.getID());
			}

			MeasurementSelectionModel selectionModel = parameter.getMeasurementSelectionModel();
			if (selectionModel != null) {
				selectionModel.replaceSelection(measurementIds);
			}
		});

		saveListButton.addActionListener(new SaveListActionListener(this));

		detailsButton.addActionListener(event -> {

			// Builds a new details model on each click from the current model and parameter.
			FindMiRNATargetsDetailsModel detailsModel = new FindMiRNATargetsDetailsModel(model, parameter);
			window.showDetails(detailsModel);
		});

	}

	final void setButtonsEnabled(boolean enabled) {
		previewButton.setEnabled(enabled);
		saveListButton.setEnabled(enabled);
		detailsButton.setEnabled(enabled);
	}

	/**
	 * Returns an empty model when no series manager or no selected series exists. Otherwise
	 * processed signal always comes first, followed by the channel types the series supports; for
	 * example, support for only channel-1 raw gives [PROCESSED_SIGNAL, CH1_RAW_SIGNAL].
	 */
	private ComboBoxModel createSignalTypeModel() {

		DefaultComboBoxModel comboBoxModel = new DefaultComboBoxModel();
		ISeriesManager seriesManager = SubioPlatform.getInstance().getSeriesManager();
		if (seriesManager == null) {
			return comboBoxModel;
		}

		ISeries series = seriesManager.getSelectedElement();
		if (series == null) {
			return comboBoxModel;
		}

		ISampleSignalMap sampleSignalMap = series.getSampleSignalMap();
		comboBoxModel.addElement(SignalType.PROCESSED_SIGNAL);
		if (sampleSignalMap.isCh1RawSignalSupported()) {
			comboBoxModel.addElement(SignalType.CH1_RAW_SIGNAL);
		}
		if (sampleSignalMap.isCh1ReservedSupported()) {
			comboBoxModel.addElement(SignalType.CH1_RESERVED);
		}
		if (sampleSignalMap.isCh2RawSignalSupported()) {
			comboBoxModel.addElement(SignalType.CH2_RAW_SIGNAL);
		}
		if (sampleSignalMap.isCh2ReservedSupported()) {
			comboBoxModel.addElement(SignalType.CH2_RESERVED);
		}

		return comboBoxModel;
	}

	/**
	 * Clears every highlight first, then stops at the first failing check. Only that check's
	 * control is shown in red and receives focus, and its message goes in the status label.
	 */
	private void updateState() {

		runButton.setEnabled(false);

		measurementListLabel.setBackground(getBackground());
		measurementListLabel.setOpaque(false);

		datasetLabel.setBackground(getBackground());
		datasetLabel.setOpaque(false);

		arrangeButton.setForeground(Color.black);
		associateButton.setForeground(Color.black);
		pairCountLabel.setForeground(Color.black);

		long count = parameter.getMiRNAGenePairsCount();
		pairCountLabel.setText(String.format(PAIRS_FORMAT, count));

		// Checked first, so an empty database is reported even when everything else is missing.
		if (count <= 0L) {

			statusLabel.setText("Database has no valid miRNA-Target pairs.");
			pairCountLabel.setForeground(Color.red);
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

		if (parameter.getSampleGroupRegionPairs().size() <= 0) {

			statusLabel.setText("Sample Groups and Region Lists are not associated.");
			associateButton.setForeground(Color.red);
			associateButton.requestFocusInWindow();

			return;
		}

		// Counts entries whose key and value are both non-null and stops at two. For example,
		// {A→r1, B→null, C→r2} reaches 2 at C and enables Run. A map with only one complete entry
		// falls through to the message below.
		int regionedSampleGroupCount = 0;
		for (Map.Entry<?, ?> entry : ((Map<?, ?>) parameter.getSampleGroupRegionPairs()).entrySet()) {

			if (entry.getKey() != null && entry.getValue() != null) {
				regionedSampleGroupCount++;
			}

			if (regionedSampleGroupCount >= 2) {
				statusLabel.setText("");
				runButton.setEnabled(true);
				return;
			}
		}

		statusLabel.setText("Sample Group and Region List pairs must be at least 2.");
		associateButton.setForeground(Color.red);
		associateButton.requestFocusInWindow();
	}

	@Override
	public void dispose() {

		// Drops references so the panel no longer holds the model, the parameter or its controls.
		LOGGER.finest("dispose in");

		model = null;
		parameter = null;

		pairCountLabel = null;

		arrangeButton = null;

		measurementListLabel = null;
		signalTypeCombo = null;

		datasetLabel = null;
		associateButton = null;

		geneRadio = null;
		mirnaRadio = null;

		correlationCombo = null;

		statusLabel = null;

		runButton = null;
		previewButton = null;
		saveListButton = null;

		// The histogram is disposed before its reference is dropped; a second call finds it null
		// and skips this step.
		if (histogramPanel != null) {
			histogramPanel.dispose();
		}
		histogramPanel = null;
	}

	private void exportPairs() {

		AdvancedFileChooser fileChooser = new AdvancedFileChooser();
		fileChooser.addChoosableFileFilter(new FileNameExtensionFilter("tab delimited file(*.txt)", "txt"));
		fileChooser.setSelectedFile(new File("miRNA-TargetPairs.txt"));
		// Cancelling the dialog starts no export; the default name is only a suggestion the user
		// can change.
		if (JFileChooser.APPROVE_OPTION != fileChooser.showSaveDialog(window)) {
			return;
		}

		new ExportPairsWorker(this, fileChooser.getSelectedFile()).execute();

	}

}
