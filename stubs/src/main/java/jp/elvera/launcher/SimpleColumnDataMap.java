// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.launcher;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import jp.elvera.framework.model.ColumnData;
import jp.elvera.framework.model.ColumnDataMap;

/** Column ID to column data, kept in a LinkedHashMap. */
public class SimpleColumnDataMap implements ColumnDataMap {
    private final Map<String, ColumnData> columns = new LinkedHashMap<>();

    public Object get(Object columnID) { return columns.get(columnID); }
    public Object put(Object columnID, Object column) { return columns.put((String) columnID, (ColumnData) column); }
    public void clear() { columns.clear(); }
    public Set<Map.Entry<String, ColumnData>> entrySet() { return columns.entrySet(); }
}
