package jp.elvera.plugins.insertgenelist.pathway.ui.window;

import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.Spring;
import javax.swing.SpringLayout;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionListener;

import jp.elvera.framework.ui.DefaultTable;

import org.apache.commons.lang3.StringUtils;

/**
 * The panel that allows the user to specify the tab-separated text file that defines the data, and the Key and X/Y
 * columns to use.
 */
abstract class ColumnMappingPanel extends JPanel implements WizardPage {

    /** The text field that shows the file path to parse. */
    JTextField filePathField;

    /** The table that shows the parsed contents of the data file. */
    JTable dataTable;

    /** The spinner used to mark the row containing the column title. */
    JSpinner headerRowSpinner;

    /** The combo box that allows the user to select the column with the key identifier. */
    JComboBox keyColumnBox;

    /** The combo box that allows the user to select the column with the X coordinate. */
    JComboBox xColumnBox;

    /** The combo box that allows the user to select the column with the y coordinate. */
    JComboBox yColumnBox;

    /**
     * The scroll pane that wraps the data table. It is accessed to scroll the table.
     */
    JScrollPane tableScrollPane;

    /**
     * The listener that listens for changes in the header row spinner. A single instance of this listener will be
     * created and shared across all operations.
     */
    private ChangeListener spinnerListener;

    /**
     * The listener that listens for changes in the table's selected row. A single instance of this listener will be
     * created and shared across all operations.
     */
    private ListSelectionListener selectionListener;

    /**
     * The ActionListener shared by all three combo boxes to update the validation controller. A single instance of
     * this listener will be created and shared across all operations.
     */
    private ActionListener comboListener;

    /** The parent controller that the panel works with. */
    final WizardContext controller;

    /**
     * Creates new {@code ColumnMappingPanel}.
     *
     * @param controller
     *            The parent controller that the panel works with
     */
    public ColumnMappingPanel(WizardContext controller) {
        // Layout and listeners are built during construction, so getFileLabelText is called on the
        // subclass before its own fields are initialized.
        this.controller = controller;
        buildLayout();
    }

    /**
     * Enables or disables the components on this panel.
     *
     * @param isEnabled
     *            True to enable components, false to disable
     */
    @Override
    public void setEnabled(boolean isEnabled) {
        // The three combo boxes and the spinner are toggled explicitly because disabling a panel
        // does not disable its children; the file path field and table stay usable so a new file
        // can be chosen.
        super.setEnabled(isEnabled);
        headerRowSpinner.setEnabled(isEnabled);
        keyColumnBox.setEnabled(isEnabled);
        xColumnBox.setEnabled(isEnabled);
        yColumnBox.setEnabled(isEnabled);
    }

    /**
     * Evaluates whether the panel contains sufficient components to map the columns of the file to the datasets. As a
     * validator function.
     *
     * @return True if a valid configuration is currently active.
     */
    public boolean isInputValid() {
        // A negative index means no selection or an empty model, so the wizard stays incomplete
        // until all three columns are chosen.
        if (keyColumnBox.getSelectedIndex() < 0) {
            return false;
        } else if (xColumnBox.getSelectedIndex() < 0) {
            return false;
        } else if (yColumnBox.getSelectedIndex() < 0) {
            return false;
        }
        return true;
    }

    /**
     * This panel always allows going back.
     *
     * @return True
     */
    @Override
    public boolean canGoBack() {
        return true;
    }

    /**
     * The inverse of {@link #isInputValid()}.
     *
     * @return True if the current configuration is not valid
     */
    public boolean isInputIncomplete() {
        return !isInputValid();
    }

    /**
     * This panel always allows cancelling.
     *
     * @return True
     */
    public boolean canCancel() {
        return true;
    }

    /**
     * Obtains the controller associated with this panel.
     *
     * @return The associated controller
     */
    @Override
    public WizardContext getWizard() {
        return controller;
    }

    @Override
    public boolean canFinish() {
        return isInputValid();
    }

    /**
     * The file may be skipped with Finish; pages that may not be skipped override this.
     */
    @Override
    public boolean hasExcludedRows() {
        return true;
    }

    @Override
    public boolean canGoNext() {
        return true;
    }

