/*
 * Builds the form for finding correlated regions: a grid of inputs (measurement list, signal type,
 * dataset with its sample group and region list pairs, region position, distance, fringe, strand
 * handling, correlation method), a correlation histogram below it, and a row of result buttons.
 * Each input's listener writes into the shared parameter object. Any property change on that
 * object calls updateRunState, which checks the settings in a fixed order and enables Run only
 * when every check passes. Run starts a CorrelationCalculationWorker on this panel. Preview, Save
 * List and Details act on the model and stay disabled until setActionButtonsEnabled(true) is
 * called.
 */
package jp.elvera.plugins.strand.findcorrelatedregions;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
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
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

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
import jp.elvera.framework.ui.DatasetDropLabel;
import jp.elvera.framework.ui.DefaultSetTextFieldFocusListener;
import jp.elvera.framework.ui.IntegerDocument;
import jp.elvera.framework.ui.MeasurementListDropLabel;
import jp.elvera.framework.ui.SampleGroupRegionPairsWindow;
import jp.elvera.framework.ui.chart.CorrelationHistogramPanel;
import jp.elvera.plugins.analysis.StrandTreat;
import jp.elvera.plugins.common.PluginConfigWrapper;

/**
 * FindCorrelatedRegions Overview Panel.
 */
public class FindCorrelatedRegionsOverviewPanel extends JPanel implements Disposable {
	
	/** Logger */
	private static final Logger LOG = Logger.getLogger(FindCorrelatedRegionsOverviewPanel.class.getName());
	
	/** parent Window */
	final FindCorrelatedRegionsWindow window;
	
	/** Model */
	FindCorrelatedRegionsModel model;
	
	/** measurement list */
	private MeasurementListDropLabel measurementListLabel;
	
	/** value to be used */
	private JComboBox signalTypeCombo;
	
	/** DataSet */
	private DatasetDropLabel datasetLabel;
	
	/** Associate button */
	private JButton associateButton;
	
	/** correlation */
	private JComboBox correlationCombo;
	
	/** Parameters */
	FindCorrelatedRegionsParameter parameter;

	/** Message label */
	private JLabel messageLabel;
	
	/** Run button */
	private JButton runButton;
	
	/** Preview button */
	private JButton previewButton;
	
	/** Save List button */
	private JButton saveListButton;
	
	/** Details button */
	private JButton detailsButton;
	
	/** Histogram panel */
	CorrelationHistogramPanel histogramPanel;
	
	/** Position of regions */
	private JComboBox positionCombo;
	
	/** Position Image label */
	JLabel positionImageLabel;
	
	/** Strand option */
	private JRadioButton considerStrandButton, ignoreStrandButton;
	
	/** Distance field */
	JTextField distanceField;
	
	/** Fringe field */
	JTextField fringeField;
	
	// Histogram axis labels
	/** Correlations */
	private static final String CORRELATIONS_LABEL = "Correlations";
	
	/** Number of Pairs */
	private static final String PAIRS_LABEL = "Number of Pairs";
	
	/** Plugin Configuration */
	final PluginConfigWrapper config;
	
	/**
	 * Constructor
	 *
	 * @param window parent Window
	 * @param model Overview Model
	 * @param parameter parameters
	 * @param config Plugin Configuration
	 */
	public FindCorrelatedRegionsOverviewPanel(final FindCorrelatedRegionsWindow window,
			final FindCorrelatedRegionsModel model,
			final FindCorrelatedRegionsParameter parameter,
			final PluginConfigWrapper config) {
		super();
		this.window = window;
		this.model = model;
		this.parameter = parameter;
		this.config = config;
		
		// buildLayout must run before addListeners because the listeners attach to components it
		// creates. updateRunState runs last to set the first message and the Run state from the
		// parameter as given.
		this.buildLayout();
		this.addListeners();
		this.updateRunState();
	}

	/**
	 * Build Layout
	 */
	private void buildLayout() {
		this.setLayout(new BorderLayout());
		
		/* North */
		JPanel north = this.createNorthPanel();
		this.add(north, BorderLayout.NORTH);
		
		/* Center */
		this.histogramPanel = new CorrelationHistogramPanel(
				new FindCorrelatedRegionsHistogramModel(this.config),
				CORRELATIONS_LABEL,
				PAIRS_LABEL);
		this.add(this.histogramPanel, BorderLayout.CENTER);
		
		/* South */
		JPanel south = this.createSouthPanel();
		this.add(south, BorderLayout.SOUTH);
	}

