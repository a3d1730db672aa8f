/*
 * Builds a window where the user chooses which columns of the parameter's biological table to use,
 * and sets strand handling, upstream and downstream margins and the gene delimiter. The
 * constructor lays out a form panel and a button panel, copies the parameter's values into the
 * controls, and then registers listeners. Each column has two kinds of selection: the list's row
 * highlight, and a checked flag on its SelectableColumnModel. The check and clear toolbar actions
 * set that flag from the highlighted rows. getSelectedColumns reads the checked flags, and
 * updateButtonStates enables the annotate button only while at least one column is checked.
 */
package jp.elvera.plugins.a.annotatemeasurements;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;

import jp.elvera.framework.model.ColumnModel;
import jp.elvera.framework.model.SelectableColumnModel;
import jp.elvera.framework.ui.FloatDocument;
import jp.elvera.framework.ui.FrameworkComponentUtilities;
import jp.elvera.framework.ui.SelectableListCellRenderer;
import jp.elvera.framework.ui.ToolBarFactory;

import org.apache.commons.lang3.SystemUtils;

/**
 * Window for specifying parameters for annotating measurements with genes
 * 
 */
public class AnnotateMeasurementsWindow extends JFrame {

    static final Logger logger = Logger.getLogger(AnnotateMeasurementsWindow.class.getName());

    private static final String TITLE = "Annotate Measurements";

    /**
     * Supplies the genome table, the platform and the starting settings. It is read only while the
     * window is built, and dispose sets it to null, so nothing may read it after dispose.
     */
    AnnotateMeasurementsParameter parameter;
    private final String tutorialId;

    /**
     * List of columns
     */
    JList columnList;

    /**
     * Radio button for considering strand
     */
    JRadioButton considerStrandButton;

    /**
     * Radio button for ignoring strand
     */
    private JRadioButton ignoreStrandButton;

    /**
     * Text field for upstream margin
     */
    JTextField upstreamMarginField;

    /**
     * Text field for downstream margin
     */
    JTextField downstreamMarginField;

    /**
     * Text field for delimiter
     */
    JTextField delimiterField;

    private JButton annotateButton;

    private JButton closeButton;

    /**
     * Both toolbar actions are held as package-visible fields so other code in this package can
     * reach them; each starts disabled when createFormPanel creates it.
     */
    Action checkSelectedAction;
    Action clearSelectionAction;

    /**
     * Create window for annotating measurements
     * 
     * @param parameter parameter
     * @param icon      icon
     * @param tutorialId tutorial id
     */
    public AnnotateMeasurementsWindow(AnnotateMeasurementsParameter parameter, ImageIcon icon, String tutorialId) {
        super(TITLE);
        // The icon must not be null, because its image is read here.
        this.setIconImage(icon.getImage());
        this.setAlwaysOnTop(true);
        this.parameter = parameter;
        this.tutorialId = tutorialId;

        // buildLayout needs parameter to be set already, since the form labels and list contents
        // are read from it.
        this.buildLayout();
    }

    private void buildLayout() {
        Container contentPane = this.getContentPane();
        contentPane.setLayout(new BorderLayout());

        // The panels must be built first, because they create the controls that populateFields
        // fills and addListeners attaches to.
        contentPane.add(this.createFormPanel(), BorderLayout.CENTER);
        contentPane.add(this.createButtonPanel(), BorderLayout.SOUTH);

        this.populateFields();

        // Listeners go on last, because closeButton only exists once createButtonPanel has run.
        this.addListeners();
    }

