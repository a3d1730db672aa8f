/*
 * Four ways RegionFinder combines window scores, each shown by its label; parse matches constant
 * names like "MEAN", while fromLabel matches labels like "Mean" and returns null on no match.
 */
package jp.elvera.plugins.analysis;

enum SummaryMethod {
	MEAN("Mean"),
	MEDIAN("Median"),
	COUNT("Count"),
	SUM("Sum"),
	;

	public static SummaryMethod[] getAll() {
		return SummaryMethod.values().clone();
	}

	public static SummaryMethod parse(String name) {
		return valueOf(SummaryMethod.class, name);
	}

	private String label;

	SummaryMethod(String label) {
		this.label = label;
	}

	@Override
	public String toString() {
		return label;
	}

	static SummaryMethod fromLabel(String label) {
		for (SummaryMethod v : getAll()) {
			if (v.toString().equals(label)) return v;
		}
		return null;
	}
}