    /**
     * Accesses the coordinates stored in the table.
     * <p>
     * If duplicate keys are found, the last occurence of each key will be retained.
     *
     * @return An array of coordinates decoded from the table
     */
    public CoordinateRow[] getCoordinateRows() {
        // A LinkedHashMap keeps file order while letting a later row with the same key replace an
        // earlier one.
        final Map<String, CoordinateRow> coordinates = new LinkedHashMap<String, CoordinateRow>();
        // The spinner is 1-based and the header sits at table row value - 1, so starting at index
        // value skips the header. Example: spinner 3 reads from table row 3, the fourth line.
        final int headerRow = (int) headerRowSpinner.getValue();
        final int keyCol = keyColumnBox.getSelectedIndex();
        final int xCol = xColumnBox.getSelectedIndex();
        final int yCol = yColumnBox.getSelectedIndex();
        final int rowCount = dataTable.getRowCount();
        for (int row = headerRow; row < rowCount; ++row) {
            // A key column missing on a short line returns null, and all such rows share one null
            // key.
            final String key = (String) dataTable.getValueAt(row, keyCol);
            coordinates.put(key,
                    new CoordinateRow(key, (String) dataTable.getValueAt(row, xCol),
                            (String) dataTable.getValueAt(row, yCol)));
        }
        return coordinates.values().toArray(new CoordinateRow[0]);
    }

    /**
     * Obtains the label to display before the file path field.
     *
     * @return The description for the panel
     */
    protected abstract String getFileLabelText();

