package jp.elvera.plugins.editing.pathway.ui;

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
import jp.elvera.framework.ui.HorizontalDisclosurePane;
import jp.elvera.framework.ui.UneditableTableModel;

/**
 * A panel which displays <code>Measurements</code> in a table and allows for
 * filtering and sorting of <code>Measurements</code>.
 */
final class MeasurementTablePanel extends JComponent {

	final static Logger logger = Logger.getLogger(MeasurementTablePanel.class.getName());

	private static final int PREFERRED_WIDTH = 200;

	private static final String MEASUREMENT_ID_HEADER = "Measurement ID";

	private static final String SPACER_TEXT = " ";

	/**
	 * Any negative index would mean no row; NO_ROW uses -1 specifically.
	 */
	static final int NO_ROW = -1;

	/**
	 * A shared DecimalFormat instance is not thread-safe, so it must only be used on the event
	 * thread.
	 */
	static final NumberFormat COUNT_FORMAT = new DecimalFormat("###,###");

	// our main user interface components
	ColumnSelector columnSelector;
	JScrollPane scrollPane;
	JTable table;
	final Action findAction;
	final Action clearAction;
	private final String tutorialUrl;

	// our series and it's selection model
	ISeries series;
	MeasurementSelectionModel selectionModel;

	private final MeasurementSelectionListener selectionListener = new MeasurementSelectionHandler(this);

	// the currently selected row (or NO_ROW)
	int selectedRow = NO_ROW;

	// sort state (default true)
	boolean sortAscending = true;

	// a label to indicate the current selection count
	JLabel countLabel;

	/**
	 * Constructs a <code>MeasurementTablePanel</code> with the given <code>Actions</code>.
	 *
	 * @param findAction  the action for selecting <code>Measurements</code> from
	 *   a window which allows users to select <code>Measurements</code>
	 * @param clearAction  the action for clearing selection of any selected
	 *   <code>Measurements</code>
	 * @param tutorialUrl  a URL to a page of a web based tutorial for this component
	 */
	public MeasurementTablePanel(Action findAction, Action clearAction, String tutorialUrl) {
		this.findAction = findAction;
		this.clearAction = clearAction;
		this.tutorialUrl = tutorialUrl;
		initLayout();
	}

	private void initLayout() {
		setLayout(new BorderLayout());

		JPanel tablePanel = new JPanel(new BorderLayout());
		add(tablePanel, BorderLayout.CENTER);
		tablePanel.setOpaque(true);

		// search tool bar at top
		PathwayToolBar toolBar = new PathwayToolBar();
		tablePanel.add(toolBar, BorderLayout.NORTH);
		toolBar.addSearchListener(new SearchHandler(this));

		// add find and clear selection actions to the tool bar
		toolBar.setAddAction(this.findAction);
		toolBar.setRemoveAction(this.clearAction);

		// table displaying measurements
		this.table = new IndexColumnTable(this, new UneditableTableModel());
		this.scrollPane = new JScrollPane(this.table);
		tablePanel.add(this.scrollPane, BorderLayout.CENTER);

		// all value columns are rendered the same way
		MeasurementCellRenderer oneRenderer = new MeasurementCellRenderer();
		this.table.setDefaultRenderer(Object.class, oneRenderer);
		this.table.setDefaultRenderer(Float.class, oneRenderer);
		this.table.setDefaultRenderer(Double.class, oneRenderer);
		this.table.setDefaultRenderer(Long.class, oneRenderer);
		this.table.setDefaultRenderer(Integer.class, oneRenderer);
		this.table.setDefaultRenderer(Boolean.class, oneRenderer);

		// Single selection keeps selectedRow to one index.
		this.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// show hand when over header
		JTableHeader header = this.table.getTableHeader();
		// Columns cannot be reordered, so view column indexes stay equal to model indexes.
		header.setReorderingAllowed(false);

		header.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		header.setToolTipText("Click to sort by this column.");

		// filter count at bottom along with a help button
		JPanel countPanel = new JPanel();
		tablePanel.add(countPanel, BorderLayout.SOUTH);
		countPanel.setLayout(new BoxLayout(countPanel, BoxLayout.X_AXIS));
		countPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 0));

		// help button
		countPanel.add(FrameworkComponentUtilities.createOpenTutorialLink(this.tutorialUrl));

		countPanel.add(Box.createHorizontalGlue());
		this.countLabel = new JLabel("");
		countPanel.add(this.countLabel);

		// column selector on right
		this.columnSelector = new ColumnSelector();
		this.columnSelector.setPreferredSize(new Dimension(PREFERRED_WIDTH, 100));

		// These casts throw ClassCastException if the look-and-feel supplies icons that are not
		// ImageIcon.
		Image tabTrackIcon = ((ImageIcon)UIManager.getIcon("subio.selectColumnTabTrackIcon")).getImage();
		Image tabOpenedIcon = ((ImageIcon)UIManager.getIcon("subio.selectColumnsOpenedIcon")).getImage();
		Image tabClosedIcon = ((ImageIcon)UIManager.getIcon("subio.selectColumnsClosedIcon")).getImage();
		HorizontalDisclosurePane displayPane = new HorizontalDisclosurePane(tabOpenedIcon, tabClosedIcon, tabTrackIcon, null, this.columnSelector);
		// The column selector starts collapsed behind its tab.
		displayPane.collapse();
		displayPane.setInnerBorder(null);
		add(displayPane, BorderLayout.EAST);

		// This must run after table and columnSelector exist, because it dereferences both.
		attachListeners();
	}

	private void attachListeners() {

		// select columns to add or remove from the pathway table
		this.columnSelector.addChangeListener(new TableReloadListener(this));

		MeasurementTableMouseHandler handler = new MeasurementTableMouseHandler(this);
		this.table.addMouseListener(handler);
		this.table.getSelectionModel().addListSelectionListener(handler);
	}

	/**
	 * Updates this panel with the new series.
	 *
	 * @param series  the series to use with this panel
	 */
	public void setSeries(ISeries series) {
		this.series = series;
		// A null series throws NullPointerException here after the field has already been
		// assigned.
		this.columnSelector.setColumns(series.getPlatform().getPlatformColumns());
	}

	/**
	 * Updates this panel with a new <code>MeasurementSelectionModel</code>.
	 * <p>
	 * Clients that display <code>Measurements</code> in an associated series
	 * define those measurements selected with the <code>MeasurementSelectionModel</code>
	 * specified.
	 *
	 * @param selectionModel  the new <code>MeasurementSelectionModel</code> for this panel
	 */
	public void setSelectionModel(MeasurementSelectionModel selectionModel) {
		// The listener is detached from the old model so a replaced model stops updating this
		// panel.
		MeasurementSelectionModel existing = this.selectionModel;
		if (existing != null) {
			existing.removeMeasurementSelectionListener(this.selectionListener);
		}
		this.selectionModel = selectionModel;
		// A null model is allowed: the listener is detached and the count label keeps its old
		// text.
		if (selectionModel != null) {
			selectionModel.addMeasurementSelectionListener(this.selectionListener);

			int total = selectionModel.size();
			// The count starts at 0 selected out of the model's size, for example "0 / 12,345".
			this.countLabel.setText("0 / " + COUNT_FORMAT.format(total));
		}
		this.table.repaint();
	}

}
