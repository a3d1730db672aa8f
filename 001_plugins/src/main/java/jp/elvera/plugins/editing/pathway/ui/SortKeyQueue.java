/*
 * First-in, first-out queue of column sort keys backed by a list: offer appends, and poll removes
 * and returns the oldest key, or null when empty.
 */
package jp.elvera.plugins.editing.pathway.ui;

import java.util.ArrayList;
import java.util.List;

class SortKeyQueue {
    private final List sortKeys;

    public SortKeyQueue() {
        this.sortKeys = new ArrayList();
    }

    public void offer(final ColumnSortKey sortKey) {
        this.sortKeys.add(sortKey);
    }

    public ColumnSortKey poll() {
        ColumnSortKey sortKey = null;
        if (this.sortKeys.size() > 0) {
            sortKey = (ColumnSortKey) this.sortKeys.get(0);
            this.sortKeys.remove(0);
        }
        return sortKey;
    }
}
