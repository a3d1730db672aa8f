/*
 * Opens a window where a measurement list and a dataset are dropped, a numerical setup parameter
 * of the selected series and a correlation method are chosen, and Run starts the correlation
 * analysis whose result is drawn as a histogram. Property changes from the histogram model feed
 * threshold bounds back into applyThresholds, which runs a ThresholdWorker on the stored
 * correlation data. Preview and Save List act on that result and stay disabled until it exists.
 * The listener and worker classes receive this plugin and share its package-private fields.
 * dispose cancels both workers before releasing the frame, histogram panel and data.
 */
package jp.elvera.plugins.analysis;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;

import jp.elvera.framework.PropertyChangeObservable;
import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.model.CorrelationsMethod;
import jp.elvera.framework.model.IDataset;
import jp.elvera.framework.model.ISeries;
import jp.elvera.framework.model.ISeriesManager;
import jp.elvera.framework.model.ISetupParameter;
import jp.elvera.framework.plugin.IActionPlugin;
import jp.elvera.framework.preference.IPreference;
import jp.elvera.framework.ui.DatasetDropLabel;
import jp.elvera.framework.ui.FrameworkComponentUtilities;
import jp.elvera.framework.ui.MeasurementListDropLabel;
import jp.elvera.framework.ui.chart.CorrelationHistogramPanel;

public class GenesTiedInParameter implements IActionPlugin {
	final static Logger logger = Logger.getLogger(GenesTiedInParameter.class.getName());
	/**
	 * Null until execute stores the frame built by buildFrame, and set back to null by dispose;
	 * applyThresholds passes it to the mouse interceptor.
	 */
	JFrame frame;
	private final String title = "Genes Tied in Parameter";
	private static final String correlationsTitle = "Correlations";
	private static final String measurementsAxisLabel = "Number of measurements";
	private final ImageIcon icon;
	MeasurementListDropLabel measurementListDrop;
	DatasetDropLabel datasetDrop;
	/**
	 * Raw combo holding the CorrelationsMethod constants.
	 */
	JComboBox correlationCombo;
	/**
	 * Raw combo holding ISetupParameter objects, shown by their toString, filled once when the
	 * frame is built.
	 */
	JComboBox parameterCombo;
	JCheckBox logarithmicCheckBox;
	private JLabel statusLabel;
	private JButton runButton;
	private JButton previewButton;
	private JButton saveListButton;
	private JButton closeButton;
	CorrelationHistogramPanel histogramPanel;
	/**
	 * Package-private; this class only hands it to each new ThresholdWorker and clears it in
	 * dispose.
	 */
	CorrelationCalculator correlationData;
	/**
	 * Package-private; this class itself only cancels it, in dispose.
	 */
	CorrelationWorker correlationWorker;
	/**
	 * Kept so a later call to applyThresholds or dispose can cancel the worker still running.
	 */
	private ThresholdWorker thresholdWorker;

	/**
	 * Constructor
	 * 
	 * @param icon
	 */
	public GenesTiedInParameter(final ImageIcon icon) {
		this.icon = icon;
	}

	/**
	 * Builds the Frame containing the UI elements.
	 * 
	 * @return JFrame
	 */
	private JFrame buildFrame() {
		// This local shadows the field, which is not assigned until execute receives the return
		// value, so nothing called from here may rely on the field frame.
		final JFrame frame = new JFrame();
		frame.setIconImage(icon.getImage());
		frame.setTitle(title);
		frame.setAlwaysOnTop(true);
		frame.addWindowListener(new GenesTiedInWindowListener(this));
		final JComponent contentPane = (JComponent) frame.getContentPane();
		contentPane.setLayout(new BorderLayout());
		contentPane.add(createNorthPanel(), BorderLayout.NORTH);
		contentPane.add(createCenterPanel(), BorderLayout.CENTER);
		contentPane.add(createSouthPanel(), BorderLayout.SOUTH);
		// These steps must follow the three create calls because they read fields those calls
		// assign; run earlier they would meet null components.
		populateFromSeriesManager();
		addListeners();
		updateRunButtonState();
		// No result exists yet, so Preview and Save List start disabled.
		setResultButtonsEnabled(false);
		return frame;
	}

