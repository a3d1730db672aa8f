// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.model;

import java.util.Map;
import java.util.Set;

public interface ColumnDataMap {
    Object get(Object p0);
    Object put(Object p0, Object p1);
    void clear();
    Set<Map.Entry<String, ColumnData>> entrySet();
}
