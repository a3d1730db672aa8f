/*
 * Abstract wizard page that shows validation results in a table, with a status label above it and
 * a gray legend label below it. Subclasses supply the validation task through
 * createValidationTask, and runValidation builds and starts a fresh task on each call. The page
 * keeps the set of excluded rows, and hasExcludedRows is based on that set. The page always allows
 * going back and going next, and never allows finishing.
 */
package jp.elvera.plugins.insertgenelist.pathway.ui.window;

import java.awt.Color;
import java.awt.Dimension;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.Spring;
import javax.swing.SpringLayout;
import javax.swing.UIManager;

import jp.elvera.framework.ui.DefaultTable;

abstract class ResultPage
	extends JPanel
	implements
		WizardPage
{
	final WizardContext wizard;

	JTable table;
	/**
	 * Insertion-ordered set of rows to leave out. getExcludedRows returns this same set, so
	 * anything callers add or remove is seen by hasExcludedRows.
	 */
	final Set selectedRows = new LinkedHashSet();
	JLabel label;

	public ResultPage(WizardContext wizard, ColumnMappingPanel firstPage, SearchColumnsPage secondPage) {
		this.wizard = wizard;
		layoutComponents();
	}

	private void layoutComponents() {
		final SpringLayout layout = new SpringLayout();
		setLayout(layout);

		label = new JLabel(" ");
		add(label);

		final JScrollPane scrollPane = new JScrollPane();
		add(scrollPane);
		scrollPane.setPreferredSize(new Dimension(200, 300));

		table = new DefaultTable();
		scrollPane.setViewportView(table);
		table.setCellEditor(null);
		// Cell selection and focus are turned off, so the table only displays results; cells of
		// Object-typed columns are drawn by MatchedRowRenderer.
		table.setCellSelectionEnabled(false);
		table.setDefaultRenderer(Object.class, new MatchedRowRenderer(this));
		table.setFocusable(false);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

		final JLabel grayLabel = new JLabel("Rows not to be import.");
		add(grayLabel);
		grayLabel.setOpaque(true);
		// The look and feel's table grid colour frames the legend; a fixed grey is used when the
		// look and feel supplies none.
		Color gridColor = UIManager.getColor("Table.gridColor");
		if (gridColor == null) {
			gridColor = new Color(122, 138, 153);
		}
		grayLabel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(gridColor), BorderFactory.createEmptyBorder(2, 2, 2, 2)));
		grayLabel.setBackground(table.getBackground());
		grayLabel.setForeground(Color.GRAY);

		// Vertical chain: the label sits 5 px below the top, the scroll pane runs from 5 px below
		// the label to 5 px above the legend, and the legend sits 5 px above the bottom edge. The
		// scroll pane is the part that stretches.
		layout.putConstraint(SpringLayout.NORTH, label, 5, SpringLayout.NORTH, this);
		layout.putConstraint(SpringLayout.WEST, label, 5, SpringLayout.WEST, this);
		layout.putConstraint(SpringLayout.EAST, label, -5, SpringLayout.EAST, this);
		layout.putConstraint(SpringLayout.NORTH, scrollPane, 5, SpringLayout.SOUTH, label);
		layout.putConstraint(SpringLayout.WEST, scrollPane, 0, SpringLayout.WEST, this);
		layout.putConstraint(SpringLayout.EAST, scrollPane, 0, SpringLayout.EAST, this);
		layout.putConstraint(SpringLayout.SOUTH, scrollPane, -5, SpringLayout.NORTH, grayLabel);
		layout.putConstraint(SpringLayout.EAST, grayLabel, -5, SpringLayout.EAST, this);
		layout.putConstraint(SpringLayout.SOUTH, grayLabel, -5, SpringLayout.SOUTH, this);

		// Preferred height is 5 + label + 5 + scroll pane + 5 + legend + 5. With the pane's
		// preferred 300 px and 16 px labels this gives 5+16+5+300+5+16+5 = 352 px.
		final Spring PREFERRED_PANEL_HEIGHT = Spring.sum(Spring.sum(Spring.sum(Spring.sum(Spring.sum(Spring.sum(Spring.constant(5), Spring.height(label)), Spring.constant(5)), Spring.height(scrollPane)), Spring.constant(5)), Spring.height(grayLabel)), Spring.constant(5));
		// Preferred width is the widest of 10 px, the label and the legend; the scroll pane's 200
		// px width does not enter into it.
		final Spring PREFERRED_PANEL_WIDTH = Spring.max(Spring.max(Spring.constant(10), Spring.width(label)), Spring.width(grayLabel));

		final SpringLayout.Constraints selfConstraints = layout.getConstraints(this);

		// Setting the panel's own EAST and SOUTH springs is how SpringLayout works out the
		// container's preferred size.
		selfConstraints.setConstraint(SpringLayout.EAST,
			PREFERRED_PANEL_WIDTH);
		selfConstraints.setConstraint(SpringLayout.SOUTH,
			PREFERRED_PANEL_HEIGHT);
		selfConstraints.setConstraint(SpringLayout.WIDTH,
			PREFERRED_PANEL_WIDTH);
		selfConstraints.setConstraint(SpringLayout.HEIGHT,
			PREFERRED_PANEL_HEIGHT);
		addListeners();
	}

	private void addListeners() {
		addComponentListener(new WizardVisibilityListener(this));
	}

	@Override
	public boolean canFinish() {
		return false;
	}

	@Override
	public boolean canGoBack() {
		return true;
	}

	@Override
	public boolean hasExcludedRows() {
		return !getExcludedRows().isEmpty();
	}

	@Override
	public boolean canGoNext() {
		return true;
	}

	@Override
	public WizardContext getWizard() {
		return wizard;
	}

	public Set getExcludedRows() {
		return selectedRows;
	}

	/**
	 * Each call builds a new task and starts it; no earlier task is reused.
	 */
	final void runValidation() {
		createValidationTask().execute();
	}

	protected abstract MatchingWorker createValidationTask();
}
