// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.model;

import java.util.Map;

public interface IPathway extends IModel {
    java.awt.Image getBackgroundImage();
    Map<String, IPathwayElement> getElementMap();
    IPathway.SizeVariant getElementSize();
    ISeries getSeries();
    public enum SizeVariant {
        SMALL, LARGE;
    }
}