	/**
	 * Creates and returns the top panel containing the UI elements for entering
	 * "Measurement List", "DataSet", "Parameter" and "Correlation".
	 * 
	 * @return JPanel
	 */
	private JPanel createNorthPanel() {
		final JPanel panel = new JPanel();
		panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		panel.setLayout(new BorderLayout());
		final JPanel formPanel = new JPanel();
		panel.add(formPanel);
		final JLabel measurementListLabel = new JLabel("Measurement List:");
		measurementListDrop = new MeasurementListDropLabel();
		measurementListDrop.setPlaceholder("Drop a Measurement List.");
		final JLabel datasetLabel = new JLabel("DataSet:");
		datasetDrop = new DatasetDropLabel();
		datasetDrop.setPlaceholder("Drop a DataSet.");
		final JLabel parameterLabel = new JLabel("Parameter (Numerical):");
		parameterCombo = new JComboBox<>(new DefaultComboBoxModel());
		logarithmicCheckBox = new JCheckBox("Logarithmic");
		final JLabel correlationLabel = new JLabel("Correlation:");
		correlationCombo = new JComboBox<>(new DefaultComboBoxModel());
		// One entry per CorrelationsMethod constant in declaration order; DefaultComboBoxModel
		// selects the first item added, so that method is the default.
		for (final CorrelationsMethod method : CorrelationsMethod.values())
			correlationCombo.addItem(method);
		GridBagLayout gridBagLayout = new GridBagLayout();
		formPanel.setLayout(gridBagLayout);

		// One constraints object is reused for every component; GridBagLayout.setConstraints
		// stores a copy, so changing gbc afterwards leaves earlier components unchanged.
		final GridBagConstraints gbc = new GridBagConstraints();
		// Column 0 holds the four labels in rows 0 to 3, aligned right against their inputs.
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.insets = new Insets(5, 5, 0, 0);
		gbc.anchor = GridBagConstraints.EAST;
		gridBagLayout.setConstraints(measurementListLabel, gbc);
		gbc.gridy++;
		gridBagLayout.setConstraints(datasetLabel, gbc);
		gbc.gridy++;
		gridBagLayout.setConstraints(parameterLabel, gbc);
		gbc.gridy++;
		gridBagLayout.setConstraints(correlationLabel, gbc);
		// Column 1 holds the matching inputs; weightx 1.0 and horizontal fill give them all extra
		// width.
		gbc.gridx++;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gridBagLayout.setConstraints(measurementListDrop, gbc);
		gbc.gridy++;
		gridBagLayout.setConstraints(datasetDrop, gbc);
		gbc.gridy++;
		gridBagLayout.setConstraints(parameterCombo, gbc);
		gbc.gridy++;
		gridBagLayout.setConstraints(correlationCombo, gbc);
		// Column 2, row 2 places the checkbox beside the parameter combo, with no stretch.
		gbc.gridx++;
		gbc.gridy = 2;
		gbc.weightx = 0.0;
		gbc.insets = new Insets(5, 3, 0, 5);
		gbc.fill = GridBagConstraints.NONE;
		gridBagLayout.setConstraints(logarithmicCheckBox, gbc);
		// Components are added without constraints; the layout applies the ones registered above.
		for (final JComponent c : new JComponent[] { measurementListLabel, datasetLabel, parameterLabel,
				correlationLabel, measurementListDrop, datasetDrop, parameterCombo, correlationCombo,
				logarithmicCheckBox })
			formPanel.add(c);

		final JPanel runPanel = new JPanel();
		panel.add(runPanel, BorderLayout.SOUTH);
		runPanel.setLayout(new BoxLayout(runPanel, BoxLayout.X_AXIS));
		statusLabel = new JLabel();
		statusLabel.setForeground(Color.red);
		statusLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		// A huge maximum size lets the label absorb the spare width in the BoxLayout, so the
		// right-aligned message sits just left of Run at the right edge.
		statusLabel.setMaximumSize(new Dimension(Short.MAX_VALUE, Short.MAX_VALUE));
		runPanel.add(statusLabel);
		runButton = new JButton("Run");
		runPanel.add(runButton);
		return (panel);
	}

