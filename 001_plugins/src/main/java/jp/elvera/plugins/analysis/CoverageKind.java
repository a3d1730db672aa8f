/*
 * Two coverage modes, each carrying its display label.
 */
package jp.elvera.plugins.analysis;

public enum CoverageKind {

    COMPLETELY("Completely"),
    PARTIALLY("Partially");

    private final String value;

    CoverageKind(final String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
