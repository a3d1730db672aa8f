/*
 * Displays a scatter plot of points with x and y values, with a toolbar above, a legend on the
 * right and axis bars on the left and bottom. The constructor builds both axis models from the
 * plugin's properties configuration, wires the mouse, resize and platform selection listeners,
 * then computes default ranges. setEntries later supplies the points, recomputes the axis ranges
 * from their finite values and reloads the platform's current selection. Clicks and drags go
 * through selectAtPoint or selectInDragRectangle, which build pendingSelection from
 * selectedEntries plus the hits found in entryPoints. applySelection then commits that set and
 * publishes it to the platform selection model.
 */
package jp.elvera.plugins.scatterplotofregions;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.event.BiologicalEntrySelection;
import jp.elvera.framework.model.AxisModel;
import jp.elvera.framework.model.BiologicalEntrySelectionModel;
import jp.elvera.framework.model.Disposable;
import jp.elvera.framework.model.IBiologicalEntry;
import jp.elvera.framework.model.IRegion;
import jp.elvera.framework.model.LinearAxisModel;
import jp.elvera.framework.model.LogAxisModel;
import jp.elvera.framework.model.SignalAxisModel;
import jp.elvera.framework.ui.SelectionMode;
import jp.elvera.framework.ui.ToolBarFactory;
import jp.elvera.framework.ui.chart.AxisBar;
import jp.elvera.plugins.common.PluginConfigWrapper;

import org.apache.commons.configuration2.Configuration;
import org.apache.commons.configuration2.PropertiesConfiguration;
import org.apache.commons.configuration2.PropertiesConfigurationLayout;
import org.apache.commons.lang3.Range;
import org.apache.commons.lang3.SystemUtils;

/**
 * グラフも含むメインパネルです。
 * 
 */
public class ScatterPlotOfRegionsGraphPanel extends JPanel implements Disposable {

	static final Logger logger = Logger.getLogger(ScatterPlotOfRegionsGraphPanel.class.getName()); // NON-NLS

	/**
	 * Groups thousands and keeps at most three fraction digits, so 1234.5 prints as "1,234.5" and
	 * 2.0 as "2".
	 */
	static final DecimalFormat format = new DecimalFormat("###,###.###");

	/**
	 * Both use the same colour, with the fill at alpha 100 and the outline at 200, so points under
	 * the drag rectangle stay visible.
	 */
	private static final Color selectionFill = new Color(240, 30, 220, 100);
	private static final Color selectionOutline = new Color(240, 30, 220, 200);

	final Color pointColor = new Color(101, 81, 239);
	final Color blackColor = new Color(0, 0, 0);
	/**
	 * Taken from the current look and feel; UIManager.get returns null when that key is not
	 * defined.
	 */
	final Color selectionColor = (Color) UIManager.get("Table.selectionBackground"); 

	/**
	 * Diameter in pixels of the circle hitsPoint tests a click against.
	 */
	private static final float pointSize = 3f;

	/**
	 * Root of every configuration key read or written here, e.g.
	 * "scatterPlotOfRegions.horizontalAxisModel.log.maxUsed".
	 */
	private static final String settingsPrefix = "scatterPlotOfRegions";
	private static final String logKey = "log";
	private static final String linearKey = "linear";

	private final PropertiesConfiguration config;
	final LegendPanel legendPanel;
	final AxisBar horizontalAxisBar;

	// Layout for the whole graph and plot area
	private final SpringLayout layout;

	/**
	 * Maps each entry to the set of Point2D.Float where it sits, in pointPanel coordinates; both
	 * selection methods search it and dispose clears it.
	 */
	Map entryPoints = new HashMap();

	final JPanel plotArea;

	final ScatterPlotCanvas pointPanel;

	private final AxisBar verticalAxisBar;

	/**
	 * Holds the current x and y SignalAxisModel; the axis setters update it together with the
	 * matching AxisBar.
	 */
	private final AxisRangeController axisModels;

	float scaleFactor;

	// Data range information
	private Range yRange;

	private Range xRange;

	private float yBaseline;

	private float xBaseline;

	static final DecimalFormat preciseFormat = new DecimalFormat("###,###.###"); // NON-NLS

