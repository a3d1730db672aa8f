/*
 * Base Swing panel for enrichment analyses. The user picks a measurement list, either from a
 * chooser dialog, by dropping onto a label, or from the series' current selection, chooses
 * Fisher's exact or the chi-square test, and presses Run to start a subclass-supplied SwingWorker.
 * Subclasses provide the result table, threshold filters, extra options, the worker and the rule
 * for enabling Run, and they hand rows back through setResults. The table's row filter is rebuilt
 * from the keyword panel and every threshold panel whenever one of them changes, and each rebuild
 * resyncs the button states and the all/displayed count. Shared helpers compute p-values for 2x2
 * tables.
 */
package jp.elvera.plugins.enrichment;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.UIManager;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;
import javax.swing.tree.TreePath;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.model.IMeasurementList;
import jp.elvera.framework.model.ISeries;
import jp.elvera.framework.model.SeriesItemTreeNode;
import jp.elvera.framework.model.SeriesItemTreeNode.Kind;
import jp.elvera.framework.ui.FloatColumnTableCellRenderer;
import jp.elvera.framework.ui.MeasurementListChooser;
import jp.elvera.framework.ui.SeriesItemChooser;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.math3.distribution.HypergeometricDistribution;
import org.apache.commons.math3.stat.inference.ChiSquareTest;

abstract class AbstractEnrichmentPanel extends JPanel {
	static final Logger logger = Logger.getLogger(AbstractEnrichmentPanel.class.getName());;
	/**
	 * Grey shown while the list label displays the drop hint.
	 */
	protected static final Color placeholderColor = new Color(146, 146, 146);

	/**
	 * The Run button's text doubles as its state: RUN_LABEL means idle, and CANCEL_LABEL means a
	 * worker is running.
	 */
	private static final String RUN_LABEL = "Run";
	private static final String CANCEL_LABEL = "Cancel";

	/**
	 * コンストラクタ
	 */
	public AbstractEnrichmentPanel() {
		super();
		// buildUi calls the abstract factory methods from this constructor, so subclass
		// implementations run before the subclass's own field initialisers and must not rely on
		// them.
		buildUi();
	}

