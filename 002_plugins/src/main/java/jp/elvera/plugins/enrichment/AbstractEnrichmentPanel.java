/*
 * Provides the shared Swing panel for enrichment analyses: an input area where background and
 * target measurement lists are chosen by dialog or drop, a test type picker, a sortable and
 * filterable result table, and export buttons. Subclasses supply the table, the column filters,
 * extra inputs, the background worker and key collection, and the Run button doubles as Cancel
 * while that worker runs. Results arrive through setTableData, which reapplies the keyword and
 * column filters and sorts by P value. Two panels can be paired as counterparts so that shared
 * keys are highlighted and summarized, and a panel may read its filter inputs from a linked panel.
 * Fisher and chi-square P values for 2x2 counts are computed here for subclasses.
 */
package jp.elvera.plugins.enrichment;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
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
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;
import javax.swing.tree.TreePath;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.model.DefaultMeasurement;
import jp.elvera.framework.model.DefaultMeasurementList;
import jp.elvera.framework.model.IMeasurement;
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

/**
 * エンリッチメント解析の各パネルの共通実装
 */
abstract class AbstractEnrichmentPanel extends JPanel {

  /**
   * Shared logger; chiSquarePValue writes rejected tables here at WARNING level.
   */
  static final Logger LOGGER = Logger.getLogger(AbstractEnrichmentPanel.class.getName());

  /**
   * 未設定時の表示に使うグレー文字色
   */
  protected static final Color GRAY_TEXT = new Color(146, 146, 146);

  /**
   * Run button caption; startAnalysis swaps it for CANCEL_TEXT, and cancelAnalysis and reset swap
   * it back.
   */
  static final String RUN_TEXT = "Run";
  static final String CANCEL_TEXT = "Cancel";

  private JLabel targetLabel;
  private JPanel targetPanel;
  /**
   * Current target list, or null until one is dropped or opened.
   */
  private IMeasurementList targetList;
  /**
   * Optional background list; null means all measurements serve as the background, as the label
   * text ALL_MEASUREMENTS_TEXT shows.
   */
  private IMeasurementList backgroundList;
  private JLabel backgroundLabel;
  /** 解析実行時に構築する遺伝子名フィルタ */
  private KeyFilteredMap geneFilter;
  /** 解析実行時のターゲット（実行後に差し替えられても使う） */
  private IMeasurementList frozenTargetList;
  /**
   * Starts or cancels the analysis depending on isRunning, and is enabled only when isRunnable
   * allows.
   */
  protected JButton runButton;
  JButton saveTextButton;
  JButton copyButton;
  JButton previewButton;
  JButton saveListButton;
  /**
   * 解析結果テーブル
   */
  JTable table;
  /** 共通項目の計算に使う対パネル */
  private AbstractEnrichmentPanel counterpart;
  /**
   * Holds the summary row and the filter row; it can be moved out of this panel with
   * detachFilterPanel.
   */
  private JPanel filterPanel;
  /** フィルタ条件の取得元パネル（null の場合は自身） */
  private AbstractEnrichmentPanel linkedPanel;
  /** フィルタ適用後に呼ばれるコールバック */
  private Runnable refreshCallback = () -> {};
  /** 対パネルと共通のキー */
  private Set commonKeys = new HashSet();
  /**
   * Hidden until startAnalysis and hidden again by cancelAnalysis and reset; progress values come
   * from the ProgressListener attached to each worker.
   */
  JProgressBar progressBar;
  private JComboBox testTypeBox;
  /**
   * Most recent worker; kept after it finishes so isRunning can test isDone.
   */
  private SwingWorker worker;
  private KeywordFilterField keywordFilter;
  /**
   * Column filters built by the subclass; applyFilters ANDs their row filters with the keyword
   * filter.
   */
  private ColumnFilterBox[] columnFilters;
  /** テーブルの列位置 */
  protected static final int COLUMN_KEY = 0;
  /**
   * Category column; it enables Preview and Save Measurement List and supplies the keys for
   * createSelectedList.
   */
  protected static final int COLUMN_CATEGORY = 1;
  /**
   * Target count column; its numeric value is the denominator of the common percentage in
   * describeCommonKeys.
   */
  protected static final int COLUMN_TARGET_COUNT = 2;
  /**
   * P value column, the initial ascending sort key in setTableData.
   */
  protected static final int COLUMN_P_VALUE = 3;
  protected static final int COLUMN_EXTRA_4 = 4;
  protected static final int COLUMN_EXTRA_5 = 5;
  /**
   * Single ChiSquareTest instance reused for every chiSquarePValue call.
   */
  private final ChiSquareTest chiSquare = new ChiSquareTest();
  private JLabel summaryLabel;
  /**
   * Takes total model rows, visible rows and the common percentage; for 200 rows with 50 shown and
   * 10 common it reads "all:200 displayed:50 common:20.0%".
   */
  private static final String SUMMARY_FORMAT = "all:%,d displayed:%,d common:%.1f%%";
  /**
   * Placeholder for an empty target; the label's text listener compares against it to decide on
   * gray text.
   */
  private static final String DROP_HINT = "Drop a Measurement List here.";
  private static final String ALL_MEASUREMENTS_TEXT = "All measurements (default)";

  /**
   * buildLayout calls the abstract createTable, createColumnFilters and createIndexedPanel while
   * this constructor runs, before subclass field initializers, so those implementations cannot
   * rely on subclass fields.
   */
  public AbstractEnrichmentPanel() {
    this.buildLayout();
  }

