/*
 * Filtering and grouping modes for region operations, each with a display label.
 */
package jp.elvera.plugins.analysis;

public enum FilterKind {

    UPSTREAM("Upstream"),
    UPSTREAM_OF_QUERY_TRACK("Upstream of Query Track"),

    DOWNSTREAM("Downstream"),
    DOWNSTREAM_OF_QUERY_TRACK("Downstream of Query Track"),

    OVERLAPPING("Overlapping"),
    MERGE("Merge"),
    BIN("Bin");

    private final String value;

    FilterKind(final String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Returning the label means the readable text appears wherever the constant is shown as a
     * string.
     */
    @Override
    public String toString() {
        return value;
    }
}
