package jp.elvera.plugins.editing.pathway.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SpringLayout;
import javax.swing.UIManager;

import jp.elvera.framework.event.MeasurementSelectionModel;
import jp.elvera.framework.model.DefaultPathway;
import jp.elvera.framework.model.IMeasurement;
import jp.elvera.framework.model.IMeasurementList;
import jp.elvera.framework.model.IPathway;
import jp.elvera.framework.model.IPathway.SizeVariant;
import jp.elvera.framework.model.ISeries;
import jp.elvera.framework.ui.SplitPane;
import jp.elvera.framework.ui.ToolBarFactory;
import jp.elvera.framework.ui.pathway.SummaryView;
import jp.elvera.framework.ui.pathway.ViewRangeModel;
import jp.elvera.framework.ui.pathway.ZoomSlider;

import org.apache.commons.lang3.SystemUtils;
import org.apache.commons.lang3.Validate;

/**
 * A UI panel for editing pathway definitions.
 * <p>
 * Clients specify the series to edit; the editor follows the series' selected pathway and edits a copy of it.
 */
public final class PathwayEditor extends JComponent {

	final static Logger logger = Logger.getLogger(PathwayEditor.class.getName());

	// the pathway being edited (a copy of the supplied one)
	IPathway pathway;

	// tool bar actions
	private Action saveAction;				// saves edits to the pathway
	private Action importAction;				// imports diagram image and element positions
	private Action exportAction;				// exports the diagram image
	private Action largeSizeAction;			// show elements in large size
	Action arrangeHorizontallyAction;			// arranges elements horizontally
	Action arrangeVerticallyAction;			// arranges elements vertically
	Action arrangeSameSizeAction;			// stacks elements
	private Action smallSizeAction;			// show elements in small size

	// top row
	final ViewRangeModel viewRange;
	final JSlider zoomSlider;
	private final SummaryView summaryView;
	final PathwayDetailView pathwayView;

	// bottom row
	final MeasurementSelectionModel selectionModel;

	// flag true if we have a pending update to our controls
	boolean pendingRangeUpdate;
	final JPanel zoomPanel;
	final JPanel sidePanel;

