/*
 * Provides the shared Swing layout for correlation detail views: a split pane with a scatter plot
 * on top and a sortable, searchable table of correlation results below. Subclasses supply the
 * headers, config prefix and save file name, and react to previews, going back and table selection
 * through the abstract hooks. The constructor builds the layout first and only then attaches the
 * selection listener, because the table exists only after layout. calcPValue turns a correlation
 * and sample size into a two-sided p-value, and dispose empties the table and releases the plot.
 */
package jp.elvera.plugins.analysis;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.Comparator;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.table.DefaultTableModel;

import jp.elvera.framework.model.Disposable;
import jp.elvera.framework.ui.FloatColumnTableCellRenderer;
import jp.elvera.framework.ui.SearchToolBar;
import jp.elvera.framework.ui.SplitPane;
import jp.elvera.framework.ui.ToolBarFactory;
import jp.elvera.framework.ui.chart.CorrelationScatterPlotPanel;
import jp.elvera.plugins.common.PluginConfigWrapper;

import org.apache.commons.configuration2.PropertiesConfiguration;
import org.apache.commons.lang3.SystemUtils;
import org.apache.commons.math3.distribution.TDistribution;

/**
 * Subclass hooks getConfigPrefix and getHeaders are called from this constructor, so their
 * implementations run before the subclass's own fields are initialised and must not depend on
 * them.
 */
public abstract class AbstractCorrelationDetailsPanel extends JPanel implements Disposable {

    static final Logger logger = Logger.getLogger(AbstractCorrelationDetailsPanel.class.getName());

    /**
     * Positions of the reference, target, correlation and p-value entries in each row array;
     * CorrelationComparator reads the correlation slot through these.
     */
    protected static final int REFERENCE_COLUMN_INDEX = 0;
    protected static final int TARGET_COLUMN_INDEX = 1;
    protected static final int CORRELATION_COLUMN_INDEX = 2;
    protected static final int P_VALUE_COLUMN_INDEX = 3;

    public JTable table;
    protected CorrelationScatterPlotPanel scatterPlotPanel;
    protected JButton copyTableButton;

    private final PluginConfigWrapper config;
    private SearchToolBar searchToolBar;

    public AbstractCorrelationDetailsPanel(final PluginConfigWrapper config) {
        this.config = config;
        // Must run before addSelectionListener, which dereferences the table that initLayout
        // creates.
        initLayout();
        addSelectionListener();
    }

    private void initLayout() {
        setLayout(new BorderLayout());
        JSplitPane pane = new SplitPane();
        add(pane);
        {
            scatterPlotPanel = new CorrelationScatterPlotPanel(getConfigPrefix(), getConfig());
            // A zero minimum size on both halves lets the split divider be dragged all the way to
            // either edge.
            scatterPlotPanel.setMinimumSize(new Dimension(0, 0));
            pane.setTopComponent(scatterPlotPanel);
        }
        {
            final JPanel panel = createTablePanel();
            panel.setMinimumSize(new Dimension(0, 0));
            pane.setBottomComponent(panel);
        }
        pane.setDividerLocation(280);
        pane.setBorder(BorderFactory.createEmptyBorder());
    }

    private JPanel createTablePanel() {
        final JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.add(createTableToolBar(), BorderLayout.NORTH);

        // The table starts with no rows; subclasses fill it later through the model.
        DetailsTableModel tableModel = new DetailsTableModel(this, new Object[0][0], getHeaders());
        table = new JTable(tableModel);
        table.setDefaultRenderer(Float.class, new FloatColumnTableCellRenderer());
        table.getTableHeader().setReorderingAllowed(false);
        // The auto-created row sorter lets users sort by clicking headers, so view and model row
        // indices can differ.
        table.setAutoCreateRowSorter(true);
        panel.add(new JScrollPane(table), BorderLayout.CENTER);

        final JPanel p = new JPanel();
        panel.add(p, BorderLayout.SOUTH);

        p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
        p.add(Box.createGlue());
        p.add(new JButton(new PreviewAction(this)));
        p.add(new JButton(new BackAction(this)));

        panel.add(Box.createHorizontalStrut(5), BorderLayout.WEST);
        panel.add(Box.createHorizontalStrut(5), BorderLayout.EAST);
        return panel;
    }

