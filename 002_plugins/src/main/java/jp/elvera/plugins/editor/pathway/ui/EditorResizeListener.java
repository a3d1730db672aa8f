package jp.elvera.plugins.editor.pathway.ui;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.geom.Point2D;
import java.util.Objects;

import jp.elvera.framework.ui.pathway.ViewRangeModel;

/**
 * Component listener that updates the view range of PathwayEditor on resize.
 */
class EditorResizeListener extends ComponentAdapter {
  final PathwayEditor editor;

  /**
   * Create the instance of this listener.
   *
   * @param editor
   *            The target pathway editor instance.
   */
  EditorResizeListener(final PathwayEditor editor) {
    super();
    this.editor = Objects.requireNonNull(editor);
  }

  @Override
  public void componentResized(ComponentEvent e) {
    float scale;

    // The slider value maps to a scale: 1 gives 1.0, 6 gives 0.5, 10 gives 0.1; smaller scale
    // means a larger model range.
    scale = (11 - editor.zoomSlider.getValue()) * 0.1f;

    // On the first resize the range starts at the origin; later ones keep the same center.
    if (editor.initialLayout) {
      /* Initialize a default range. */
      editor.viewRangeModel.setRange(new Rectangle(new Dimension(Math.max(1, Math.round(editor.pathwayView.getWidth() / scale)), Math.max(
          1, Math.round(editor.pathwayView.getHeight() / scale)))));
      editor.initialLayout = false;
    } else {
      /* Keep the center of a current view range. */
      final Point2D center = ViewRangeModel.getCenter(editor.viewRangeModel.getRange());
      editor.viewRangeModel.setRange(ViewRangeModel.fromCenterAndSize(
          center,
          new Dimension(Math.max(1, Math.round(editor.pathwayView.getWidth() / scale)), Math.max(1,
              Math.round(editor.pathwayView.getHeight() / scale)))));
    }
  }
}
