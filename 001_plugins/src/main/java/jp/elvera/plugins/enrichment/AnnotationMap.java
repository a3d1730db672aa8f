/*
 * Builds a multi-valued index from annotation terms to record IDs out of one platform column, then
 * serves the MultiValuedMap interface by passing every call on to a HashSetValuedHashMap. The
 * constructor does all the parsing once. After that, the worker reads keyCount and keySet to size
 * and fill the result rows. The panel calls getValues to turn a selected category back into record
 * IDs.
 */
package jp.elvera.plugins.enrichment;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

import jp.elvera.framework.model.ColumnData;
import jp.elvera.framework.model.ColumnDataMap;

import org.apache.commons.collections4.MapIterator;
import org.apache.commons.collections4.MultiSet;
import org.apache.commons.collections4.MultiValuedMap;
import org.apache.commons.collections4.multimap.HashSetValuedHashMap;
import org.apache.commons.lang3.StringUtils;

class AnnotationMap implements MultiValuedMap {

    /**
     * Set-valued backing store: a term repeated for the same record is kept once, so size() counts
     * distinct term-record pairs.
     */
    private final MultiValuedMap map;
    private final String columnId;

    /**
     * Each cell loses every double quote and is split on the whole separator string; an empty
     * separator splits on whitespace. Each piece is trimmed and, when the search is
     * case-insensitive, lowercased, and blank pieces are dropped. For example, 'Kinase /// ATP
     * binding' with separator /// and case-insensitive matching yields the keys kinase and atp
     * binding, each mapped to that cell's record ID.
     */
    AnnotationMap(AnnotationPanel owner, String columnId, boolean caseSensitive, String separator, ColumnDataMap platformDataTable) {
        this.columnId = columnId;
        map = new HashSetValuedHashMap();
        final ColumnData data = (ColumnData) platformDataTable.get(columnId);
        final Set<Map.Entry> entrySet = (Set<Map.Entry>) (Set) data.entrySet();
        for (Map.Entry entry : entrySet) {
            final String recordId = (String) entry.getKey();
            final String annotationStr = String.valueOf(entry.getValue()).replaceAll("\"", "");
            if (annotationStr.isEmpty()) {
                continue;
            }
            final String[] values = StringUtils.splitByWholeSeparator(annotationStr, separator);
            for (String value : values) {
                value = value.trim();
                if (!caseSensitive) {
                    value = StringUtils.lowerCase(value);
                }
                if (!value.isEmpty()) {
                    map.put(value, recordId);
                }
            }
        }
    }

    /**
     * Number of distinct terms, which the worker uses as its row count and progress denominator;
     * unlike size(), it does not count each record under a term.
     */
    int keyCount() {
        return map.keySet().size();
    }

    @Override
    public int size() {
        return map.size();
    }

    @Override
    public boolean isEmpty() {
        return map.isEmpty();
    }

    @Override
    public boolean containsKey(Object o) {
        return map.containsKey(o);
    }

    @Override
    public boolean containsValue(Object o) {
        return map.containsValue(o);
    }

    @Override
    public boolean containsMapping(Object o, Object o1) {
        return map.containsMapping(o, o1);
    }

    /**
     * The key is cast to String, so a key of any other type throws ClassCastException instead of
     * returning an empty collection.
     */
    @Override
    public Collection get(Object o) {
        return map.get((String) o);
    }

    public Collection getValues(String key) {
        return map.get(key);
    }


    @Override
    public boolean put(Object o, Object o1) {
        return map.put((String) o, (String) o1);
    }

    // Plain maps are not accepted.
    public boolean putAll(Map map) {
        return false;
    }

    @Override
    public boolean putAll(MultiValuedMap multiValuedMap) {
        return map.putAll(multiValuedMap);
    }

    @Override
    public boolean putAll(Object o, Iterable iterable) {
        return putAllValues((String) o, iterable);
    }

    public boolean putAllValues(String key, Iterable values) {
        return map.putAll(key, values);
    }

    public boolean putValue(String o, String o1) {
        return map.put(o, o1);
    }


    @Override
    public Collection remove(Object o) {
        return map.remove(o);
    }

    @Override
    public boolean removeMapping(Object o, Object o1) {
        return map.removeMapping(o, o1);
    }

    @Override
    public void clear() {
        map.clear();
    }

    @Override
    public Set keySet() {
        return map.keySet();
    }

    @Override
    public Collection values() {
        return map.values();
    }

    @Override
    public Collection entries() {
        return map.entries();
    }

    @Override
    public MultiSet keys() {
        return map.keys();
    }

    @Override
    public Map asMap() {
        return map.asMap();
    }

    @Override
    public MapIterator mapIterator() {
        return map.mapIterator();
    }

}