    protected JToolBar createTableToolBar() {
        JToolBar tableToolBar = ToolBarFactory.createToolBar("segmentedTextured");
        tableToolBar.setFloatable(false);

        Insets marginIns = new Insets(0, 2, 0, 2);
        // Windows buttons get a wider margin than on other systems.
        if (SystemUtils.IS_OS_WINDOWS) {
            marginIns = new Insets(2, 6, 2, 6);
        }
        JButton saveTextFileButton = new JButton(new SaveTextFileAction(this));
        // The segmentPosition client properties render the save and copy buttons as one joined
        // segmented control, first then last.
        saveTextFileButton.putClientProperty("JButton.segmentPosition", "first");
        saveTextFileButton.setHideActionText(true);
        saveTextFileButton.setMargin(marginIns);
        tableToolBar.add(saveTextFileButton);
        copyTableButton = new JButton(new CopyTableAction(this));
        copyTableButton.putClientProperty("JButton.segmentPosition", "last");
        copyTableButton.setHideActionText(true);
        copyTableButton.setMargin(marginIns);
        tableToolBar.add(copyTableButton);
        searchToolBar = new SearchToolBar();
        tableToolBar.add(searchToolBar);
        searchToolBar.addSearchListener(new TableSearchListener(this));
        return tableToolBar;
    }

    private void addSelectionListener() {
        table.getSelectionModel().addListSelectionListener(event -> {
            // Skips the intermediate events fired while a selection is still being dragged, so
            // setSelection runs once per settled selection.
            if (event.getValueIsAdjusting()) {
                return;
            }
            setSelection();
        });
    }

    protected abstract void setSelection();

    /**
     * Two-sided t-test of a Pearson-style correlation against zero: t = |r|·√(n−2)/√(1−r²) with
     * n−2 degrees of freedom, and p = 2·(1−CDF(t)). For r = 0.6 and n = 12, t = 0.6·3.162/0.8 ≈
     * 2.37 with 10 degrees of freedom, giving p ≈ 0.04. A null correlation gives NaN.
     */
    protected float calcPValue(final Float correlation, final int sampleSize) {
        if (correlation == null) {
            return Float.NaN;
        }
        // At least three samples are needed so the degrees of freedom, n−2, stay positive.
        if (sampleSize <= 2) {
            return Float.NaN; //invalid input
        }
        double t = Math.abs(correlation) * Math.sqrt(sampleSize - 2.0) / Math.sqrt(1 - Math.pow(correlation, 2));
        TDistribution tDist = new TDistribution(sampleSize - 2);
        return (float) (2 * (1 - tDist.cumulativeProbability(t)));
    }

    protected void clearSearchField() {
        searchToolBar.clear();
    }

    private PropertiesConfiguration getConfig() {
        return config.getConfig();
    }

    /**
     * Clears rows and columns through a cast that relies on the table model being a
     * DefaultTableModel, removes all child components, and disposes the scatter plot once; the
     * null check keeps a second call from failing.
     */
    @Override
    public void dispose() {
        ((DefaultTableModel) table.getModel()).setDataVector(new Object[0][0], new Object[0]);
        removeAll();
        if (scatterPlotPanel != null) {
            scatterPlotPanel.dispose();
        }
        scatterPlotPanel = null;
    }

    /**
     * Orders result row arrays by ascending correlation; each array's correlation entry must hold
     * a non-null Float, or the unboxing cast fails.
     */
    public static class CorrelationComparator implements Comparator {

        @Override
        public int compare(final Object o1, final Object o2) {
            final Object[] array1 = (Object[]) o1;
            final Object[] array2 = (Object[]) o2;
            return Float.compare((float) array1[CORRELATION_COLUMN_INDEX], (float) array2[CORRELATION_COLUMN_INDEX]);
        }
    }

    protected abstract void preview();

    protected abstract void back();

    protected abstract String[] getHeaders();

    protected abstract String getConfigPrefix();

    protected abstract String getSaveFileName();
}