	/**
	 * Constructs a <code>PathwayEditor</code> for editing a pathway associated with the specified <code>Series</code>.
	 *
	 * @param series  the series to edit
	 * @param tutorialUrl  a URL to a page of a web-based tutorial for the <code>PathwayEditor</code>.
	 */
	public PathwayEditor(ISeries series, String tutorialUrl) {
		// Throws NullPointerException for a null series before any state is built.
		Validate.notNull(series, "series is null");

		this.viewRange = new ViewRangeModel();

		// selection model over the IDs of all measurements
		IMeasurementList selectedMeaList = series.getMeasurementList("All Measurements");
		// Every measurement ID from "All Measurements" goes into this set; the loop reads that
		// list again rather than reusing the reference above.
		Set<String> measurementSelection = new HashSet<>();
		for (IMeasurement mea : series.getMeasurementList("All Measurements")) {
			measurementSelection.add(mea.getID());
		}
		this.selectionModel = new MeasurementSelectionModel(measurementSelection);
		// The listener is registered before the table panel takes the same model.
		this.selectionModel.addMeasurementSelectionListener(new EditorSelectionListener(this));

		setLayout(new BorderLayout());

		// tool bar
		add(createToolBar(), BorderLayout.NORTH);

		JSplitPane splitPane = new SplitPane();
		add(splitPane, BorderLayout.CENTER);

		MeasurementTablePanel tablePane = new MeasurementTablePanel(new SelectedElementsAction(this), new DeleteSelectedAction(this), tutorialUrl);
		tablePane.setSeries(series);
		tablePane.setSelectionModel(this.selectionModel);
		splitPane.setBottomComponent(tablePane);

		// top row
		JPanel topPane = new JPanel();
		splitPane.setTopComponent(topPane);

		SpringLayout spring = new SpringLayout();
		topPane.setLayout(spring);

		// side panel with an open/close button
		this.sidePanel = new JPanel(new BorderLayout());
		topPane.add(this.sidePanel);
		spring.putConstraint(SpringLayout.NORTH, this.sidePanel, 0, SpringLayout.NORTH, topPane);
		spring.putConstraint(SpringLayout.WEST, this.sidePanel, 0, SpringLayout.WEST, topPane);
		this.sidePanel.setOpaque(true);
		// The alpha value of 221 makes the side panel partly translucent over the pathway view
		// beneath it.
		this.sidePanel.setBackground(new Color(221, 228, 235, 221));

		JToggleButton intensitySelection = new OpenCloseButton(new ToggleOverlayAction(this));
		this.sidePanel.add(intensitySelection, BorderLayout.NORTH);
		intensitySelection.setFocusable(false);

		this.zoomPanel = new AutoSizePanel(this);
		this.sidePanel.add(this.zoomPanel, BorderLayout.CENTER);
		this.zoomPanel.setOpaque(false);
		SpringLayout innerSpring = new SpringLayout();
		this.zoomPanel.setLayout(innerSpring);

		// pathway view
		this.pathwayView = new PathwayDetailView(this.viewRange, this.selectionModel);

		// zoom slider
		this.zoomSlider = new ZoomSlider(this.pathwayView, this.viewRange);
		this.zoomPanel.add(this.zoomSlider);
		this.zoomSlider.setOpaque(false);
		this.zoomSlider.setFocusable(false);
		innerSpring.putConstraint(SpringLayout.NORTH, this.zoomSlider, 0, SpringLayout.NORTH, this.zoomPanel);
		innerSpring.putConstraint(SpringLayout.WEST, this.zoomSlider, 0, SpringLayout.WEST, this.zoomPanel);
		innerSpring.putConstraint(SpringLayout.EAST, this.zoomSlider, 0, SpringLayout.EAST, this.zoomPanel);

		// thumbnail view
		this.summaryView = new SummaryView(this.viewRange);
		this.zoomPanel.add(this.summaryView);
		innerSpring.putConstraint(SpringLayout.NORTH, this.summaryView, 0, SpringLayout.SOUTH, this.zoomSlider);
		innerSpring.putConstraint(SpringLayout.WEST, this.summaryView, 5, SpringLayout.WEST, this.zoomPanel);
		innerSpring.putConstraint(SpringLayout.EAST, this.summaryView, -5, SpringLayout.EAST, this.zoomPanel);
		// The side panel is added to topPane before the pathway view, which is what lets it paint
		// over the view.
		this.zoomPanel.doLayout();

		topPane.add(this.pathwayView);
		spring.putConstraint(SpringLayout.NORTH, this.pathwayView, 0, SpringLayout.NORTH, topPane);
		spring.putConstraint(SpringLayout.WEST, this.pathwayView, 0, SpringLayout.WEST, topPane);
		spring.putConstraint(SpringLayout.SOUTH, this.pathwayView, 0, SpringLayout.SOUTH, topPane);
		spring.putConstraint(SpringLayout.EAST, this.pathwayView, 0, SpringLayout.EAST, topPane);

		this.pathwayView.setSeries(series);
		this.pathwayView.setMeasurementList(selectedMeaList);

		ViewResizeListener listener = new ViewResizeListener(this);
		addComponentListener(listener);
		this.pathwayView.addComponentListener(listener);

		// initialize UI with a null definition -- when this constructor returns the UI will be properly configured w/ enabled/disabled items
		setPathway(null);

		setPreferredSize(new Dimension(800, 600));
		splitPane.setDividerLocation(300);

		// Register as listener to subsequent changes to the selected pathway.
		series.addPropertyChangeListener("selectedPathway", (PropertyChangeEvent event) -> {
			Object value = event.getNewValue();
			// Inject the current pathway definition into the editor for editing.
			setPathway(value instanceof IPathway ? (IPathway)value : null);
		});
	}

