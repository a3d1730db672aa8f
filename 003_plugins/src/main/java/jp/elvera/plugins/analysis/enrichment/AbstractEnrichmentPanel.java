/*
 * Base Swing panel for running an enrichment test on one measurement list. The user drops a list
 * on the label or picks one with Open..., chooses Fisher or chi-square, and presses Run, which
 * starts a worker built by the subclass. Subclasses supply the results table, its column filters,
 * a header row, the worker and the canRun check, and they fill the table through setTableData.
 * Whenever the header filter or any column filter changes, they are combined into one AND row
 * filter, and the same pass sets the output buttons and the row counts. Two protected helpers
 * compute p-values for 2x2 count tables.
 */
package jp.elvera.plugins.analysis.enrichment;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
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
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.RowFilter;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.UIManager;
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
import jp.elvera.framework.ui.SeriesItemChooser.SelectionMode;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.math3.distribution.HypergeometricDistribution;
import org.apache.commons.math3.stat.inference.ChiSquareTest;

abstract class AbstractEnrichmentPanel extends JPanel {
    static final Logger logger;
    protected static final Color placeholderColor;
    private static final String runLabel = "Run";
    private static final String cancelLabel = "Cancel";
    JLabel listLabel;
    /**
     * The list currently chosen; it is null before any choice, after cancelAndReset, and when
     * loadSelectedMeasurementList finds no usable list.
     */
    private IMeasurementList measurementList;
    protected JButton runButton;
    JButton saveTextButton;
    JButton copyButton;
    JButton previewButton;
    JButton saveListButton;
    JTable table;
    JProgressBar progressBar;
    private JComboBox testTypeBox;
    /**
     * Worker from the latest Run, null until the first Run; it stays set after finishing, and
     * cancelling a finished SwingWorker has no effect.
     */
    private SwingWorker worker;
    private HeaderFilterPanel headerFilter;
    /**
     * Built by createColumnFilters; each one is shown after the header filter and each is ANDed
     * into the row filter.
     */
    private ColumnFilterPanel[] columnFilters;
    protected static final int COLUMN_0 = 0;
    protected static final int COLUMN_1 = 1;
    protected static final int COLUMN_2 = 2;
    protected static final int COLUMN_3 = 3;
    protected static final int COLUMN_4 = 4;
    protected static final int COLUMN_5 = 5;
    /**
     * A single instance is reused by every chiSquarePValue call.
     */
    private final ChiSquareTest chiSquareTest;
    private JLabel countLabel;
    private static final String COUNT_FORMAT = "all:%,d displayed:%,d";
    private static final String PLACEHOLDER_TEXT = "Drop a Measurement List here.";

    /**
     * buildLayout calls the abstract factory methods, so subclass overrides run before the
     * subclass's own field initializers have run.
     */
    public AbstractEnrichmentPanel() {
        this.chiSquareTest = new ChiSquareTest();
        this.buildLayout();
    }