    /**
     * Initializes the layout of the dialog components and listeners.
     */
    @SuppressWarnings("unchecked")
    private void buildLayout() {
        final SpringLayout layout = new SpringLayout();

        // Set the parent layout
        setLayout(layout);

        // Create the label and place it at the top, pinned to the edges
        final JLabel titleLabel = new JLabel(getFileLabelText());
        add(titleLabel);

        // Create the file path text field, below the label
        filePathField = new JTextField();
        add(filePathField);

        // Create the browse button, lined up with the text field, and pinned to the right hand side
        final JButton browseButton = new JButton(new BrowseAction(this));
        add(browseButton);

        // Create the table scroll pane, resizable width-wise
        tableScrollPane = new NoColumnHeaderScrollPane();
        add(tableScrollPane);
        // The preferred size gives the table a height when empty; the vertical spring below adds
        // this height directly.
        tableScrollPane.setPreferredSize(new Dimension(200, 200));

        // Create the table within the scroll pane, allowing a single row selection
        dataTable = new DefaultTable();
        tableScrollPane.setViewportView(dataTable);
        // Removing the cell editor together with the uneditable model keeps the preview read-only.
        dataTable.setCellEditor(null);
        dataTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // Create the header row spinner label
        final JLabel headerLabel = new JLabel("Column header row number:");
        add(headerLabel);

        // Create the header row spinner, on the same row as its label
        headerRowSpinner = new JSpinner();
        add(headerRowSpinner);

        // Create the key column label
        final JLabel keyLabel = new JLabel("Key column:");
        add(keyLabel);

        // Create the key column box, on the same row as its label
        keyColumnBox = new JComboBox();
        add(keyColumnBox);

        // Create the x column label
        final JLabel xLabel = new JLabel("X coordinate column:");
        add(xLabel);

        // Create the x column box, on the same row as its label
        xColumnBox = new JComboBox();
        add(xColumnBox);

        // Create the y column label
        final JLabel yLabel = new JLabel("Y coordinate column:");
        add(yLabel);

        // Create the y column box, on the same row as its label
        yColumnBox = new JComboBox();
        add(yColumnBox);

        // Disable the components
        setEnabled(false);

        // Pin the title label to the top, left and right edges
        layout.putConstraint(SpringLayout.NORTH, titleLabel, 5, SpringLayout.NORTH, this);
        layout.putConstraint(SpringLayout.WEST, titleLabel, 5, SpringLayout.WEST, this);
        layout.putConstraint(SpringLayout.EAST, titleLabel, -5, SpringLayout.EAST, this);

        // Position the file path row appropriately
        layout.putConstraint(SpringLayout.NORTH, filePathField, 5, SpringLayout.SOUTH, titleLabel);
        layout.putConstraint(SpringLayout.WEST, filePathField, 5, SpringLayout.WEST, this);
        layout.putConstraint(SpringLayout.EAST, filePathField, 0, SpringLayout.WEST, browseButton);
        layout.putConstraint(SpringLayout.BASELINE, browseButton, 0, SpringLayout.BASELINE, filePathField);
        layout.putConstraint(SpringLayout.EAST, browseButton, -5, SpringLayout.EAST, this);

        // Position the table below this and expand to both sides
        layout.putConstraint(SpringLayout.NORTH, tableScrollPane, 5, SpringLayout.SOUTH, filePathField);
        layout.putConstraint(SpringLayout.WEST, tableScrollPane, 0, SpringLayout.WEST, this);
        layout.putConstraint(SpringLayout.EAST, tableScrollPane, 0, SpringLayout.EAST, this);

        // Position the spinner below the table, to the right of its label, which is pinned to the left
        layout.putConstraint(SpringLayout.NORTH, headerRowSpinner, 5, SpringLayout.SOUTH, tableScrollPane);
        layout.putConstraint(SpringLayout.WEST, headerRowSpinner, 5, SpringLayout.EAST, headerLabel);
        // Labels are centred on their controls, so the control decides each row's height.
        layout.putConstraint(SpringLayout.VERTICAL_CENTER, headerLabel, 0, SpringLayout.VERTICAL_CENTER, headerRowSpinner);
        layout.putConstraint(SpringLayout.WEST, headerLabel, 5, SpringLayout.WEST, this);

        // Position the key column box below the spinner, aligned with it, and its label on the left
        layout.putConstraint(SpringLayout.NORTH, keyColumnBox, 2, SpringLayout.SOUTH, headerRowSpinner);
        // Every combo box takes the spinner's left edge, so all controls begin in one column after
        // the header label.
        layout.putConstraint(SpringLayout.WEST, keyColumnBox, 0, SpringLayout.WEST, headerRowSpinner);
        layout.putConstraint(SpringLayout.EAST, keyColumnBox, -5, SpringLayout.EAST, this);
        layout.putConstraint(SpringLayout.VERTICAL_CENTER, keyLabel, 0, SpringLayout.VERTICAL_CENTER, keyColumnBox);
        layout.putConstraint(SpringLayout.WEST, keyLabel, 5, SpringLayout.WEST, this);

        // Position the x column box below the key column box, aligned with the spinner, and its label on the left
        layout.putConstraint(SpringLayout.NORTH, xColumnBox, 2, SpringLayout.SOUTH, keyColumnBox);
        layout.putConstraint(SpringLayout.WEST, xColumnBox, 0, SpringLayout.WEST, headerRowSpinner);
        layout.putConstraint(SpringLayout.EAST, xColumnBox, -5, SpringLayout.EAST, this);
        layout.putConstraint(SpringLayout.VERTICAL_CENTER, xLabel, 0, SpringLayout.VERTICAL_CENTER, xColumnBox);
        layout.putConstraint(SpringLayout.WEST, xLabel, 5, SpringLayout.WEST, this);

        // Position the y column box below the x column box, aligned with the spinner, and its label on the left
        layout.putConstraint(SpringLayout.NORTH, yColumnBox, 2, SpringLayout.SOUTH, xColumnBox);
        layout.putConstraint(SpringLayout.WEST, yColumnBox, 0, SpringLayout.WEST, headerRowSpinner);
        layout.putConstraint(SpringLayout.EAST, yColumnBox, -5, SpringLayout.EAST, this);
        layout.putConstraint(SpringLayout.VERTICAL_CENTER, yLabel, 0, SpringLayout.VERTICAL_CENTER, yColumnBox);
        layout.putConstraint(SpringLayout.WEST, yLabel, 5, SpringLayout.WEST, this);

        // Compute the size of the panel from its rows and columns
        Spring vSpring = Spring.sum(Spring.constant(5), Spring.height(titleLabel));
        vSpring = Spring.sum(vSpring, Spring.constant(5));
        vSpring = Spring.sum(vSpring, Spring.max(Spring.height(filePathField), Spring.height(browseButton)));
        vSpring = Spring.sum(vSpring, Spring.constant(5));
        vSpring = Spring.sum(vSpring, Spring.height(tableScrollPane));
        vSpring = Spring.sum(vSpring, Spring.constant(5));
        vSpring = Spring.sum(vSpring, Spring.max(Spring.height(headerLabel), Spring.height(headerRowSpinner)));
        vSpring = Spring.sum(vSpring, Spring.constant(2));
        vSpring = Spring.sum(vSpring, Spring.max(Spring.height(keyLabel), Spring.height(keyColumnBox)));
        vSpring = Spring.sum(vSpring, Spring.constant(2));
        vSpring = Spring.sum(vSpring, Spring.max(Spring.height(xLabel), Spring.height(xColumnBox)));
        vSpring = Spring.sum(vSpring, Spring.constant(2));
        vSpring = Spring.sum(vSpring, Spring.max(Spring.height(yLabel), Spring.height(yColumnBox)));
        // Every form row is widened using the header label's width, as it is the left column's
        // measure.
        Spring hSpring = Spring.max(Spring.max(Spring.max(Spring.max(Spring.sum(Spring.width(titleLabel), Spring.constant(10)),
                Spring.sum(Spring.sum(Spring.width(headerLabel), Spring.constant(5)), Spring.width(headerRowSpinner))),
                Spring.sum(Spring.sum(Spring.width(headerLabel), Spring.constant(5)), Spring.width(keyColumnBox))),
                Spring.sum(Spring.sum(Spring.width(headerLabel), Spring.constant(5)), Spring.width(xColumnBox))),
                Spring.sum(Spring.sum(Spring.width(headerLabel), Spring.constant(5)), Spring.width(yColumnBox)));
        // Tying the panel's edges to these springs makes its preferred size follow the content.
        final SpringLayout.Constraints parentConstraints = layout.getConstraints(this);
        parentConstraints.setConstraint(SpringLayout.EAST, hSpring);
        parentConstraints.setConstraint(SpringLayout.SOUTH, vSpring);
        parentConstraints.setConstraint(SpringLayout.WIDTH, hSpring);
        parentConstraints.setConstraint(SpringLayout.HEIGHT, vSpring);

        // Add appropriate listeners to the components
        addListeners();
    }