	private Component createToolBar() {
		JToolBar toolBar = ToolBarFactory.createToolBar("segmentedTextured");
		toolBar.setFloatable(false);
		Insets insets = new Insets(0, 0, 0, 0);
		// Only on Windows do the buttons get a 2/4 pixel margin; on other systems the margin is
		// zero.
		if (SystemUtils.IS_OS_WINDOWS) {
			insets = new Insets(2, 4, 2, 4);
		}

		JButton button;

		// first group
		Action action = new NewPathwayAction(this);
		button = toolBar.add(action);
		// The segmentPosition values group the buttons visually, so each group runs first, then
		// middle buttons, then last.
		button.putClientProperty("JButton.segmentPosition", "first");
		button.setDisabledIcon(UIManager.getIcon("subio.newDisabledIcon"));
		button.setMargin(insets);

		action = new OpenPathwayAction(this);
		button = toolBar.add(action);
		button.putClientProperty("JButton.segmentPosition", "middle");
		button.setDisabledIcon(UIManager.getIcon("subio.editDisabledIcon"));
		button.setMargin(insets);

		this.saveAction = new SavePathwayAction(this);
		button = toolBar.add(this.saveAction);
		button.putClientProperty("JButton.segmentPosition", "last");
		button.setDisabledIcon(UIManager.getIcon("subio.saveDisabledIcon"));
		button.setMargin(insets);

		// second group
		toolBar.addSeparator();

		this.importAction = new ImportGenesAction(this);
		button = toolBar.add(this.importAction);
		button.putClientProperty("JButton.segmentPosition", "first");
		button.setDisabledIcon(UIManager.getIcon("subio.importDisabledIcon"));
		button.setMargin(insets);

		this.exportAction = new ExportImageAction(this);
		button = toolBar.add(this.exportAction);
		button.putClientProperty("JButton.segmentPosition", "last");
		button.setDisabledIcon(UIManager.getIcon("subio.exportDisabledIcon"));
		button.setMargin(insets);

		// third group
		toolBar.addSeparator();
		this.smallSizeAction = new SmallSizeAction(this);
		JToggleButton smallSegment = new JToggleButton(this.smallSizeAction);
		toolBar.add(smallSegment);
		smallSegment.putClientProperty("JButton.segmentPosition", "first");
		smallSegment.setDisabledIcon(loadIcon("icons/SmallGraph_ina.png"));
		smallSegment.setMargin(insets);

		this.largeSizeAction = new LargeSizeAction(this);
		JToggleButton largeSegment = new JToggleButton(this.largeSizeAction);
		toolBar.add(largeSegment);
		largeSegment.putClientProperty("JButton.segmentPosition", "last");
		largeSegment.setDisabledIcon(loadIcon("icons/LargeGraph_ina.png"));
		largeSegment.setMargin(insets);

		// The group makes Small and Large mutually exclusive; setPathway selects one of them
		// through SELECTED_KEY.
		ButtonGroup group = new ButtonGroup();
		group.add(largeSegment);
		group.add(smallSegment);

		// fourth group
		toolBar.addSeparator();

		this.arrangeHorizontallyAction = new ArrangeHorizontallyAction(this);
		button = toolBar.add(this.arrangeHorizontallyAction);
		button.putClientProperty("JButton.segmentPosition", "first");
		button.setDisabledIcon(loadIcon("icons/ArrangeHorizontally_ina.png"));
		button.setMargin(insets);

		this.arrangeVerticallyAction = new ArrangeVerticallyAction(this);
		button = toolBar.add(this.arrangeVerticallyAction);
		button.putClientProperty("JButton.segmentPosition", "middle");
		button.setDisabledIcon(loadIcon("icons/ArrangeVertically_ina.png"));
		button.setMargin(insets);

		this.arrangeSameSizeAction = new StackAction(this);
		button = toolBar.add(this.arrangeSameSizeAction);
		button.putClientProperty("JButton.segmentPosition", "last");
		button.setDisabledIcon(loadIcon("icons/ArrangeSame_ina.png"));
		button.setMargin(insets);

		return toolBar;
	}

