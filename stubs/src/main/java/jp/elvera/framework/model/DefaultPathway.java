// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.model;

import java.awt.Image;
import java.awt.Point;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/** A pathway: elements by measurement ID over an optional background image (bytes + format name). */
public class DefaultPathway implements IPathway {
    private String id;
    private String name;
    private IPathway.SizeVariant elementSize = IPathway.SizeVariant.SMALL;
    private ISeries series;
    private byte[] imageData;
    private String imageFormatName;
    private final Map<String, IPathwayElement> elementMap = new LinkedHashMap<>();

    public DefaultPathway() { }

    /** A copy: same fields, elements copied with their own locations. */
    public DefaultPathway(IPathway source) {
        this.id = source.getID();
        this.name = source.getName();
        this.elementSize = source.getElementSize();
        this.series = source.getSeries();
        if (source instanceof DefaultPathway) {
            DefaultPathway p = (DefaultPathway) source;
            this.imageData = p.imageData == null ? null : p.imageData.clone();
            this.imageFormatName = p.imageFormatName;
        }
        for (IPathwayElement e : source.getElementMap().values()) {
            elementMap.put(e.getID(), new DefaultPathwayElement(e.getID(), new Point(e.getLocation())));
        }
    }

    public String getID() { return id; }
    public void setID(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public Image getBackgroundImage() {
        if (imageData == null) return null;
        try {
            return ImageIO.read(new ByteArrayInputStream(imageData));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public Map<String, IPathwayElement> getElementMap() { return elementMap; }
    public IPathway.SizeVariant getElementSize() { return elementSize; }
    public void setElementSize(IPathway.SizeVariant elementSize) { this.elementSize = elementSize; }
    public ISeries getSeries() { return series; }
    public void setSeries(ISeries series) { this.series = series; }
    public byte[] getImageData() { return imageData; }
    public void setImageData(byte[] imageData) { this.imageData = imageData; }
    public String getImageFormatName() { return imageFormatName; }
    public void setImageFormatName(String imageFormatName) { this.imageFormatName = imageFormatName; }

    @Override
    public String toString() { return name; }
}
