// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.model;

import java.util.Map;
import java.util.Set;

public interface ColumnData {
    String getName();
    void setName(String name);
    Object get(Object key);
    Object put(Object key, Object value);
    Set<Map.Entry<String, Object>> entrySet();
}
