/*
 * Shows and edits the visible range of both scatter plot axes and holds the Show Correlation
 * switch. Each of the four fields is filled from its axis model's scope through a formatter
 * converter and committed through a parser converter when Enter is pressed or its focus listener
 * fires. A commit sets the new scope on the model, rewrites all four fields and refreshes and
 * repaints the plot. The fields are also rewritten whenever the range controller fires a
 * horizontalAxisModel or verticalAxisModel property change.
 */
package jp.elvera.plugins.scatterplotofregions;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jp.elvera.framework.model.SignalAxisModel;

import org.apache.commons.lang3.Range;

/**
 * Legend beside the plot: the min and max of each axis, and the switch that shows the
 * correlation.
 */
class LegendPanel extends JPanel {

	/**
	 * Assigned before the converters are created, since they reach the axis models through this
	 * panel.
	 */
	final ScatterPlotOfRegionsGraphPanel rangeController;

	// The X1/Y1 converters format the fields, the X2/Y2 converters parse them.
	private final MinBoundConverter horizontalMinFormatter;
	private final MinBoundConverter horizontalMinParser;
	private final MaxBoundConverter horizontalMaxFormatter;
	private final MaxBoundConverter horizontalMaxParser;
	private final MinBoundConverter verticalMinFormatter;
	private final MinBoundConverter verticalMinParser;
	private final MaxBoundConverter verticalMaxFormatter;
	private final MaxBoundConverter verticalMaxParser;

	/**
	 * 8 columns set each field's preferred width.
	 */
	private final JTextField horizontalMinField = new JTextField(8);
	private final JTextField horizontalMaxField = new JTextField(8);
	private final JTextField verticalMinField = new JTextField(8);
	private final JTextField verticalMaxField = new JTextField(8);

	/**
	 * Selected at start, so the correlation shows until the user clears it.
	 */
	private final JCheckBox correlationBox = new JCheckBox("Show Correlation", true);

	LegendPanel(ScatterPlotOfRegionsGraphPanel rangeController) {
		this.rangeController = rangeController;

		this.horizontalMinFormatter = new HorizontalMinFormatter(this);
		this.horizontalMinParser = new HorizontalMinParser(this);
		this.horizontalMaxFormatter = new HorizontalMaxFormatter(this);
		this.horizontalMaxParser = new HorizontalMaxParser(this);
		this.verticalMinFormatter = new VerticalMinFormatter(this);
		this.verticalMinParser = new VerticalMinParser(this);
		this.verticalMaxFormatter = new VerticalMaxFormatter(this);
		this.verticalMaxParser = new VerticalMaxParser(this);

		setOpaque(false);
		setBorder(BorderFactory.createEmptyBorder(10, 5, 5, 5));
		setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		// One constraints object is reused for every row and gridy rises by one per row: heading
		// 0, Min 1, Max 2, heading 3, Min 4, Max 5, check box 6.
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 2;
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(2, 0, 2, 0);

		add(new JLabel("Horizontal Axis"), c);
		addField("Min:", horizontalMinField, new HorizontalMinFocusListener(this), c);
		addField("Max:", horizontalMaxField, new HorizontalMaxFocusListener(this), c);
		c.gridy++;
		c.gridx = 0;
		c.gridwidth = 2;
		add(new JLabel("Vertical Axis"), c);
		addField("Min:", verticalMinField, new VerticalMinFocusListener(this), c);
		addField("Max:", verticalMaxField, new VerticalMaxFocusListener(this), c);

		c.gridy++;
		c.gridx = 0;
		c.gridwidth = 2;
		// weighty 1.0 on the last row takes all spare height, and NORTHWEST keeps the rows packed
		// at the top left.
		c.weighty = 1.0;
		c.anchor = GridBagConstraints.NORTHWEST;
		correlationBox.setOpaque(false);
		add(correlationBox, c);

		// Enter commits a field; the focus listeners passed to addField are the other commit path.
		horizontalMinField.addActionListener(e -> commitHorizontalMin());
		horizontalMaxField.addActionListener(e -> commitHorizontalMax());
		verticalMinField.addActionListener(e -> commitVerticalMin());
		verticalMaxField.addActionListener(e -> commitVerticalMax());
		// Toggling the switch only asks the plot to refresh.
		correlationBox.addItemListener(e -> rangeController.refresh());
		// A new axis model (log or linear) is shown in the fields.
		rangeController.addPropertyChangeListener("horizontalAxisModel", e -> updateFields());
		// A property change replaces the model object, so the fields are refilled from the new
		// one.
		rangeController.addPropertyChangeListener("verticalAxisModel", e -> updateFields());

		// Fills the fields once at build time; later updates come through the commits and
		// listeners.
		updateFields();
	}

	/**
	 * Puts the label in column 0 and the field in column 1 of the next row, leaving gridx at 1 and
	 * gridwidth at 1, which the caller resets before its next heading.
	 */
	private void addField(String title, JTextField field, java.awt.event.FocusListener commitListener,
			GridBagConstraints c) {
		c.gridy++;
		c.gridx = 0;
		c.gridwidth = 1;
		add(new JLabel(title), c);
		c.gridx = 1;
		field.setHorizontalAlignment(JTextField.RIGHT);
		field.addFocusListener(new TextFieldSelectAllListener(this));
		field.addFocusListener(commitListener);
		add(field, c);
	}

	boolean isCorrelationShown() {
		return this.correlationBox.isSelected();
	}

	/**
	 * Shows the current scope of both axes.
	 */
	void updateFields() {
		// Each field shows one end of its axis scope; formatMin and formatMax both take the whole
		// scope range.
		horizontalMinField.setText(horizontalMinFormatter.formatMin(rangeController.getHorizontalAxisModel().getScope()));
		horizontalMaxField.setText(horizontalMaxFormatter.formatMax(rangeController.getHorizontalAxisModel().getScope()));
		verticalMinField.setText(verticalMinFormatter.formatMin(rangeController.getVerticalAxisModel().getScope()));
		verticalMaxField.setText(verticalMaxFormatter.formatMax(rangeController.getVerticalAxisModel().getScope()));
	}

	/**
	 * The scope is set first, then all four fields are rewritten from the models, so each field
	 * shows the value the model holds after the change, not the typed text.
	 */
	private void commit(SignalAxisModel model, Range<Float> scope) {
		model.setScope(scope);
		updateFields();
		// The plot is refreshed, then repainted, so the new scope is drawn.
		rangeController.refresh();
		rangeController.repaint();
	}

	void commitHorizontalMin() {
		// parseMin returns a whole Range<Float>, which replaces the axis scope.
		commit(rangeController.getHorizontalAxisModel(), horizontalMinParser.parseMin(horizontalMinField.getText()));
	}

	void commitHorizontalMax() {
		commit(rangeController.getHorizontalAxisModel(), horizontalMaxParser.parseMax(horizontalMaxField.getText()));
	}

	void commitVerticalMin() {
		commit(rangeController.getVerticalAxisModel(), verticalMinParser.parseMin(verticalMinField.getText()));
	}

	void commitVerticalMax() {
		commit(rangeController.getVerticalAxisModel(), verticalMaxParser.parseMax(verticalMaxField.getText()));
	}
}