    /**
     * Assigns the appropriate listeners to the component of this object.
     */
    final void addListeners() {
        // Add the header row spinner listener to it
        if (spinnerListener == null)
            spinnerListener = new RowSpinnerListener(this);
        // The listeners are created once and reused so removeListeners can detach the same
        // instances they were added with.
        headerRowSpinner.addChangeListener(spinnerListener);

        // As well as the table's row selection listener
        if (selectionListener == null)
            selectionListener = new RowSelectionListener(this);
        dataTable.getSelectionModel().addListSelectionListener(selectionListener);

        // Add the validation listener to the combo boxes
        if (comboListener == null)
            comboListener = new ValidationListener(this);
        keyColumnBox.addActionListener(comboListener);
        xColumnBox.addActionListener(comboListener);
        yColumnBox.addActionListener(comboListener);

        // Add the file load listener to the file path text field
        filePathField.addActionListener(new PathFieldListener(this));

        // Add a drop listener to the file path text field
        filePathField.setTransferHandler(new FileDropHandler(this));
    }

    /**
     * Removes listeners from the components of this object.
     */
    final void removeListeners() {
        // Detaching before models are replaced stops spinner and selection events from feeding
        // into each other mid-update.
        headerRowSpinner.removeChangeListener(spinnerListener);
        dataTable.getSelectionModel().removeListSelectionListener(selectionListener);
        keyColumnBox.removeActionListener(comboListener);
        xColumnBox.removeActionListener(comboListener);
        yColumnBox.removeActionListener(comboListener);
    }

    /**
     * Executes the appropriate load operation for the entry in the file path field.
     */
    final void reloadFile() {
        final String path = filePathField.getText();
        // An empty path, a missing file or a directory disables the form without loading.
        if (StringUtils.isEmpty(path)) {
            setEnabled(false);
            return;
        }
        final File file = new File(path);
        if (!file.exists() || !file.isFile()) {
            setEnabled(false);
            return;
        }
        // The load runs on a background worker; the panel changes in its done method.
        final FileLoadTask reloadTask = new FileLoadTask(this, file);
        reloadTask.execute();
    }

}
