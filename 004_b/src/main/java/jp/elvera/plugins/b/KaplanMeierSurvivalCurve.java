/*
 * Runs the survival-curve tool as an action plugin: it opens a non-modal dialog that groups the
 * samples of the selected series by the sample groups of a chosen dataset, then draws a
 * Kaplan-Meier plot with survival-rate and p-value tables below it. The Run action turns each
 * sample's time and event parameter values into CensorStatus lists, keyed by group name, in
 * survivalDataHashMap. That map then feeds the plot, the tick chooser, the rate table and the test
 * table. The outer class's lastSelected fields outlive each dialog, so reopening the tool restores
 * the previous choices.
 */
package jp.elvera.plugins.b;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.TransferHandler;
import javax.swing.UIManager;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;
import javax.swing.tree.TreePath;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.math.survival.CensorType;
import jp.elvera.framework.math.survival.LogRankTest;
import jp.elvera.framework.math.survival.WilcoxonTest;
import jp.elvera.framework.model.IDataset;
import jp.elvera.framework.model.ISampleGroup;
import jp.elvera.framework.model.ISeries;
import jp.elvera.framework.model.ISetupParameter;
import jp.elvera.framework.model.SeriesItemTreeNode;
import jp.elvera.framework.plugin.IActionPlugin;
import jp.elvera.framework.preference.IPreference;
import jp.elvera.framework.ui.AdvancedFileChooser;
import jp.elvera.framework.ui.FrameworkComponentUtilities;
import jp.elvera.framework.ui.dnd.DnDUtils;

import org.apache.commons.lang3.math.NumberUtils;
import org.biojava.nbio.survival.cox.StrataInfo;
import org.biojava.nbio.survival.kaplanmeier.figure.CensorStatus;
import org.biojava.nbio.survival.kaplanmeier.figure.KMFigureInfo;
import org.biojava.nbio.survival.kaplanmeier.figure.KaplanMeierFigure;

/**
 * Holds at most one open dialog at a time and keeps the user's last choices between dialogs.
 */
public class KaplanMeierSurvivalCurve implements IActionPlugin {
	private static final String PLUGIN_NAME = "Kaplan-Meier Survival Curve";
	
	private static final Logger LOGGER = Logger.getLogger(KaplanMeierSurvivalCurve.class.getName());
	
	private final ImageIcon icon;
	/**
	 * The open dialog, or null once dispose has run; execute replaces it on each call.
	 */
	private JDialog window;
	/**
	 * Written by the dialog's listeners and read back when a new dialog is built, so a choice made
	 * in one dialog is preselected in the next.
	 */
	private ISetupParameter lastSelectedTimeParameter;
	private ISetupParameter lastSelectedCensorParameter;
	private Object lastSelectedCensorValue;
	/**
	 * Last positive maximum used to cut the x axis; fillTickComboBox reselects it after each Run.
	 */
	private Double lastSelectedMaxXTick;
	/**
	 * Last time entered for the survival-rate table; it overrides the default maximum time in
	 * later runs and new dialogs.
	 */
	private Double lastSelectedTimeForSurvivalRates;
	
	public KaplanMeierSurvivalCurve(final ImageIcon icon) {
		this.icon = icon;
	}

	@Override
	public String getID() {
		return this.getClass().getName();
	}

