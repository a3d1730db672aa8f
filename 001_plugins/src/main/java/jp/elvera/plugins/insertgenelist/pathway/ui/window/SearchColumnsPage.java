/*
 * Second wizard page, where the user ticks platform columns to search and sets three options:
 * split cell values on a separator, match case-sensitively, and let later rows overwrite duplicate
 * measurements. ColumnListShownListener fills the list the first time the page is shown, and
 * ColumnClickListener toggles the ticks. Ticks, the split checkbox and separator edits all call
 * validateActions, which re-reads canFinish. ValidationWorker later reads these choices through
 * getSelectedColumns, getSeparator, isCaseSensitive and isOverwriteDuplicate.
 */
package jp.elvera.plugins.insertgenelist.pathway.ui.window;

import java.awt.Dimension;
import java.util.HashSet;
import java.util.Set;

import javax.swing.Action;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.Spring;
import javax.swing.SpringLayout;

import jp.elvera.framework.model.SelectableColumnModel;
import jp.elvera.framework.ui.SelectableListCellRenderer;

import org.apache.commons.lang3.StringUtils;

final class SearchColumnsPage
	extends JPanel
	implements
		WizardPage
{
	final WizardContext wizard;

	JList columnList;
	private Action splitValuesAction;
	JTextField separatorField;
	private Action caseSensitiveAction;
	private Action overwriteDuplicateAction;

	public SearchColumnsPage(WizardContext wizard) {
		this.wizard = wizard;
		initLayout();
	}

	private void initLayout() {
		final SpringLayout layout = new SpringLayout();
		this.setLayout(layout);

		final JLabel columnLabel = new JLabel("Select platform columns to search.");
		this.add(columnLabel);

		final JScrollPane scrollPane = new JScrollPane();
		this.add(scrollPane);
		scrollPane.setPreferredSize(new Dimension(200, 200));

		columnList = new JList();
		scrollPane.setViewportView(columnList);
		// The model must stay a DefaultListModel, because ColumnListShownListener casts to that
		// type to refill the list.
		columnList.setModel(new DefaultListModel());
		columnList.setCellRenderer(new SelectableListCellRenderer());

		splitValuesAction = new SplitValuesAction(this);
		final JCheckBox splitValuesCheckBox = new JCheckBox(splitValuesAction);
		this.add(splitValuesCheckBox);
		separatorField = new JTextField(5);
		this.add(separatorField);
		// The field stays disabled until the split checkbox is ticked; the page's setEnabled does
		// not change it.
		separatorField.setEnabled(false);

		caseSensitiveAction = new CaseSensitiveAction(this);
		final JCheckBox caseSensitiveCheckBox = new JCheckBox(caseSensitiveAction);
		this.add(caseSensitiveCheckBox);

		overwriteDuplicateAction = new OverwriteDuplicateAction(this);
		final JCheckBox overwriteDuplicateCheckBox = new JCheckBox(overwriteDuplicateAction);
		this.add(overwriteDuplicateCheckBox);

		// The components are chained from the bottom up: the overwrite checkbox sits on the bottom
		// edge, the case checkbox 2 px above it and the split checkbox 2 px above that. The scroll
		// pane fills the space between the label and the split checkbox.
		layout.putConstraint(SpringLayout.NORTH, columnLabel, 5, SpringLayout.NORTH, this);
		layout.putConstraint(SpringLayout.WEST, columnLabel, 5, SpringLayout.WEST, this);
		layout.putConstraint(SpringLayout.EAST, columnLabel, -5, SpringLayout.EAST, this);
		layout.putConstraint(SpringLayout.NORTH, scrollPane, 5, SpringLayout.SOUTH, columnLabel);
		layout.putConstraint(SpringLayout.WEST, scrollPane, 0, SpringLayout.WEST, this);
		layout.putConstraint(SpringLayout.EAST, scrollPane, 0, SpringLayout.EAST, this);
		layout.putConstraint(SpringLayout.SOUTH, scrollPane, -5, SpringLayout.NORTH, splitValuesCheckBox);
		layout.putConstraint(SpringLayout.BASELINE, separatorField, 0, SpringLayout.BASELINE, splitValuesCheckBox);
		layout.putConstraint(SpringLayout.WEST, separatorField, 0, SpringLayout.EAST, splitValuesCheckBox);
		layout.putConstraint(SpringLayout.WEST, splitValuesCheckBox, 5, SpringLayout.WEST, this);
		layout.putConstraint(SpringLayout.SOUTH, splitValuesCheckBox,
			-2, SpringLayout.NORTH, caseSensitiveCheckBox);
		layout.putConstraint(SpringLayout.WEST, caseSensitiveCheckBox, 5, SpringLayout.WEST, this);
		layout.putConstraint(SpringLayout.EAST, caseSensitiveCheckBox, -5, SpringLayout.EAST, this);
		layout.putConstraint(SpringLayout.SOUTH, caseSensitiveCheckBox,
			-2, SpringLayout.NORTH, overwriteDuplicateCheckBox);
		layout.putConstraint(SpringLayout.WEST, overwriteDuplicateCheckBox, 5, SpringLayout.WEST, this);
		layout.putConstraint(SpringLayout.EAST, overwriteDuplicateCheckBox, -5, SpringLayout.EAST, this);
		layout.putConstraint(SpringLayout.SOUTH, overwriteDuplicateCheckBox, 0, SpringLayout.SOUTH, this);

		// Preferred height is 5 + label + 5 + list + 5 + the taller of the split checkbox and
		// field + 2 + case checkbox + 2 + overwrite checkbox. With the list's 200 px and 20 px
		// rows this gives 5+20+5+200+5+20+2+20+2+20 = 299 px.
		final Spring PREFERRED_PANEL_HEIGHT = Spring.sum(Spring.sum(Spring.sum(Spring.sum(Spring.sum(Spring.sum(Spring.sum(Spring.sum(Spring.sum(Spring.constant(5), Spring.height(columnLabel)), Spring.constant(5)), Spring.height(scrollPane)), Spring.constant(5)), Spring.max(Spring.height(splitValuesCheckBox), Spring.height(separatorField))), Spring.constant(2)), Spring.height(caseSensitiveCheckBox)), Spring.constant(2)), Spring.height(overwriteDuplicateCheckBox));
		// Preferred width is the widest of: the label plus 10, the split checkbox plus 5 plus the
		// field, the case checkbox, and the overwrite checkbox. The list's 200 px width is not
		// part of it.
		final Spring PREFERRED_PANEL_WIDTH = Spring.max(Spring.max(Spring.max(Spring.sum(Spring.constant(10), Spring.width(columnLabel)), Spring.sum(Spring.sum(Spring.width(splitValuesCheckBox), Spring.constant(5)), Spring.width(separatorField))), Spring.width(caseSensitiveCheckBox)), Spring.width(overwriteDuplicateCheckBox));

		final SpringLayout.Constraints selfConstraints = layout.getConstraints(this);

		selfConstraints.setConstraint(SpringLayout.EAST,
			PREFERRED_PANEL_WIDTH);
		selfConstraints.setConstraint(SpringLayout.SOUTH,
			PREFERRED_PANEL_HEIGHT);
		selfConstraints.setConstraint(SpringLayout.WIDTH,
			PREFERRED_PANEL_WIDTH);
		selfConstraints.setConstraint(SpringLayout.HEIGHT,
			PREFERRED_PANEL_HEIGHT);

		// This call must come after the three actions are created, because the setEnabled override
		// uses them. The page stays disabled until the column list is filled.
		this.setEnabled(false);

		addListeners();
	}

	private void addListeners() {
		addComponentListener(new ColumnListShownListener(this));
		columnList.addMouseListener(new ColumnClickListener(this));
		separatorField.getDocument().addDocumentListener(new FieldChangeListener(this));
	}

	/**
	 * Enables or disables the three checkbox actions together with the panel; the separator field
	 * and the column list keep their own state.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);

		splitValuesAction.setEnabled(enabled);
		caseSensitiveAction.setEnabled(enabled);
		overwriteDuplicateAction.setEnabled(enabled);
	}

	/**
	 * Example: with one column ticked, split ticked and the separator empty, this returns false;
	 * unticking split makes it return true, because the separator is then ignored.
	 */
	@Override
	public boolean canFinish() {
		// 少なくとも 1 つ以上の選択されている列が存在する
		boolean[] hasSelected = { false };
		final ListModel model = columnList.getModel();
		for (int i = 0, l = model.getSize(); i < l; i++) {
			if (model.getElementAt(i) instanceof SelectableColumnModel) {
				SelectableColumnModel column = (SelectableColumnModel) model.getElementAt(i);
				if (column.isSelected()) {
					hasSelected[0] = true;
					break;
				}
			}
		}
		if (!hasSelected[0]) {
			return false;
		}

		// 分割するなら区切り文字列が未入力ではない
		boolean splitValues = (boolean) splitValuesAction.getValue(Action.SELECTED_KEY);
		if (splitValues && StringUtils.isEmpty(separatorField.getText())) {
			return false;
		}

		return true;
	}

	@Override
	public boolean canGoBack() {
		return true;
	}

	@Override
	public boolean hasExcludedRows() {
		return false;
	}

	@Override
	public boolean canGoNext() {
		return true;
	}

	@Override
	public WizardContext getWizard() {
		return wizard;
	}

	/**
	 * Returns "" whenever splitting is off, even if text remains in the field; ValidationWorker
	 * treats an empty separator as no splitting. Text made only of spaces is returned as typed.
	 */
	public String getSeparator() {
		boolean splitValues = (boolean) splitValuesAction.getValue(Action.SELECTED_KEY);
		if (!splitValues) {
			return "";
		}
		return separatorField.getText();
	}

	/**
	 * Builds a new HashSet on each call, so its order need not match the list, and changing the
	 * returned set does not change the list.
	 */
	public Set getSelectedColumns() {
		final Set selectedColumns = new HashSet();

		ListModel model = columnList.getModel();
		for (int i = 0, l = model.getSize(); i < l; i++) {
			if (model.getElementAt(i) instanceof SelectableColumnModel) {
				SelectableColumnModel column = (SelectableColumnModel) model.getElementAt(i);
				if (column.isSelected()) {
					selectedColumns.add(column);
				}
			}
		}

		return selectedColumns;
	}

	public boolean isCaseSensitive() {
		return (boolean) caseSensitiveAction.getValue(Action.SELECTED_KEY);
	}

	public boolean isOverwriteDuplicate() {
		return (boolean) overwriteDuplicateAction.getValue(Action.SELECTED_KEY);
	}
}