    private void buildLayout() {
        this.setLayout(new BorderLayout());
        this.add(this.createMeasurementListPanel(), "North");
        final JPanel centerPanel = new JPanel();
        centerPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));
        centerPanel.setLayout(new BorderLayout());
        this.add(centerPanel, "Center");
        (this.table = this.createTable()).getTableHeader().setReorderingAllowed(false);
        // With reordering turned off, view column indexes follow model order for the column checks
        // in updateTableState; the auto-created sorter is a TableRowSorter, which updateTableState
        // casts and setTableData reuses for sort keys.
        this.table.setAutoCreateRowSorter(true);
        // Mode 2 is multiple-interval selection; with row and column selection both on, single
        // cells can be selected.
        this.table.setSelectionMode(2);
        this.table.setRowSelectionAllowed(true);
        this.table.setColumnSelectionAllowed(true);
        this.table.getColumnSelectionAllowed();
        this.table.setDefaultRenderer(Float.class, new FloatColumnTableCellRenderer());
        centerPanel.add(new JScrollPane(this.table), "Center");
        final JPanel topPanel = new JPanel();
        // Two rows: the count label on top, the filter row beneath it.
        topPanel.setLayout(new GridLayout(2, 1));
        centerPanel.add(topPanel, "North");
        final JPanel panel2 = new JPanel();
        panel2.setLayout(new BoxLayout(panel2, 0));
        topPanel.add(panel2);
        panel2.add(Box.createHorizontalGlue());
        // Starts as "all:0 displayed:0"; updateTableState rewrites it with the model and view row
        // counts.
        this.countLabel = new JLabel(String.format("all:%,d displayed:%,d", 0, 0));
        panel2.add(this.countLabel);
        final JPanel headerPanel;
        topPanel.add(headerPanel = new JPanel());
        headerPanel.setLayout(new BoxLayout(headerPanel, 0));
        // The header filter comes first, then one panel per column filter; a change in any of them
        // reapplies every filter.
        headerPanel.add(this.headerFilter = new HeaderFilterPanel(this.table));
        this.headerFilter.addFilterListener(() -> this.updateTableState());
        for (final ColumnFilterPanel f : this.columnFilters = this.createColumnFilters()) {
            headerPanel.add(f);
            f.addFilterListener(() -> this.updateTableState());
        }
        // Column model changes go to a listener that is given this panel and the filter row.
        this.table.getColumnModel().addColumnModelListener(new ColumnWidthListener(this, headerPanel));
        final JPanel panel3;
        this.add(panel3 = new JPanel(), "South");
        panel3.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        panel3.setLayout(new BoxLayout(panel3, 0));
        // One shared listener serves all four output buttons.
        final ButtonActionListener l = new ButtonActionListener(this);
        panel3.add(Box.createHorizontalGlue());
        (this.saveTextButton = new JButton("Save a Text File")).addActionListener(l);
        panel3.add(this.saveTextButton);
        (this.copyButton = new JButton("Copy Table")).addActionListener(l);
        panel3.add(this.copyButton);
        (this.previewButton = new JButton("Preview")).addActionListener(l);
        panel3.add(this.previewButton);
        (this.saveListButton = new JButton("Save Measurement List")).addActionListener(l);
        panel3.add(this.saveListButton);
    }

    private JPanel createMeasurementListPanel() {
        final JPanel mainPanel = new JPanel();
        mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
        mainPanel.setLayout(new BoxLayout(mainPanel, 1));
        JPanel panel = new JPanel();
        panel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
        mainPanel.add(panel);
        panel.setLayout(new BoxLayout(panel, 0));
        // Alignment 4 is SwingConstants.RIGHT; this label's preferred width is reused for the Test
        // Type label and passed to createHeaderRow, so the label column has one width.
        final JLabel measurementLabel = new JLabel("Measurement List: ", 4);
        final int label = measurementLabel.getPreferredSize().width;
        panel.add(measurementLabel);
        this.listLabel = new JLabel("Drop a Measurement List here.");
        this.listLabel.setForeground(AbstractEnrichmentPanel.placeholderColor);
        // Placeholder text is shown grayed out, real list names in the normal label color
        this.listLabel.addPropertyChangeListener("text", evt -> {
            // The match is on this exact literal, which is also set at startup and by
            // loadSelectedMeasurementList; any other text, including a list name, gets the default
            // color read from a fresh JLabel.
            if (Objects.equals(evt.getNewValue(), "Drop a Measurement List here.")) {
                this.listLabel.setForeground(AbstractEnrichmentPanel.placeholderColor);
            } else {
                this.listLabel.setForeground(new JLabel().getForeground());
            }
            return;
        });
        this.listLabel.setBorder(BorderFactory.createEtchedBorder());
        this.listLabel.setMaximumSize(new Dimension(Integer.MAX_VALUE, this.listLabel.getPreferredSize().height));
        // Drops on the label go to a transfer handler that is given this panel.
        this.listLabel.setTransferHandler(new MeasurementListTransferHandler(this));
        panel.add(this.listLabel);
        final JButton openButton;
        panel.add(openButton = new JButton("Open..."));
        openButton.addActionListener(e -> {
            // The series is the platform's currently selected element, and the chooser is built
            // for that series.
            ISeries series = (ISeries) SubioPlatform.getInstance().getSeriesManager().getSelectedElement();
            MeasurementListChooser chooser = new MeasurementListChooser(series);
            if (this.measurementList != null) {
                // To preselect the current list, the series' list tree is searched breadth-first
                // for a node with the same ID, and that node's path minus its first element is
                // given to the chooser.
                Optional<SeriesItemTreeNode> node = SeriesItemTreeNode.stream(series.getMeasurementListTreeNode().breadthFirstEnumeration()).filter(n -> Objects.equals(n.getID(), this.measurementList.getID())).findFirst();
                if (node.isPresent()) {
                    chooser.setSelectedPath(new TreePath(ArrayUtils.remove(node.get().getPath(), 0)));
                }
            }
            // After approval, selectMeasurementList accepts only plain or valued measurement list
            // nodes and ignores other kinds.
            chooser.setSelectionMode(SelectionMode.ITEM);
            if (JFileChooser.APPROVE_OPTION == chooser.showOpenDialog(SwingUtilities.getWindowAncestor(this))) {
                TreePath path = chooser.getSelectedPath();
                if (path != null) {
                    this.selectMeasurementList((SeriesItemTreeNode) path.getLastPathComponent());
                }
            }
            return;
        });
        panel.add(Box.createHorizontalStrut(80));
        mainPanel.add(this.createHeaderRow(label));
        panel = new JPanel();
        panel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
        mainPanel.add(panel);
        panel.setLayout(new BoxLayout(panel, 0));
        final JLabel testTypeLabel;
        (testTypeLabel = new JLabel("Test Type: ", 4)).setPreferredSize(new Dimension(label, testTypeLabel.getPreferredSize().height));
        panel.add(testTypeLabel);
        // DefaultComboBoxModel selects the first entry, so FISHER is the initial test.
        final TestType[] testTypes = { TestType.FISHER, TestType.CHI_SQUARE };
        final DefaultComboBoxModel<TestType> model = new DefaultComboBoxModel<TestType>(testTypes);
        this.testTypeBox = new JComboBox<>(model);
        panel.add(this.testTypeBox);
        panel.add(Box.createHorizontalStrut(250));
        (panel = new JPanel()).setMaximumSize(new Dimension(Integer.MAX_VALUE, panel.getMaximumSize().height));
        mainPanel.add(panel);
        panel.setLayout(new BoxLayout(panel, 0));
        panel.add(Box.createHorizontalStrut(5));
        (this.progressBar = new JProgressBar()).setMaximumSize(new Dimension(Integer.MAX_VALUE, this.progressBar.getMaximumSize().height));
        this.progressBar.setAlignmentX(1.0f);
        this.progressBar.setPreferredSize(new Dimension(Integer.MAX_VALUE, this.progressBar.getPreferredSize().height));
        panel.add(this.progressBar);
        this.progressBar.setVisible(false);
        panel.add(Box.createGlue());
        panel.add(Box.createHorizontalStrut(5));
        this.runButton = new JButton("Run");
        // Preferred and minimum width are both 80, so the button keeps its size while its text
        // switches between Run and Cancel.
        final Dimension size = new Dimension(80, this.runButton.getPreferredSize().height);
        this.runButton.setPreferredSize(size);
        this.runButton.setMinimumSize(size);
        // The same button starts the worker and, while it runs, cancels it
        this.runButton.addActionListener(e -> {
            // The button text is the only run-state flag: "Run" means idle.
            if ("Run".equals(this.runButton.getText())) {
                // A new worker is created each time, because a SwingWorker can execute only once.
                this.worker = this.createWorker();
                this.worker.addPropertyChangeListener(new WorkerListener(this));
                ((DefaultTableModel) this.table.getModel()).setRowCount(0);
                // Old rows were cleared just above, and the output buttons stay off until
                // updateTableState runs again.
                this.runButton.setText("Cancel");
                this.saveTextButton.setEnabled(false);
                this.copyButton.setEnabled(false);
                this.previewButton.setEnabled(false);
                this.saveListButton.setEnabled(false);
                this.progressBar.setVisible(true);
                this.worker.execute();
            } else {
                if (null != this.worker) {
                    // cancel(true) allows the running worker thread to be interrupted; the bar and
                    // button are reset here, not by the worker.
                    this.worker.cancel(true);
                }
                this.progressBar.setValue(0);
                this.progressBar.setVisible(false);
                this.runButton.setText("Run");
            }
            return;
        });
        panel.add(this.runButton);
        panel.add(Box.createHorizontalStrut(10));
        mainPanel.add(Box.createVerticalStrut(5));
        mainPanel.add(new JSeparator());
        return mainPanel;
    }

    /**
     * The returned table must use a DefaultTableModel, because this class casts getModel() to it
     * in several places.
     */
    abstract JTable createTable();

    abstract ColumnFilterPanel[] createColumnFilters();

    /**
     * Receives the preferred width of the Measurement List label.
     */
    abstract JPanel createHeaderRow(final int p0);

    /**
     * Called on every Run and must return a new, unstarted worker.
     */
    abstract SwingWorker createWorker();

    abstract Set createKeySet();

    /**
     * Replaces every row and column and clears all filters before reapplying them, so filters set
     * for earlier results cannot hide new rows.
     */
    protected void setTableData(final Object[][] data, final String[] columns) {
        ((DefaultTableModel) this.table.getModel()).setDataVector(data, columns);
        this.headerFilter.resetFilter();
        for (final ColumnFilterPanel f : this.columnFilters) {
            f.resetFilter();
        }
        this.updateTableState();
        // Sorting is set after filtering, ascending on model column index 3.
        final List<RowSorter.SortKey> sortKeys = (List<RowSorter.SortKey>) new ArrayList();
        sortKeys.add(new RowSorter.SortKey(3, SortOrder.ASCENDING));
        this.table.getRowSorter().setSortKeys((List) sortKeys);
    }

    /**
     * Returns false and changes nothing for node kinds other than the two list kinds. On success
     * it looks up the list by node ID in the selected series and enables Run according to canRun.
     */
    private boolean selectMeasurementList(final SeriesItemTreeNode node) {
        final ISeries series = (ISeries) SubioPlatform.getInstance().getSeriesManager().getSelectedElement();
        final Icon icon;
        if (node.getKind() == Kind.MEASUREMENT_LIST) {
            icon = UIManager.getIcon("subio.measurementListIcon");
        } else if (node.getKind() == Kind.VALUED_MEASUREMENT_LIST) {
            icon = UIManager.getIcon("subio.valuedMeasurementListIcon");
        } else {
            return false;
        }
        this.measurementList = series.getMeasurementList(node.getID());
        this.listLabel.setIcon(icon);
        // Setting the name fires the text listener, which turns off the placeholder gray.
        this.listLabel.setText(this.measurementList.getName());
        this.runButton.setEnabled(this.canRun());
        return true;
    }

    protected JTable getTable() {
        return this.table;
    }

    protected TestType getTestType() {
        return (TestType) this.testTypeBox.getSelectedItem();
    }

    protected IMeasurementList getMeasurementList() {
        return this.measurementList;
    }

    /**
     * The old filter is cleared first; then the header filter and the non-null column filters are
     * ANDed, and an AND over an empty list keeps every row.
     */
    private void updateTableState() {
        final TableRowSorter sorter = (TableRowSorter) this.table.getRowSorter();
        sorter.setRowFilter((RowFilter) null);
        final List<RowFilter<DefaultTableModel, Integer>> filters = new ArrayList<RowFilter<DefaultTableModel, Integer>>();
        final RowFilter<DefaultTableModel, Integer> filter = this.headerFilter.getRowFilter();
        if (null != filter) {
            filters.add(filter);
        }
        Arrays.stream(this.columnFilters).map(ColumnFilterPanel::getRowFilter).filter(Objects::nonNull).forEach(f -> filters.add(f));
        sorter.setRowFilter((RowFilter) RowFilter.andFilter((Iterable) filters));
        // getRowCount counts rows that are left after filtering, so saving and copying are off
        // when the filters hide everything.
        if (this.table.getRowCount() > 0) {
            this.saveTextButton.setEnabled(true);
            this.copyButton.setEnabled(true);
        } else {
            this.saveTextButton.setEnabled(false);
            this.copyButton.setEnabled(false);
        }
        final int column = this.table.getSelectedColumn();
        final int row = this.table.getSelectedRow();
        // Preview and saving a list need a selected cell in column 1 or 2
        if (column != 1 && column != 2 || row < 0) {
            this.previewButton.setEnabled(false);
            this.saveListButton.setEnabled(false);
        } else {
            this.previewButton.setEnabled(true);
            this.saveListButton.setEnabled(true);
        }
        // Model count versus view count: for example, 1200 result rows with 35 passing the filters
        // reads "all:1,200 displayed:35".
        this.countLabel.setText(String.format("all:%,d displayed:%,d", this.table.getModel().getRowCount(), this.table.getRowCount()));
    }

    /**
     * Chi-square independence test on the 2x2 table [[a,b],[c,d]]; any IllegalArgumentException
     * from the library, such as one for a negative count, is logged and reported as p = 1.0.
     */
    protected double chiSquarePValue(final int a, final int b, final int c, final int d) {
        final long[][] counts = { { a, b }, { c, d } };
        try {
            return this.chiSquareTest.chiSquareTest(counts);
        } catch (IllegalArgumentException e) {
            AbstractEnrichmentPanel.logger.log(Level.WARNING, "Caught IllegalArgumentException.", e);
            return 1.0;
        }
    }

    /**
     * Fisher's exact test as a hypergeometric sum: the population n is the grand total, M is one
     * row total, Ntmp is one column total, and x is their shared cell. For a=2, b=8, c=10, d=5,
     * M=10 is below 15 and a<=b, so x=2, Ntmp=a+c=12, nothing is switched, and GREATER sums
     * P(2..10) of Hypergeometric(25, 10, 12).
     */
    protected double fisherPValue(int a, int b, int c, int d, Alternative alternative) {
        final int n = a + b + c + d;
        int M = a + b;
        int Ntmp = c + d;
        int x = 0;
        int switched = 0;
        // Use the smaller row and its smaller cell; when the table is read transposed, the one-sided direction flips
        if (M < Ntmp) {
            M = a + b;
            if (a > b) {
                x = b;
                Ntmp = b + d;
                switched = 1;
            } else {
                x = a;
                Ntmp = a + c;
            }
        } else {
            M = c + d;
            if (c > d) {
                x = d;
                Ntmp = b + d;
            } else {
                x = c;
                Ntmp = a + c;
                switched = 1;
            }
        }
        if (switched != 0) {
            if (alternative == Alternative.LESS) {
                alternative = Alternative.GREATER;
            } else if (alternative == Alternative.GREATER) {
                alternative = Alternative.LESS;
            }
        }
        final HypergeometricDistribution hyper = new HypergeometricDistribution(n, M, Ntmp);
        // A NaN or infinite mean returns p = 1.0 without any summing.
        if (Double.isNaN(hyper.getNumericalMean()) || Double.isInfinite(hyper.getNumericalMean())) {
            return 1.0;
        }
        double ret = 0.0;
        if (alternative == Alternative.GREATER) {
            // The support ends at min(M, Ntmp), so the terms past it add zero.
            for (int j = x; j <= M; ++j) {
                ret += hyper.probability(j);
            }
        } else if (alternative == Alternative.LESS) {
            for (int j = 0; j <= x; ++j) {
                ret += hyper.probability(j);
            }
        } else {
            // Two-sided: sum all outcomes no more probable than the observed one
            final double prob = hyper.probability(x);
            // A relative tolerance of 1e-7 keeps outcomes whose probability equals the observed one
            // but for rounding.
            for (int j = 0; j <= M; ++j) {
                final double p = hyper.probability(j);
                if (p <= prob * (1 + 1e-7)) {
                    ret += p;
                }
            }
        }
        return ret;
    }

    /**
     * Decides whether Run is enabled; it is checked after a list is chosen or reloaded.
     */
    abstract boolean canRun();

    /**
     * Takes the series' selected list; when there is none, or its ID is "All Measurements", the
     * list is cleared and the label shows the placeholder. In every case, results are cleared, the
     * bar is hidden, the button reads Run, and all output buttons are disabled, whatever state an
     * earlier run left.
     */
    protected void loadSelectedMeasurementList() {
        ((DefaultTableModel) this.table.getModel()).setRowCount(0);
        final ISeries series = (ISeries) SubioPlatform.getInstance().getSeriesManager().getSelectedElement();
        final IMeasurementList mList = series.getSelectedMeasurementList();
        if (null == mList || StringUtils.equals("All Measurements", mList.getID())) {
            this.measurementList = null;
            this.listLabel.setText("Drop a Measurement List here.");
        } else {
            this.measurementList = mList;
            final Icon icon;
            // The icon depends on whether the list carries values.
            if (this.measurementList.hasValue()) {
                icon = UIManager.getIcon("subio.valuedMeasurementListIcon");
            } else {
                icon = UIManager.getIcon("subio.measurementListIcon");
            }
            this.listLabel.setIcon(icon);
            this.listLabel.setText(this.measurementList.getName());
        }
        this.progressBar.setVisible(false);
        this.runButton.setText("Run");
        this.runButton.setEnabled(this.canRun());
        this.saveTextButton.setEnabled(false);
        this.copyButton.setEnabled(false);
        this.previewButton.setEnabled(false);
        this.saveListButton.setEnabled(false);
    }

    /**
     * Cancels any worker and forgets the list; the label, table and buttons are left as they are.
     */
    public void cancelAndReset() {
        if (null != this.worker) {
            this.worker.cancel(true);
        }
        this.measurementList = null;
    }

    static {
        logger = Logger.getLogger(AbstractEnrichmentPanel.class.getName());
        // Gray used for the placeholder text.
        placeholderColor = new Color(146, 146, 146);
    }
}
