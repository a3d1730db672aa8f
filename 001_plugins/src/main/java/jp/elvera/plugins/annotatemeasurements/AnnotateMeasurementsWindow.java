/*
 * Swing frame where the user picks genome columns and matching options for annotating
 * measurements. The constructor builds a centre panel and a bottom button row, then fills the
 * widgets from the parameter and attaches listeners; that order matters because populating and
 * registering read widgets the panels create. A column counts as chosen by its own
 * SelectableColumnModel flag, not by the list's selection, and getSelectedColumns and
 * updateRunButton both scan the list model for that flag. Package-visible fields and methods are
 * reachable by the helper actions and listeners, each of which is given this window.
 */
package jp.elvera.plugins.annotatemeasurements;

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
 * A window for annotating measurements with columns of a genome
 */
@SuppressWarnings("serial")
public class AnnotateMeasurementsWindow extends JFrame {
  /**
   * Logger
   */
  static final Logger LOGGER = Logger.getLogger(AnnotateMeasurementsWindow.class.getName());

  /**
   * Title
   */
  private static final String TITLE = "Annotate Measurements";

  /**
   * Parameter
   */
  AnnotateMeasurementsParameter parameter;

  /**
   * URL of the tutorial
   */
  private final String tutorialUrl;

  /**
   * List of genome columns (to be selected)
   */
  JList columnList;

  /**
   * RadioButton: Consider strands
   */
  JRadioButton considerButton;

  /**
   * RadioButton : Ignore strands
   */
  private JRadioButton ignoreButton;

  /**
   * Text field for the upstream margin
   */
  JTextField upstreamField;

  /**
   * Text field for the downstream margin
   */
  JTextField downstreamField;

  /**
   * Text field for the delimiter
   */
  JTextField delimiterField;

  /**
   * Button : Run annotation
   */
  private JButton runButton;

  /**
   * Button : Close
   */
  private JButton closeButton;

  /**
   * Toolbar actions for the column list; each receives this window.
   */
  Action selectAction;
  Action clearAction;

  /**
   * Constructs an instance.
   *
   * @param parameter Parameters
   * @param icon     Icon
   */
  public AnnotateMeasurementsWindow(AnnotateMeasurementsParameter parameter, ImageIcon icon, String tutorialUrl) {
    // The icon must be non-null, since its image is read at once.
    super(TITLE);
    this.setIconImage(icon.getImage());
    this.setAlwaysOnTop(true);

    this.parameter = parameter;
    this.tutorialUrl = tutorialUrl;

    buildLayout();
  }

  private void buildLayout() {
    Container contentPane = getContentPane();
    contentPane.setLayout(new BorderLayout());
    // Both panels must exist before populateFields and registerListeners run, because those
    // dereference the list, fields and buttons.
    contentPane.add(createParameterPanel(), BorderLayout.CENTER);
    contentPane.add(createButtonPanel(), BorderLayout.SOUTH);

    populateFields();
    registerListeners();
  }

