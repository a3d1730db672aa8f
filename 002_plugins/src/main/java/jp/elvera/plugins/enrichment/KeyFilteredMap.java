/*
 * Works on a copied key-to-value map that keeps only allowed keys when a set of allowed keys is
 * given; null allowed keys means no restriction. The query methods read value sets, distinct
 * counts and allowed subsets from this copy.
 */
package jp.elvera.plugins.enrichment;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

// Value map pruned to an optional set of allowed keys.
final class KeyFilteredMap {
    private final Map<String, String> valuesByKey;
    private final Set<String> allowedKeys;

    KeyFilteredMap(Map<String, String> valuesByKey, Set<String> allowedKeys) {
        // Both inputs are copied, so later changes to the caller's collections do not affect this
        // map.
        this.valuesByKey = new HashMap<>(valuesByKey);
        this.allowedKeys = allowedKeys == null ? null : new HashSet<>(allowedKeys);
        if (this.allowedKeys != null)
            this.valuesByKey.keySet().retainAll(this.allowedKeys);
    }

    Set<String> nonBlankValues() {
        return valuesByKey.values().stream().filter(StringUtils::isNotBlank).collect(Collectors.toSet());
    }

    int distinctCount() {
        // Unrestricted, every distinct value counts, blank ones included; restricted, only
        // distinct non-blank values count. Values x, x and "" give 2 and 1 respectively.
        return allowedKeys == null
                ? (int) valuesByKey.values().stream().distinct().count()
                : nonBlankValues().size();
    }

    Set<String> valuesFor(Collection<String> keys) {
        // Keys that are absent map to null and are dropped along with blank values.
        return keys.stream().map(valuesByKey::get).filter(StringUtils::isNotBlank).collect(Collectors.toSet());
    }

    boolean isAllowed(String key) {
        return allowedKeys == null || allowedKeys.contains(key);
    }

    Set<String> allowedSubset(Collection<String> keys) {
        var subset = new HashSet<>(keys);
        if (allowedKeys != null)
            subset.retainAll(allowedKeys);
        return subset;
    }
}