    @SuppressWarnings("unchecked")
    private JPanel createFormPanel() {
        JPanel formPanel = new JPanel();
        formPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        GridBagLayout layout = new GridBagLayout();
        formPanel.setLayout(layout);
        // One constraints object is reused for every cell, so each setting stays in force until it
        // is changed. That is why gridwidth and fill are reset after each separator and insets
        // after the toolbar. Row by row: genome 0, toolbar 1, list 2, separator 3, strand 4,
        // upstream 5, downstream 6, separator 7, platform 8, delimiter 9.
        GridBagConstraints c = new GridBagConstraints();

        c.weightx = 0.0;
        c.fill = GridBagConstraints.NONE;

        JLabel genomeLabel = new JLabel("Genome:");
        c.gridx = 0;
        c.gridy = 0;
        c.anchor = GridBagConstraints.EAST;
        layout.setConstraints(genomeLabel, c);
        formPanel.add(genomeLabel);

        JLabel genomeValue = new JLabel(this.parameter.getBiologicalTable().getName());
        c.gridx = 1;
        c.anchor = GridBagConstraints.WEST;
        layout.setConstraints(genomeValue, c);
        formPanel.add(genomeValue);

        final JToolBar toolBar = ToolBarFactory.createToolBar();
        toolBar.setFloatable(false);
        Insets btMargin = new Insets(0, 0, 0, 0);
        // Windows buttons get a 2 by 4 pixel margin; on other systems the margin stays zero.
        if (SystemUtils.IS_OS_WINDOWS) {
            btMargin = new Insets(2, 4, 2, 4);
        }

        this.checkSelectedAction = new CheckSelectedAction(this);
        JButton btn = toolBar.add(this.checkSelectedAction);
        btn.setHideActionText(true);
        btn.setDisabledIcon(UIManager.getIcon("subio.checkSelectedDisabledIcon"));
        // The "first" and "last" values mark the two toolbar buttons as the two ends of one
        // segmented group.
        btn.putClientProperty("JButton.segmentPosition", "first");
        btn.setMargin(btMargin);

        this.clearSelectionAction = new ClearSelectionAction(this);
        btn = toolBar.add(this.clearSelectionAction);
        btn.setHideActionText(true);
        btn.setDisabledIcon(UIManager.getIcon("subio.clearSelectedDisabledIcon"));
        btn.putClientProperty("JButton.segmentPosition", "last");
        btn.setMargin(btMargin);

        // gridx is still 1 from the genome value, so the toolbar sits under the genome name, with
        // a 10 pixel gap above it.
        c.insets = new Insets(10, 0, 0, 0);
        c.gridy++;
        layout.setConstraints(toolBar, c);
        formPanel.add(toolBar);

        // The model must stay a DefaultListModel, because populateFields and getSelectedColumns
        // both cast it to that type.
        this.columnList = new JList(new DefaultListModel());
        this.columnList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        this.columnList.setCellRenderer(new SelectableListCellRenderer());
        this.columnList.addMouseListener(new ListClickHandler(this));
        JScrollPane scrollPane = new JScrollPane(this.columnList);

        c.insets = new Insets(0, 0, 0, 0);
        c.gridy++;
        // The list is the only cell with nonzero weights, so all extra width and height from
        // resizing goes to it.
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.fill = GridBagConstraints.BOTH;
        layout.setConstraints(scrollPane, c);
        formPanel.add(scrollPane);

        JSeparator separator = new JSeparator();
        c.gridx = 0;
        c.gridy++;
        c.weightx = 0.0;
        c.weighty = 0.0;
        // The separator spans both columns, so it crosses under the labels as well as the
        // controls.
        c.gridwidth = 2;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        layout.setConstraints(separator, c);
        formPanel.add(separator);

        c.gridwidth = 1;
        c.fill = GridBagConstraints.NONE;

        JLabel strandLabel = new JLabel("Strand:");
        c.gridx = 0;
        c.gridy++;
        c.anchor = GridBagConstraints.EAST;
        layout.setConstraints(strandLabel, c);
        formPanel.add(strandLabel);

        JPanel strandPanel = new JPanel();
        // The group lets only one of Ignore and Consider be selected at a time.
        ButtonGroup buttonGroup = new ButtonGroup();
        this.ignoreStrandButton = new JRadioButton("Ignore");
        buttonGroup.add(this.ignoreStrandButton);
        strandPanel.add(this.ignoreStrandButton);

        this.considerStrandButton = new JRadioButton("Consider");
        buttonGroup.add(this.considerStrandButton);
        strandPanel.add(this.considerStrandButton);

        c.gridx = 1;
        c.anchor = GridBagConstraints.WEST;
        layout.setConstraints(strandPanel, c);
        formPanel.add(strandPanel);

        JLabel upstreamLabel = new JLabel("Upstream Margin:");
        c.gridx = 0;
        c.gridy++;
        c.anchor = GridBagConstraints.EAST;
        layout.setConstraints(upstreamLabel, c);
        formPanel.add(upstreamLabel);

        this.upstreamMarginField = new JTextField(8);
        this.upstreamMarginField.setDocument(new FloatDocument());
        this.upstreamMarginField.setHorizontalAlignment(JTextField.RIGHT);
        c.gridx = 1;
        c.anchor = GridBagConstraints.WEST;
        layout.setConstraints(this.upstreamMarginField, c);
        formPanel.add(this.upstreamMarginField);

        JLabel downstreamLabel = new JLabel("Downstream Margin:");
        c.gridx = 0;
        c.gridy++;
        c.anchor = GridBagConstraints.EAST;
        layout.setConstraints(downstreamLabel, c);
        formPanel.add(downstreamLabel);

        this.downstreamMarginField = new JTextField(8);
        this.downstreamMarginField.setDocument(new FloatDocument());
        this.downstreamMarginField.setHorizontalAlignment(JTextField.RIGHT);
        c.gridx = 1;
        c.anchor = GridBagConstraints.WEST;
        layout.setConstraints(this.downstreamMarginField, c);
        formPanel.add(this.downstreamMarginField);

        JSeparator separator1 = new JSeparator();
        c.gridx = 0;
        c.gridy++;
        c.gridwidth = 2;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        layout.setConstraints(separator1, c);
        formPanel.add(separator1);

        c.gridwidth = 1;
        c.fill = GridBagConstraints.NONE;

        JLabel nameLabel = new JLabel("Platform:");
        c.gridx = 0;
        c.gridy++;
        c.anchor = GridBagConstraints.EAST;
        layout.setConstraints(nameLabel, c);
        formPanel.add(nameLabel);

        JLabel nameValue = new JLabel(this.parameter.getPlatform().getName());
        c.gridx = 1;
        c.anchor = GridBagConstraints.WEST;
        layout.setConstraints(nameValue, c);
        formPanel.add(nameValue);

        JPanel delimiterPanel = new JPanel();
        delimiterPanel.setLayout(new BoxLayout(delimiterPanel, BoxLayout.X_AXIS));
        delimiterPanel.add(new JLabel("If multiple genes are found for a measurement, they are concatenated by:"));
        this.delimiterField = new JTextField(this.parameter.getDelimiter());
        delimiterPanel.add(this.delimiterField);

        // The delimiter row sits in column 1 on row 9, below the platform name, with a 10 pixel
        // top gap.
        c.gridx = 1;
        c.insets = new Insets(10, 0, 0, 0);
        c.gridy++;
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.WEST;
        layout.setConstraints(delimiterPanel, c);
        formPanel.add(delimiterPanel);

        return formPanel;
    }