	static {
		// With at least three fraction digits, 1234.5 prints as "1,234.500", unlike format.
		preciseFormat.setMinimumFractionDigits(3);
	}

	static final Color axisColor = new Color(0x73, 0x73, 0x73);
	static final Color axisLineColor = new Color(0xA8, 0xA8, 0xA8);

	// Reference to the region data, property of this panel
	List<ScatterPlotOfRegionsPoint> entries;

	// Property of RegionManager
	private BiologicalEntrySelectionModel selectionModel;

	// Temporary selection information
	boolean dragging;
	Rectangle dragRectangle;

	// Manage this panel's own submodel
	Set selectedEntries;
	/**
	 * Working set built by updateSelection and by loadSelection; it only becomes selectedEntries
	 * when applySelection or loadSelection copies it over.
	 */
	Set pendingSelection;

	// Current active entry
	IBiologicalEntry activeEntry;

	/**
	 * Used by recalculateRanges when an axis has no finite value, giving a 0.1 to 1 range.
	 */
	private float defaultMax = 1f;
	private float defaultMin = 0.1f;

	/**
	 * horizontalRegion is the region applySelection marks as selected; each region's name becomes
	 * its axis title.
	 */
	IRegion horizontalRegion;
	IRegion verticalRegion;

	/**
	 * オブジェクトを生成します。
	 *
	 * @param wrapper
	 *            plugin configuration
	 */
	public ScatterPlotOfRegionsGraphPanel(PluginConfigWrapper wrapper) {
		// Steps run in order: toolbar, plotArea, canvas, axis models and bars, legend, listeners
		// and finally recalculateRanges. With no entries yet, that last call sets both axes to
		// 0.1..1 with baseline 0.1.
		this.config = wrapper.getConfig();

		this.entries = new ArrayList();
		this.selectedEntries = new HashSet();
		this.pendingSelection = new HashSet();

		setOpaque(true);
		setBackground(Color.WHITE);
		setLayout(new BorderLayout());
		add(createToolBar(), BorderLayout.NORTH); // add tool bar at the top

		this.layout = new SpringLayout();
		// plotArea gets no constraints here; layoutComponents sets them on every doLayout.
		this.plotArea = new JPanel(layout);
		this.add(plotArea, BorderLayout.CENTER);
		plotArea.setOpaque(true);
		plotArea.setBackground(Color.WHITE);
		plotArea.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));

		// create other subpanels
		pointPanel = new ScatterPlotCanvas(this);

		// The models are built before the bars because each AxisBar is bound to its model when it
		// is created.
		SignalAxisModel initialXModel = createAxisModel(true);
		SignalAxisModel initialYModel = createAxisModel(false);

		axisModels = new AxisRangeController(this, initialXModel, initialYModel);

		horizontalAxisBar = new AxisBar(initialXModel, SwingConstants.HORIZONTAL);
		horizontalAxisBar.setOpaque(false);

		verticalAxisBar = new AxisBar(initialYModel, SwingConstants.VERTICAL);
		verticalAxisBar.setOpaque(false);

		plotArea.add(pointPanel);
		plotArea.add(horizontalAxisBar);
		plotArea.add(verticalAxisBar);

		legendPanel = new LegendPanel(this);
		// Only the width of 160 matters; the height is whatever the legend has before layout.
		legendPanel.setPreferredSize(new Dimension(160, legendPanel.getHeight()));
		add(legendPanel, BorderLayout.EAST);

		horizontalAxisBar.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		horizontalAxisBar.setToolTipText("Double-click to change horizontal axis settings.");
		horizontalAxisBar.setBackground(Color.WHITE);
		verticalAxisBar.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		verticalAxisBar.setToolTipText("Double-click to change vertical axis settings.");
		verticalAxisBar.setBackground(Color.WHITE);

		// リスナを初期化します
		initListeners();

		// 初回値を設定します
		recalculateRanges();
	}

	/**
	 * createImage returns null while the panel is not displayable, so this works only once the
	 * panel is on screen. The image has plotArea's current size, so it holds the plot and axes but
	 * not the toolbar or legend.
	 */
	final Image createSnapshot() {
		final Image result = createImage(plotArea.getWidth(), plotArea.getHeight());
		this.plotArea.paint(result.getGraphics());
		return result;
	}

	final SignalAxisModel getHorizontalAxisModel() {
		return this.axisModels.getXModel();
	}

	final SignalAxisModel getVerticalAxisModel() {
		return this.axisModels.getYModel();
	}

	/**
	 * The plot listener goes on this whole panel, not on plotArea, so its event points are in this
	 * panel's coordinates. That is why the selection methods convert them to pointPanel first.
	 */
	private void initListeners() {
		logger.finer("in"); // NON-NLS

		// マウス
		final AxisMouseListener amListener = new AxisMouseListener(this);
		this.horizontalAxisBar.addMouseListener(amListener);
		this.verticalAxisBar.addMouseListener(amListener);

		final PlotMouseListener pmListener = new PlotMouseListener(this);
		addMouseListener(pmListener);
		addMouseMotionListener(pmListener);

		// リサイズ
		addComponentListener(new GraphResizeListener(this));

		// The same platform selection model is the target of applySelection.
		this.selectionModel = SubioPlatform.getInstance().getRegionManager().getSelectionModel();
		this.selectionModel.addSelectionListener(new SelectionListener(this));
	}

	@Override
	public void doLayout() {
		// Constraints are rebuilt from the axis bars' current insets before the superclass lays
		// out, so insets changed by a new axis model take effect.
		layoutComponents();
		super.doLayout();
	}

	/**
	 * Order: controller, bar, property change event, then refresh, which drops the canvas cache so
	 * points are redrawn on the new scale.
	 */
	void setHorizontalAxisModel(SignalAxisModel model) {
		SignalAxisModel oldModel = this.axisModels.getXModel();
		this.axisModels.setXModel(model);
		this.horizontalAxisBar.setModel(model);
		firePropertyChange("horizontalAxisModel", oldModel, model); //$NON-NLS-1$
		refresh();
	}

	void setVerticalAxisModel(SignalAxisModel model) {
		SignalAxisModel oldModel = getVerticalAxisModel();
		this.axisModels.setYModel(model);
		this.verticalAxisBar.setModel(model);
		firePropertyChange("verticalAxisModel", oldModel, model); //$NON-NLS-1$
		refresh();
	}

	/**
	 * Keeps the given list itself as entries. Old selections are cleared and the canvas cache
	 * invalidated before the ranges are recomputed. The platform's current selection and active
	 * entry are then reloaded, so entries already selected elsewhere show as selected.
	 */
	void setEntries(List entries) {
		this.entries = entries;
		this.selectedEntries.clear();
		this.pendingSelection.clear();
		this.pointPanel.invalidateCache();
		recalculateRanges();

		// 選択をセットします
		BiologicalEntrySelectionModel bem = SubioPlatform.getInstance().getRegionManager().getSelectionModel();
		loadSelection(bem);
		loadActiveEntry(bem);
	}

	void setHorizontalRegion(IRegion region) {
		this.horizontalRegion = region;
		// region must be non-null, since its name becomes the axis title.
		getHorizontalAxisModel().setTitle(region.getName());
	}

	void setVerticalRegion(IRegion region) {
		this.verticalRegion = region;
		getVerticalAxisModel().setTitle(region.getName());
	}

	/**
	 * Rebuilds all SpringLayout constraints from scratch each time. Old ones are removed first so
	 * that no stale inset values remain.
	 */
	private void layoutComponents() {
		final Insets hinsets = this.horizontalAxisBar.getAxisInsets();
		final Insets vinsets = this.verticalAxisBar.getAxisInsets();

		// Remove all components from layout manager
		this.layout.removeLayoutComponent(this.pointPanel);
		this.layout.removeLayoutComponent(this.horizontalAxisBar);
		this.layout.removeLayoutComponent(this.verticalAxisBar);

		// Bind insets of axis bars to the plot area
		// Vertical axis, left side
		this.layout.putConstraint(SpringLayout.NORTH, this.verticalAxisBar, 0, SpringLayout.NORTH, this.plotArea);
		this.layout.putConstraint(SpringLayout.WEST, this.verticalAxisBar, 0, SpringLayout.WEST, this.plotArea);
		// The vertical bar reaches vinsets.bottom below the top of the horizontal bar, and the
		// plot panel starts vinsets.top down. That way the bar's inner axis span matches the plot
		// panel's height exactly.
		this.layout.putConstraint(SpringLayout.SOUTH, this.verticalAxisBar, vinsets.bottom, SpringLayout.NORTH,
				this.horizontalAxisBar);

		// Plot panel
		this.layout.putConstraint(SpringLayout.NORTH, this.pointPanel, vinsets.top, SpringLayout.NORTH, this.plotArea);
		this.layout.putConstraint(SpringLayout.WEST, this.pointPanel, 0, SpringLayout.EAST, this.verticalAxisBar);
		this.layout.putConstraint(SpringLayout.SOUTH, this.pointPanel, 0, SpringLayout.NORTH, this.horizontalAxisBar);
		this.layout.putConstraint(SpringLayout.EAST, this.pointPanel, -6 - hinsets.right, SpringLayout.EAST,
				this.plotArea);

		// Horizontal axis bar division
		this.layout.putConstraint(SpringLayout.SOUTH, this.horizontalAxisBar, 0, SpringLayout.SOUTH, this.plotArea);
		// The horizontal bar starts hinsets.left before the plot panel's west edge. Its last east
		// constraint, 6 pixels inside plotArea, leaves its inner axis span ending where the plot
		// panel ends, 6 plus hinsets.right from the edge.
		this.layout.putConstraint(SpringLayout.WEST, this.horizontalAxisBar, -hinsets.left, SpringLayout.EAST,
				this.verticalAxisBar);

		this.layout.putConstraint(SpringLayout.EAST, this.horizontalAxisBar, hinsets.right, SpringLayout.EAST,
				this.plotArea);
		this.layout.putConstraint(SpringLayout.SOUTH, this.horizontalAxisBar, 0, SpringLayout.SOUTH, this.plotArea);
		this.layout.putConstraint(SpringLayout.WEST, this.horizontalAxisBar, -hinsets.left, SpringLayout.EAST,
				this.verticalAxisBar);
		this.layout.putConstraint(SpringLayout.EAST, this.horizontalAxisBar, -6, SpringLayout.EAST, this.plotArea);
	}

	/**
	 * Creates an axis model for the specified axis orientation. This method is called by the constructor.
	 *
	 * @param isXAxis
	 *            true to create a model for the X axis, false for Y axis
	 * @return a newly created axis model
	 */
	private SignalAxisModel createAxisModel(boolean isXAxis) {
		// For the x axis the key is "scatterPlotOfRegions.horizontalAxisModel". Unset keys give a
		// linear axis with maxUsed and minUsed true and no scope.
		final String key = String.format("%1$s.%2$sAxisModel", settingsPrefix, isXAxis ? "horizontal" : "vertical"); //$NON-NLS-1$

		final Configuration p = this.config.subset(key);
		final boolean log = p.getBoolean(logKey, false);

		LogAxisModel logModel = null;
		LinearAxisModel linearModel = null;

		// Each pass builds both builders from the same settings but keeps only the model whose
		// type matches the pass. So log settings come from the ".log" subset and linear settings
		// from the ".linear" one.
		for (final String type : new String[] { logKey, linearKey }) {
			final Configuration s = p.subset(type);
			final boolean isMaxUsed = s.getBoolean("maxUsed", true);
			final boolean isMinUsed = s.getBoolean("minUsed", true);
			final boolean isMinorTicksEnable = true;

			final float minRange = -1f;
			final float maxRange = 1f;
			final float scopeMin = s.getFloat("scopeMin", Float.NaN);
			final float scopeMax = s.getFloat("scopeMax", Float.NaN);

			// Both models start on a -1..1 range; recalculateRanges later passes the data range to
			// the controller.
			final LogAxisModel.Builder l = new LogAxisModel.Builder(Range.between(minRange, maxRange))
					.minUsed(isMinUsed).maxUsed(isMaxUsed).minorTicksEnabled(isMinorTicksEnable);

			// A scope is set only when both scopeMin and scopeMax are stored; one bound alone is
			// ignored.
			if (!Float.isNaN(scopeMin) && !Float.isNaN(scopeMax)) {
				l.scope(Range.between(scopeMin, scopeMax));
			}

			if (logKey.equals(type)) {
				logModel = l.build();
			}

			final LinearAxisModel.Builder m = new LinearAxisModel.Builder(Range.between(minRange, maxRange))
					.maxUsed(isMaxUsed).minUsed(isMinUsed).minorTicksEnabled(isMinorTicksEnable);

			if (!Float.isNaN(scopeMin) && !Float.isNaN(scopeMax)) {
				m.scope(Range.between(scopeMin, scopeMax));
			}

			if (linearKey.equals(type)) {
				linearModel = m.build();
			}
		}

		return new SignalAxisModel(linearModel, logModel, log, ""); //$NON-NLS-1$
	}

	/**
	 * Writes the same keys createAxisModel reads, so a model saved here is rebuilt on the next
	 * start. It only changes the in-memory configuration; the layout entry adds a comment and a
	 * blank line above the "log" key when the file is written.
	 */
	void saveAxisModel(SignalAxisModel model, boolean isXAxis) {
		final String key = String.format("%1$s.%2$sAxisModel", settingsPrefix, isXAxis ? "horizontal" : "vertical"); //$NON-NLS-1$  //$NON-NLS-2$

		Configuration p = this.config.subset(key);
		p.setProperty(logKey, model.isLog());

		AxisModel a = null;

		for (final String type : new String[] { logKey, linearKey }) {
			a = logKey.equals(type) ? model.getLogModel() : model.getLinearModel();

			final Configuration s = p.subset(type);
			s.setProperty("maxUsed", a.isMaxUsed());
			s.setProperty("minUsed", a.isMinUsed());
			s.setProperty("scopeMin", a.getScopeMin());
			s.setProperty("scopeMax", a.getScopeMax());
		}

		final PropertiesConfigurationLayout layout = this.config.getLayout();
		layout.setComment(key + "." + logKey, key + " axis settings");
		layout.setBlancLinesBefore(key + "." + logKey, 1);
	}

	/**
	 * Redraws the plot.
	 */
	final void refresh() {
		// Cached graphics will be destroyed here.
		if (this.pointPanel != null) {
			this.pointPanel.invalidateCache();
			this.pointPanel.repaint();
		}
	}

	private JToolBar createToolBar() {
		final JToolBar toolBar = ToolBarFactory.createToolBar("segmentedTextured");
		toolBar.setFloatable(false);

		Insets buttonInsets = new Insets(0, 0, 0, 0);
		// On Windows the segmented buttons get 2 pixels of vertical and 4 of horizontal margin;
		// elsewhere none.
		if (SystemUtils.IS_OS_WINDOWS) {
			buttonInsets = new Insets(2, 4, 2, 4);
		}

		final JButton imgButton = new JButton(new SaveImageAction(this));
		imgButton.putClientProperty("JButton.segmentPosition", "first"); //$NON-NLS-1$  //$NON-NLS-2$
		imgButton.setHideActionText(true);
		imgButton.setMargin(buttonInsets);
		toolBar.add(imgButton);

		final JButton tableButton = new JButton(new SaveTextAction(this));
		tableButton.putClientProperty("JButton.segmentPosition", "last"); //$NON-NLS-1$  //$NON-NLS-2$
		tableButton.setHideActionText(true);
		tableButton.setMargin(buttonInsets);
		toolBar.add(tableButton);

		return toolBar;
	}

	/**
	 * Scans every point and skips NaN and infinite values on each axis on their own. For x values
	 * {-2, 0, 5}, xMin is -2, xMax is 5 and xPlusMin is 5, because only positive values count for
	 * the log minimum.
	 */
	void recalculateRanges() {
		float xMax = 0 - Float.MAX_VALUE;
		float xMin = Float.MAX_VALUE;
		// Smallest positive value, the minimum of a log axis.
		float xPlusMin = Float.MAX_VALUE;

		float yMax = 0 - Float.MAX_VALUE;
		float yMin = Float.MAX_VALUE;
		float yPlusMin = Float.MAX_VALUE;

		for (final ScatterPlotOfRegionsPoint point : this.entries) {
			final float xValue = point.x;
			if (!Float.isNaN(xValue) && !Float.isInfinite(xValue)) {
				xMax = Math.max(xMax, xValue);
				xMin = Math.min(xMin, xValue);
				if (xValue > 0) {
					xPlusMin = Math.min(xPlusMin, xValue);
				}
			}

			final float yValue = point.y;
			if (!Float.isNaN(yValue) && !Float.isInfinite(yValue)) {
				yMax = Math.max(yMax, yValue);
				yMin = Math.min(yMin, yValue);
				if (yValue > 0) {
					yPlusMin = Math.min(yPlusMin, yValue);
				}
			}
		}

		// A bound still holding its start value means no finite value was seen on that axis, so
		// the defaults are used.
		if (xMax == (0 - Float.MAX_VALUE)) {
			xMax = this.defaultMax;
		}
		if (xMin == Float.MAX_VALUE) {
			xMin = this.defaultMin;
		}

		if (yMax == (0 - Float.MAX_VALUE)) {
			yMax = this.defaultMax;
		}
		if (yMin == Float.MAX_VALUE) {
			yMin = this.defaultMin;
		}
		if (xPlusMin == Float.MAX_VALUE) {
			xPlusMin = this.defaultMin;
		}
		if (yPlusMin == Float.MAX_VALUE) {
			yPlusMin = this.defaultMin;
		}

		// Range.between orders its two arguments itself, so passing max first still gives a range
		// from min to max.
		setXRange(Range.between(xMax, xMin), xPlusMin);
		setYRange(Range.between(yMax, yMin), yPlusMin);
	}

	private void setXRange(Range range, float plusMin) {
		this.xRange = range;
		this.xBaseline = plusMin;
		this.axisModels.applyRange(getHorizontalAxisModel(), range, plusMin);
	}

	private void setYRange(Range range, float plusMin) {
		this.yRange = range;
		this.yBaseline = plusMin;
		this.axisModels.applyRange(getVerticalAxisModel(), range, plusMin);
	}

	/**
	 * The hit test uses a circle of pointSize diameter centred on the point. For a point at (10,
	 * 10) it spans 8.5 to 11.5, so a click at (11, 10) hits and one at (12, 10) misses.
	 */
	private boolean hitsPoint(Point2D.Float pt, Point pt2) {
		Ellipse2D point = new Ellipse2D.Float(pt.x - (pointSize / 2), pt.y - (pointSize / 2), pointSize, pointSize);
		return point.contains(pt2);
	}

	/**
	 * Applies a new selection.
	 */
	final void applySelection() {
		// Replaces selectedEntries with pendingSelection. The selection is sent to the platform
		// only when a horizontal region is set, and that region is made the selected region first.
		this.selectedEntries.clear();
		if (this.pendingSelection != null) {
			this.selectedEntries.addAll(this.pendingSelection);
		}

		Set<BiologicalEntrySelection> bess = new HashSet<BiologicalEntrySelection>();
		for (Object o : this.selectedEntries) {
			bess.add(new BiologicalEntrySelection((IBiologicalEntry) o));
		}

		if (this.horizontalRegion != null) {
			SubioPlatform.getInstance().getRegionManager().setSelectedRegion(this.horizontalRegion);
			this.selectionModel.setSelection(bess.toArray(new BiologicalEntrySelection[0]));
		}
	}

	/**
	 * pendingSelection starts from selectedEntries. ADD and REPLACE add the hits, and INVERT
	 * toggles each hit. REPLACE gives only the hits because callers clear selectedEntries before
	 * calling. Any other mode leaves the previous selection unchanged.
	 */
	private void updateSelection(SelectionMode mode, Set hitElements) {
		// Previous selection is used to create union set of the selection
		this.pendingSelection.clear();
		this.pendingSelection.addAll(this.selectedEntries);

		if (mode == SelectionMode.ADD || mode == SelectionMode.REPLACE) {
			this.pendingSelection.addAll(hitElements);

		} else if (mode == SelectionMode.INVERT) {
			for (final Object entry : hitElements) {
				if (this.pendingSelection.contains(entry)) {
					this.pendingSelection.remove(entry);

				} else {
					this.pendingSelection.add(entry);
				}
			}
		}
	}

	/**
	 * Updates the selected set using the specified mouse click event and apply selection.
	 *
	 * @param clickPoint
	 *            A point where the mouse click occurred.
	 * @param mode
	 *            Selection mode.
	 */
	void selectAtPoint(Point clickPoint, SelectionMode mode) {
		// Clicks on a hidden panel or with no point change nothing.
		if (!isShowing()) {
			return;
		}
		if (clickPoint == null) {
			return;
		}

		if (mode == SelectionMode.REPLACE) {
			this.selectedEntries.clear();
		}

		Set hitElements = new HashSet();

		// Event points are in this panel's coordinates, but entryPoints is in pointPanel
		// coordinates.
		clickPoint = SwingUtilities.convertPoint(this, clickPoint, this.pointPanel);

		// An entry drawn at several points counts once, since hitElements is a set.
		for (Map.Entry<IBiologicalEntry, Set<Point2D.Float>> entryPoint : (Set<Map.Entry<IBiologicalEntry, Set<Point2D.Float>>>) entryPoints
				.entrySet()) {
			for (Point2D.Float entryPoint2D : entryPoint.getValue()) {
				if (hitsPoint(entryPoint2D, clickPoint)) {
					hitElements.add(entryPoint.getKey());
				}
			}
		}

		updateSelection(mode, hitElements);
	}

	/**
	 * Updates the selected set using the specified drag rectangle.
	 *
	 * @param mode
	 *            Selection mode.
	 */
	void selectInDragRectangle(SelectionMode mode) {
		// Works only while dragRectangle is set. paint clears it after drawing, so this must run
		// before the next paint, or pendingSelection stays as it was.
		if (!isShowing()) {
			return;
		}

		if (mode == SelectionMode.REPLACE) {
			this.selectedEntries.clear();
		}

		Set hitElements = new HashSet();

		if (this.dragRectangle != null) {
			// The drag rectangle is held in this panel's coordinates, so it is converted like a
			// click point.
			Rectangle dr = SwingUtilities.convertRectangle(this, this.dragRectangle, this.pointPanel);
			for (Map.Entry<IBiologicalEntry, Set<Point2D.Float>> entryPoint : (Set<Map.Entry<IBiologicalEntry, Set<Point2D.Float>>>) entryPoints
					.entrySet()) {
				for (Point2D.Float entryPoint2D : entryPoint.getValue()) {
					if (dr.contains(entryPoint2D)) {
						hitElements.add(entryPoint.getKey());
					}
				}
			}
			updateSelection(mode, hitElements);
		}
	}

	@Override
	public void paint(Graphics g) {
		// The rectangle is drawn over the children after super.paint and then cleared, so it shows
		// for one paint only. The mouse code has to set it again before each repaint.
		super.paint(g);

		if (!isShowing()) {
			return;
		}

		// Draw rectangle
		if (this.dragRectangle != null) {
			Graphics2D g2 = (Graphics2D) g;
			g2.setPaint(selectionFill);
			g2.fill(dragRectangle);
			g2.setPaint(selectionOutline);
			g2.draw(dragRectangle);
			this.dragRectangle = null;
		}
	}

	/**
	 * Loads selected regions from the selection model.
	 *
	 * @param bem
	 *            Selection model.
	 */
	void loadSelection(BiologicalEntrySelectionModel bem) {
		// After loading, pendingSelection and selectedEntries hold the same entries, so a later
		// updateSelection starts from the platform's selection.
		this.pendingSelection.clear();
		this.selectedEntries.clear();

		for (BiologicalEntrySelection selection : bem.getSelection()) {
			this.pendingSelection.add(selection.getEntry());
		}

		this.selectedEntries.addAll(this.pendingSelection);

		repaint();
	}

	/**
	 * Loads an active region from the selection model.
	 *
	 * @param bem
	 *            Selection model.
	 */
	void loadActiveEntry(BiologicalEntrySelectionModel bem) {
		// A null active selection clears activeEntry.
		BiologicalEntrySelection bes = bem.getActive();

		if (bes == null) {
			this.activeEntry = null;
		} else {
			this.activeEntry = bes.getEntry();
		}

		repaint();
	}

	@Override
	public void dispose() {
		// Drops references to entries, regions, the selection model and plotted points, and clears
		// the axis titles.
		selectedEntries.clear();
		pendingSelection.clear();
		this.axisModels.clearTitles();
		this.horizontalRegion = null;
		this.verticalRegion = null;
		this.selectionModel = null;
		this.activeEntry = null;
		this.entryPoints.clear();
	}
}
