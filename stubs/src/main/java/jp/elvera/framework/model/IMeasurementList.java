// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.model;

import java.util.Collection;

public interface IMeasurementList extends IModel, Collection<IMeasurement> {
    ISeries getSeries();
    boolean hasValue();
}
