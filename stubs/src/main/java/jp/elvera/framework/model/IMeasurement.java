// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.model;

import jp.elvera.framework.IIdentified;

public interface IMeasurement extends IIdentified {
}
