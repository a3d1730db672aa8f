/*
 * Immutable pair of a table column index and a sort order; the index is an Integer, so it may be
 * null.
 */
package jp.elvera.plugins.editing.pathway.ui;

import javax.swing.SortOrder;

class ColumnSortKey {
    private final Integer column;
    private final SortOrder order;

    public ColumnSortKey(final Integer column, final SortOrder order) {
        this.column = column;
        this.order = order;
    }

    public Integer getColumn() {
        return this.column;
    }

    public SortOrder getOrder() {
        return this.order;
    }
}
