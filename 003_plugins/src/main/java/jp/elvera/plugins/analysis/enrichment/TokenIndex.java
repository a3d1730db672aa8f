/*
 * Inverted index from the tokens in one column of a ColumnDataMap to the IDs of the rows whose
 * values contain them, exposed as a MultiValuedMap. The constructor fills an internal
 * HashSetValuedHashMap once, and every interface method then delegates to it. The raw put, get and
 * putAll(key, values) methods forward to typed String helpers.
 */
package jp.elvera.plugins.analysis.enrichment;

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

class TokenIndex implements MultiValuedMap {
    private final MultiValuedMap index;
    private final String columnName;
    /**
     * Stored as given; nothing in this class reads it.
     */
    final EnrichmentOwner owner;

    TokenIndex(final EnrichmentOwner owner, final String columnName, final boolean caseSensitive, final String separator, final ColumnDataMap columnDataMap) {
        this.owner = owner;
        this.columnName = columnName;
        // The map is set-valued, so a token that repeats within one row maps to that row's ID only
        // once.
        this.index = (MultiValuedMap) new HashSetValuedHashMap();
        final ColumnData columnData = (ColumnData) columnDataMap.get(columnName);
        // Maps each token of the column's values to the ids of the rows containing it
        for (final Map.Entry en : (Set<Map.Entry>) (Set) columnData.entrySet()) {
            // Each entry maps a row ID to its cell value.
            final String id = (String) en.getKey();
            // Double quotes are stripped before splitting.
            final String value = String.valueOf(en.getValue()).replaceAll("\"", "");
            if (!value.isEmpty()) {
                // With separator "|" and case-insensitive mode, the value "Abc | abc" splits into
                // "Abc " and " abc"; both become "abc", and a single mapping abc to the row ID is
                // stored.
                final String[] tokens = StringUtils.splitByWholeSeparator(value, separator);
                for (String v : tokens) {
                    v = v.trim();
                    if (!caseSensitive) {
                        v = StringUtils.lowerCase(v);
                    }
                    // Tokens that are empty after trimming are skipped.
                    if (v.isEmpty()) {
                        continue;
                    }
                    this.index.put(v, id);
                }
            }
        }
    }

    /**
     * Counts distinct tokens, while size counts token-ID pairs: abc mapped to {r1,r2} and def
     * mapped to {r1} give 2 here and 3 from size.
     */
    int distinctTokenCount() {
        return this.index.keySet().size();
    }

    @Override
    public boolean isEmpty() {
        return this.index.isEmpty();
    }

    @Override
    public boolean containsKey(final Object key) {
        return this.index.containsKey(key);
    }

    public boolean putTokenValues(final String key, final Iterable<String> value) {
        return this.index.putAll(key, value);
    }

    public boolean putAll(final Map in) {
        return false;
    }

    @Override
    public boolean putAll(final MultiValuedMap in) {
        return this.index.putAll(in);
    }

    @Override
    public void clear() {
        this.index.clear();
    }

    @Override
    public Set keySet() {
        return this.index.keySet();
    }

    @Override
    public Collection<Map.Entry<String, String>> entries() {
        return (Collection<Map.Entry<String, String>>) this.index.entries();
    }

    @Override
    public MultiSet keys() {
        return this.index.keys();
    }

    @Override
    public boolean containsValue(final Object value) {
        // True if any token maps to this row ID.
        return this.index.containsValue(value);
    }

    @Override
    public boolean containsMapping(final Object key, final Object value) {
        return this.index.containsMapping(key, value);
    }

    /**
     * The key is used as given; when the index was built case-insensitively, the caller must pass
     * a lowercased token to find a match.
     */
    public Collection<String> getTokenValues(final String key) {
        return (Collection<String>) this.index.get(key);
    }

    public boolean putToken(final String key, final String value) {
        return this.index.put(key, value);
    }

    @Override
    public Collection<String> remove(final Object key) {
        // Removes a token together with all its row IDs and returns those IDs.
        return (Collection<String>) this.index.remove(key);
    }

    @Override
    public boolean removeMapping(final Object key, final Object value) {
        return this.index.removeMapping(key, value);
    }

    @Override
    public int size() {
        return this.index.size();
    }

    @Override
    public Collection<String> values() {
        return (Collection<String>) this.index.values();
    }

    @Override
    public Map<String, Collection<String>> asMap() {
        return (Map<String, Collection<String>>) this.index.asMap();
    }

    @Override
    public MapIterator<String, String> mapIterator() {
        return (MapIterator<String, String>) this.index.mapIterator();
    }

    /**
     * These raw-typed interface methods cast to String, so a non-String key or value throws
     * ClassCastException.
     */
    @Override
    public boolean putAll(final Object key, final Iterable value) {
        return this.putTokenValues((String) key, (Iterable<String>) value);
    }

    @Override
    public boolean put(final Object key, final Object value) {
        return this.putToken((String) key, (String) value);
    }

    @Override
    public Collection get(final Object key) {
        return this.getTokenValues((String) key);
    }
}