  /**
   * テーブル・フィルタ・ボタンを含む共通レイアウトを構築
   */
  private void buildLayout() {
    // The input panel goes to NORTH, the table area to CENTER and the buttons to SOUTH;
    // detachTopPanel and addHeaderLabel look up these BorderLayout slots.
    setLayout(new BorderLayout());
    //---- 入力パネルを追加 ----//
    JPanel panel_input = buildInputPanel();
    add(panel_input, BorderLayout.NORTH);
    //---- テーブルパネルの構築 ----//
    JPanel panel_table = new JPanel();
    panel_table.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));
    panel_table.setLayout(new BorderLayout());
    add(panel_table, BorderLayout.CENTER);
    //---- テーブルを作成 ----//
    table = createTable();
    //---- テーブルヘッダーの再配置禁止設定 ----//
    table.getTableHeader().setReorderingAllowed(false);
    //---- ソート状態の変更 ----//
    table.setAutoCreateRowSorter(true);
    //---- テーブルの選択モードの設定 ----//
    table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    // With both row and column selection allowed the table selects single cells, so updateButtons
    // and getSelectedKeys depend on which columns are selected as well as rows.
    table.setRowSelectionAllowed(true);
    table.setColumnSelectionAllowed(true);
    table.getColumnSelectionAllowed();
    //---- Float列のセルレンダラーを設定 ----//
    table.setDefaultRenderer(Float.class, new FloatColumnTableCellRenderer());
    // scroll
    JScrollPane scroll = new JScrollPane(table);
    panel_table.add(scroll, BorderLayout.CENTER);
    //---- フィルタ領域（テーブル上部） ----//
    filterPanel = new JPanel();
    filterPanel.setLayout(new BoxLayout(filterPanel, BoxLayout.Y_AXIS));
    panel_table.add(filterPanel, BorderLayout.NORTH);
    //---- サマリ行（右寄せ） ----//
    JPanel summaryRow = new JPanel();
    summaryRow.setLayout(new BoxLayout(summaryRow, BoxLayout.X_AXIS));
    filterPanel.add(summaryRow);
    summaryRow.add(Box.createHorizontalGlue());
    // Starts at zero counts; updateSummary rewrites it after every filter pass.
    this.summaryLabel = new JLabel(String.format(Locale.US, SUMMARY_FORMAT, 0, 0, 0.0));
    summaryRow.add(this.summaryLabel);
    //---- フィルタ行 ----//
    JPanel filterRow = new JPanel();
    // Keyword and column filters sit in a wrapping left-aligned row; every change reruns
    // applyFilters.
    filterRow.setLayout(new WrapFlowLayout(FlowLayout.LEFT));
    filterPanel.add(filterRow);
    this.keywordFilter = new KeywordFilterField();
    this.keywordFilter.setBorder(BorderFactory.createTitledBorder("Input Keyword"));
    this.keywordFilter.setPreferredSize(new Dimension(200, this.keywordFilter.getPreferredSize().height));
    filterRow.add(this.keywordFilter);
    this.keywordFilter.setChangeListener(this::applyFilters);
    this.columnFilters = createColumnFilters();
    for (ColumnFilterBox columnFilter : this.columnFilters) {
      //---- カテゴリ列は“# in Category”のタイトルで表示 ----//
      columnFilter.setBorder(BorderFactory.createTitledBorder(columnFilter.column == COLUMN_CATEGORY ? "# in Category" : table.getColumnName(columnFilter.column)));
      columnFilter.setPreferredSize(new Dimension(180, columnFilter.getPreferredSize().height));
      filterRow.add(columnFilter);
      columnFilter.setChangeListener(this::applyFilters);
    }
    //---- table selection ----
    table.getColumnModel().getSelectionModel().addListSelectionListener(e -> this.updateButtons());
    table.getSelectionModel().addListSelectionListener(e -> this.updateButtons());
    //---- ボタンパネルの構築 ----//
    JPanel panel_button = new JPanel();
    panel_button.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    panel_button.setLayout(new WrapFlowLayout(FlowLayout.RIGHT));
    add(panel_button, BorderLayout.SOUTH);
    //---- テキスト保存ボタンの作成 ----//
    // ボタン用アクションリスナー
    PanelActionListener actionListener = new PanelActionListener(this);
    // All four export buttons share one PanelActionListener built with this panel.
    this.saveTextButton = new JButton("Save a Text File");
    this.saveTextButton.addActionListener(actionListener);
    panel_button.add(this.saveTextButton);
    //---- コピーボタンの作成 ----//
    this.copyButton = new JButton("Copy Table");
    this.copyButton.addActionListener(actionListener);
    panel_button.add(this.copyButton);
    //---- プレビューボタンの作成 ----//
    this.previewButton = new JButton("Preview");
    this.previewButton.addActionListener(actionListener);
    panel_button.add(this.previewButton);
    //---- Save Measurement Listボタンの作成 ----//
    this.saveListButton = new JButton("Save Measurement List");
    this.saveListButton.addActionListener(actionListener);
    panel_button.add(this.saveListButton);
  }

  /**
   * 入力用パネルの構築
   *
   * @return 入力パネル
   */
  private JPanel buildInputPanel() {
    // パネルの作成
    JPanel inputPanel = new JPanel();
    // Rows are stacked vertically: background, target, the subclass panel, the test type, then
    // progress and Run.
    inputPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
    inputPanel.setLayout(new BoxLayout(inputPanel, BoxLayout.Y_AXIS));
    //---- ラベル部の幅を揃える ----//
    int labelWidth = (new JLabel("Background Measurement List: ")).getPreferredSize().width;
    //---- Background Measurement Listの入力行 ----//
    JPanel backPanel = this.buildListRow(true, labelWidth);
    inputPanel.add(backPanel);
    //---- Target Measurement Listの入力行 ----//
    this.targetPanel = this.buildListRow(false, labelWidth);
    inputPanel.add(this.targetPanel);
    //---- サブクラス固有の入力パネル ----//
    inputPanel.add(this.createIndexedPanel(labelWidth));
    //---- 統計検定方法の選択 ----//
    JPanel testPanel = new JPanel();
    testPanel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
    inputPanel.add(testPanel);
    testPanel.setLayout(new BoxLayout(testPanel, BoxLayout.X_AXIS));
    // ラベル
    JLabel testLabel = new JLabel("Test Type: ", JLabel.RIGHT);
    testLabel.setPreferredSize(new Dimension(labelWidth, testLabel.getPreferredSize().height));
    testPanel.add(testLabel);
    // 検定手法
    TestType[] analysis = {TestType.FISHER, TestType.CHI_SQUARE};
    DefaultComboBoxModel testModel = new DefaultComboBoxModel(analysis);
    this.testTypeBox = new JComboBox(testModel);
    testPanel.add(this.testTypeBox);
    testPanel.add(Box.createHorizontalStrut(10));
    //---- プログレスバーの表示と実行ボタンの追加 ----//
    JPanel progressPanel = new JPanel();
    inputPanel.add(progressPanel);
    // The progress row may stretch to full width but keeps its preferred height inside the
    // vertical BoxLayout.
    progressPanel.setMaximumSize(new Dimension(32767, progressPanel.getMaximumSize().height));
    progressPanel.setLayout(new BoxLayout(progressPanel, BoxLayout.X_AXIS));
    progressPanel.add(Box.createHorizontalStrut(5));
    //// プログレスバーの作成 ////
    this.progressBar = new JProgressBar();
    // 最大サイズと表示位置の設定
    this.progressBar.setMaximumSize(new Dimension(32767, this.progressBar.getMaximumSize().height));
    this.progressBar.setAlignmentX(Component.RIGHT_ALIGNMENT);
    this.progressBar.setPreferredSize(new Dimension(32767, this.progressBar.getPreferredSize().height));
    // プログレスバーを追加
    progressPanel.add(this.progressBar);
    // 進捗は最初は非表示
    this.progressBar.setVisible(false);
    //---- glueを追加 ----//
    progressPanel.add(Box.createGlue());
    // Strutを追加
    progressPanel.add(Box.createHorizontalStrut(5));
    //---- 実行ボタンの作成 ----//
    this.runButton = new JButton(RUN_TEXT);
    // A fixed 80-pixel width keeps the button the same size when its text switches between Run and
    // Cancel.
    Dimension runButtonSize = new Dimension(80, this.runButton.getPreferredSize().height);
    this.runButton.setPreferredSize(runButtonSize);
    this.runButton.setMinimumSize(runButtonSize);
    // 実行・キャンセルボタン
    this.runButton.addActionListener(event -> {
      // The same button cancels while a worker is still running and starts a new run otherwise.
      if (this.isRunning()) {
        this.cancelAnalysis();
      } else {
        this.startAnalysis();
      }
    });
    progressPanel.add(this.runButton);
    progressPanel.add(Box.createHorizontalStrut(10));
    // Strutを追加
    inputPanel.add(Box.createVerticalStrut(5));
    //---- 区切り線の追加 ----//
    inputPanel.add(new JSeparator());
    return inputPanel;
  }

  /**
   * SwingWorkerを生成して解析を開始する。
   *
   * @return 起動したワーカー
   */
  SwingWorker startAnalysis() {
    // A new worker is created on every run; old results are cleared before execute, so rows from
    // an earlier run do not mix with the new ones.
    this.worker = this.createWorker();
    this.worker.addPropertyChangeListener(new ProgressListener(this));
    this.clearResults();
    this.runButton.setText(CANCEL_TEXT);
    this.progressBar.setVisible(true);
    this.worker.execute();
    return this.worker;
  }

  /**
   * 解析実行中かどうかを返す。
   */
  boolean isRunning() {
    // A cancelled worker also counts as done, so after Cancel the next click starts a new run.
    return this.worker != null
        && !this.worker.isDone();
  }

  /**
   * 実行中の解析をキャンセルしボタン表示を戻す。
   */
  void cancelAnalysis() {
    // cancel(true) may interrupt the worker thread; the button and progress bar are reset at once,
    // without waiting for the worker to finish.
    if (this.worker != null) this.worker.cancel(true);
    this.progressBar.setValue(0);
    this.progressBar.setVisible(false);
    this.runButton.setText(RUN_TEXT);
  }

  /**
   * 解析結果と共通キーを破棄する。
   */
  void clearResults() {
    ((DefaultTableModel) this.table.getModel()).setRowCount(0);
    // Clearing common keys removes the highlight and the common figure, and applyFilters then
    // refreshes the summary and disables save and copy for the empty table.
    this.commonKeys.clear();
    this.applyFilters();
  }

  /**
   * ターゲット入力パネルを返す。
   */
  JPanel getTargetPanel() {
    return this.targetPanel;
  }

  /**
   * 進捗バーを返す。
   */
  JProgressBar getProgressBar() {
    return this.progressBar;
  }

  /**
   * 上部の入力パネルをレイアウトから外して返す。
   */
  JPanel detachTopPanel() {
    // Removes whatever sits in the NORTH slot, the input panel built by buildInputPanel, so a
    // caller can place it elsewhere.
    JPanel top = (JPanel) ((BorderLayout) getLayout()).getLayoutComponent(BorderLayout.NORTH);
    remove(top);
    return top;
  }

  /**
   * フィルタパネルを切り離して返す。
   */
  JPanel detachFilterPanel() {
    // Removes the summary row as well; call this before addHeaderLabel, since that method moves
    // summaryLabel into a new wrapper, and then the summary row would no longer be found here.
    filterPanel.getParent().remove(filterPanel);
    //---- サマリ行を取り除く ----//
    filterPanel.remove(summaryLabel.getParent());
    return filterPanel;
  }

  /**
   * テーブル領域の上部にラベルを追加し、その右端にサマリを並べる。
   */
  void addHeaderLabel(JLabel label) {
    // The wrapper takes the NORTH slot of the table area, where filterPanel sat before it was
    // detached.
    JPanel wrapper = new JPanel(new BorderLayout(8, 0));
    wrapper.add(label, BorderLayout.CENTER);
    wrapper.add(this.summaryLabel, BorderLayout.EAST);
    JPanel center = (JPanel) ((BorderLayout) getLayout()).getLayoutComponent(BorderLayout.CENTER);
    center.add(wrapper, BorderLayout.NORTH);
  }

  /**
   * フィルタ条件を取得するパネルを設定する。
   */
  void setLinkedPanel(AbstractEnrichmentPanel linked) {
    // When set, applyFilters reads keyword and column filters from the linked panel instead of
    // this one.
    this.linkedPanel = linked;
  }

  /**
   * フィルタ適用後に呼ばれるコールバックを設定する。
   */
  void setRefreshCallback(Runnable refresh) {
    // Runs at the end of each applyFilters call; the default does nothing.
    this.refreshCallback = refresh;
  }

  /**
   * 背景リストと検定方法を指定パネルへコピーする。
   */
  void copySettingsTo(AbstractEnrichmentPanel target) {
    // Copies only the background list reference and the chosen test type; the other panel's
    // target, filters and labels are left alone.
    target.backgroundList = this.backgroundList;
    target.testTypeBox.setSelectedItem(this.testTypeBox.getSelectedItem());
  }

  /**
   * 行のラベルを書き換え、指定があれば末尾の部品をターゲットのクリアボタンに置き換える。
   */
  void configureFilterRow(JPanel row, String labelText, boolean supportsTargetList) {
    ((JLabel) row.getComponent(0)).setText(labelText + ": ");
    // Component 0 must be a JLabel; in a target row from buildListRow the last component is the
    // spacer strut, which this swaps for a Clear button.
    if (supportsTargetList) {
      row.remove(row.getComponentCount() - 1);
      JButton clear = new JButton("Clear");
      clear.addActionListener(e -> clearTarget());
      row.add(clear);
    }
  }

  /**
   * ターゲットリストをクリアする。
   */
  void clearTarget() {
    // Setting the placeholder text triggers the label's text listener, which turns the text gray
    // and restores the hint tooltip.
    this.targetList = null;
    this.targetLabel.setIcon(null);
    this.targetLabel.setText(DROP_HINT);
    this.clearResults();
  }

  /**
   * ターゲットリスト名を返す。
   */
  String getTargetName() {
    // "(optional)" is shown while no target list is set.
    return this.targetList == null ? "(optional)" : this.targetList.getName();
  }

  /**
   * キー列の位置を返す。
   */
  int getKeyColumn() {
    return COLUMN_KEY;
  }

  /**
   * 表に現在表示中の行のキーを集合で返す。
   */
  Set getDisplayedKeys() {
    // table.getRowCount counts only rows the filters let through, so hidden rows are not included.
    Set keys = new HashSet();
    for (int row = 0; row < this.table.getRowCount(); row++) {
      keys.add(this.table.getValueAt(row, getKeyColumn()));
    }
    return keys;
  }

  /**
   * 対パネルと共通のキーを記録し、サマリと表示を更新する。
   */
  void setCommonKeys(Set keys) {
    // Copies the given set, so later changes by the caller do not alter the highlight.
    this.commonKeys = new HashSet<>(keys);
    this.updateSummary();
    this.table.repaint();
  }

  /**
   * 共通項目の計算に使う対パネルを設定する。
   */
  void setCounterpart(AbstractEnrichmentPanel counterpart) {
    this.counterpart = counterpart;
  }

  /**
   * 指定行について対パネルの同じキーの行との共通割合を表す文字列を返す。該当しない場合はnullを返す。
   */
  String describeCommonKeys(int commonTableRow) {
    // Row is a view index; null is returned when it is out of range, no counterpart is set, or
    // either panel lacks a target list.
    if (commonTableRow < 0
        || commonTableRow >= this.table.getRowCount()
        || this.counterpart == null
        || this.getEffectiveTargetList() == null
        || this.counterpart.getEffectiveTargetList() == null) {
      return null;
    }
    Object key = this.table.getValueAt(commonTableRow, getKeyColumn());
    // Only keys already marked common in setCommonKeys are described.
    if (!this.commonKeys.contains(key)) return null;
    //---- 対パネルで同じキーを持つ行を特定 ----//
    JTable counterTable = this.counterpart.getTable();
    for (int counterRow = 0; counterRow < counterTable.getRowCount(); counterRow++) {
      // Takes the first counterpart row, in view order, whose key equals this row's key; if that
      // row is filtered out of view the result is null.
      if (Objects.equals(key, counterTable.getValueAt(counterRow, this.counterpart.getKeyColumn()))) {
        //---- 双方の行の集合の共通部分を、自行のターゲット数に対する割合で表す ----//
        Set selfKeys = new HashSet(this.collectKeys(new int[]{commonTableRow}, new int[]{COLUMN_TARGET_COUNT}));
        Set counterKeys = this.counterpart.collectKeys(new int[]{counterRow}, new int[]{COLUMN_TARGET_COUNT});
        selfKeys.retainAll(counterKeys);
        // With a gene filter the overlap is counted by valuesFor of the filter; for 12 common out
        // of a target count of 40 the text is "common 30.0% (12 / 40)".
        int common = this.geneFilter == null ? selfKeys.size() : this.geneFilter.valuesFor(selfKeys).size();
        int target = ((Number) this.table.getValueAt(commonTableRow, COLUMN_TARGET_COUNT)).intValue();
        // A target count of zero yields 0% instead of dividing by zero.
        double percent = target == 0 ? 0 : 100.0 * common / target;
        return String.format(Locale.US, "common %.1f%% (%,d / %,d)", percent, common, target);
      }
    }
    return null;
  }

  /**
   * 未選択のセルについて、対パネルと共通のキーを持つ行の背景色を強調する。
   */
  Component renderCell(Component component, JTable table, int row, int column) {
    // Selected cells keep the selection colors; unselected cells of common keys get the light
    // green background, and the rest get the table background.
    if (!table.isCellSelected(row, column)) {
      Object key = table.getValueAt(row, getKeyColumn());
      component.setBackground(this.commonKeys.contains(key) ? new java.awt.Color(229, 243, 218) : table.getBackground());
    }
    return component;
  }


  /**
   * テキスト変更時に{@link Runnable}を呼び出す{@link DocumentListener}を作成する。
   * @param runnable {@link Runnable}
   * @return DocumentListener
   */
  private static DocumentListener createDocumentListener(Runnable runnable) {
    // ラップクラス
    return new RunnableDocumentListener(runnable);
  }

  /**
   * Measurement Listの入力行を生成する。
   *
   * @param isBackground background表示かどうか
   * @param labelWidth label幅
   * @return 生成したパネル
   */
  private JPanel buildListRow(boolean isBackground, int labelWidth) {
    // パネルの作成
    JPanel listPanel = new JPanel();
    // border
    listPanel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
    // 水平レイアウト
    listPanel.setLayout(new BoxLayout(listPanel, BoxLayout.X_AXIS));
    // ラベル
    JLabel listLabel = new JLabel(isBackground ? "Background Measurement List: " : "Target Measurement List: ", JLabel.RIGHT);
    // The label keeps labelWidth so every row's field starts at the same x.
    listLabel.setPreferredSize(new Dimension(labelWidth, listLabel.getPreferredSize().height));
    listPanel.add(listLabel);
    // Measurement listに表示するテキスト
    String text = isBackground ? ALL_MEASUREMENTS_TEXT : DROP_HINT;
    JLabel listText = new JLabel(text);
    // The created label is stored so clearBackgroundList, clearTarget, applySelectedNode and reset
    // can update it later.
    if (isBackground) {
      this.backgroundLabel = listText;
    } else {
      this.targetLabel = listText;
    }
    listText.setForeground(GRAY_TEXT);
    //---- 未設定時に表示するツールチップ ----//
    String targetStart = "Drop a Measurement List here, or click Open.";
    String background = "Optional. Only measurements in this list are used as the background population.";
    listText.addPropertyChangeListener(
        "text",
        propertyChangeEvent -> {
          // Text equal to the initial placeholder shows gray with a hint tooltip; any other text
          // uses the default label color, taken from a fresh JLabel, and the tooltip shows the
          // full list name.
          boolean isGray = Objects.equals(propertyChangeEvent.getNewValue(), text);
          listText.setForeground(isGray ? GRAY_TEXT : (new JLabel()).getForeground());
          listText.setToolTipText(isGray ? (isBackground ? background : targetStart) : listText.getText());
        }
    );
    // border
    listText.setBorder(BorderFactory.createEtchedBorder());
    // height
    int height = listText.getPreferredSize().height;
    // Fixed height with a flexible width lets long list names shrink or grow with the row without
    // changing its height.
    listText.setMinimumSize(new Dimension(0, height));
    listText.setPreferredSize(new Dimension(350, height));
    listText.setMaximumSize(new Dimension(32767, height));
    // ドロップの受け付け
    listText.setTransferHandler(
        new ListDropHandler(this, isBackground)
    );
    listText.setToolTipText(isBackground ? background : targetStart);
    listPanel.add(listText);
    //---- リスト選択ボタン ----//
    // open
    JButton openButton = new JButton("Open...");
    openButton.addActionListener(e -> {
      // The chooser browses lists of the series selected in the platform's series manager.
      ISeries series = (ISeries) SubioPlatform.getInstance().getSeriesManager().getSelectedElement();
      // リスト選択ダイアログ
      SeriesItemChooser chooser = new MeasurementListChooser(series);
      // 現在設定されているリスト
      IMeasurementList selected = isBackground ? this.backgroundList : this.targetList;
      if (selected != null) {
        // 現在設定されているリストを初期選択にする
        Optional<SeriesItemTreeNode> node = SeriesItemTreeNode.stream(series.getMeasurementListTreeNode().breadthFirstEnumeration())
            .filter(n -> Objects.equals(n.getID(), selected.getID()))
            .findFirst();
        node.ifPresent(n -> chooser.setSelectedPath(new TreePath(ArrayUtils.remove(n.getPath(), 0))));
      }
      chooser.setSelectionMode(SeriesItemChooser.SelectionMode.ITEM);
      // OKを選択した場合
      if (0 == chooser.showOpenDialog(SwingUtilities.getWindowAncestor(this))) {
        TreePath path = chooser.getSelectedPath();
        if (path == null) return;
        this.applySelectedNode((SeriesItemTreeNode) path.getLastPathComponent(), isBackground);
      }
    });
    listPanel.add(openButton);
    //---- Clear button ----//
    JButton clearButton = new JButton("Clear");
    // Only the background row gets a Clear button here; the target row gets a strut of the same
    // width so both rows line up, and configureFilterRow may later swap that strut for a button.
    if (isBackground) {
      // Clear
      clearButton.addActionListener(e -> this.clearBackgroundList());
      listPanel.add(clearButton);
    } else {
      listPanel.add(Box.createHorizontalStrut(clearButton.getPreferredSize().width));
    }
    return listPanel;
  }

  /**
   * Clear the Background list.
   */
  private void clearBackgroundList() {
    // Does not change the Run button state; only applySelectedNode and reset update it.
    this.backgroundList = null;
    this.backgroundLabel.setText(ALL_MEASUREMENTS_TEXT);
    this.backgroundLabel.setIcon(null);
  }

  /**
   * 解析対象のターゲットを確定し、背景リストで絞り込む遺伝子名フィルタを構築する。
   */
  protected KeyFilteredMap buildGeneFilter() {
    // With no background list the filter gets null background keys; otherwise it gets the IDs of
    // every measurement in the background list.
    Set bgKeys = this.backgroundList == null
        ? null
        : this.backgroundList.stream().map(IMeasurement::getID).collect(Collectors.toSet());
    //---- 実行時点のターゲットを保持する ----//
    this.frozenTargetList = this.targetList;
    // Requires a target list; the gene name map comes from the platform of the target's series.
    this.geneFilter = new KeyFilteredMap(this.targetList.getSeries().getPlatform().getGeneNameMap(), bgKeys);
    return this.geneFilter;
  }

  /**
   * キー集合に遺伝子名フィルタを適用する。フィルタ未構築時はそのまま返す。
   */
  protected Set applyGeneFilter(Set keys) {
    // Before the first buildGeneFilter, and after reset or release, keys pass through unchanged.
    return this.geneFilter == null ? keys : this.geneFilter.allowedSubset(keys);
  }

  /**
   * テーブルを生成する（サブクラスが列構成を定義する）。
   */
  abstract JTable createTable();

  /**
   * 列フィルタを生成する。
   */
  abstract ColumnFilterBox[] createColumnFilters();

  /**
   * サブクラス固有の入力パネルを生成する。
   */
  abstract JPanel createIndexedPanel(int labelWidth);

  /**
   * バックグラウンド処理を生成する。
   */
  abstract SwingWorker createWorker();

  /**
   * 選択中のセルに対応するキーを集合として返す。
   */
  Set getSelectedKeys() {
    // Uses the selected rows and selected columns together, so the chosen cells decide which keys
    // are collected.
    return this.collectKeys(this.table.getSelectedRows(), this.table.getSelectedColumns());
  }

  /**
   * 指定した行・列のセルに対応するキーの集合を構築する。
   */
  abstract Set collectKeys(int[] rows, int[] columns);

  /**
   * ターゲットが設定され、行が選択されているかを返す。
   */
  boolean hasSelectedTarget() {
    // Export actions that need a target check this first.
    return this.getEffectiveTargetList() != null
        && this.table.getSelectedRowCount() > 0;
  }

  /**
   * ターゲットリストを同名でコピーする。
   */
  DefaultMeasurementList copyTargetList() {
    IMeasurementList target = this.getEffectiveTargetList();
    // The copy gets a fresh random UUID as its ID but keeps the name and series; each entry is
    // rebuilt from the measurement ID alone.
    DefaultMeasurementList list = new DefaultMeasurementList(UUID.randomUUID().toString(), target.getName());
    list.setSeries(target.getSeries());
    for (IMeasurement measurement : target) {
      list.add(new DefaultMeasurement(measurement.getID()));
    }
    return list;
  }

  /**
   * 選択行のキーから新規Measurement Listを構築する。
   */
  DefaultMeasurementList createSelectedList() {
    DefaultMeasurementList list = new DefaultMeasurementList(UUID.randomUUID().toString(), buildSelectionName());
    list.setSeries(this.getEffectiveTargetList().getSeries());
    // Keys come from the category cells of the selected rows; the cast requires collectKeys to
    // return String keys for that column.
    for (String key : (Set<String>) this.collectKeys(this.table.getSelectedRows(), new int[]{COLUMN_CATEGORY})) {
      list.add(new DefaultMeasurement(key));
    }
    return list;
  }

  /**
   * 選択行の先頭列の値を重複なく連結し、リスト名を構築する。
   */
  private String buildSelectionName() {
    // Values of column 0 of the selected rows, duplicates removed in order of first appearance,
    // are joined with ", ".
    String name = Arrays.stream(this.table.getSelectedRows())
        .mapToObj(row -> Objects.toString(this.table.getValueAt(row, 0), ""))
        .distinct()
        .collect(Collectors.joining(", "));
    //---- 20文字で切り詰める ----//
    if (name.codePointCount(0, name.length()) > 20) {
      // Cuts at 20 code points rather than 20 chars, so a surrogate pair is never split.
      name = name.substring(0, name.offsetByCodePoints(0, 20));
    }
    return name;
  }

  /**
   * ターゲット名から'EnrichmentAnalysis(target name).txt'を構築する。ターゲット名は16文字までに制限し、制御文字とファイル名に使えない文字はアンダーバーに置換する。
   */
  String buildExportFileName() {
    IMeasurementList target = this.getEffectiveTargetList();
    // A missing, empty or blank name falls back to "Target"; the rest is stripped of outer
    // whitespace.
    String name = target == null
        ? "Target"
        : StringUtils.defaultIfBlank(target.getName(), "Target").strip();
    StringBuilder trimmed = new StringBuilder();
    //---- コードポイント単位で処理する ----//
    name.codePoints().limit(16).forEach(codePoint -> {
      if (Character.isISOControl(codePoint) || "\\/:*?\"<>|".indexOf(codePoint) >= 0) {
        trimmed.append('_');
      } else {
        trimmed.appendCodePoint(codePoint);
      }
    });
    return "EnrichmentAnalysis(" + trimmed + ").txt";
  }

  /**
   * 選択内容から新規リスト名を構築する。カテゴリ列が選択されていない場合はターゲット名を付加する。
   */
  String buildListName() {
    // When the category column is selected the name is only the selected row labels; otherwise " X
    // " and the target name are appended, as in "GO:1 X myList".
    if (Arrays.stream(this.table.getSelectedColumns()).anyMatch(column -> column == COLUMN_CATEGORY)) {
      return this.buildSelectionName();
    }
    IMeasurementList target = this.getEffectiveTargetList();
    return this.buildSelectionName() + " X " + (target == null ? "" : target.getName());
  }

  /**
   * 結果データを表に設定し、P値の昇順で並べる。
   *
   * @param data    行データ
   * @param columns 列名
   */
  protected void setTableData(Object[][] data, String[] columns) {
    ((DefaultTableModel) this.table.getModel()).setDataVector(data, columns);
    // setDataVector changes the table structure, and with autoCreateRowSorter a new sorter
    // replaces the old one, so the filters must be set again on it and the sort keys set after
    // that.
    this.applyFilters();
    List sortKeys = new ArrayList();
    sortKeys.add(new RowSorter.SortKey(COLUMN_P_VALUE, SortOrder.ASCENDING));
    table.getRowSorter().setSortKeys(sortKeys);
  }

  /**
   * 選択したノードのリストを背景またはターゲットに設定する。対象外の場合にfalseを返す。
   */
  boolean applySelectedNode(SeriesItemTreeNode node, boolean isBackground) {
    // The "All Measurements" list chosen as background means no restriction, so it clears the
    // background list instead of storing it.
    if (isBackground && node.isKindOfMeasurementList() && StringUtils.equals("All Measurements", node.getID())) {
      clearBackgroundList();
      return true;
    }
    ISeries series = (ISeries) SubioPlatform.getInstance().getSeriesManager().getSelectedElement();
    Icon icon;
    // Only plain and valued measurement lists are accepted, each with its own icon; other node
    // kinds return false and change nothing.
    if (node.getKind() == Kind.MEASUREMENT_LIST) {
      icon = UIManager.getIcon("subio.measurementListIcon");
    } else if (node.getKind() == Kind.VALUED_MEASUREMENT_LIST) {
      icon = UIManager.getIcon("subio.valuedMeasurementListIcon");
    } else {
      return false;
    }
    // The list is looked up by ID in the currently selected series; a missing list returns false.
    IMeasurementList list = series.getMeasurementList(node.getID());
    if (list == null) return false;
    if (isBackground) {
      this.backgroundList = list;
    } else {
      this.targetList = list;
    }
    JLabel label = isBackground ? this.backgroundLabel : this.targetLabel;
    label.setIcon(icon);
    label.setText(list.getName());
    // Changing a list can make a run possible, so the Run button is re-evaluated here.
    this.runButton.setEnabled(this.isRunnable());
    return true;
  }

  protected JTable getTable() {
    return this.table;
  }

  protected TestType getTestType() {
    return (TestType) this.testTypeBox.getSelectedItem();
  }

  protected IMeasurementList getTargetList() {
    return this.targetList;
  }

  /**
   * 解析実行時のターゲット（未実行の場合は現在のターゲット）を返す。
   */
  protected IMeasurementList getEffectiveTargetList() {
    // Before any run, and after reset or release, this is simply the current target.
    return this.frozenTargetList == null ? this.targetList : this.frozenTargetList;
  }

  /**
   * フィルタを適用する
   */
  void applyFilters() {
    TableRowSorter sorter = (TableRowSorter) this.table.getRowSorter();
    // Clears the previous filter before the new combined filter is built.
    sorter.setRowFilter(null);
    List rowFilters = new ArrayList();
    //---- フィルタ条件は取得元パネルの入力部品から作る ----//
    AbstractEnrichmentPanel target = this.linkedPanel == null ? this : this.linkedPanel;
    RowFilter textFilter = target.keywordFilter.getRowFilter();
    if (textFilter != null) {
      rowFilters.add(textFilter);
    }
    Arrays.stream(target.columnFilters).map(ColumnFilterBox::getRowFilter).filter(Objects::nonNull).forEach(rowFilters::add);
    // With no active filters andFilter over an empty list lets every row through.
    sorter.setRowFilter(RowFilter.andFilter(rowFilters));
    //---- 表示行の有無で保存・コピーボタンを切り替える ----//
    if (this.table.getRowCount() > 0) {
      this.saveTextButton.setEnabled(true);
      this.copyButton.setEnabled(true);
    } else {
      this.saveTextButton.setEnabled(false);
      this.copyButton.setEnabled(false);
    }
    this.updateButtons();
    this.updateSummary();
    this.refreshCallback.run();
  }

  /**
   * 全件数・表示件数・共通割合のサマリを更新する。
   */
  private void updateSummary() {
    // Displayed counts visible rows, while the first figure counts all model rows; with no visible
    // rows the percentage is 0.0.
    int displayed = this.table.getRowCount();
    int common = this.commonKeys.size();
    double percent = displayed == 0 ? 0.0 : 100.0 * common / displayed;
    this.summaryLabel.setText(String.format(Locale.US, SUMMARY_FORMAT, this.table.getModel().getRowCount(), displayed, percent));
    this.summaryLabel.setToolTipText(String.format(Locale.US, "%,d / %,d displayed items are common to both targets.", common, displayed));
  }

  /**
   * 選択状態に応じてプレビュー・リスト保存ボタンを制御する。
   */
  private void updateButtons() {
    // Guards calls that arrive before buildLayout has created the buttons.
    if (previewButton == null || saveListButton == null) return;
    // 行が選択され、カテゴリ列かターゲット数列が選択されている場合のみ有効
    boolean enabled = table.getSelectedRow() >= 0
        && Arrays.stream(table.getSelectedColumns()).anyMatch(column -> column == COLUMN_CATEGORY || column == COLUMN_TARGET_COUNT);
    previewButton.setEnabled(enabled);
    saveListButton.setEnabled(enabled);
  }

  /**
   * カイ自乗検定
   *
   * @return P値
   */
  protected double chiSquarePValue(int A, int B, int C, int D) {
    // カイ自乗検定
    long[][] counts = new long[][]{{A, B}, {C, D}};
    try {
      // Any IllegalArgumentException the library raises for the table is logged and reported as P
      // = 1.0, which is not significant.
      return this.chiSquare.chiSquareTest(counts);
    } catch (IllegalArgumentException exception) {
      // 例外出力
      LOGGER.log(Level.WARNING, "Caught IllegalArgumentException.", exception);
      return 1.0;
    }
  }

  /**
   * Fisherの正確確率検定
   *
   * @param A A
   * @param B B
   * @param C C
   * @param D D
   * @param alternative Alternative
   * @return P値
   */
  protected double fisherPValue(int A, int B, int C, int D, Alternative alternative) {
    // Total
    int total = A + B + C + D;
    // An empty table returns 1.0 without building a distribution.
    if (total == 0) return 1.0;
    // 小さい方の行と、その行の小さい方のセルを使う
    boolean flipped = false;
    int k;
    int m;
    int n;
    // Uses the smaller row total as the number of successes k and the smaller cell of that row as
    // the observed count m; n is the column total of that cell. For A=2, B=8, C=10, D=5 the top
    // row wins (10 < 15), so k=10, m=2, n=A+C=12.
    if (A + B < C + D) {
      k = A + B;
      if (A > B) {
        m = B;
        n = B + D;
        // Choosing B or C counts a cell that moves opposite to A when the margins are fixed, so
        // the one-sided direction must be reversed.
        flipped = true;
      } else {
        m = A;
        n = A + C;
      }
    } else {
      // Ties also fall here; for A=7, B=3, C=4, D=6 both rows total 10, C <= D, so k=10, m=4, n=11
      // and the direction is flipped.
      k = C + D;
      if (C > D) {
        m = D;
        n = B + D;
      } else {
        m = C;
        n = A + C;
        flipped = true;
      }
    }
    // 向きが逆になるセルを使う場合は片側検定の向きを入れ替える
    if (flipped) {
      // For the flipped example above, GREATER becomes LESS and the sum runs over i = 0..4.
      if (alternative == Alternative.LESS) {
        alternative = Alternative.GREATER;
      } else if (alternative == Alternative.GREATER) {
        alternative = Alternative.LESS;
      }
    }
    // 超幾何分布
    HypergeometricDistribution hyp = new HypergeometricDistribution(total, k, n);
    // 確率分布ができない場合は有意差なし
    if (Double.isNaN(hyp.getNumericalMean()) || Double.isInfinite(hyp.getNumericalMean())) return 1.0;
    double p = 0;
    // GREATER sums P(X = i) from m up to k; for the first example that is i = 2..10.
    if (alternative == Alternative.GREATER) {
      // N+
      for (int i = m; i <= k; i++) p += hyp.probability(i);
    } else if (alternative == Alternative.LESS) {
      // N-
      for (int i = 0; i <= m; i++) p += hyp.probability(i);
    } else {
      // Two-sided test
      double loss = hyp.probability(m);
      for (int i = 0; i <= k; i++) {
        double p2 = hyp.probability(i);
        if (p2 <= loss * (1 + 1e-7)) p += p2;
      }
    }
    return p;
  }

  /**
   * Reset
   */
  protected void reset() {
    // Clears inputs, filters and the frozen analysis state together, so getEffectiveTargetList
    // falls back to the current target.
    this.clearBackgroundList();
    this.keywordFilter.clear();
    Arrays.stream(this.columnFilters).forEach(ColumnFilterBox::clear);
    this.geneFilter = null;
    this.frozenTargetList = null;
    ((DefaultTableModel) this.table.getModel()).setRowCount(0);
    //---- ターゲットを選択中のリストで初期化 ----//
    IMeasurementList selectList = ((ISeries) SubioPlatform.getInstance().getSeriesManager().getSelectedElement()).getSelectedMeasurementList();
    // The target is reloaded from the series' selected list; none, or "All Measurements", leaves
    // the placeholder.
    if (selectList == null || StringUtils.equals("All Measurements", selectList.getID())) {
      this.targetList = null;
      this.targetLabel.setIcon(null);
      this.targetLabel.setText(DROP_HINT);
    } else {
      this.targetList = selectList;
      Icon icon;
      // Lists with values get the valued-list icon, the same icon applySelectedNode uses for
      // valued lists.
      if (this.targetList.hasValue()) {
        icon = UIManager.getIcon("subio.valuedMeasurementListIcon");
      } else {
        icon = UIManager.getIcon("subio.measurementListIcon");
      }
      this.targetLabel.setIcon(icon);
      this.targetLabel.setText(this.targetList.getName());
    }
    this.progressBar.setVisible(false);
    this.runButton.setText(RUN_TEXT);
    // The run button is enabled only as isRunnable decides, and all export buttons start disabled
    // until new results are shown.
    this.runButton.setEnabled(this.isRunnable());
    this.saveTextButton.setEnabled(false);
    this.copyButton.setEnabled(false);
    this.previewButton.setEnabled(false);
    this.saveListButton.setEnabled(false);
  }

  /**
   * Direction for fisherPValue; chiSquarePValue does not use it.
   */
  public enum Alternative {
    TWO_SIDED,
    GREATER,
    LESS
  }

  /**
   * Choices shown in the Test Type combo box; FISHER is listed first and is the default.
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
      // The combo box shows this label rather than the constant name.
      return label;
    }
  };

  /**
   * Decides whether the Run button is enabled after list changes and reset.
   */
  abstract boolean isRunnable();

  /**
   * Cancels any worker and drops the list and filter references; the table and widgets stay as
   * they are.
   */
  public void release() {
    if (this.worker != null) this.worker.cancel(true);
    this.targetList = null;
    this.backgroundList = null;
    this.geneFilter = null;
    this.frozenTargetList = null;
  }

}