	/**
	 * GUIの構築
	 */
	private void buildUi() {
		setLayout(new BorderLayout());

		// The options panel is built before table is assigned; its listeners read table only when
		// they fire.
		add(createOptionsPanel(), BorderLayout.NORTH);

		final JPanel detailPanel = new JPanel();
		detailPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));
		detailPanel.setLayout(new BorderLayout());
		add(detailPanel, BorderLayout.CENTER);

		table = createTable();
		// Columns cannot be dragged, so view column indexes equal model indexes, which refreshView
		// compares by literal value.
		table.getTableHeader().setReorderingAllowed(false);
		// The auto-created sorter is a TableRowSorter. Both refreshView and setResults cast
		// getRowSorter() to it, so turning this off would leave them with null.
		table.setAutoCreateRowSorter(true);
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		table.setRowSelectionAllowed(true);
		// With both row and column selection allowed, a single cell can be selected, and
		// refreshView uses the selected column to gate Preview and Save Measurement List.
		table.setColumnSelectionAllowed(true);
		table.getColumnSelectionAllowed();
		table.setDefaultRenderer(Float.class, new FloatColumnTableCellRenderer());
		detailPanel.add(new JScrollPane(table), BorderLayout.CENTER);

		// telbleヘッダ部にPanelを設置
		final JPanel headerPanel = new JPanel();
		// Two stacked rows sit above the table: the count line, then the filter controls.
		headerPanel.setLayout(new GridLayout(2, 1));
		detailPanel.add(headerPanel, BorderLayout.NORTH);

		// テーブルヘッダ部の件数ビュー
		final JPanel viewPanel = new JPanel();
		viewPanel.setLayout(new BoxLayout(viewPanel, BoxLayout.X_AXIS));
		headerPanel.add(viewPanel);

		viewPanel.add(Box.createHorizontalGlue());

		countLabel = new JLabel(String.format(COUNT_LABEL_FORMAT, 0, 0));
		viewPanel.add(countLabel);

		// テーブルヘッダ部のフィルター
		final JPanel filterPanel = new JPanel();
		filterPanel.setLayout(new BoxLayout(filterPanel, BoxLayout.X_AXIS));
		headerPanel.add(filterPanel);

		filterButton = new KeywordFilterPanel(table);

		filterPanel.add(filterButton);
		// Each change to the keyword condition reapplies the combined row filter.
		filterButton.addConditionListener(() -> refreshView());

		// Abstract call made during construction. Its array is iterated here and in setResults and
		// refreshView, so it must not be null.
		columnFilters = createColumnFilters();
		for (final ThresholdFilterPanel columnCondition : columnFilters) {
			filterPanel.add(columnCondition);
			columnCondition.addConditionListener(() -> refreshView());
		}

		final TableColumnModelListener columnListener = new ColumnModelListener(this, filterPanel);

		table.getColumnModel().addColumnModelListener(columnListener);

		// ボタンの設置
		final JPanel buttonPanel = new JPanel();
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
		add(buttonPanel, BorderLayout.SOUTH);

		// A single listener instance handles all four result buttons.
		final ActionListener buttonAction = new PanelActionListener(this);

		buttonPanel.add(Box.createHorizontalGlue());

		saveTextButton = new JButton("Save a Text File");
		saveTextButton.addActionListener(buttonAction);
		buttonPanel.add(saveTextButton);

		copyButton = new JButton("Copy Table");
		copyButton.addActionListener(buttonAction);
		buttonPanel.add(copyButton);

		previewButton = new JButton("Preview");
		previewButton.addActionListener(buttonAction);
		buttonPanel.add(previewButton);

		saveListButton = new JButton("Save Measurement List");
		saveListButton.addActionListener(buttonAction);
		buttonPanel.add(saveListButton);
	}

	private JPanel createOptionsPanel() {
		final JPanel optionsPanel = new JPanel();
		optionsPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
		optionsPanel.setLayout(new BoxLayout(optionsPanel, BoxLayout.Y_AXIS));

		final JPanel listNamePanel = new JPanel();
		listNamePanel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
		optionsPanel.add(listNamePanel);
		listNamePanel.setLayout(new BoxLayout(listNamePanel, BoxLayout.X_AXIS));
		// ラベル
		final JLabel measurementListsLabel = new JLabel("Measurement List: ", JLabel.RIGHT);
		// This label's natural width is reused for the Test Type label and passed to
		// createFilterPanel, so that the option rows line up.
		final int labelWidth = measurementListsLabel.getPreferredSize().width;
		listNamePanel.add(measurementListsLabel);
		// ドロップ先
		measurementListLabel = new JLabel(DROP_HINT);
		measurementListLabel.setForeground(placeholderColor);
		// Keeps the colour in step with the text: grey while the hint is shown, otherwise the
		// foreground a fresh JLabel gets from the current look and feel.
		measurementListLabel.addPropertyChangeListener("text", event -> {
			if (Objects.equals(event.getNewValue(), DROP_HINT)) {
				measurementListLabel.setForeground(placeholderColor);
			} else {
				measurementListLabel.setForeground(new JLabel().getForeground());
			}
		});
		measurementListLabel.setBorder(BorderFactory.createEtchedBorder());
		// An unbounded maximum width lets BoxLayout stretch the label across the row while its
		// height stays fixed.
		measurementListLabel.setMaximumSize(new Dimension(Short.MAX_VALUE, measurementListLabel.getPreferredSize().height));
		measurementListLabel.setTransferHandler(new MeasurementListDropHandler(this));
		listNamePanel.add(measurementListLabel);

		final JButton listChooserButton = new JButton("Open...");
		listChooserButton.addActionListener(event -> {
			// The chooser works on whichever series the series manager has selected; the cast
			// assumes that element is an ISeries.
			final ISeries series = (ISeries) SubioPlatform.getInstance().getSeriesManager().getSelectedElement();
			final SeriesItemChooser fileChooser = new MeasurementListChooser(series);
			// Pre-selects the current list: a breadth-first search finds the node with the same
			// ID, and its path is passed without element 0, the root.
			if (measurementList != null) {
				// 現在のリストをルート要素を除いたパスで選択状態にする
				final Optional<SeriesItemTreeNode> opt = SeriesItemTreeNode.stream(
						series.getMeasurementListTreeNode().breadthFirstEnumeration())
						.filter(n -> Objects.equals(n.getID(), measurementList.getID()))
						.findFirst();
				if (opt.isPresent()) {
					fileChooser.setSelectedPath(new TreePath(ArrayUtils.remove(opt.get().getPath(), 0)));
				}
			}
			fileChooser.setSelectionMode(SeriesItemChooser.SelectionMode.ITEM);
			final int result = fileChooser.showOpenDialog(SwingUtilities.getWindowAncestor(this));
			// Any result other than 0 keeps the current list unchanged.
			if (0 != result) {
				return;
			}

			final TreePath treePath = fileChooser.getSelectedPath();
			if (treePath == null) {
				return;
			}
			// Nodes of any kind other than the two list kinds are rejected inside
			// selectMeasurementList.
			selectMeasurementList((SeriesItemTreeNode) treePath.getLastPathComponent());
		});

		listNamePanel.add(listChooserButton);
		listNamePanel.add(Box.createHorizontalStrut(80));

		optionsPanel.add(createFilterPanel(labelWidth));

		final JPanel testTypePanel = new JPanel();
		testTypePanel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
		optionsPanel.add(testTypePanel);
		testTypePanel.setLayout(new BoxLayout(testTypePanel, BoxLayout.X_AXIS));
		// ラベル
		final JLabel alternativesLabel = new JLabel("Test Type: ", JLabel.RIGHT);
		alternativesLabel.setPreferredSize(new Dimension(labelWidth, alternativesLabel.getPreferredSize().height));
		testTypePanel.add(alternativesLabel);
		// ドロップリスト
		final TestType[] values = new TestType[] { TestType.FISHER, TestType.CHI_SQUARE };
		final ComboBoxModel<TestType> testTypeModel = new DefaultComboBoxModel<>(values);
		testTypeComboBox = new JComboBox<>(testTypeModel);
		testTypePanel.add(testTypeComboBox);
		testTypePanel.add(Box.createHorizontalStrut(250));

		final JPanel runPanel = new JPanel();
		optionsPanel.add(runPanel);
		runPanel.setMaximumSize(new Dimension(Short.MAX_VALUE, runPanel.getMaximumSize().height));
		runPanel.setLayout(new BoxLayout(runPanel, BoxLayout.X_AXIS));

		runPanel.add(Box.createHorizontalStrut(5));
		progressBar = new JProgressBar();
		progressBar.setMaximumSize(new Dimension(Short.MAX_VALUE, progressBar.getMaximumSize().height));
		progressBar.setAlignmentX(JLabel.RIGHT_ALIGNMENT);
		// The very wide preferred size makes the progress bar take all the space left of the
		// button.
		progressBar.setPreferredSize(new Dimension(Short.MAX_VALUE, progressBar.getPreferredSize().height));
		runPanel.add(progressBar);
		progressBar.setVisible(false);

		runPanel.add(Box.createGlue());

		runPanel.add(Box.createHorizontalStrut(5));
		runButton = new JButton(RUN_LABEL);
		// A fixed 80-pixel width stops the button from resizing when its text switches between Run
		// and Cancel.
		final Dimension runButtonSize = new Dimension(80, runButton.getPreferredSize().height);
		runButton.setPreferredSize(runButtonSize);
		runButton.setMinimumSize(runButtonSize);
		runButton.addActionListener(event -> {
			if (RUN_LABEL.equals(runButton.getText())) {
				// A new worker is created for every run, because a SwingWorker can be executed
				// only once.
				worker = createWorker();
				worker.addPropertyChangeListener(new ProgressListener(this));

				final DefaultTableModel model = (DefaultTableModel) table.getModel();
				// Old results are cleared before the new run fills the table.
				model.setRowCount(0);

				runButton.setText(CANCEL_LABEL);

				// Result actions are disabled while the worker runs.
				saveTextButton.setEnabled(false);
				copyButton.setEnabled(false);
				previewButton.setEnabled(false);
				saveListButton.setEnabled(false);
				progressBar.setVisible(true);
				worker.execute();
			} else {
				// Cancelling interrupts the worker and returns the controls to idle immediately,
				// without waiting for the worker to finish.
				if (worker != null) {
					worker.cancel(true);
				}
				progressBar.setValue(0);
				progressBar.setVisible(false);
				runButton.setText(RUN_LABEL);
			}
		});
		runPanel.add(runButton);
		runPanel.add(Box.createHorizontalStrut(10));

		optionsPanel.add(Box.createVerticalStrut(5));
		optionsPanel.add(new JSeparator());

		return optionsPanel;
	}

	/**
	 * Must return a table whose model is a DefaultTableModel; setResults, the Run handler and
	 * loadSelectedList all cast it.
	 */
	abstract JTable createTable();

	/**
	 * Called once during construction. Each panel returned is laid out in the filter row and feeds
	 * refreshView.
	 */
	abstract ThresholdFilterPanel[] createColumnFilters();

	/**
	 * Receives the measured label width so the subclass's option row can align with the others.
	 */
	abstract JPanel createFilterPanel(final int labelWidth);

	/**
	 * Must return a new, not yet executed worker on each call, since it is created once per Run.
	 */
	abstract SwingWorker createWorker();

	abstract Set getSelectedKeys();

	/**
	 * Tail choice for fisherPValue. GREATER sums the upper tail from the observed count, LESS sums
	 * the lower tail up to it, and TWO_SIDED sums every outcome no more likely than the observed
	 * one.
	 */
	public enum Alternative {
		TWO_SIDED,
		GREATER,
		LESS
	}

	/**
	 * toString returns the label, so the combo box shows readable names.
	 */
	public enum TestType {
		FISHER("Fisher's Exact Test"),
		CHI_SQUARE("Chi-Square Test");

		private final String label;

		TestType(final String label) {
			this.label = label;
		}

		@Override
		public String toString() {
			return label;
		}
	};

	/**
	 * Model column indexes of the result table. setResults sorts on PVALUE_COLUMN, and refreshView
	 * compares against indexes 1 and 2 directly.
	 */
	protected static final int ID_COLUMN = 0;
	protected static final int NAME_COLUMN = 1;
	protected static final int COUNT_COLUMN = 2;
	protected static final int PVALUE_COLUMN = 3;
	protected static final int ADJUSTED_PVALUE_COLUMN = 4;
	protected static final int ENRICHMENT_COLUMN = 5;

	protected void setResults(final Object[][] data, final String[] columnNames) {
		final DefaultTableModel model = (DefaultTableModel) table.getModel();
		// Replacing the data vector also replaces the column headers with columnNames.
		model.setDataVector(data, columnNames);

		// The old keyword and threshold conditions are cleared before the new rows are shown, so
		// they cannot hide the fresh results.
		filterButton.clear();
		for (final ThresholdFilterPanel filter : columnFilters) {
			filter.reset();
		}
		refreshView();

		final List<RowSorter.SortKey> sortKeys = new ArrayList<>();
		// Results open sorted by p-value, smallest first.
		sortKeys.add(new RowSorter.SortKey(PVALUE_COLUMN, SortOrder.ASCENDING));
		table.getRowSorter().setSortKeys(sortKeys);
	}

	/**
	 * Accepts only plain and valued measurement-list nodes and returns false for any other kind,
	 * leaving the current list in place. For an accepted node it loads the list by ID from the
	 * selected series and shows its icon and name.
	 */
	private boolean selectMeasurementList(final SeriesItemTreeNode treeNode) {
		final ISeries series = (ISeries) SubioPlatform.getInstance().getSeriesManager().getSelectedElement();
		final Icon icon;
		if (treeNode.getKind() == Kind.MEASUREMENT_LIST) {
			icon = UIManager.getIcon("subio.measurementListIcon");
		} else if (treeNode.getKind() == Kind.VALUED_MEASUREMENT_LIST) {
			icon = UIManager.getIcon("subio.valuedMeasurementListIcon");
		} else {
			return false;
		}

		measurementList = series.getMeasurementList(treeNode.getID());
		measurementListLabel.setIcon(icon);
		measurementListLabel.setText(measurementList.getName());

		// Whether Run may be enabled is decided by the subclass once a list is set.
		runButton.setEnabled(isRunAllowed());
		return true;
	}

	/**
	 * Consulted after every list change and when the panel reloads the selected list.
	 */
	abstract boolean isRunAllowed();

	protected JTable getTable() {
		return table;
	}

	protected TestType getTestType() {
		return (TestType) testTypeComboBox.getSelectedItem();
	}

	protected IMeasurementList getMeasurementList() {
		return measurementList;
	}

	private void refreshView() {
		// テーブルのビュー更新
		final TableRowSorter rawTableSorter = (TableRowSorter) table.getRowSorter();
		// The old filter is removed first, so the new one is built from the current conditions
		// only.
		rawTableSorter.setRowFilter(null);

		final List rowFilters = new ArrayList<>();

		final RowFilter geneNameFilter = filterButton.buildRowFilter();
		if (geneNameFilter != null) {
			rowFilters.add(geneNameFilter);
		}

		// Threshold panels return null when they impose no condition; only non-null filters join
		// the AND. An empty list matches every row.
		Arrays.stream(columnFilters).map(ThresholdFilterPanel::buildRowFilter).filter(Objects::nonNull).forEach(rowFilters::add);
		rawTableSorter.setRowFilter(RowFilter.andFilter(rowFilters));

		// テーブル保存ボタンの状態設定
		if (table.getRowCount() > 0) {
			saveTextButton.setEnabled(true);
			copyButton.setEnabled(true);
		} else {
			saveTextButton.setEnabled(false);
			copyButton.setEnabled(false);
		}

		// プレビューとリスト保存ボタンの状態設定
		int selectedColumn = table.getSelectedColumn();
		int selectedRow = table.getSelectedRow();
		// Preview and Save Measurement List need a selected cell in NAME_COLUMN or COUNT_COLUMN.
		if (!((selectedColumn == 1 || selectedColumn == 2) && selectedRow >= 0)) {
			previewButton.setEnabled(false);
			saveListButton.setEnabled(false);
		} else {
			previewButton.setEnabled(true);
			saveListButton.setEnabled(true);
		}

		// 件数ビュー更新
		countLabel.setText(String.format(COUNT_LABEL_FORMAT, table.getModel().getRowCount(), table.getRowCount()));
	}

	/**
	 * A single test instance is reused for every call.
	 */
	private final ChiSquareTest chiSquareTest = new ChiSquareTest();

	protected double chiSquarePValue(final int a11, final int a12, final int a21, final int a22) {
		// The int counts are widened into a 2x2 long table with rows (a11, a12) and (a21, a22).
		final long[][] chiSquareTestTable = { new long[] { a11, a12 }, new long[] { a21, a22 } };

		try {
			return chiSquareTest.chiSquareTest(chiSquareTestTable);
		} catch (final IllegalArgumentException e) {
			logger.log(Level.WARNING, "Caught IllegalArgumentException.", e);
			return 1.0;
		}
	}

	/**
	 * The p-value comes from a hypergeometric model of the table: population n, successes equal to
	 * the row total chosen below, and the sample size from the column total, summed over the tail
	 * that alternative selects.
	 */
	protected double fisherPValue(final int a, final int b, final int c, final int d, Alternative alternative) {
		final int n = a + b + c + d; // 総数
		final int l = a + b; // 1行目の合計
		final int r = c + d; // 2行目の合計
		int upperBound, populationSize, lower;

		boolean inverse = false;
		// Example a=1, b=3, c=5, d=2: n=11, l=4, r=7, so upperBound=4, lower=a=1, populationSize=6
		// and nothing is inverted. When l equals r, the second row is used.
		if (l < r) {
			// 条件の左右は等価であるため、サイズの小さい方を左に
			upperBound = l;
			if (a > b) {
				// 小さい方のセルを基準にするため、aとbを入れ替える
				lower = b;
				populationSize = b + d;
				inverse = true;
			} else {
				lower = a;
				populationSize = a + c;
			}
		} else {
			upperBound = r;
			if (c > d) {
				// 小さい方のセルを基準にするため、cとdを入れ替える
				lower = d;
				populationSize = b + d;
			} else {
				lower = c;
				populationSize = a + c;
				inverse = true;
			}
		}

		// 基準を入れ替えた場合は、alternativeの逆転が必要
		if (inverse) {
			// TWO_SIDED has no direction and is left as it is.
			if (alternative == Alternative.LESS) {
				alternative = Alternative.GREATER;
			} else if (alternative == Alternative.GREATER) {
				alternative = Alternative.LESS;
			}
		}

		// In the commons-math argument order, n is the population, upperBound the number of
		// successes, and the local populationSize the sample size.
		final HypergeometricDistribution hypergeometricDistribution = new HypergeometricDistribution(n, upperBound, populationSize);
		// Parameters that give a non-finite mean yield 1.0 instead of a sum.
		if (Double.isNaN(hypergeometricDistribution.getNumericalMean()) ||
				Double.isInfinite(hypergeometricDistribution.getNumericalMean())) {
			return 1.0;
		}

		double p = 0.0;

		if (alternative == Alternative.GREATER) {
			// Sums from the observed count up to upperBound; any value outside the distribution's
			// support adds 0.
			for (int i = lower; i <= upperBound; i++) {
				// 右裾の確率密度
				p += hypergeometricDistribution.probability(i);
			}
		} else if (alternative == Alternative.LESS) {
			// Sums from 0 up to and including the observed count.
			for (int i = 0; i <= lower; i++) {
				// 左裾の確率密度
				p += hypergeometricDistribution.probability(i);
			}
		} else {
			// 観測値の確率以下となる値の確率をすべて加算する
			final double px = hypergeometricDistribution.probability(lower);

			// The observed count's own probability (px) passes the test, so the two-sided p-value
			// is at least px.
			for (int i = 0; i <= upperBound; i++) {
				final double py = hypergeometricDistribution.probability(i);
				// Two-sided sums the probability of every outcome up to upperBound that is no more
				// likely than the observed one, within a relative tolerance of 1e-7.
				if (py <= px * (1 + 1e-7)) {
					// 両裾の確率密度
					p += py;
				}
			}
		}

		return p;
	}

	/**
	 * 画面で選択されているメジャーメントリストをロード
	 */
	protected void loadSelectedList() {
		// 表のクリア
		final DefaultTableModel model = (DefaultTableModel) table.getModel();
		// Old results are cleared before the list changes.
		model.setRowCount(0);

		final ISeries series = (ISeries) SubioPlatform.getInstance().getSeriesManager().getSelectedElement();
		final IMeasurementList selectedMeasurementList = series.getSelectedMeasurementList();

		// A missing selection, or the list whose ID is "All Measurements", resets the panel to the
		// drop hint instead of using it as input.
		if (selectedMeasurementList == null || StringUtils.equals("All Measurements", selectedMeasurementList.getID())) {
			measurementList = null;
			measurementListLabel.setText(DROP_HINT);
		} else {
			measurementList = selectedMeasurementList;
			final Icon icon;
			// The icon is chosen from hasValue here, while selectMeasurementList chooses it from
			// the tree node kind.
			if (measurementList.hasValue()) {
				icon = UIManager.getIcon("subio.valuedMeasurementListIcon");
			} else {
				icon = UIManager.getIcon("subio.measurementListIcon");
			}
			measurementListLabel.setIcon(icon);
			measurementListLabel.setText(measurementList.getName());
		}

		// Returns the run controls to idle and disables all result actions until new results
		// arrive.
		progressBar.setVisible(false);
		runButton.setText(RUN_LABEL);

		runButton.setEnabled(isRunAllowed());
		saveTextButton.setEnabled(false);
		copyButton.setEnabled(false);
		previewButton.setEnabled(false);
		saveListButton.setEnabled(false);
	}

	private static final String COUNT_LABEL_FORMAT = "all:%,d displayed:%,d";

	/**
	 * The current input list; null when none is chosen. It is set by the chooser and by
	 * loadSelectedList, and cleared by reset.
	 */
	private IMeasurementList measurementList;

	JLabel measurementListLabel;

	/**
	 * Its text encodes idle or running, as RUN_LABEL describes.
	 */
	protected JButton runButton;

	JButton saveTextButton;
	JButton copyButton;
	JButton previewButton;
	JButton saveListButton;

	// 解析結果テーブル
	JTable table;

	/**
	 * Shown only while a run is in progress.
	 */
	JProgressBar progressBar;

	private JComboBox testTypeComboBox;

	/**
	 * The most recently created worker, kept so that Cancel and reset can interrupt it. It is
	 * replaced on every run.
	 */
	private SwingWorker worker;

	private KeywordFilterPanel filterButton;

	private ThresholdFilterPanel[] columnFilters;

	private JLabel countLabel;

	/**
	 * The text listener compares against this exact string to switch the label to grey.
	 */
	private static final String DROP_HINT = "Drop a Measurement List here.";

	public void reset() {
		// Interrupts any worker and forgets the chosen list. The label and buttons are left as
		// they are.
		if (worker != null) {
			worker.cancel(true);
		}

		measurementList = null;
	}
}
