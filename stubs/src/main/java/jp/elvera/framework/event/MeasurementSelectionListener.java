// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.event;

import java.util.EventListener;

public interface MeasurementSelectionListener extends EventListener {
    void selectionChanged(MeasurementSelectionEvent event);
    void activeChanged(MeasurementSelectionEvent event);
}
