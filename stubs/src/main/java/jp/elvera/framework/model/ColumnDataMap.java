// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.model;

import java.util.Map;
import java.util.Set;

public interface ColumnDataMap {
    Object get(Object columnID);
    Object put(Object columnID, Object column);
    void clear();
    Set<Map.Entry<String, ColumnData>> entrySet();
}