  /**
   * Two-column grid: labels anchored EAST in column 0, values anchored WEST in column 1, one row
   * per gridy step, running genome name, toolbar, column list, separator, strand, upstream,
   * downstream, separator, platform and delimiter as rows 0 to 9.
   */
  private JPanel createParameterPanel() {
    JPanel parameterPanel = new JPanel();
    parameterPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    GridBagLayout gbl = new GridBagLayout();
    parameterPanel.setLayout(gbl);
    // One constraints object is reused; setConstraints stores a copy, so each change affects only
    // components added afterwards, and a field changed for one row must be reset for the next.
    GridBagConstraints gbc = new GridBagConstraints();

    gbc.weightx = 0;
    gbc.fill = GridBagConstraints.NONE;

    // Genome label
    JLabel tableLabel = new JLabel("Genome:");
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.anchor = GridBagConstraints.EAST;
    gbl.setConstraints(tableLabel, gbc);
    parameterPanel.add(tableLabel);

    // Genome name
    JLabel tableName = new JLabel(parameter.getBiologicalTable().getName());
    gbc.gridx = 1;
    gbc.anchor = GridBagConstraints.WEST;
    gbl.setConstraints(tableName, gbc);
    parameterPanel.add(tableName);

    //*************************************************************************
    // Region : Columns
    //*************************************************************************

    // Subpanel: Column selection buttons
    JToolBar measurementsToolBar = ToolBarFactory.createToolBar();
    measurementsToolBar.setFloatable(false);

    Insets buttonInsets = new Insets(0, 0, 0, 0);
    // Windows gets small padding around the toolbar buttons; other systems get none.
    if (SystemUtils.IS_OS_WINDOWS) {
      buttonInsets = new Insets(2, 4, 2, 4);
    }

    // Select button
    selectAction = new CheckSelectedAction(this);
    JButton selectButton = measurementsToolBar.add(selectAction);
    selectButton.setHideActionText(true);
    selectButton.setDisabledIcon(UIManager.getIcon("subio.checkSelectedDisabledIcon"));
    // Segment positions first and last let a look and feel that honours this client property draw
    // the two buttons as one joined group.
    selectButton.putClientProperty("JButton.segmentPosition", "first");
    selectButton.setMargin(buttonInsets);

    // Clear button
    clearAction = new ClearSelectionAction(this);
    JButton clearButton = measurementsToolBar.add(clearAction);
    clearButton.setHideActionText(true);
    clearButton.setDisabledIcon(UIManager.getIcon("subio.clearSelectedDisabledIcon"));
    clearButton.putClientProperty("JButton.segmentPosition", "last");
    clearButton.setMargin(buttonInsets);

    gbc.insets = new Insets(10, 0, 0, 0);
    gbc.gridy++;
    gbl.setConstraints(measurementsToolBar, gbc);
    parameterPanel.add(measurementsToolBar);

    // Genome column list
    columnList = new JList(new DefaultListModel());
    // Multiple selection is allowed, but Run works from each model's checked flag, read by
    // getSelectedColumns.
    columnList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    columnList.setCellRenderer(new SelectableListCellRenderer());
    columnList.addMouseListener(new SelectionToggleListener(this));

    JScrollPane columnListScrollPane = new JScrollPane(columnList);
    gbc.insets = new Insets(0, 0, 0, 0);
    gbc.gridy++;
    // Only the list has weight, so it alone grows when the frame is resized.
    gbc.weightx = 1;
    gbc.weighty = 1;
    gbc.fill = GridBagConstraints.BOTH;
    gbl.setConstraints(columnListScrollPane, gbc);
    parameterPanel.add(columnListScrollPane);

    // Separator
    JSeparator separator1 = new JSeparator();
    gbc.gridx = 0;
    gbc.gridy++;
    gbc.weightx = 0;
    gbc.weighty = 0;
    // Separators span both columns and stretch horizontally.
    gbc.gridwidth = 2;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbl.setConstraints(separator1, gbc);
    parameterPanel.add(separator1);

    //*************************************************************************
    // Region : Strand
    //*************************************************************************

    gbc.gridwidth = 1;
    gbc.fill = GridBagConstraints.NONE;

    // Label
    JLabel strandLabel = new JLabel("Strand:");
    gbc.gridx = 0;
    gbc.gridy++;
    gbc.anchor = GridBagConstraints.EAST;
    gbl.setConstraints(strandLabel, gbc);
    parameterPanel.add(strandLabel);

    // Subpanel for strand radio buttons
    JPanel strandPanel = new JPanel();
    // The group makes Ignore and Consider mutually exclusive; populateFields picks one.
    ButtonGroup strandButtonGroup = new ButtonGroup();

    // Ignore button
    ignoreButton = new JRadioButton("Ignore");
    strandButtonGroup.add(ignoreButton);
    strandPanel.add(ignoreButton);

    // Consider button
    considerButton = new JRadioButton("Consider");
    strandButtonGroup.add(considerButton);
    strandPanel.add(considerButton);

    gbc.gridx = 1;
    gbc.anchor = GridBagConstraints.WEST;
    gbl.setConstraints(strandPanel, gbc);
    parameterPanel.add(strandPanel);

    // Upstream margin label
    JLabel upstreamLabel = new JLabel("Upstream Margin:");
    gbc.gridx = 0;
    gbc.gridy++;
    gbc.anchor = GridBagConstraints.EAST;
    gbl.setConstraints(upstreamLabel, gbc);
    parameterPanel.add(upstreamLabel);

    // Upstream margin text field
    upstreamField = new JTextField(8);
    // Margin fields use FloatDocument as their content model; populateFields writes the integer
    // margins into them, 2000 and 0 by default.
    upstreamField.setDocument(new FloatDocument());
    upstreamField.setHorizontalAlignment(JTextField.RIGHT);
    gbc.gridx = 1;
    gbc.anchor = GridBagConstraints.WEST;
    gbl.setConstraints(upstreamField, gbc);
    parameterPanel.add(upstreamField);

    // Downstream margin label
    JLabel downstreamLabel = new JLabel("Downstream Margin:");
    gbc.gridx = 0;
    gbc.gridy++;
    gbc.anchor = GridBagConstraints.EAST;
    gbl.setConstraints(downstreamLabel, gbc);
    parameterPanel.add(downstreamLabel);

    // Downstream margin text field
    downstreamField = new JTextField(8);
    downstreamField.setDocument(new FloatDocument());
    downstreamField.setHorizontalAlignment(JTextField.RIGHT);
    gbc.gridx = 1;
    gbc.anchor = GridBagConstraints.WEST;
    gbl.setConstraints(downstreamField, gbc);
    parameterPanel.add(downstreamField);

    //*************************************************************************
    // Region : Option
    //*************************************************************************

    // Separator
    JSeparator separator2 = new JSeparator();
    gbc.gridx = 0;
    gbc.gridy++;
    gbc.gridwidth = 2;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbl.setConstraints(separator2, gbc);
    parameterPanel.add(separator2);

    gbc.gridwidth = 1;
    gbc.fill = GridBagConstraints.NONE;

    // Platform label
    JLabel platformLabel = new JLabel("Platform:");
    gbc.gridx = 0;
    gbc.gridy++;
    gbc.anchor = GridBagConstraints.EAST;
    gbl.setConstraints(platformLabel, gbc);
    parameterPanel.add(platformLabel);

    // Platform name
    JLabel platformName = new JLabel(parameter.getPlatform().getName());
    gbc.gridx = 1;
    gbc.anchor = GridBagConstraints.WEST;
    gbl.setConstraints(platformName, gbc);
    parameterPanel.add(platformName);

    // Delimiter setting
    JPanel delimiterPanel = new JPanel();
    delimiterPanel.setLayout(new BoxLayout(delimiterPanel, BoxLayout.X_AXIS));
    JLabel delimiterLabel = new JLabel("If multiple genes are found for a measurement, they are concatenated by:");
    delimiterPanel.add(delimiterLabel);
    delimiterField = new JTextField(parameter.getDelimiter());
    delimiterPanel.add(delimiterField);
    gbc.gridx = 1;
    // Top inset sets the delimiter row apart; it is the last component added, so the inset reaches
    // nothing else.
    gbc.insets = new Insets(10, 0, 0, 0);
    gbc.gridy++;
    gbc.fill = GridBagConstraints.NONE;
    gbc.anchor = GridBagConstraints.WEST;
    gbl.setConstraints(delimiterPanel, gbc);
    parameterPanel.add(delimiterPanel);

    return parameterPanel;
  }