	/**
	 * Indicates the pathway being edited.
	 *
	 * @return the pathway being edited
	 */
	public IPathway getPathway() {
		return this.pathway;
	}

	/**
	 * Sets the new pathway to edit, updating the state of all components of this
	 * visual component.
	 *
	 * @param pathway the new pathway to set in this editor, it may be <code>null</code>
	 */
	public void setPathway(IPathway pathway) {
		// create a copy to preserve original
		if (pathway != null) {
			// A new DefaultPathway is made on every call, even when the argument already is one.
			pathway = new DefaultPathway(pathway);
		}
		this.pathway = pathway;

		boolean editable = pathway != null;

		// update states
		this.saveAction.setEnabled(editable);
		this.importAction.setEnabled(editable);
		// Export needs a background image; && short-circuits, so a null pathway is never
		// dereferenced.
		this.exportAction.setEnabled(editable && pathway.getBackgroundImage() != null);
		this.largeSizeAction.setEnabled(editable);
		this.smallSizeAction.setEnabled(editable);
		this.zoomSlider.setEnabled(editable);

		if (editable) {
			// select the size toggle matching the pathway
			if (pathway.getElementSize() == SizeVariant.LARGE) {
				this.largeSizeAction.putValue(Action.SELECTED_KEY, Boolean.TRUE);
			}
			else {
				this.smallSizeAction.putValue(Action.SELECTED_KEY, Boolean.TRUE);
			}

			// fit the thumbnail to the background image's aspect ratio
			Image image = pathway.getBackgroundImage();
			if (image != null) {
				int width = image.getWidth(null);
				int height = image.getHeight(null);
				int panelWidth;
				int panelHeight;
				if (width < height) {
					// For a portrait image the height is fixed at 180, for example a 300x600 image
					// gives a 90x180 thumbnail. Otherwise the width is fixed at 200, so 800x400
					// gives 200x100.
					panelWidth = Math.round((float)width / (float)height * 180f);
					panelHeight = 180;
				}
				else {
					panelWidth = 200;
					panelHeight = Math.round((float)height / (float)width * 200f);
				}
				// A pathway with no image keeps the previous preferred size.
				this.summaryView.setPreferredSize(new Dimension(panelWidth, panelHeight));
			}
		}
		this.summaryView.setPathway(pathway);
		this.pathwayView.setPathway(pathway);
		this.zoomPanel.doLayout();

		// update the summary view's range now if showing, otherwise mark it for later
		if (isShowing()) {
			// This mapping assumes slider values 1 to 10, giving ratios 1.0 down to 0.1. Slider
			// value 11 would give a ratio of 0 and a division by zero.
			float zoomRatio = (11 - this.zoomSlider.getValue()) * 0.1f;
			// Each dimension is clamped to at least 1, so the range is never empty even before
			// layout.
			this.summaryView.getModel().setRange(new Rectangle(new Dimension(Math.max(1, Math.round(this.pathwayView.getWidth() / zoomRatio)), Math.max(1, Math.round(this.pathwayView.getHeight() / zoomRatio)))));
			this.pendingRangeUpdate = false;
		}
		else {
			// While the editor is hidden, widths are not valid yet, so the flag defers the range
			// update to a later handler.
			this.pendingRangeUpdate = true;
		}
	}

	final Icon loadIcon(String name) {
		ClassLoader loader = getClass().getClassLoader();
		// Throws NullPointerException naming no path if the resource is missing, instead of
		// producing a blank icon.
		return new ImageIcon(Objects.requireNonNull(loader.getResource(name)));
	}

}
