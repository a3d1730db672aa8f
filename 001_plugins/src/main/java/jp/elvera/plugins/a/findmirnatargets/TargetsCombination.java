/*
 * Two choices, Intersection and Union, each carrying a display label that toString returns.
 */
package jp.elvera.plugins.a.findmirnatargets;

/**
 * ターゲットの組み合わせを表す列挙型
 */
public enum TargetsCombination {

    INTERSECTION("Intersection"), UNION("Union");

    private String label;

    TargetsCombination(final String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }

    /**
     * Case-insensitive label lookup, e.g. "union" → UNION; null or an unmatched label returns
     * null.
     */
    public static TargetsCombination get(final String label) {
        if (label == null) {
            return null;
        }

        for (TargetsCombination type : values()) {
            if (type.label.toUpperCase().equals(label.toUpperCase())) {
                return type;
            }
        }

        return null;
    }

}
