package jp.elvera.plugins.editing.pathway.ui;

/**
 * The kind of a cell value, as classified by {@link ValueComparator}.
 */
enum ValueType {
    STRING,
    INTEGER,
    REAL
}
