// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.model;

import java.awt.Point;

/** A pathway element: a measurement ID at a location (the Point is moved in place by the editor). */
public class DefaultPathwayElement implements IPathwayElement {
    private final String id;
    private final Point location;

    public DefaultPathwayElement(String id, Point location) {
        this.id = id;
        this.location = location;
    }

    public String getID() { return id; }
    public Point getLocation() { return location; }
}
