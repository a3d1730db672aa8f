/*
 * Wizard page where the user ticks platform columns in a list and sets three search options: an
 * optional literal search text, exact matching and allowing duplicates. buildLayout creates the
 * components and their actions, pins them with SpringLayout and fixes the panel's own size from
 * their sizes, then addListeners connects clicks, component events and typing back to this panel.
 * The match tasks read the chosen state through getSelectedColumns, getSearchText, isExactMatch
 * and isDuplicatesAllowed. isInputValid holds the wizard back until a column is ticked and, when
 * text search is on, some text is entered.
 */
package jp.elvera.plugins.standard.pathway.ui.window;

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

final class ColumnSearchPanel extends JPanel implements WizardPage
{
    final Wizard owner;

    public ColumnSearchPanel(final Wizard owner)
    {
        this.owner = owner;

        buildLayout();
    }

    private void buildLayout()
    {
        SpringLayout layout = new SpringLayout();
        setLayout(layout);

        JLabel columnSelectionLabel = new JLabel("Select platform columns to search.");
        add(columnSelectionLabel);

        JScrollPane scrollPane = new JScrollPane();
        add(scrollPane);
        scrollPane.setPreferredSize(new Dimension(200, 200));

        // Only SelectableColumnModel items count when selection is read or toggled; anything else
        // placed in this model is skipped.
        list = new JList();
        scrollPane.setViewportView(list);
        list.setModel(new DefaultListModel());
        list.setCellRenderer(new SelectableListCellRenderer());

        useTextAction = new UseSearchTextAction(this);
        JCheckBox useTextCheckBox = new JCheckBox(useTextAction);
        add(useTextCheckBox);

        searchField = new JTextField(5);
        add(searchField);
        // The field starts disabled on its own, because the setEnabled override below changes only
        // the three actions and not this field or the list.
        searchField.setEnabled(false);

        exactMatchAction = new ExactMatchAction(this);
        JCheckBox exactMatchCheckBox = new JCheckBox(exactMatchAction);
        add(exactMatchCheckBox);

        allowDuplicatesAction = new AllowDuplicatesAction(this);
        JCheckBox allowDuplicatesCheckBox = new JCheckBox(allowDuplicatesAction);
        add(allowDuplicatesCheckBox);

        // Lay out components.

        layout.putConstraint(SpringLayout.NORTH, columnSelectionLabel, 5, SpringLayout.NORTH, this);
        layout.putConstraint(SpringLayout.WEST, columnSelectionLabel, 5, SpringLayout.WEST, this);
        layout.putConstraint(SpringLayout.EAST, columnSelectionLabel, -5, SpringLayout.EAST, this);

        // The scroll pane runs edge to edge and fills whatever height is left between the label
        // and the checkbox stack, which hangs upward from the panel's bottom edge.
        layout.putConstraint(SpringLayout.NORTH, scrollPane, 5, SpringLayout.SOUTH, columnSelectionLabel);
        layout.putConstraint(SpringLayout.WEST, scrollPane, 0, SpringLayout.WEST, this);
        layout.putConstraint(SpringLayout.EAST, scrollPane, 0, SpringLayout.EAST, this);
        layout.putConstraint(SpringLayout.SOUTH, scrollPane, -5, SpringLayout.NORTH, useTextCheckBox);

        layout.putConstraint(SpringLayout.BASELINE, searchField, 0, SpringLayout.BASELINE, useTextCheckBox);
        layout.putConstraint(SpringLayout.WEST, searchField, 0, SpringLayout.EAST, useTextCheckBox);

        layout.putConstraint(SpringLayout.WEST, useTextCheckBox, 5, SpringLayout.WEST, this);
        layout.putConstraint(SpringLayout.SOUTH, useTextCheckBox, -2, SpringLayout.NORTH, exactMatchCheckBox);

        layout.putConstraint(SpringLayout.WEST, exactMatchCheckBox, 5, SpringLayout.WEST, this);
        layout.putConstraint(SpringLayout.EAST, exactMatchCheckBox, -5, SpringLayout.EAST, this);
        layout.putConstraint(SpringLayout.SOUTH, exactMatchCheckBox, -2, SpringLayout.NORTH, allowDuplicatesCheckBox);

        layout.putConstraint(SpringLayout.WEST, allowDuplicatesCheckBox, 5, SpringLayout.WEST, this);
        layout.putConstraint(SpringLayout.EAST, allowDuplicatesCheckBox, -5, SpringLayout.EAST, this);
        // Anchoring the last checkbox to the bottom edge fixes the end of the chain; each checkbox
        // above sits 2 pixels over the next one.
        layout.putConstraint(SpringLayout.SOUTH, allowDuplicatesCheckBox, 0, SpringLayout.SOUTH, this);

        // Calculate size necessary to display components.

        Spring min_height = Spring.constant(5);
        // These springs add up the same chain the constraints build: 5 + label + 5 + list + 5 +
        // taller of checkbox and field + 2 + checkbox + 2 + checkbox. Width is the widest row,
        // e.g. a 200-pixel label gives 210, which loses to a 150 + 5 + 60 = 215 checkbox-and-field
        // row.
        Spring min_width = Spring.sum(Spring.constant(10), Spring.width(columnSelectionLabel));

        min_height = Spring.sum(min_height, Spring.height(columnSelectionLabel));
        min_height = Spring.sum(min_height, Spring.constant(5));

        min_height = Spring.sum(min_height, Spring.height(scrollPane));
        min_height = Spring.sum(min_height, Spring.constant(5));

        // The text field shares its checkbox's baseline, so that row is as tall as the taller of
        // the two.
        min_height = Spring.sum(min_height, Spring.max(Spring.height(useTextCheckBox), Spring.height(searchField)));

        min_height = Spring.sum(min_height, Spring.constant(2));

        min_height = Spring.sum(min_height, Spring.height(exactMatchCheckBox));

        min_height = Spring.sum(min_height, Spring.constant(2));

        min_height = Spring.sum(min_height, Spring.height(allowDuplicatesCheckBox));

        min_width = Spring.max(min_width, Spring.sum(Spring.sum(Spring.width(useTextCheckBox), Spring.constant(5)), Spring.width(searchField)));
        min_width = Spring.max(min_width, Spring.width(exactMatchCheckBox));
        min_width = Spring.max(min_width, Spring.width(allowDuplicatesCheckBox));

        // Force size of this panel.

        SpringLayout.Constraints constraints = layout.getConstraints(this);
        // Setting the panel's own EAST, SOUTH, WIDTH and HEIGHT springs makes SpringLayout report
        // these sums as the panel's layout size, so it grows with its components.
        constraints.setConstraint(SpringLayout.EAST, min_width);
        constraints.setConstraint(SpringLayout.SOUTH, min_height);
        constraints.setConstraint(SpringLayout.WIDTH, min_width);
        constraints.setConstraint(SpringLayout.HEIGHT, min_height);

        // This call must come after the three actions are created, because the override
        // dereferences them; the page starts disabled.
        setEnabled(false);

        addListeners();
    }

