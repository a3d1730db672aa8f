/*
 * Two strand-treatment choices whose display label also serves as the lookup key.
 */
package jp.elvera.plugins.analysis;

/**
 * strand treatment in the analysis
 */
public enum StrandTreat {
	CONSIDER("Consider"), IGNORE("Ignore");
	private String label;

	private StrandTreat(final String label) {
		this.label = label;
	}

	@Override
	public String toString() {
		return label;
	}

	/**
	 * Matches against the label, so "Consider" finds CONSIDER but "CONSIDER" or null returns null.
	 */
	public static StrandTreat getByName(final String str) {
		for (final StrandTreat prop : StrandTreat.values())
			if (prop.toString().equals(str))
				return prop;
		return null;
	}

	public static StrandTreat get(final String str) {
		return getByName(str);
	}
}
