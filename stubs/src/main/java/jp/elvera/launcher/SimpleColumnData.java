// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.launcher;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import jp.elvera.framework.model.ColumnData;

/** One annotation column: key (measurement or entry ID) to value, kept in a LinkedHashMap. */
public class SimpleColumnData implements ColumnData {
    private final Map<String, Object> values = new LinkedHashMap<>();
    private String name;

    public SimpleColumnData(String name) { this.name = name; }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public Object get(Object key) { return values.get(key); }
    public Object put(Object key, Object value) { return values.put((String) key, value); }
    public Set<Map.Entry<String, Object>> entrySet() { return values.entrySet(); }
}