	@Override
	public void execute(Object obj) {
		// The argument is not used; the series comes from the platform's current selection, and
		// the dialog reads it again in its own constructor.
		final ISeries series = (ISeries) SubioPlatform.getInstance().getSeriesManager().getSelectedElement();
		if (series == null) {
			JOptionPane.showMessageDialog(SubioPlatform.getInstance().getMainFrame(), "No Series is loaded.", PLUGIN_NAME, JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		
		// Disposing first means a second execute never leaves two dialogs open, each wired to the
		// same outer fields.
		if (window != null) { window.dispose(); }
		
		window = new Window();
		window.setSize(640, 720);
		window.setLocationRelativeTo(null);
		window.setVisible(true);
	}

	@Override
	public void dispose() {
		if (window != null) {
			window.setVisible(false);
			window.dispose();
			window = null;
		}
	}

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
		return "Drawing Kaplan-Meier survival curve of groups from omics profiling.";
	}
	
	@Override
	public String getTutorialUrl() {
		return "https://www.subioplatform.com/info_technical/274/kaplan-meier-survival-curve-tool";
	}
	
	/**
	 * Builds the form, plot and result tables, and holds the per-run state. The constructor must
	 * restore previous selections only after every listener is attached, because the restore
	 * relies on those listeners.
	 */
	private final class Window extends JDialog {
		
		// 最初の MAX_SAMPLE_GROUP_SIZE 個のグループだけを対象にし、それ以外のグループは無視する。
		private static final int MAX_SAMPLE_GROUP_SIZE = 5;
		
		/**
		 * Fixed for the dialog's lifetime; the combo boxes list this series' setup parameters, and
		 * censor values are read from its samples.
		 */
		private final ISeries series;
		/**
		 * Null until a dataset is dropped or preselected; RunAction stays disabled while it is
		 * null.
		 */
		private IDataset dataset;
		/**
		 * Backs the read-only dataset field, so setDataset changes its text by editing this
		 * document rather than the field.
		 */
		private final Document datasetDocument = new PlainDocument();
		private final DefaultComboBoxModel<ISetupParameter> timeParameterComboBoxModel = new DefaultComboBoxModel<>();
		private final DefaultComboBoxModel<ISetupParameter> censorParameterComboBoxModel = new DefaultComboBoxModel<>();
		private final DefaultComboBoxModel<Object> censorValueComboBoxModel = new DefaultComboBoxModel<>();
		/**
		 * Created before the layout so setDataset, called at the end of the constructor, can
		 * enable or disable it.
		 */
		private final RunAction runAction = new RunAction();
		private final KaplanMeierFigure kaplanMeierFigure = new KaplanMeierFigure();
		private final JPanel figureControlPanel = new JPanel(new BorderLayout());
		private final JComboBox<Double> tickComboBox = new JComboBox<>();
		private final DefaultTableModel survivalRateTableModel = new ResultTableModel();
		private final DefaultTableModel pValueTableModel = new ResultTableModel();

		/**
		 * Group name to that group's CensorStatus list, in sample-group order; filled by RunAction
		 * and read by the redraw, rate and p-value code. It is empty until the first Run.
		 */
		private final LinkedHashMap<String, ArrayList<CensorStatus>> survivalDataHashMap = new LinkedHashMap<>();
		/**
		 * The "#.#" format shows at most one decimal digit, and its parsed value is read back as
		 * text and parsed again as a double.
		 */
		private final JFormattedTextField timeForSurvivalRatesTextField = new JFormattedTextField(new DecimalFormat("#.#"));
		private final JScrollPane survivalRateScrollPane;
		private final JScrollPane pValueScrollPane;

		Window() {
			super(SubioPlatform.getInstance().getMainFrame(), PLUGIN_NAME, false);
			this.setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
			this.setIconImage(icon.getImage());
			this.setResizable(true);
			this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);

			// series中のパラメータをcomboBoxModelに登録しておく
			this.series = (ISeries) SubioPlatform.getInstance().getSeriesManager().getSelectedElement();
			// Both parameter models get every setup parameter. An empty DefaultComboBoxModel
			// selects the first element added, but no listeners exist yet, so this fires nothing.
			Arrays.stream(this.series.getSetupParameters()).forEach(sp -> Stream.of(timeParameterComboBoxModel, censorParameterComboBoxModel)
					.forEach(model -> model.addElement(sp)));

			final Container container = this.getContentPane();
			((JComponent) container).setBorder(BorderFactory.createEmptyBorder(10, 5, 5, 5));
			container.setLayout(new BorderLayout(5,5));

			{
				// North
				JPanel northPanel = new JPanel(new BorderLayout());
				container.add(northPanel, BorderLayout.NORTH);
				
				{
					// North - Center : 各種入力欄
					JPanel northCenterPanel = new JPanel();
					northPanel.add(northCenterPanel, BorderLayout.CENTER);
					GroupLayout layout = new GroupLayout(northCenterPanel);
					northCenterPanel.setLayout(layout);
					
					// DataSet選択部分
					JLabel datasetLabel = new JLabel("DataSet to Group Samples");
					JTextField datasetTextField = new JTextField();
					datasetLabel.setLabelFor(datasetTextField);
					datasetTextField.setBackground(Color.WHITE);
					datasetTextField.setDocument(datasetDocument);
					datasetTextField.setEditable(false);
					datasetTextField.setFocusable(false);
					datasetTextField.setOpaque(true);
					
					final Icon datasetIcon = UIManager.getIcon("subio.dataSetIcon");
					datasetTextField.setBorder(BorderFactory.createCompoundBorder(
									BorderFactory.createCompoundBorder(
											BorderFactory.createCompoundBorder(
													BorderFactory.createLineBorder(Color.LIGHT_GRAY, 1, false),
													BorderFactory.createEmptyBorder(1, 1, 1, 1)),
											BorderFactory.createMatteBorder(0, datasetIcon.getIconWidth(), 0, 0, datasetIcon)),
									BorderFactory.createEmptyBorder(1, 2, 1, 2)
					));

					// Dropping a dataset node from the tree is the only way to change the dataset,
					// since the field is neither editable nor focusable.
					datasetTextField.setTransferHandler(new DataSetTransferHandler());
					
					JLabel noteLabel = new JLabel(String.format("* First %1$s Sample Groups will be taken.", MAX_SAMPLE_GROUP_SIZE));
					noteLabel.setForeground(Color.DARK_GRAY);
					
					// 入力(パラメータ)選択部分
					JLabel timeLabel = new JLabel("Time to Event");
					JComboBox<ISetupParameter> timeParameterComboBox = new JComboBox<>(timeParameterComboBoxModel);
					timeLabel.setLabelFor(timeParameterComboBox);
					
					JLabel censorLabel = new JLabel("Event");
					JComboBox<ISetupParameter> censorParameterComboBox = new JComboBox<>(censorParameterComboBoxModel);
					censorLabel.setLabelFor(censorParameterComboBox);
					
					JLabel censorEqualsLabel = new JLabel("=");
					JComboBox<Object> censorValueComboBox = new JComboBox<>(censorValueComboBoxModel);
					censorEqualsLabel.setLabelFor(censorValueComboBox);
					
					GroupLayout.SequentialGroup hGroup = layout.createSequentialGroup();
					hGroup.addGroup(layout.createParallelGroup()
							.addComponent(datasetLabel)
							.addComponent(timeLabel)
							.addComponent(censorLabel)
					);
					hGroup.addGap(10);
					hGroup.addGroup(layout.createParallelGroup()
							.addComponent(datasetTextField)
							.addComponent(noteLabel)
							.addComponent(timeParameterComboBox)
							.addComponent(censorParameterComboBox)
					);
					hGroup.addGap(2);
					hGroup.addGroup(layout.createParallelGroup()
							.addComponent(censorEqualsLabel)
					);
					hGroup.addGap(2);
					hGroup.addGroup(layout.createParallelGroup()
							.addComponent(censorValueComboBox)
					);
					layout.setHorizontalGroup(hGroup);
					
					GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();
					vGroup.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(datasetLabel)
							.addComponent(datasetTextField)
					);
					vGroup.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(noteLabel)
					);
					vGroup.addGap(5);
					vGroup.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(timeLabel)
							.addComponent(timeParameterComboBox)
					);
					vGroup.addGap(2);
					vGroup.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(censorLabel)
							.addComponent(censorParameterComboBox)
							.addComponent(censorEqualsLabel)
							.addComponent(censorValueComboBox)
					);
					vGroup.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE));
					layout.setVerticalGroup(vGroup);
					
					// イベント登録
					// time combo box
					timeParameterComboBox.addItemListener(e -> {
						if (ItemEvent.SELECTED != e.getStateChange()) { return; }
						lastSelectedTimeParameter = (ISetupParameter) e.getItem();
					});
					// censor status combo box
					censorParameterComboBox.addItemListener(e -> {
						if (ItemEvent.SELECTED != e.getStateChange()) { return; }
						// Picking a new event parameter rebuilds the value list, and the first
						// value added becomes selected; that fires the value listener below and
						// overwrites lastSelectedCensorValue.
						lastSelectedCensorParameter = (ISetupParameter) e.getItem();
						fillCensorValueComboBox();
					});
					// censor value combo box
					censorValueComboBox.addItemListener(e -> {
						if (ItemEvent.SELECTED != e.getStateChange()) { return; }
						lastSelectedCensorValue = e.getItem();
					});
				}
				
				{
					// North - South
					JPanel northSouthPanel = new JPanel();
					northPanel.add(northSouthPanel, BorderLayout.SOUTH);
					
					northSouthPanel.setLayout(new BoxLayout(northSouthPanel, BoxLayout.X_AXIS));
					northSouthPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
					northSouthPanel.add(Box.createHorizontalGlue());
					final JButton runButton = new JButton(runAction);
					northSouthPanel.add(runButton);
				}
			}

			{
				// Center
				JPanel centerPanel = new JPanel(new BorderLayout());
				container.add(centerPanel, BorderLayout.CENTER);
				
				centerPanel.add(kaplanMeierFigure, BorderLayout.CENTER);
				
				// Changes are made to the figure's info object and set back, so they apply before
				// any data is drawn.
				final KMFigureInfo kmfi = kaplanMeierFigure.getKMFigureInfo();
				kmfi.titleHeight = 0;
				kmfi.legendUpperPercentX = 1.0;
				kmfi.yaxisPercentIncrement = 0.2;
				kmfi.padding = 25;
				// Five colours, one per group up to MAX_SAMPLE_GROUP_SIZE;
				// GroupNameTableCellRenderer reads the same colours by index to tint group names.
				kmfi.legendColor = new Color[]{
						new Color(0,83,149),
						new Color(161,29,69),
						new Color(0,156,113),
						new Color(224,102,85),
						new Color(81,34,120), 
				};
				kmfi.kmStroke =  new BasicStroke(1.5f);
				kmfi.axisStroke =  new BasicStroke(1.0f);
				kaplanMeierFigure.setKMFigureInfo(kmfi);
				kaplanMeierFigure.setFont(kaplanMeierFigure.getFont().deriveFont(10f));
				
				centerPanel.add(figureControlPanel, BorderLayout.SOUTH);
				
				// 最初は非表示
				figureControlPanel.setVisible(false);
				// The controls and tables stay hidden until drawChart first shows them after a
				// Run.
				figureControlPanel.setOpaque(false);

				{
					// Center - Controller
					JPanel centerSouthNorthPanel = new JPanel();
					figureControlPanel.add(centerSouthNorthPanel, BorderLayout.NORTH);
					
					centerSouthNorthPanel.setOpaque(true);
					centerSouthNorthPanel.setBackground(Color.WHITE);
					centerSouthNorthPanel.setLayout(new BoxLayout(centerSouthNorthPanel, BoxLayout.X_AXIS));
					centerSouthNorthPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));
					centerSouthNorthPanel.add(Box.createHorizontalGlue());
					
					centerSouthNorthPanel.add(new JLabel("Max:"));
					centerSouthNorthPanel.add(Box.createHorizontalStrut(5));
					
					centerSouthNorthPanel.add(tickComboBox);
					// Editable, so the user may type a maximum that is not one of the computed
					// ticks.
					tickComboBox.setEditable(true);
					tickComboBox.addItemListener(e -> {
						if (ItemEvent.SELECTED == e.getStateChange() && !survivalDataHashMap.isEmpty()) {
							// Text that is not a number becomes 0, and a value of 0 or below is
							// ignored. For example, typing 25 with data present calls
							// redrawChart(25.0).
							final double max = NumberUtils.toDouble(Objects.toString(e.getItem()), 0d);
							if (0 < max) { redrawChart(max); }
						}
					});
				}
				
				{
					// Center - Center : survival rate and p-value tables
					JTabbedPane centerSouthCenterTabbedPane = new JTabbedPane();
					figureControlPanel.add(centerSouthCenterTabbedPane, BorderLayout.CENTER);
					
					{
						final JPanel panel = new JPanel(new BorderLayout());
						centerSouthCenterTabbedPane.addTab("Survival Rates", panel);
						
						survivalRateScrollPane = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_NEVER
								, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
						panel.add(survivalRateScrollPane, BorderLayout.CENTER);
						
						final JTable table = new JTable(survivalRateTableModel);

						survivalRateScrollPane.setViewportView(table);
						
						// ResultTableModel reports String for column 0 and Double for the rest,
						// which is how these two renderers are picked per column.
						table.setDefaultRenderer(String.class, new GroupNameTableCellRenderer());
						
						// The same format object renders the cells and formats the copied text, so
						// the clipboard matches the screen; for example, 0.8571 shows as 85.71%.
						final DoubleFormat format = new DoubleFormat("##0.00%");
						table.setDefaultRenderer(Double.class, new DoubleFormattedTableCellRenderer(format));
						
						final JToolBar toolBar = new JToolBar();
						panel.add(toolBar, BorderLayout.NORTH);
						toolBar.setFloatable(false);
						
						{
							final JButton button = toolBar.add(new CopyTableAction(table, format));
							button.setBorderPainted(false);
							button.setFocusPainted(false);
						}
						
						{
							toolBar.add(Box.createHorizontalGlue());
							final JLabel label = (JLabel) toolBar.add(new JLabel("Survival Rate at:"));
							label.setFont(label.getFont().deriveFont(12f));
						}
						
						{
							toolBar.add(Box.createHorizontalStrut(2));
							toolBar.add(timeForSurvivalRatesTextField);
							timeForSurvivalRatesTextField.setColumns(8);
							final Dimension fieldSize = new Dimension(100, timeForSurvivalRatesTextField.getPreferredSize().height);
							timeForSurvivalRatesTextField.setMaximumSize(fieldSize);
							timeForSurvivalRatesTextField.setMinimumSize(fieldSize);
							timeForSurvivalRatesTextField.setSize(fieldSize);
							timeForSurvivalRatesTextField.setHorizontalAlignment(SwingConstants.RIGHT);
							
							// Enter キーで入力された時間の survival rate の表を更新する
							timeForSurvivalRatesTextField.addActionListener(e -> {
								// Enter commits the field's value, which is stored in the outer
								// field before the rate table is rebuilt, so the time carries over
								// to later runs.
								lastSelectedTimeForSurvivalRates = Double.parseDouble(Objects.toString(((JFormattedTextField) e.getSource()).getValue()));
								showSurvivalRates();
							});
							
						}
						
						// Measured after the time field is added so the p-value toolbar can be
						// given the same height and the two tabs line up.
						final int toolBarHeight = toolBar.getPreferredSize().height;
						
						final JPanel pValuePanel = new JPanel();
						centerSouthCenterTabbedPane.addTab("P-values against the first group", pValuePanel);
						pValuePanel.setLayout(new BorderLayout());
						
						pValueScrollPane = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_NEVER
								, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
						pValuePanel.add(pValueScrollPane, BorderLayout.CENTER);
						
						final JTable pValueTable = new JTable(pValueTableModel);
						
						pValueScrollPane.setViewportView(pValueTable);
						
						pValueTable.setDefaultRenderer(String.class, new GroupNameTableCellRenderer());
						
						// Four decimal places; the reference group's NaN cells show as "-" through
						// DoubleFormat.
						final DoubleFormat pValueFormat = new DoubleFormat("##0.0000");
						pValueTable.setDefaultRenderer(Double.class, new DoubleFormattedTableCellRenderer(pValueFormat));
						
						final JToolBar pValueToolBar = new JToolBar();
						pValuePanel.add(pValueToolBar, BorderLayout.NORTH);

						pValueToolBar.setFloatable(false);
						
						final JButton pValueCopyButton = pValueToolBar.add(new CopyTableAction(pValueTable, pValueFormat));
						pValueCopyButton.setBorderPainted(false);
						pValueCopyButton.setFocusPainted(false);
						
						// survival rate の toolbar と高さを合わせる
						pValueToolBar.setPreferredSize(new Dimension(pValueToolBar.getPreferredSize().width, toolBarHeight));
					}
				}
			}
			
			{
				// South
				final JPanel southPanel = new JPanel();
				container.add(southPanel, BorderLayout.SOUTH);
				
				southPanel.setLayout(new BoxLayout(southPanel, BoxLayout.X_AXIS));
				
				southPanel.add(Box.createHorizontalStrut(5));
				southPanel.add(FrameworkComponentUtilities.createOpenTutorialLink(getTutorialUrl()));
				
				southPanel.add(Box.createHorizontalGlue());

				southPanel.add(new JButton(new SaveAction()));
				southPanel.add(new JButton(new CancelAction()));
			}

			// 前回選択の状態を復元する
			{
				// Copied before any selection is restored, because restoring the event parameter
				// refills the value list and the value listener overwrites the outer field.
				final Object lastSelectedCensorValue = KaplanMeierSurvivalCurve.this.lastSelectedCensorValue;
				
				this.setDataset(this.series.getSelectedDataset()); // runAction is enabled only when a dataset is selected.
 				
				// getIndexOf returns -1 for a null or absent parameter, so a choice from another
				// series or no choice at all keeps the default first item.
				if (0 <= timeParameterComboBoxModel.getIndexOf(KaplanMeierSurvivalCurve.this.lastSelectedTimeParameter)) {
					timeParameterComboBoxModel.setSelectedItem(KaplanMeierSurvivalCurve.this.lastSelectedTimeParameter);
				}
				
				if (0 <= censorParameterComboBoxModel.getIndexOf(KaplanMeierSurvivalCurve.this.lastSelectedCensorParameter)) {
					censorParameterComboBoxModel.setSelectedItem(KaplanMeierSurvivalCurve.this.lastSelectedCensorParameter);
				}
				// 選択されている censor parameter の値から censor value の combo box を作成する
				fillCensorValueComboBox();
				// The saved value is reselected only if the refilled list, built from the
				// currently selected event parameter, contains it.
				if (0 <= censorValueComboBoxModel.getIndexOf(lastSelectedCensorValue)) {
					censorValueComboBoxModel.setSelectedItem(lastSelectedCensorValue);
				}
				
				// Without a saved time the field stays empty until fillTimeForSurvivalRateField
				// gives it the maximum time after a Run.
				if (Objects.nonNull(KaplanMeierSurvivalCurve.this.lastSelectedTimeForSurvivalRates)) {
					timeForSurvivalRatesTextField.setValue(KaplanMeierSurvivalCurve.this.lastSelectedTimeForSurvivalRates);
				}
			}

			// Escape then closes this dialog like its close button.
			FrameworkComponentUtilities.makeClosableWithEscapeKey(this);
		}
		
		/**
		 * Stores the dataset, shows its name (or nothing for null) and sets whether Run is
		 * enabled.
		 */
		void setDataset(final IDataset dataset) {
			this.dataset = dataset;
			
			try {
				datasetDocument.remove(0, datasetDocument.getLength());
				if (!Objects.isNull(dataset)) {
					datasetDocument.insertString(0, dataset.getName(), null);					
				}
			} catch (BadLocationException e) {
				LOGGER.log(Level.WARNING, "Failed to set text", e);
				return;
			} finally {
				// In finally so Run is enabled or disabled even when the text update fails and the
				// catch returns.
				runAction.setEnabled(!Objects.isNull(dataset));				
			}

		}
		
		private void fillCensorValueComboBox() {
			// Cleared first so each refill starts from an empty list with no leftover selection.
			this.censorValueComboBoxModel.removeAllElements();
			
			final ISetupParameter sp = (ISetupParameter) this.censorParameterComboBoxModel.getSelectedItem();
			if (Objects.isNull(sp)) { return; }
			
			// One entry per distinct value found on the series' samples for this parameter;
			// samples with no value may add null.
			Stream<Object> stream = Arrays.stream(this.series.getSamples())
					.map(sample -> sample.getValue(sp.getID()))
					.distinct();
			// Numeric parameters sort by parsed number, so "10" follows "9", not "1"; others use
			// natural ordering, which needs mutually comparable values.
			if (sp.isNumerical()) {
				stream = stream.sorted(new NumericalComparator());
			} else {
				stream = stream.sorted();
			}
			
			stream.forEach(censorValueComboBoxModel::addElement);
		}
		
		/**
		 * Redraws the plot with the x axis cut at maxTick, working from a truncated copy so
		 * survivalDataHashMap keeps the full data for the tables.
		 */
		private void redrawChart(final double maxTick) {
			// Remembered so the next Run reselects this maximum.
			lastSelectedMaxXTick = maxTick;
			final LinkedHashMap<String, ArrayList<CensorStatus>> scoped = new LinkedHashMap<>();
			
			survivalDataHashMap.forEach((key, value) -> {
				// maxTick以降は切断する
				final ArrayList<CensorStatus> list = value.stream().map(cs -> {
					// An entry past the cut is replaced at the cut time with status "0". For
					// example, with maxTick 30, an entry at time 42 is redrawn at 30 with status
					// "0".
					if (maxTick < cs.time) {
						return new CensorStatus(cs.group, maxTick, "0");
					}
					return cs;
				}).collect(Collectors.toCollection(ArrayList::new));
				scoped.put(key, list);
			});
			
			try {
				// The x-axis increment is left as drawChart set it, so tick spacing follows the
				// last Run and not the new maximum.
				kaplanMeierFigure.setSurvivalData(new ArrayList<>(), scoped, maxTick, false);
			} catch (Exception ex) {
				LOGGER.log(Level.WARNING, "Failed to draw chart", ex);
			}
		}
		
		/**
		 * Rebuilds the table with one row per group, giving each group's survival at the time in
		 * the text field. It needs that field to hold a value, which fillTimeForSurvivalRateField
		 * ensures before the first call.
		 */
		private void showSurvivalRates() {
			// init table
			survivalRateTableModel.setDataVector(new Object[][] {}, new String[] {
					"Group",
					"Survival Rate"
			});
			
			// foreach group : 入力値に近い値のtimeにおける生存率を取得する
			final double time = Double.parseDouble(Objects.toString(timeForSurvivalRatesTextField.getValue()));
			// A separate figure that is never shown, used only to compute the fit on the full,
			// untruncated data, so a cut axis on the visible plot does not change the rates.
			final KaplanMeierFigure figure = new KaplanMeierFigure();
			try {
				figure.setSurvivalData(new ArrayList<>(), survivalDataHashMap, false);

				final Map<String, StrataInfo> strataInfoMap = figure.getSurvivalFitInfo().getStrataInfoHashMap();

				figure.getGroups().forEach(group -> {
					final StrataInfo si = strataInfoMap.get(group);
					// A group with no strata entry gets a rate of 0.
					double survivalRate = 0.0; // デフォルトは０にしておくっと
					if (Objects.nonNull(si)) {
						final List<Double> times = si.getTime();
						// Worked example: times [2, 5, 9] and time 6. The loop breaks at i = 2, so
						// index = 1 and the rate at time 5 is used. For time 1, index = -1: before the
						// first time the rate is 1. For any time at or past 9, the last index is used.
						int index = times.size() - 1;
						for (int i = 0, length = times.size(); i < length; i++) {
							// timesは昇順のはずだ
							if (time < times.get(i)) {
								index = i - 1;
								break;
							}
						}
						// Survival is a step function, so the rate at the last time not after the
						// requested time is used.
						survivalRate = index < 0 ? 1.0 : si.getSurv().get(index);
					}
					survivalRateTableModel.addRow(new Object[]{group, survivalRate});
				});
				
				// Run after the rows are added so the viewport height fits the new row count.
				adjustScrollPaneHeight(survivalRateScrollPane);
			} catch (Exception e) {
				LOGGER.log(Level.WARNING, "Failed to calculate survival rates.", e);
			}
		}
		
		/**
		 * Compares each group with the first group in figure.getGroups() order, using both tests.
		 * The first group gets NaN in both columns, which renders as "-".
		 */
		private void showPValues() {
			// init table
			pValueTableModel.setDataVector(new Object[][] {}, new String[] {
					"Group",
					"Generalized Wilcoxon Test",
					"Log-rank Test"
			});
			
			// calculate log-Rank(versus for known "group") and wilcoxon(versus for known "group") 
			final KaplanMeierFigure figure = new KaplanMeierFigure();
			try {
				// Loaded only so getGroups yields the group names in the figure's order; the tests
				// run on the lists in survivalDataHashMap.
				figure.setSurvivalData(new ArrayList<>(), survivalDataHashMap, false);
				// Holds just the reference group's list, and its emptiness marks whether the
				// reference has been chosen yet.
				final List<List<CensorStatus>> firstEvents = new ArrayList<>();

				final WilcoxonTest wilcoxonTest = new WilcoxonTest();
				final LogRankTest logRankTest = new LogRankTest();
				
				figure.getGroups().forEach(group -> {
					double wilcoxonPValue = Double.NaN;
					double logRankPValue = Double.NaN;
						
					if (firstEvents.isEmpty()) {
						firstEvents.add(survivalDataHashMap.get(group));
					} else {
						// Every later group is tested against this same first list, not against
						// the group before it.
						final List<CensorStatus> group1 = firstEvents.get(0);
						final List<CensorStatus> group2 = survivalDataHashMap.get(group);
						wilcoxonPValue = wilcoxonTest.pValue(group1, group2);
						logRankPValue = logRankTest.pValue(group1, group2);
					}
					pValueTableModel.addRow(new Object[]{group, wilcoxonPValue, logRankPValue});
				});
				
				adjustScrollPaneHeight(pValueScrollPane);
			} catch (Exception e) {
				LOGGER.log(Level.WARNING, "Failed to calculate p-values.", e);
			}
		}

		// テーブルの行数に応じてJScrollPaneの高さをJTableの高さに合わせる
		private void adjustScrollPaneHeight(JScrollPane scrollPane) {
			// The scroll pane never shows scroll bars, so the viewport's preferred height is set
			// to row height times row count to show all rows. For example, three rows of 16 pixels
			// give 48.
			final JViewport viewport = scrollPane.getViewport();
			final JTable table = (JTable) viewport.getView();
			viewport.setPreferredSize(new Dimension(viewport.getPreferredSize().width, table.getRowHeight() * table.getRowCount()));
		}

		/**
		 * Accepts a drop only when it carries exactly one tree path ending at a dataset node.
		 */
		private final class DataSetTransferHandler extends TransferHandler {
			@Override
			public boolean canImport(TransferSupport support) {
				((JTextField)support.getComponent()).getCaret().setVisible(false);
				
				// Rejects paste and other non-drop transfers.
				if (!support.isDrop()) { return false; }
				
				final SeriesItemTreeNode node = getDatasetNode(support);
				if (Objects.isNull(node)) { return false; }

				DnDUtils.showGhost(support);
				
				// Forced to COPY, so the source tree never treats the drop as a move.
				support.setDropAction(TransferHandler.COPY);
				
				return true;
			}
			
			@Override
			public boolean importData(TransferSupport support) {
				// Checked again because importData can be reached without a prior canImport for
				// the same transfer.
				if (!canImport(support)) { return false; }
				
				final SeriesItemTreeNode node = getDatasetNode(support);
				if (Objects.isNull(node)) { return false; }
				
				// The node only carries an ID; the dataset itself comes from this dialog's series.
				Window.this.setDataset(series.getDataset(node.getID()));
				
				return true;
			}
			
			private SeriesItemTreeNode getDatasetNode(final TransferSupport support) {
				try {
					final TreePath[] paths = (TreePath[]) support.getTransferable().getTransferData(DnDUtils.TREE_PATH_ARRAY_FLAVOR);
					// A drag of several nodes, or of none, is refused rather than using its first
					// node.
					if (1 != paths.length) { return null; }
					final SeriesItemTreeNode node = (SeriesItemTreeNode) paths[0].getLastPathComponent();
					if (SeriesItemTreeNode.Kind.DATASET == node.getKind()) { return node; }
					return null;
				} catch (UnsupportedFlavorException e) {
					LOGGER.log(Level.SEVERE, "UnsupportedFlavorException", e);
					return null;
				} catch (IOException e) {
					LOGGER.log(Level.SEVERE, "IOException", e);
					return null;
				}
			}
		}
		
		/**
		 * Orders values by their parsed numbers. Values that do not parse are ranked as
		 * Double.MIN_VALUE.
		 */
		private final class NumericalComparator implements Comparator<Object> {
			@Override
			public int compare(Object o1, Object o2) {
				return toDouble(o1).compareTo(toDouble(o2));
			}
			
			private Double toDouble(final Object o) {
				return NumberUtils.toDouble(Objects.toString(o), Double.MIN_VALUE);
			}
		}
		
		private final class RunAction extends AbstractAction {
			RunAction() {
				super("Run");
				// Starts disabled; setDataset enables it once a dataset is known.
				this.setEnabled(false);
			}
			
			/**
			 * Checks the inputs, rebuilds the survival data, then refreshes the plot, tick list,
			 * time field and both tables in that order. Each later step relies on
			 * survivalDataHashMap and the ticks computed first.
			 */
			@Override
			public void actionPerformed(ActionEvent ev) {
				if (Objects.isNull(dataset)) {
					JOptionPane.showMessageDialog(Window.this, "No DataSet is set.", "", JOptionPane.WARNING_MESSAGE);
					return;
				}
				
				final ISetupParameter timeParameter = (ISetupParameter) timeParameterComboBoxModel.getSelectedItem();
				if (Objects.isNull(timeParameter)) {
					JOptionPane.showMessageDialog(Window.this, "No parameter for time to event is set.", "", JOptionPane.WARNING_MESSAGE);
					return;
				}
				
				final ISetupParameter censorParameter = (ISetupParameter) censorParameterComboBoxModel.getSelectedItem();
				if (Objects.isNull(censorParameter)) {
					JOptionPane.showMessageDialog(Window.this, "No parameter for event is set.", "", JOptionPane.WARNING_MESSAGE);
					return;
				}
				
				// May be null when the event parameter has no values; samples are then matched
				// against null.
				final Object censorValue = censorValueComboBoxModel.getSelectedItem();
				
				updateSurvivalDataHashMap(timeParameter, censorParameter, censorValue);
				
				// The entry with the largest time over all groups, with censored entries ranked
				// after others at equal time.
				final Optional<CensorStatus> maxEvent = survivalDataHashMap.values().stream().flatMap(Collection::stream).max(new CensorStatusComparator());
				// Empty when no sample in the first groups has a positive, numeric time, so
				// nothing could be plotted.
				if (!maxEvent.isPresent()) {
					JOptionPane.showMessageDialog(Window.this, timeParameter + " is not valid for time parameter", "", JOptionPane.WARNING_MESSAGE);
					return;
				}
				
				final double maxTime = maxEvent.get().time;
				// For example, a maximum time of 37.5 gives ticks 0, 10, 20, 30, 40.
				final double[] ticks = calculateTicks(maxTime);
				
				drawChart(ticks);
				fillTickComboBox(ticks);
				fillTimeForSurvivalRateField(maxTime);
				showSurvivalRates();
				showPValues();
			}
			
			// 後に p-value を計算する際の最初のサンプルグループになるので最初のものを選択する
			private Stream<ISampleGroup> getTargetSampleGroups() {
				// Groups beyond the first MAX_SAMPLE_GROUP_SIZE are dropped, in the dataset's own
				// order.
				return Arrays.stream(dataset.getSampleGroups()).limit(MAX_SAMPLE_GROUP_SIZE);
			}
			
			/**
			 * Refills survivalDataHashMap with one list per target group, built from each sample's
			 * time and event values.
			 */
			private void updateSurvivalDataHashMap(final ISetupParameter timeParameter,
					final ISetupParameter censorParameter,
					final Object censorValue) {
				// Cleared so groups from an earlier Run with another dataset do not remain.
				survivalDataHashMap.clear();
				
				getTargetSampleGroups().forEach(sampleGroup -> {
					final ArrayList<CensorStatus> group = new ArrayList<>();
					// Keyed by group name; if two groups share a name, the later list replaces the
					// earlier one.
					survivalDataHashMap.put(sampleGroup.getName(), group);
					
					// Samples whose time is missing, not numeric, zero or negative are dropped
					// (they parse to -1 or to at most 0). Status "1" means the sample's event
					// value equals the chosen value. The list is sorted by time descending, with
					// censored entries first at equal time.
					group.addAll(Arrays.stream(sampleGroup.getSamples())
								.filter(sample -> 0 < NumberUtils.toDouble(Objects.toString(sample.getValue(timeParameter.getID())), -1))
								.map(sample -> {
									final String censored = Objects.equals(sample.getValue(censorParameter.getID()), censorValue) ? "1" : "0";
									double time = NumberUtils.toDouble(Objects.toString(sample.getValue(timeParameter.getID())));
									return new CensorStatus(sampleGroup.getName(), time, censored);
								})
								.sorted(new CensorStatusComparator().reversed())
								.collect(Collectors.toList())
					);
					
					// Removes head entries until the first entry CensorType.isCensored does not
					// flag is at index 0. For example, times 10 and 8 flagged censored before 7
					// unflagged are removed; a list whose entries are all flagged is left as it
					// is.
					group.stream().filter(cs -> !CensorType.isCensored(cs)).findFirst().ifPresent(cs -> {
						while (0 < group.indexOf(cs)) {
							group.remove(0);
						}
					});
					
				});
			}
			
			/**
			 * Splits [0, max] into evenly spaced ticks, with the spacing picked from max's leading
			 * digit and decimal exponent. The last tick is always at or past max, and there are
			 * always at least two ticks.
			 */
			private double[] calculateTicks(final double max) {
				// 有効桁数を一桁で丸める
				final BigDecimal bd = BigDecimal.valueOf(max);
				// Decimal exponent of max. For example, 37.5 has precision 3 and scale 1, so 1;
				// 120.0 has precision 4 and scale 1, so 2; 0.85 has precision 2 and scale 2, so
				// -1.
				final int exponent = bd.precision() - bd.scale() - 1;
				
				final double interval;
				// Leading digit of max in scientific notation. For example, 37.5 formats as
				// 3.750e+01, so the digit is 3.
				final int first = Integer.parseInt(String.format("%6.3e", max).substring(0, 1));
				// A leading digit of 1 gives half a power of ten. For example, with max 120, the
				// interval is 50 and the ticks are 0, 50, 100, 150. With max 0.85 the leading
				// digit is 8, so the interval is 0.4 and the ticks are 0, 0.4, 0.8, 1.2.
				switch (first) {
					case 2:
					case 3:
						interval = Math.pow(10, exponent);
						break;
					case 4:
					case 5:
					case 6:
					case 7:
						interval = Math.pow(10, exponent) * 2;
						break;
					case 8:
					case 9:
						interval = Math.pow(10, exponent) * 4;
						break;
					case 1:
					default:
						interval = Math.pow(10, exponent) * 0.5;
				}
				
				// (int)(max / interval) + 2 ticks, so the last one passes max. For example, 37.5 /
				// 10 gives 3, plus 2 makes five ticks.
				return Stream.iterate(0, i -> i + 1).limit((int) (max / interval) + 2).mapToDouble(i -> i * interval).toArray();
			}

			private void drawChart(double[] ticks) {
				// Equal spacing per tick. For example, five ticks give 0.25 of the axis each.
				kaplanMeierFigure.getKMFigureInfo().xaxisPercentIncrement = 1.0 / (ticks.length - 1);
				figureControlPanel.setVisible(true);
				
				try {
					// Draws with the x axis running to the last tick, not to the largest time, so
					// the axis ends on a tick.
					kaplanMeierFigure.setSurvivalData(new ArrayList<>(), survivalDataHashMap, ticks[ticks.length - 1], false);
				} catch (Exception e) {
					LOGGER.log(Level.WARNING, "Failed to draw chart", e);
				}
			}
			
			private void fillTickComboBox(final double[] ticks) {
				final DefaultComboBoxModel<Double> tickComboBoxModel = new DefaultComboBoxModel<>();
				// Skip 0 tick
				Arrays.stream(ticks).skip(1).forEach(tickComboBoxModel::addElement);
				// The 0 tick is left out because a maximum of 0 would be ignored; by default the
				// last tick is selected.
				tickComboBoxModel.setSelectedItem(ticks[ticks.length - 1]);
				// Replacing the model does not fire the item listener, so the full chart drawn by
				// drawChart stays up.
				tickComboBox.setModel(tickComboBoxModel);
				
				// A remembered maximum that differs from the default selection changes the model's
				// selection. That fires the item listener, which redraws the chart cut at that
				// value.
				if (Objects.nonNull(lastSelectedMaxXTick)) {
					tickComboBoxModel.setSelectedItem(lastSelectedMaxXTick);
				}
				
				// Sizes are fixed to the new content so the BoxLayout toolbar does not stretch the
				// combo box.
				final Dimension size = tickComboBox.getPreferredSize();
				tickComboBox.setMinimumSize(size);
				tickComboBox.setMaximumSize(size);
				tickComboBox.setSize(size);
			}
			
			/**
			 * A time typed earlier wins over the new run's maximum time, so repeated runs keep one
			 * comparison point.
			 */
			private void fillTimeForSurvivalRateField(final double time) {
				if (Objects.nonNull(lastSelectedTimeForSurvivalRates)) {
					timeForSurvivalRatesTextField.setValue(lastSelectedTimeForSurvivalRates);
				} else {
					timeForSurvivalRatesTextField.setValue(time);
				}
			}
		}
		
		/**
		 * Read-only table model whose column types pick the renderers: String for the group name,
		 * Double for every other column.
		 */
		private final class ResultTableModel extends DefaultTableModel {
			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}
			
			@Override
			public Class<?> getColumnClass(int columnIndex) {
				// First column is a String for group name
				if (0 == columnIndex) {
					return String.class;
				}
				
				return Double.class;
			}
		}
		
		/**
		 * Colours each group name like its curve: the index among the fitted groups, sorted by
		 * name, picks the figure colour, and groups the fit does not know are grey.
		 */
		private final class GroupNameTableCellRenderer extends DefaultTableCellRenderer {
			@Override
			public Component getTableCellRendererComponent(JTable table, Object value,
					boolean isSelected, boolean hasFocus, int row, int column) {
				final String group = (String) value;
				
				final JLabel label = (JLabel) super.getTableCellRendererComponent(table, group, isSelected, hasFocus, row, column);
				label.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
				label.setHorizontalAlignment(SwingConstants.LEFT);
				
				if (isSelected) {
					label.setForeground(table.getSelectionForeground());
				} else {
					// Read from the visible figure, so the colours follow the fit most recently
					// drawn.
					final List<String> groups = new ArrayList<>(kaplanMeierFigure.getSurvivalFitInfo().getStrataInfoHashMap().keySet());
					Collections.sort(groups);
					
					final int index = groups.indexOf(group);
					if (index < 0) {
						label.setForeground(Color.GRAY);
					} else {
						label.setForeground(kaplanMeierFigure.getKMFigureInfo().getColor(index));
					}
				}
				
				return label;
			}
		}
		
		private final class DoubleFormattedTableCellRenderer extends DefaultTableCellRenderer {
			private final DoubleFormat format;
			
			DoubleFormattedTableCellRenderer(final DoubleFormat format) {
				this.format = format;
			}
			
			@Override
			public Component getTableCellRendererComponent(JTable table, Object value,
					boolean isSelected, boolean hasFocus, int row, int column) {
				
				final JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				label.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
				label.setHorizontalAlignment(SwingConstants.RIGHT);
				if (isSelected) {
					label.setForeground(table.getSelectionForeground());
				} else {
					label.setForeground(table.getForeground());
				}
				
				// Unboxes the cell as a double, then formats it; NaN becomes "-" through
				// DoubleFormat.
				label.setText(format.format(((double) value)));
				return label;
			}
		}
		
		/**
		 * DecimalFormat that prints NaN as "-", so the reference group's empty p-values and
		 * missing values read clearly on screen and on the clipboard.
		 */
		private final class DoubleFormat extends DecimalFormat {
			DoubleFormat(final String pattern) {
				super(pattern);
			}
				
			@Override
			public StringBuffer format(double number, StringBuffer result, FieldPosition fieldPosition) {
				// Returns a new buffer, so any text already in result is not included.
				if (Double.isNaN(number)) {
					return new StringBuffer("-");
				}
				
				return super.format(number, result, fieldPosition);
			}
		}
		
		private final class SaveAction extends AbstractAction {
			SaveAction() {
				super("Save Chart as Image" + FrameworkComponentUtilities.ELLIPSIS);
			}
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// The PNG filter is required on save and the file name is prefilled.
				final AdvancedFileChooser fileChooser = new AdvancedFileChooser();
				final FileNameExtensionFilter filter = new FileNameExtensionFilter("PNG File(*.png)", "png");
				fileChooser.addChoosableFileFilter(filter);
				fileChooser.setExtensionFilterRequiredOnSaving(filter);
				fileChooser.setSelectedFile(new File("kaplan-meier-survival-curve.png"));
				
				// Returns without writing when the user cancels or the chooser fails.
				if (JFileChooser.APPROVE_OPTION != fileChooser.showSaveDialog(Window.this)) { return; }
				
				kaplanMeierFigure.savePNG(fileChooser.getSelectedFile().getAbsolutePath());
			}
		}

		private final class CancelAction extends AbstractAction {
			CancelAction() {
				super("Cancel");
			}
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// Goes through the outer dispose so the dialog is hidden and the outer window
				// field is reset to null.
				KaplanMeierSurvivalCurve.this.dispose();
			}
		}
		
		
		/**
		 * Copies the table as tab-separated text: one header line, then one line per row, with
		 * numbers formatted as they appear on screen.
		 */
		private final class CopyTableAction extends AbstractAction {
			private final JTable table;
			private final DoubleFormat format;
			
			CopyTableAction(final JTable table, final DoubleFormat format) {
				super("Copy Table");
				this.putValue(SHORT_DESCRIPTION, "Copy table to clipboard.");
				this.putValue(SMALL_ICON, UIManager.getIcon("subio.copyIcon"));
				this.table = table;
				this.format = format;
			}
			
			@Override
			public void actionPerformed(ActionEvent e) {
				final StringBuilder sb = new StringBuilder();
				
				final int columnCount = table.getColumnCount();
				
				// header
				sb.append(IntStream.range(0, columnCount).mapToObj(table::getColumnName).collect(Collectors.joining("\t")));
				sb.append(System.lineSeparator());
				// Column 0 is taken as the group name; every other cell is formatted as a double.
				sb.append(IntStream.range(0, table.getRowCount()).mapToObj(row -> IntStream.range(0, columnCount).mapToObj(column -> {
					final Object value = table.getValueAt(row, column);
					if (0 == column) {
						return (String) value;
					}
					return format.format((double) value);
				}).collect(Collectors.joining("\t"))).collect(Collectors.joining(System.lineSeparator())));
				
				StringSelection selection = new StringSelection(sb.toString());
				// The selection serves as both contents and owner.
				Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, selection);
			}
		}

	/**
	 * Ranks entries by time ascending; ascending order is used to find the maximum time, and the
	 * reversed order for each group's list.
	 */
	private class CensorStatusComparator implements Comparator<CensorStatus> {
		@Override
		public int compare(CensorStatus o1, CensorStatus o2) {
			// 時間順に比較し、同じ時間では打ち切られていないものの後に打ち切られているものが来るようにする
			int c = Double.compare(o1.time, o2.time);
			// Ties are broken by CensorType.isCensored: unflagged before flagged. For example, at
			// time 5 an unflagged entry compares below a flagged one.
			if (c != 0) { return c; }
			if (CensorType.isCensored(o1)) {
				if (CensorType.isCensored(o2)) {
					return 0;
				} else {
					return 1;
				}
			} else {
				if (CensorType.isCensored(o2)) {
					return -1;
				} else {
					return 0;
				}
			}
		}
	}

	}
}