    private JPanel createButtonPanel() {
        JPanel buttonPanel = new JPanel();

        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 5));

        buttonPanel.add(FrameworkComponentUtilities.createOpenTutorialLink(this.tutorialId));
        buttonPanel.add(Box.createHorizontalGlue());
        // The button starts with its action's enabled state; updateButtonStates later sets the
        // button's state directly.
        this.annotateButton = new JButton(new AnnotateAction(this));
        buttonPanel.add(this.annotateButton);

        this.closeButton = new JButton("Close");
        buttonPanel.add(this.closeButton);

        return buttonPanel;
    }

    /**
     * Every table column is cast to SelectableColumnModel, so any other column type throws
     * ClassCastException here.
     */
    @SuppressWarnings("unchecked")
    private void populateFields() {
        DefaultListModel listModel = (DefaultListModel) this.columnList.getModel();
        SelectableColumnModel column;

        for (ColumnModel item : this.parameter.getBiologicalTable().getColumns()) {
            column = (SelectableColumnModel) item;
            // The column objects belong to the table, so clearing their flags here also clears any
            // checks left from an earlier use. Each window therefore opens with nothing checked.
            column.setSelected(false);
            listModel.addElement(column);
        }

        // Exactly one radio button is turned on, so the strand choice always shows a value.
        if (this.parameter.isStrandConsideration()) {
            this.considerStrandButton.setSelected(true);
        } else {
            this.ignoreStrandButton.setSelected(true);
        }
        this.upstreamMarginField.setText(String.valueOf(this.parameter.getUpstreamMargin()));
        this.downstreamMarginField.setText(String.valueOf(this.parameter.getDownstreamMargin()));
        this.delimiterField.setText(this.parameter.getDelimiter());
    }

    private void addListeners() {
        this.columnList.getSelectionModel().addListSelectionListener(new ListSelectionHandler(this));

        // Closing disposes the window, which also drops the parameter reference.
        this.closeButton.addActionListener(event -> {
            this.dispose();
        });
    }

    /**
     * @return array of selected columns
     */
    @SuppressWarnings("unchecked")
    final ColumnModel[] getSelectedColumns() {
        // Returns the checked columns in list order. For example, if columns A, B and C are listed
        // and A and C are checked, the result is [A, C]. With nothing checked, or with an empty
        // list, the array has length zero.
        List<ColumnModel> selectedColumns = new ArrayList<ColumnModel>();

        DefaultListModel model = (DefaultListModel) this.columnList.getModel();
        SelectableColumnModel item;
        for (int i = 0, length = model.getSize(); i < length; i++) {
            item = (SelectableColumnModel) model.getElementAt(i);
            if (item.isSelected()) {
                selectedColumns.add(item);
            }
        }

        return selectedColumns.toArray(new ColumnModel[0]);
    }

    /**
     * Scans the columns and stops at the first checked one, which enables the annotate button.
     * Elements that are not SelectableColumnModel are skipped.
     */
    final void updateButtonStates() {
        ListModel model = this.columnList.getModel();

        for (int i = 0, length = model.getSize(); i < length; i++) {
            Object element = model.getElementAt(i);
            if (element instanceof SelectableColumnModel) {
                if (((SelectableColumnModel) element).isSelected()) {
                    this.annotateButton.setEnabled(true);
                    return;
                }
            }
        }

        // Reached only when no column is checked, including when the list is empty.
        this.annotateButton.setEnabled(false);
    }

    @Override
    public void dispose() {
        // make parameter be garbage collected
        this.parameter = null;

        // The parameter is cleared before the frame is released, so any later method that reads it
        // will throw.
        super.dispose();
    }

}