	/**
	 * Creates and returns the panel that will host the histogram
	 */
	private JPanel createCenterPanel() {
		final JPanel jPanel = new JPanel();
		jPanel.setLayout(new BorderLayout());
		jPanel.add(new JSeparator(), BorderLayout.NORTH);
		// The model receives this plugin; addListeners later casts the same model to
		// PropertyChangeObservable to listen for threshold changes.
		histogramPanel = new CorrelationHistogramPanel(new TiedHistogramModel(this), correlationsTitle,
				measurementsAxisLabel);
		histogramPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		jPanel.add(histogramPanel);
		return jPanel;
	}

	private JPanel createSouthPanel() {
		final JPanel jPanel = new JPanel();
		jPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 5));
		jPanel.setLayout(new BoxLayout(jPanel, BoxLayout.X_AXIS));
		// The glue pushes the three buttons to the right, leaving the tutorial link on the left.
		jPanel.add(FrameworkComponentUtilities.createOpenTutorialLink(getTutorialUrl()));
		jPanel.add(Box.createHorizontalGlue());
		previewButton = new JButton("Preview");
		jPanel.add(previewButton);
		jPanel.add(Box.createHorizontalStrut(3));
		saveListButton = new JButton("Save List");
		jPanel.add(saveListButton);
		jPanel.add(Box.createHorizontalStrut(3));
		closeButton = new JButton("Close");
		jPanel.add(closeButton);
		return jPanel;
	}

	/**
	 * fill components with current data
	 */
	private void populateFromSeriesManager() {
		// With no series manager the drops and parameter combo stay empty, and
		// updateRunButtonState then reports the missing measurement list.
		final ISeriesManager seriesManager = SubioPlatform.getInstance().getSeriesManager();
		if (seriesManager == null)
			return;
		measurementListDrop.setMeasurementList(seriesManager.getSelectedMeasurementList());
		datasetDrop.setDataset(seriesManager.getSelectedDataset());
		// Only numerical setup parameters are offered; with no selected series the combo stays
		// empty and Run cannot be enabled.
		final ISeries series = (ISeries) seriesManager.getSelectedElement();
		if (series != null)
			for (final ISetupParameter sp : series.getSetupParameters())
				if (sp.isNumerical())
					parameterCombo.addItem(sp);
	}

	/**
	 * selectionの変更に合わせてrunButtonの有効化と無効化を切り替え、理由をstatusLabelに表示する
	 */
	final void updateRunButtonState() {
		// Checks run in a fixed order and return at the first failure, so exactly one message is
		// shown; for example a dataset with one sample group stops at the group check, leaving Run
		// disabled.
		runButton.setEnabled(false);
		statusLabel.setText("");
		if (measurementListDrop.getMeasurementList() == null) {
			statusLabel.setText("Measurement List is not set.");
			return;
		}
		final IDataset dataset = datasetDrop.getDataset();
		if (dataset == null) {
			statusLabel.setText("DataSet List is not set.");
			return;
		}
		if (dataset.getSampleGroups().length < 2) {
			statusLabel.setText("DataSet must have more than 2 sample groups.");
			return;
		}
		if (parameterCombo.getItemCount() == 0L) {
			statusLabel.setText("There are no numerical parameters.");
			return;
		}
		runButton.setEnabled(true);
	}

	/**
	 * add listeners to the components
	 */
	private void addListeners() {
		// run analysis
		runButton.addActionListener(new RunCorrelationListener(this));
		// preview measurement list
		previewButton.addActionListener(new SelectMeasurementsListener(this));
		// save measurement list
		saveListButton.addActionListener(new SaveMeasurementListListener(this));
		// close button
		closeButton.addActionListener(new DisposeListener(this));
		// enable analysis button
		final RefreshListener refreshListener = new RefreshListener(this);
		// One RefreshListener serves both drop labels and hears only these two named properties,
		// while a ThresholdChangeListener hears every property change of the histogram model.
		measurementListDrop.addPropertyChangeListener("measurementListDropLabel.region", refreshListener);
		datasetDrop.addPropertyChangeListener("datasetDropLabel.dataset", refreshListener);
		// threshold listener
		((PropertyChangeObservable) histogramPanel.getModel())
				.addPropertyChangeListener(new ThresholdChangeListener(this));
	}

	/**
	 * execute the analysis
	 */
	final void applyThresholds(final Float lowerBound, final Float upperBound) {
		// Any running threshold worker is cancelled before a new one starts, so only the latest bounds
		// produce a result.
		cancelWorker(thresholdWorker);
		// A new worker is built on each call because a SwingWorker runs only once; it takes the
		// current correlationData and bounds.
		thresholdWorker = new ThresholdWorker(this, correlationData, lowerBound, upperBound);
		// The interceptor is shown here before the worker starts; nothing in this class hides it.
		FrameworkComponentUtilities.showMouseInterceptor(frame);
		thresholdWorker.execute();
	}

	/**
	 * enable or disable the preview and save buttons
	 * 
	 * @param isEnabled
	 */
	void setResultButtonsEnabled(final boolean isEnabled) {
		previewButton.setEnabled(isEnabled);
		saveListButton.setEnabled(isEnabled);
	}

	/**
	 * Workers are cancelled first, then the frame is hidden and the panel released; the fields are
	 * nulled, so a second call only passes the null checks.
	 */
	public void dispose() {
		cancelWorker(correlationWorker);
		cancelWorker(thresholdWorker);
		if (frame != null) {
			frame.setVisible(false);
			frame = null;
		}
		if (histogramPanel != null) {
			histogramPanel.dispose();
			histogramPanel = null;
		}
		correlationData = null;
	}

	private void cancelWorker(final SwingWorker worker) {
		// cancel(true) is sent only to a worker that exists and has neither finished nor been
		// cancelled, and may interrupt its thread.
		if ((worker != null) && !worker.isCancelled() && !worker.isDone())
			worker.cancel(true);
	}

	/*
	 * IActionPlugin
	 */

	@Override
	public void execute(final Object parameter) {
		// Without a selected series only an information dialog over the main frame appears and no
		// window is built.
		final SubioPlatform subioPlatform = SubioPlatform.getInstance();
		final ISeries series = (ISeries) subioPlatform.getSeriesManager().getSelectedElement();
		if (series == null)
			JOptionPane.showMessageDialog(subioPlatform.getMainFrame(), "No Series is loaded.", title,
					JOptionPane.INFORMATION_MESSAGE);
		else {
			// Each call builds a new frame and replaces the stored reference; it opens at 500 by
			// 550 centred on screen.
			frame = buildFrame();
			frame.setSize(500, 550);
			frame.setLocationRelativeTo(null);
			frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			frame.setVisible(true);
		}
	}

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
		return icon;
	}

	@Override
	public IPreference getPreference() {
		return null;
	}

	@Override
	public String getDescription() {
		return "Extracting genes correlating to tumor stage, age, dose, etc.";
	}

	@Override
	public String getTutorialUrl() {
		return "https://www.platform-docs.example/info_technical/154/genes-tied-in-parameter";
	}

	@Override
	public String getID() {
		// The fully qualified class name serves as the plugin ID.
		return this.getClass().getName();
	}
}
