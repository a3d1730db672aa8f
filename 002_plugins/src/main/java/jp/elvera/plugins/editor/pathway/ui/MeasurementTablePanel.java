/*
 * Builds a panel with a search toolbar, a single-selection measurement table, a footer with a
 * tutorial link and a count label, and a collapsible column selector laid over the table. The
 * search, column-change and table-selection listeners each receive this panel and work through its
 * package-visible fields. setSeries fills the column selector from the series' platform.
 * setSelectionModel moves the panel's one measurement listener from the old model to the new one
 * and resets the count label.
 */
package jp.elvera.plugins.editor.pathway.ui;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Image;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;

import jp.elvera.framework.event.MeasurementSelectionListener;
import jp.elvera.framework.event.MeasurementSelectionModel;
import jp.elvera.framework.model.ISeries;
import jp.elvera.framework.ui.ColumnSelector;
import jp.elvera.framework.ui.FrameworkComponentUtilities;
import jp.elvera.framework.ui.HorizontalDisclosureOverlay;
import jp.elvera.framework.ui.HorizontalDisclosurePane;
import jp.elvera.framework.ui.UneditableTableModel;

/**
 * Panel that holds the search toolbar, the measurement table and the column selector.
 */
final class MeasurementTablePanel extends JComponent {
  static final Logger LOG = Logger.getLogger(MeasurementTablePanel.class.getName());
  private static final int PANEL_WIDTH = 200;

  private static final String MEASUREMENT_ID_HEADER = "Measurement ID";
  private static final String BLANK_TEXT = " ";
  /**
   * Groups by thousands; for example, 12345 formats as "12,345" in a locale that groups with
   * commas. It is used for the count label.
   */
  static final NumberFormat COUNT_FORMAT = new DecimalFormat("###,###");

  ColumnSelector columnSelector;

  JScrollPane tableScroll;
  JTable table;
  final Action leftAction;
  final Action rightAction;
  private final String tutorialId;

  ISeries series;
  MeasurementSelectionModel selectionModel;
  /**
   * A single listener instance is kept so the same object can later be removed from the old model
   * when the model is replaced.
   */
  private final MeasurementSelectionListener selectionListener = new MeasurementListener(this);

  private static final int NO_SELECTION = -1;
  int selectedIndex = NO_SELECTION;

  boolean initialLayout = true;
  
  JLabel countLabel;

  public MeasurementTablePanel(Action leftAction, Action rightAction, String tutorialId) {
    super();
    this.leftAction = leftAction;
    this.rightAction = rightAction;
    this.tutorialId = tutorialId;

    // buildUi reads leftAction, rightAction and tutorialId, so it must run only after all three
    // are assigned.
    buildUi();
  }

  private void buildUi() {
    setLayout(new BorderLayout());
    JPanel pathPanel = new JPanel(new BorderLayout());
    pathPanel.setOpaque(true);

    SearchToolBar leftToolBar = new SearchToolBar();
    pathPanel.add(leftToolBar, BorderLayout.NORTH);
    leftToolBar.addSearchListener(new SearchHandler(this));
    leftToolBar.setLeftAction(leftAction);
    leftToolBar.setRightAction(rightAction);

    // EditorTable pins the first column to a fixed 20-pixel width that cannot be resized, and does
    // so on every layout pass.
    table = new EditorTable(this, new UneditableTableModel());

    tableScroll = new JScrollPane(table);
    pathPanel.add(tableScroll, BorderLayout.CENTER);

    // One renderer instance serves every listed value type, so numbers and booleans are drawn by
    // it rather than by JTable's type-specific default renderers.
    TableCellRenderer2 regularRenderer = new TableCellRenderer2();
    table.setDefaultRenderer(Object.class, regularRenderer);
    table.setDefaultRenderer(Float.class, regularRenderer);
    table.setDefaultRenderer(Double.class, regularRenderer);
    table.setDefaultRenderer(Long.class, regularRenderer);
    table.setDefaultRenderer(Integer.class, regularRenderer);
    table.setDefaultRenderer(Boolean.class, regularRenderer);

    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    JTableHeader header = table.getTableHeader();
    header.setReorderingAllowed(false);
    header.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    header.setToolTipText("Click to sort by this column.");

    JPanel southPanel = new JPanel();
    pathPanel.add(southPanel, BorderLayout.SOUTH);
    southPanel.setLayout(new BoxLayout(southPanel, BoxLayout.X_AXIS));
    southPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 0));
    southPanel.add(FrameworkComponentUtilities.createOpenTutorialLink(this.tutorialId));
    southPanel.add(Box.createHorizontalGlue());
    countLabel = new JLabel("");
    southPanel.add(countLabel);

    columnSelector = new ColumnSelector();
    columnSelector.setPreferredSize(new Dimension(PANEL_WIDTH, 100));
    // These casts assume the look and feel supplies ImageIcon values under these keys. A different
    // Icon type throws ClassCastException, and a missing key leads to a NullPointerException on
    // getImage.
    Image handle = ((ImageIcon) UIManager.getIcon("subio.selectColumnTabTrackIcon")).getImage();
    Image expand = ((ImageIcon) UIManager.getIcon("subio.selectColumnsOpenedIcon")).getImage();
    Image collapse = ((ImageIcon) UIManager.getIcon("subio.selectColumnsClosedIcon")).getImage();
    HorizontalDisclosurePane pathSelector = new HorizontalDisclosurePane(expand, collapse, handle, null, columnSelector);
    pathSelector.collapse();
    pathSelector.setInnerBorder(null);

    add(new HorizontalDisclosureOverlay(pathPanel, pathSelector), BorderLayout.CENTER);

    attachListeners();
  }

  private void attachListeners() {
    columnSelector.addChangeListener(new ColumnChangeListener(this));

    TableSelectionHandler tableSelectionListener = new TableSelectionHandler(this);
    table.addMouseListener(tableSelectionListener);
    // The same handler receives both the table's mouse events and its list selection events.
    table.getSelectionModel().addListSelectionListener(tableSelectionListener);
  }

  /**
   * Both series and its platform are dereferenced, so neither may be null.
   */
  public void setSeries(ISeries series) {
    this.series = series;

    // Set valid columns for column selection using platform.
    columnSelector.setColumns(series.getPlatform().getPlatformColumns());
  }

  public void setSelectionModel(MeasurementSelectionModel selectionModel) {
    // Disconnect any previous listeners.
    if (this.selectionModel != null) {
      // Removing the listener first stops the old model from notifying this panel after the
      // switch.
      this.selectionModel.removeMeasurementSelectionListener(this.selectionListener);
    }

    this.selectionModel = selectionModel;

    // Connect new listeners.
    if (selectionModel != null) {
      selectionModel.addMeasurementSelectionListener(this.selectionListener);
      // The count starts at zero selected out of the model size, for example "0 / 1,500" for 1500
      // measurements. A null model leaves the label text as it was.
      countLabel.setText("0 / " + COUNT_FORMAT.format(selectionModel.size()));
    }

    // Repaints even when the new model is null, so the table is redrawn against the new state.
    table.repaint();
  }
}
