/*
 * Holds a sequence string together with start and end positions, which the sequence cell renderer
 * and editor use as the bounds of the highlighted hit. Equality, hashing and ordering all go by
 * the string alone, and ordering puts shorter strings first.
 */
package jp.elvera.plugins.analysis;

class FastaSequence implements Comparable {
	final String sequence;
	private final int start;
	private final int end;

	FastaSequence(String sequence, int start, int end) {
		this.sequence = sequence;
		this.start = start;
		this.end = end;
	}

	int getStart() {
		return start;
	}

	int getEnd() {
		return end;
	}

	@Override
	public String toString() {
		return sequence;
	}

	/**
	 * 文字列長で比較して、同じ長さなら文字列として比較する。
	 */
	public int compareByLength(FastaSequence target) {
		int myLength = this.sequence.length();
		int targetLength = target.toString().length();
		if (myLength == targetLength) {
			return sequence.compareTo(target.toString());
		}
		// Lengths differ here, so only they decide: "ACGT" against "ACG" gives 1 without comparing
		// letters.
		return myLength > targetLength ? 1 : -1;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) return false;
		return (sequence.equals(obj.toString()));
	}

	@Override
	public int hashCode() {
		return sequence.hashCode();
	}

	@Override
	public int compareTo(Object o) {
		return compareByLength((FastaSequence) o);
	}
}