  /**
   * Glue pushes Run and Close to the right edge, leaving the tutorial link on the left.
   */
  private JPanel createButtonPanel() {
    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
    buttonPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 5));

    buttonPanel.add(FrameworkComponentUtilities.createOpenTutorialLink(tutorialUrl));

    buttonPanel.add(Box.createHorizontalGlue());

    // Run
    runButton = new JButton(new RunAction(this));
    buttonPanel.add(runButton);

    // Close
    this.closeButton = new JButton("Close");
    buttonPanel.add(this.closeButton);

    return buttonPanel;
  }

  private void populateFields() {
    // Genome info.
    DefaultListModel model = ((DefaultListModel) columnList.getModel());

    // Genome column list
    for (ColumnModel column: parameter.getBiologicalTable().getColumns()) {
      ((SelectableColumnModel) column).setSelected(false);
      model.addElement(column);
    }


    // The radio buttons mirror the strand flag, which defaults to false, so Ignore is selected at
    // first.
    if (parameter.isStrandConsideration()) {
      this.considerButton.setSelected(true);
    } else {
      this.ignoreButton.setSelected(true);
    }

    upstreamField.setText(String.valueOf(parameter.getUpstreamMargin()));
    downstreamField.setText(String.valueOf(parameter.getDownstreamMargin()));
    delimiterField.setText(parameter.getDelimiter());
  }

  private void registerListeners() {
    // Listener for the column list
    columnList.getSelectionModel().addListSelectionListener(new SelectionChangeListener(this));

    // Listener for the close button
    this.closeButton.addActionListener(evt -> {
      // dispose clears the parameter and closes the frame; the resulting closed event reaches the
      // plugin's window listener, which disposes again and drops the plugin's reference.
      dispose();
    });
  }

  /**
   * Returns checked columns in list order, or an empty array when none are checked; the list
   * itself is left unchanged.
   */
  final ColumnModel[] getSelectedColumns() {
    List checkedColumns = new ArrayList<ColumnModel>();
    DefaultListModel model = ((DefaultListModel) columnList.getModel());
    for (int i = 0, length = model.getSize(); i < length; i++) {
      SelectableColumnModel column = (SelectableColumnModel) model.getElementAt(i);
      if (column.isSelected()) {
        checkedColumns.add(column);
      }
    }

    return (ColumnModel[]) checkedColumns.toArray(new ColumnModel[0]);
  }

  /**
   * Enables Run when at least one SelectableColumnModel is checked and disables it otherwise,
   * ignoring entries of other types. With three columns and only the second checked, the loop
   * breaks at index 1 and Run is enabled.
   */
  final void updateRunButton() {
    boolean foundSelection = false;
    ListModel columnListModel = this.columnList.getModel();
    for (int i = 0, length = columnListModel.getSize(); i < length; i++) {
      Object columnModel = columnListModel.getElementAt(i);
      if (columnModel instanceof SelectableColumnModel) {
        if (((SelectableColumnModel) columnModel).isSelected()) {
          foundSelection = true;
          break;
        }
      }
    }

    if (foundSelection) {
      this.runButton.setEnabled(true);
    } else {
      this.runButton.setEnabled(false);
    }
  }

  @Override
  public void dispose() {
    // Once the parameter is dropped here, nothing in the window may read it after disposal.
    parameter = null;
    super.dispose();
  }
}
