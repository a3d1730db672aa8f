/*
 * Inverted index from term strings to the row identifiers of one platform column, built once in
 * the constructor on a set-valued multimap so each term-identifier pair is stored once. The
 * constructor keeps only identifiers the gene filter allows, strips double quotes, splits each
 * cell on the whole separator string and optionally lower-cases terms. The MultiValuedMap methods
 * forward to the backing map. The search worker walks keySet and valuesFor to count overlaps, and
 * the panel reuses the index to recover identifiers for a selected result row.
 */
package jp.elvera.plugins.enrichment;

import java.util.Collection;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import jp.elvera.framework.model.ColumnData;
import jp.elvera.framework.model.ColumnDataMap;

import org.apache.commons.collections4.MapIterator;
import org.apache.commons.collections4.MultiSet;
import org.apache.commons.collections4.MultiValuedMap;
import org.apache.commons.collections4.multimap.HashSetValuedHashMap;
import org.apache.commons.lang3.StringUtils;

class TermIndex implements MultiValuedMap {

    /**
     * The mapping from terms (Keys) to identifiers (Values).
     */
    private final MultiValuedMap values;

    private final String columnId;

    TermIndex(SearchEnrichmentPanel panel, String columnId,
            boolean caseSensitive, String separator, ColumnDataMap dataMap,
            KeyFilteredMap geneFilter) {
        Objects.requireNonNull(panel);
        this.columnId = columnId;
        values = new HashSetValuedHashMap();
        // Only the entries for columnId are read; other columns in the data map are ignored.
        for (var entry : ((ColumnData) dataMap.get(columnId)).entrySet()) {
            var sourceKey = entry.getKey();
            if (!geneFilter.isAllowed(sourceKey)) {
                continue;
            }
            // Every double quote in the value is removed, not only those at its ends.
            String value = String.valueOf(entry.getValue())
                    .replaceAll("\"", "");
            if (value.isEmpty()) {
                continue;
            }
            // Example: "GO:1 /// GO:2" with separator "///" and case-insensitive matching gives
            // the terms "go:1" and "go:2" for this identifier.
            String[] segments = StringUtils.splitByWholeSeparator(value, separator);
            for (var segment : segments) {
                var term = segment.trim();
                if (!caseSensitive) {
                    term = StringUtils.lowerCase(term);
                }
                // Blank segments, such as one after a trailing separator, are skipped.
                if (!term.isEmpty()) {
                    // A term repeated in one cell still maps the identifier once.
                    values.put(term, sourceKey);
                }
            }
        }
    }

    /**
     * Counts distinct terms, unlike size(), which counts term-identifier pairs.
     */
    int keyCount() {
        return values.keySet().size();
    }

    @Override
    public boolean isEmpty() {
        return values.isEmpty();
    }

    @Override
    public boolean containsKey(Object key) {
        return values.containsKey(key);
    }

    @Override
    public boolean put(Object key, Object value) {
        // Keys and values must be Strings; anything else throws ClassCastException.
        return putValue((String) key, (String) value);
    }

    @Override
    public boolean putAll(Object key, Iterable values) {
        return putAllValues((String) key, values);
    }

    public boolean putValue(String key, String value) {
        return values.put(key, value);
    }

    public boolean putAllValues(String key, Iterable values) {
        return this.values.putAll(key, values);
    }

    @Override
    public boolean putAll(Map map) {
        return false;
    }

    @Override
    public boolean putAll(MultiValuedMap map) {
        return values.putAll(map);
    }

    @Override
    public void clear() {
        values.clear();
    }

    @Override
    public Set keySet() {
        return values.keySet();
    }

    public Collection valuesFor(String key) {
        // For an unknown term the backing multimap returns an empty collection rather than null.
        return values.get(key);
    }

    @Override
    public Collection get(Object key) {
        return valuesFor((String) key);
    }

    @Override
    public Collection values() {
        return values.values();
    }

    @Override
    public Collection entries() {
        return values.entries();
    }

    @Override
    public MultiSet keys() {
        return values.keys();
    }

    @Override
    public boolean containsValue(Object value) {
        return values.containsValue(value);
    }

    @Override
    public boolean containsMapping(Object key, Object value) {
        return values.containsMapping(key, value);
    }

    @Override
    public Collection remove(Object key) {
        return values.remove(key);
    }

    @Override
    public boolean removeMapping(Object key, Object value) {
        return values.removeMapping(key, value);
    }

    @Override
    public int size() {
        // Counts every term-identifier pair, so a term with three identifiers adds three.
        return values.size();
    }

    @Override
    public Map asMap() {
        return values.asMap();
    }

    @Override
    public MapIterator mapIterator() {
        return values.mapIterator();
    }

}