	/**
	 * Create North Panel.
	 * 
	 * @return North Panel
	 */
	private JPanel createNorthPanel() {
		JPanel ret = new JPanel();
		ret.setLayout(new BorderLayout());

		JPanel center = new JPanel();
		ret.add(center, BorderLayout.CENTER);
		center.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 0));
		GridBagLayout gbl = new GridBagLayout();
		center.setLayout(gbl);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(0, 0, 1, 0);
		
		// Measurement List
		JLabel measurementListLabel = new JLabel("Measurement List:");
		// One GridBagConstraints object is reused for every cell, so each field set for one cell
		// carries over to later cells until it is reset.
		gbc.gridx = gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.EAST;
		gbl.setConstraints(measurementListLabel, gbc);
		center.add(measurementListLabel);
		
		this.measurementListLabel = new MeasurementListDropLabel(this.parameter.getMeasurementList());
		this.measurementListLabel.setPlaceholder("Drop a Measurement List.");
		// The width is fixed at 200 pixels while the label keeps its own preferred height.
		this.measurementListLabel.setPreferredSize(new Dimension(200, this.measurementListLabel.getPreferredSize().height));
		gbc.gridx++;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(0, 2, 1, 0);
		// A weightx of 1 gives this column all the spare width. It is reset to 0 right away so
		// later cells do not inherit it.
		gbc.weightx = 1;
		gbl.setConstraints(this.measurementListLabel, gbc);
		center.add(this.measurementListLabel);
		gbc.weightx = 0;
		
		gbc.gridx++;
		JButton dummy = new JButton("Dummy");
		// A rigid area the size of a button labelled "Dummy" reserves width in the third column of
		// the first row, even though that row has no button.
		Component rigid = Box.createRigidArea(dummy.getPreferredSize());
		gbl.setConstraints(rigid, gbc);
		center.add(rigid);
		gbc.weightx = 0;
		
		gbc.insets = new Insets(0, 0, 1, 0);
		// Signal Type
		JLabel signalTypeLabel = new JLabel("Values to Calculate:");
		gbc.gridx = 0;
		gbc.gridy++;
		// Fill is reset to NONE here because the measurement list cell left it at HORIZONTAL.
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.EAST;
		gbl.setConstraints(signalTypeLabel, gbc);
		center.add(signalTypeLabel);
		
		this.signalTypeCombo = new JComboBox(this.createSignalTypeModel());
		// Selections made during layout happen before addListeners runs, so they do not write back
		// to the parameter. If the parameter's type is not in the list, the uneditable combo
		// leaves its selection unchanged.
		this.signalTypeCombo.setSelectedItem(this.parameter.getSignalType());
		gbc.gridx++;
		gbc.anchor = GridBagConstraints.WEST;
		gbl.setConstraints(this.signalTypeCombo, gbc);
		center.add(this.signalTypeCombo);
		
		// DataSet
		JLabel dataSetLabel = new JLabel("DataSet:");
		gbc.gridx = 0;
		gbc.gridy++;
		gbc.anchor = GridBagConstraints.EAST;
		gbl.setConstraints(dataSetLabel, gbc);
		center.add(dataSetLabel);
		
		this.datasetLabel = new DatasetDropLabel(this.parameter.getDataset());
		this.datasetLabel.setPlaceholder("Drop a DataSet.");
		gbc.gridx++;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(0, 2, 1, 0);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbl.setConstraints(this.datasetLabel, gbc);
		center.add(this.datasetLabel);
		
		this.associateButton = new JButton("Associate with Region List...");
		gbc.gridx++;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(0, 0, 1, 0);
		gbc.anchor = GridBagConstraints.WEST;
		gbl.setConstraints(this.associateButton, gbc);
		center.add(this.associateButton);
		// The associate button is enabled only once a dataset exists. The dataset drop listener
		// enables it later.
		this.associateButton.setEnabled(this.parameter.getDataset() != null);
		
		// Position of regions
		JLabel positionLabel = new JLabel("Position of Regions:");
		gbc.gridx = 0;
		gbc.gridy++;
		gbc.anchor = GridBagConstraints.EAST;
		gbl.setConstraints(positionLabel, gbc);
		center.add(positionLabel);
		
		this.positionCombo = new JComboBox(new DefaultComboBoxModel());
		for(RegionRelation position : RegionRelation.getAll()) {
			this.positionCombo.addItem(position);
		}
		this.positionCombo.setSelectedItem(this.parameter.getPositionOfRegions());
		gbc.gridx++;
		gbc.anchor = GridBagConstraints.WEST;
		gbl.setConstraints(this.positionCombo, gbc);
		center.add(this.positionCombo);
		
		// The image depends on both the region position and the strand treatment, so both of their
		// listeners refresh it.
		this.positionImageLabel = new JLabel(this.parameter.getPositionImage());
		// gridx is set back to 1 so the image sits under the position combo in the value column.
		gbc.gridx = 1;
		gbc.gridy++;
		gbc.anchor = GridBagConstraints.WEST;
		gbl.setConstraints(this.positionImageLabel, gbc);
		center.add(this.positionImageLabel);
		
		// Distance of regions
		JLabel distanceLabel = new JLabel("Distance:");
		gbc.gridx = 0;
		gbc.gridy++;
		gbc.anchor = GridBagConstraints.EAST;
		gbl.setConstraints(distanceLabel, gbc);
		center.add(distanceLabel);
		
		this.distanceField = new JTextField(8);
		this.distanceField.setHorizontalAlignment(SwingConstants.RIGHT);
		// The focus listener receives the distance as text once, at build time. Later parameter
		// changes do not update that string.
		this.distanceField.addFocusListener(new DefaultSetTextFieldFocusListener(String.valueOf(this.parameter.getDistance())));
		// The document is installed before setText, because replacing a field's document discards
		// any text it already holds.
		this.distanceField.setDocument(new IntegerDocument());
		this.distanceField.setText(String.valueOf(this.parameter.getDistance()));
		// Distance is disabled for OVERLAPPING. The position listener repeats this rule when the
		// selection changes.
		this.distanceField.setEnabled(this.parameter.getPositionOfRegions() != RegionRelation.OVERLAPPING);
		gbc.gridx++;
		gbc.anchor = GridBagConstraints.WEST;
		gbl.setConstraints(this.distanceField, gbc);
		center.add(this.distanceField);
		
		// Fringe
		JLabel fringeLabel = new JLabel("Fringe:");
		gbc.gridx = 0;
		gbc.gridy++;
		gbc.anchor = GridBagConstraints.EAST;
		gbl.setConstraints(fringeLabel, gbc);
		center.add(fringeLabel);
		
		this.fringeField = new JTextField(8);
		this.fringeField.setHorizontalAlignment(SwingConstants.RIGHT);
		this.fringeField.addFocusListener(new DefaultSetTextFieldFocusListener(String.valueOf(this.parameter.getFringe())));
		this.fringeField.setDocument(new IntegerDocument());
		this.fringeField.setText(String.valueOf(this.parameter.getFringe()));
		gbc.gridx++;
		gbc.anchor = GridBagConstraints.WEST;
		gbl.setConstraints(this.fringeField, gbc);
		center.add(this.fringeField);
		
		// strand
		JLabel strandLabel = new JLabel("Strand Treat:");
		gbc.gridx = 0;
		gbc.gridy++;
		gbc.anchor = GridBagConstraints.EAST;
		gbl.setConstraints(strandLabel, gbc);
		center.add(strandLabel);
		
		JPanel strandPanel = new JPanel();
		strandPanel.setLayout(new BoxLayout(strandPanel, BoxLayout.X_AXIS));
		this.considerStrandButton = new JRadioButton(StrandTreat.CONSIDER.toString());
		this.ignoreStrandButton = new JRadioButton(StrandTreat.IGNORE.toString());
		ButtonGroup bg = new ButtonGroup();
		for(JRadioButton b : new JRadioButton[] { considerStrandButton, ignoreStrandButton }) {
			strandPanel.add(b);
			bg.add(b);
		}
		// Any strand treatment other than CONSIDER, including null, selects the Ignore button.
		if(this.parameter.getStrandTreat() == StrandTreat.CONSIDER) {
			this.considerStrandButton.setSelected(true);
		} else {
			this.ignoreStrandButton.setSelected(true);
		}
		
		gbc.gridx++;
		gbc.anchor = GridBagConstraints.WEST;
		gbl.setConstraints(strandPanel, gbc);
		center.add(strandPanel);
		
		// Calculations
		JLabel correlationLabel = new JLabel("Correlation:");
		gbc.gridx = 0;
		gbc.gridy++;
		gbc.anchor = GridBagConstraints.EAST;
		gbl.setConstraints(correlationLabel, gbc);
		center.add(correlationLabel);
		
		this.correlationCombo = new JComboBox(new DefaultComboBoxModel());
		for(CorrelationsMethod method : CorrelationsMethod.values()) {
			this.correlationCombo.addItem(method);
		}
		this.correlationCombo.setSelectedItem(this.parameter.getCorrelationsMethod());
		gbc.gridx++;
		gbc.anchor = GridBagConstraints.WEST;
		gbl.setConstraints(this.correlationCombo, gbc);
		center.add(this.correlationCombo);
		
		// Run
		JPanel bottom = new JPanel();
		bottom.setLayout(new BoxLayout(bottom, BoxLayout.X_AXIS));
		bottom.add(Box.createHorizontalGlue());
		
		this.messageLabel = new JLabel("");
		this.messageLabel.setForeground(Color.red);
		bottom.add(this.messageLabel);
		
		this.runButton = new JButton("Run");
		// Run starts disabled. updateRunState, called at the end of the constructor, decides
		// whether to enable it.
		this.runButton.setEnabled(false);
		bottom.add(this.runButton);
		
		gbc.gridx = 0;
		gbc.gridy++;
		// This row spans all three grid columns so the message and Run button line up at the right
		// edge.
		gbc.gridwidth = 3;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbl.setConstraints(bottom, gbc);
		center.add(bottom);

		JSeparator separator = new JSeparator();
		// The separator divides the form from the histogram below it.
		ret.add(separator, BorderLayout.SOUTH);
		
		return ret;
	}

	/**
	 * Create South Panel.
	 * 
	 * @return South Panel
	 */
	private JPanel createSouthPanel() {
		JPanel ret = new JPanel();
		ret.setLayout(new BoxLayout(ret, BoxLayout.X_AXIS));
		ret.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
		ret.add(Box.createHorizontalGlue());
		
		this.previewButton = new JButton("Preview");
		this.saveListButton = new JButton("Save List");
		this.detailsButton = new JButton("Details >");
		ret.add(this.detailsButton);
		// The Details button was already added above, and adding it again moves it. The final
		// order is Preview, Save List, Details.
		for(JButton button : new JButton[] { this.previewButton, this.saveListButton, this.detailsButton }) {
			// Each button's maximum width is capped at Preview's preferred width, and each keeps
			// its own maximum height, so BoxLayout will not stretch them.
			Dimension dim = new Dimension(this.previewButton.getPreferredSize().width, button.getMaximumSize().height);
			button.setMaximumSize(dim);
			ret.add(button);
		}
		
		this.setActionButtonsEnabled(false);		
		
		return ret;
	}

	/**
	 * Add Listeners
	 */
	private void addListeners() {
		// Every parameter setter below fires a property change, so each input change re-runs the
		// validation and refreshes the message.
		this.parameter.addPropertyChangeListener((evt)-> {
			this.updateRunState();
		});
		this.measurementListLabel.addPropertyChangeListener("measurementListDropLabel.region", (evt) -> {
			this.parameter.setMeasurementList(this.measurementListLabel.getMeasurementList());
		});
		this.signalTypeCombo.addItemListener((evt) -> {
			this.parameter.setSignalType((SignalType)this.signalTypeCombo.getSelectedItem());
			});
		this.datasetLabel.addPropertyChangeListener("datasetDropLabel.dataset", (evt) -> {
			// The previous dataset is read before setDataset so that switching to a different
			// dataset clears the old pairs, while dropping the same dataset keeps them.
			IDataset previous = this.parameter.getDataset();
			this.parameter.setDataset(this.datasetLabel.getDataset());
			if(!this.datasetLabel.getDataset().equals(previous)) {
				this.parameter.setSampleGroupRegionPairs(new HashMap<>());
			}
			this.associateButton.setEnabled(true);
			// doClick runs the associate action synchronously, so the association dialog opens
			// right after each drop. At that point the label and parameter datasets match, so the
			// current pairs map is passed in.
			this.associateButton.doClick();
		});
		this.associateButton.addActionListener((evt) -> {
			IDataset dataset = this.datasetLabel.getDataset();
			Map map = null;
			// The stored pairs are edited only when they belong to the dataset shown in the label.
			// Otherwise the dialog starts from an empty map.
			if(dataset.equals(this.parameter.getDataset())) {
				map = this.parameter.getSampleGroupRegionPairs();
			} else {
				map = new HashMap<>();
			}
			SampleGroupRegionPairsWindow win = new SampleGroupRegionPairsWindow(window, dataset, map);
			win.pack();
			win.setLocationRelativeTo(null);
			win.setVisible(true);
			// The pairs are written back only when the window reports it was saved. Otherwise the
			// parameter keeps its previous map.
			if(win.isSaved()) {
				this.parameter.setSampleGroupRegionPairs(win.getSampleGroupRegionMap());
			}
			win.dispose();
		});
		this.correlationCombo.addItemListener((evt) -> {
			this.parameter.setCorrelationsMethod((CorrelationsMethod)this.correlationCombo.getSelectedItem());
		});
		this.positionCombo.addItemListener((evt) -> {
			this.parameter.setPositionOfRegions((RegionRelation)this.positionCombo.getSelectedItem());
			this.positionImageLabel.setIcon(this.parameter.getPositionImage());
			// This keeps the same rule as the layout code: distance is editable for every position
			// except OVERLAPPING.
			this.distanceField.setEnabled(this.parameter.getPositionOfRegions() != RegionRelation.OVERLAPPING);
		});
		// One listener serves both radio buttons and fires for both the deselected and the
		// selected button. It reads the state from considerStrandButton rather than from the
		// event.
		ItemListener itemListener = (evt) -> {
			this.parameter.setStrandTreat(this.considerStrandButton.isSelected() ? StrandTreat.CONSIDER : StrandTreat.IGNORE);
			this.positionImageLabel.setIcon(this.parameter.getPositionImage());
		};
		this.considerStrandButton.addItemListener(itemListener);
		this.ignoreStrandButton.addItemListener(itemListener);
		this.distanceField.addKeyListener(new DistanceKeyListener(this));
		this.fringeField.addKeyListener(new FringeKeyListener(this));
		this.runButton.addActionListener((evt) -> {
			new CorrelationCalculationWorker(this).execute();
		});
		
		this.previewButton.addActionListener((evt) -> {
			// Select measurements.
			Set measurementIds = new HashSet<>();
			for(Iterator iterator = this.model.getSelectedMeasurements().iterator(); iterator.hasNext();) {
				IMeasurement m = (IMeasurement) iterator.next();
				measurementIds.add(m.getID());
			}
			MeasurementSelectionModel selectionModel = this.parameter.getMeasurementSelectionModel();
			if(selectionModel != null) {
				selectionModel.replaceSelection(measurementIds);
			}
		});
		this.saveListButton.addActionListener(new SaveMeasurementListAction(this));
		
		/* Detail Button */
		this.detailsButton.addActionListener((evt) -> {
			// Each click builds a new details model from the current model and parameter, so it
			// reflects the latest settings.
			FindCorrelatedRegionsDetailsModel detailsModel = new FindCorrelatedRegionsDetailsModel(this.model, this.parameter);
			this.window.showDetails(detailsModel);
		});
	}
	
	/**
	 * Set Action Buttons enabled.
	 *
	 * @param isEnabled true if enabled.
	 */
	final void setActionButtonsEnabled(final boolean isEnabled) {
		this.previewButton.setEnabled(isEnabled);
		this.saveListButton.setEnabled(isEnabled);
		this.detailsButton.setEnabled(isEnabled);
	}
	
	/**
	 * Create Signal Type Model 
	 * 
	 * @return DefaultComboBoxModel
	 */
	private ComboBoxModel createSignalTypeModel() {
		DefaultComboBoxModel model = new DefaultComboBoxModel();
		// The model is left empty when there is no series manager or no selected series. The combo
		// then has nothing to select.
		ISeriesManager sm = SubioPlatform.getInstance().getSeriesManager();
		if(sm == null) {
			return model;
		}
		ISeries series = (ISeries) sm.getSelectedElement();
		if(series == null) {
			return model;
		}
		ISampleSignalMap map = series.getSampleSignalMap();
		
		// Processed signal is always offered once a series exists. Each raw or reserved channel
		// type is added only if the series' sample signal map supports it.
		model.addElement(SignalType.PROCESSED_SIGNAL);
		if(map.isCh1RawSignalSupported()) {
			model.addElement(SignalType.CH1_RAW_SIGNAL);
		}
		if(map.isCh1ReservedSupported()) {
			model.addElement(SignalType.CH1_RESERVED);
		}
		if(map.isCh2RawSignalSupported()) {
			model.addElement(SignalType.CH2_RAW_SIGNAL);
		}
		if(map.isCh2ReservedSupported()) {
			model.addElement(SignalType.CH2_RESERVED);
		}
		
		return model;
	}
	
	/**
	 * Update Run Button State.
	 */
	private void updateRunState() {
		// All highlights are cleared first, so only the first failing check below is marked in
		// red.
		this.runButton.setEnabled(false);
		this.measurementListLabel.setBackground(this.getBackground());
		this.measurementListLabel.setOpaque(false);
		this.datasetLabel.setBackground(this.getBackground());
		this.datasetLabel.setOpaque(false);
		this.associateButton.setForeground(Color.BLACK);
		boolean isTakeFocus = true;
		// Focus is not moved while distance or fringe is being edited, so typing in those fields
		// is not interrupted.
		if(this.distanceField.hasFocus() || this.fringeField.hasFocus()) {
			isTakeFocus = false;
		}
		
		// The checks run in order (measurement list, dataset, non-empty pairs, at least two
		// complete pairs), and the method returns at the first failure.
		if(this.parameter.getMeasurementList() == null) {
			this.messageLabel.setText("Measurement List is not set.");
			this.measurementListLabel.setBackground(Color.red);
			this.measurementListLabel.setOpaque(true);
			if(isTakeFocus) {
				this.measurementListLabel.requestFocusInWindow();
			}
			return;
		}
		if(this.parameter.getDataset() == null) {
			this.messageLabel.setText("DataSet is not set.");
			this.datasetLabel.setBackground(Color.red);
			this.datasetLabel.setOpaque(true);
			if(isTakeFocus) {
				this.datasetLabel.requestFocusInWindow();
			}
			return;
		}
		if(this.parameter.getSampleGroupRegionPairs().size() <= 0) {
			this.messageLabel.setText("Sample Groups and Region Lists are not associated.");
			this.associateButton.setForeground(Color.red);
			if(isTakeFocus) {
				this.associateButton.requestFocusInWindow();
			}
			return;
		}
		// Only entries with both a non-null sample group and a non-null region list count. For
		// {A→r1, B→null, C→r2} the count reaches 2 at C and Run is enabled. For {A→r1, B→null} the
		// loop ends at 1 and the message below is shown.
		int count = 0;
		for(Map.Entry entry : (Set<Map.Entry>) this.parameter.getSampleGroupRegionPairs().entrySet()) {
			if((entry.getKey() != null) && (entry.getValue() != null)) {
				count++;
			}
			if(count >= 2) {
				this.messageLabel.setText("");
				this.runButton.setEnabled(true);
				return;
			}
		}
		this.messageLabel.setText("Sample Group and Region List pairs must be at least 2.");
		this.associateButton.setForeground(Color.red);
		if(isTakeFocus) {
			this.associateButton.requestFocusInWindow();
		}
	}

	/* (non-Javadoc)
	 * @see jp.elvera.framework.model.Disposable#dispose()
	 */
	@Override
	public void dispose() {
		LOG.finest("dispose in");
		
		// Drops references to the model, parameter and most components. The histogram panel gets
		// its own dispose call first, and the null check covers a second dispose after the field
		// is cleared.
		this.model = null;
		this.parameter = null;
		this.measurementListLabel = null;
		this.signalTypeCombo = null;
		this.datasetLabel = null;
		this.associateButton = null;
		this.correlationCombo = null;
		this.messageLabel = null;
		this.runButton = null;
		this.previewButton = null;
		this.saveListButton = null;
		if(this.histogramPanel != null) {
			this.histogramPanel.dispose();
		}
		this.histogramPanel = null;
	}
}
