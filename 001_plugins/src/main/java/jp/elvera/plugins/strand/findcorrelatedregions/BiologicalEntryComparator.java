/*
 * Orders biological entries as genome positions by splitting each name into chromosome, start, end
 * and an optional fourth piece. The raw-typed compare casts both arguments and delegates to
 * compareEntries, which uses splitName to break up each name. Each piece pair then goes to
 * compareValues, which compares numerically when both sides parse and as text otherwise.
 */
package jp.elvera.plugins.strand.findcorrelatedregions;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Pattern;

import jp.elvera.framework.model.IBiologicalEntry;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

/**
 * Compares two biological entries by the parts of their names (chromosome, start, end and an
 * optional fourth part).
 *
 */
class BiologicalEntryComparator implements Comparator {

	/**
	 * Compares two biological entry.
	 *
	 * @param entryA First biological entry.
	 * @param entryB Second biological entry.
	 * @return Comparison result of two biological entries.
	 */
	public int compareEntries(IBiologicalEntry entryA, IBiologicalEntry entryB) {
		final String[] elemsA = this.splitName(entryA.getName());
		final String[] elemsB = this.splitName(entryB.getName());
		// Names with fewer than three pieces, including null names, fall through and compare as
		// equal.
		if ((3 <= elemsA.length) && (3 <= elemsB.length)) {
			// Removing "chr" lets "chr2" and "chr10" compare as the numbers 2 and 10, so 2 sorts
			// first; as text, "10" would come before "2".
			String tmpA = StringUtils.remove(elemsA[0], "chr");
			String tmpB = StringUtils.remove(elemsB[0], "chr");
			if (!tmpA.equals(tmpB)) {
				return this.compareValues(tmpA, tmpB);
			}
			tmpA = elemsA[1];
			tmpB = elemsB[1];
			if (!tmpA.equals(tmpB)) {
				return this.compareValues(tmpA, tmpB);
			}
			tmpA = elemsA[2];
			tmpB = elemsB[2];
			if (!tmpA.equals(tmpB)) {
				return this.compareValues(tmpA, tmpB);
			}
			// When the positions are equal, a three-piece name such as "chr1:5-9" sorts before a
			// four-piece name such as "chr1:5-9(+)".
			if (elemsA.length != elemsB.length) {
				return (elemsA.length < elemsB.length) ? -1 : 1;
			}
			if (elemsA.length == 4) {
				tmpA = elemsA[3];
				tmpB = elemsB[3];
				return tmpA.compareTo(tmpB);
			}
		}
		return 0;
	}

	private String[] splitName(String name) {
		if (name == null) {
			return new String[0];
		}
		List words = new ArrayList<String>();
		Scanner sc = new Scanner(name);
		// Splitting on ':', '-', '(' and ')' turns "chr10:5-9(+)" into "chr10", "5", "9" and "+";
		// empty pieces between adjacent separators are dropped by the check in the loop.
		sc.useDelimiter(Pattern.compile(":|-|\\(|\\)"));
		while (sc.hasNext()) {
			String word = sc.next();
			if (!StringUtils.isEmpty(word)) {
				words.add(word);
			}
		}
		return (String[]) words.toArray(new String[0]);
	}

	private int compareValues(String strA, String strB) {
		if (NumberUtils.isParsable(strA) && NumberUtils.isParsable(strB)) {
			return Integer.valueOf(strA).compareTo(Integer.valueOf(strB));
		}
		return strA.compareTo(strB);
	}

	@Override
	public int compare(Object objA, Object objB) {
		return this.compareEntries((IBiologicalEntry) objA, (IBiologicalEntry) objB);
	}
}