    JList list;

    private Action useTextAction;

    private Action exactMatchAction;
    
    private Action allowDuplicatesAction;

    JTextField searchField;

    /**
     * The mouse listener toggles a clicked column and asks the wizard to re-check its actions; the
     * other two listeners react to component events on the panel and to edits of the search text.
     */
    private void addListeners()
    {
        addComponentListener(new ColumnSearchPanelComponentListener(this));
        list.addMouseListener(new SelectableListMouseListener(this));
        searchField.getDocument().addDocumentListener(new SearchFieldDocumentListener(this));
    }

    @Override
    public void setEnabled(final boolean enabled)
    {
        super.setEnabled(enabled);

        useTextAction.setEnabled(enabled);
        exactMatchAction.setEnabled(enabled);
        allowDuplicatesAction.setEnabled(enabled);
    }

    @Override
    public boolean isInputValid()
    {
        boolean selected = false;

        ListModel model = list.getModel();
        for (int i = 0, size = model.getSize(); i < size; i++) {
            Object item = model.getElementAt(i);
            if (item instanceof SelectableColumnModel) {
                if (((SelectableColumnModel) item).isSelected()) {
                    selected = true;
                    break;
                }
            }
        }

        if (!selected) {
            return false;
        }

        return !((Boolean) useTextAction.getValue(Action.SELECTED_KEY))
            || !StringUtils.isEmpty(searchField.getText());
    }

    /**
     * Moving back and forward is always offered from this page, and finishing never is.
     */
    @Override
    public boolean canGoBack()
    {
        return true;
    }

    @Override
    public boolean canFinish()
    {
        return false;
    }

    @Override
    public boolean canGoNext()
    {
        return true;
    }

    @Override
    public Wizard getWizard()
    {
        return owner;
    }

    public String getSearchText()
    {
        return !(Boolean) useTextAction.getValue(Action.SELECTED_KEY)
            ? ""
            : searchField.getText();
    }

    public Set getSelectedColumns()
    {
        Set selectedColumns = new HashSet();
        ListModel model = list.getModel();

        for (int i = 0, size = model.getSize(); i < size; i++ ) {
            Object item = model.getElementAt(i);
            if (item instanceof SelectableColumnModel) {
                SelectableColumnModel columnModel = (SelectableColumnModel) item;
                if (columnModel.isSelected()) {
                    selectedColumns.add(columnModel);
                }
            }
        }

        return selectedColumns;
    }

    public boolean isExactMatch()
    {
        return (Boolean) exactMatchAction.getValue(Action.SELECTED_KEY);
    }
    
    public boolean isDuplicatesAllowed()
    {
        return (Boolean) allowDuplicatesAction.getValue(Action.SELECTED_KEY);
    }
}
