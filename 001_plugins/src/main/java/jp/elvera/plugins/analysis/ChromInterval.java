/*
 * Represents a chromosome interval whose equality and hash depend only on chromosome, start and
 * end. Two intervals with the same coordinates are therefore treated as one in sets or map keys,
 * and the name is built from the same three values.
 */
package jp.elvera.plugins.analysis;

import jp.elvera.framework.model.BiologicalEntry;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * 染色体上の区間を表し、染色体・開始・終了で等価性を判定します。
 */
@SuppressWarnings("serial")
class ChromInterval extends BiologicalEntry {

    ChromInterval(RegionFinder task, String chrom, int start, int end) {
        super(chrom, start, end);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // This uses an exact class match rather than instanceof, so a subclass never equals a
        // ChromInterval even when the coordinates match.
        if (obj == null || obj.getClass() != this.getClass()) {
            return false;
        }

        ChromInterval rhs = (ChromInterval) obj;
        return new EqualsBuilder().append(getChrom(), rhs.getChrom())
                .append(getStart(), rhs.getStart()).append(getEnd(), rhs.getEnd()).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37).append(getChrom()).append(getStart()).append(getEnd())
                .toHashCode();
    }

    @Override
    public String getName() {
        // For example, chrom chr1 with start 100 and end 250 gives chr1:100-250.
        return String.format("%s:%d-%d", getChrom(), getStart(), getEnd());
    }
}
