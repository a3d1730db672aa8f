// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.event;

import java.util.EventObject;

/** Its source is the MeasurementSelectionModel that changed. */
public class MeasurementSelectionEvent extends EventObject {
    public MeasurementSelectionEvent(Object source) { super(source); }
}
