// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.ui.pathway;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import jp.elvera.framework.model.IColorRange;
import jp.elvera.framework.model.IDataset;
import jp.elvera.framework.model.IPathwayElement;
import jp.elvera.framework.model.ISampleSignalMap;
import jp.elvera.framework.model.SignalAxisModel;
import jp.elvera.framework.model.SignalKind;

/** Paints one pathway element into a rectangle. */
public interface IPathwayElementPainter {
    Dimension getElementSize();

    void paint(ISampleSignalMap signalMap, IDataset dataset, SignalKind kind, SignalAxisModel axis, IColorRange colorRange,
            IPathwayElement element, Graphics2D g2d, Rectangle bounds);
}
