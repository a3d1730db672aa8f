/*
 * Hash key for one fixed-size bin in the bin mode of RegionSummarizer. It is a chromosome interval
 * whose equality and hash use only chromosome, start and end, so query entries that fall in the
 * same bin collect under one map key.
 */
package jp.elvera.plugins.analysis;

import jp.elvera.framework.model.BiologicalEntry;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

class BinKey extends BiologicalEntry {

    /**
     * オブジェクトを生成する。
     *
     * @param parent 生成元
     * @param chrom 染色体
     * @param begin 開始位置
     * @param end 終了位置
     * @see jp.elvera.framework.model.BiologicalEntry#BiologicalEntry(java.lang.String, int, int)
     */
    BinKey(final RegionSummarizer parent, final String chrom, final int begin, final int end) {
        super(chrom, begin, end);
    }

    /**
     * Requires exactly the same class, so a plain BiologicalEntry with the same coordinates never
     * equals a BinKey.
     */
    @Override
    public boolean equals(Object arg1) {
        if (arg1 == this) {
            return true;
        } else if ((arg1 == null) || (arg1.getClass() != this.getClass())) {
            return false;
        } else {
            BinKey castObj = (BinKey)arg1;
            EqualsBuilder eb = new EqualsBuilder();
            eb.append(getChrom(), castObj.getChrom());
            eb.append(getStart(), castObj.getStart());
            eb.append(getEnd(), castObj.getEnd());
            return eb.isEquals();
        }
    }

    @Override
    public int hashCode() {
        HashCodeBuilder hcb = new HashCodeBuilder(17, 37);
        hcb.append(this.getChrom());
        hcb.append(this.getStart());
        hcb.append(this.getEnd());
        return hcb.toHashCode();
    }

    /**
     * For example, chromosome chr1 with bin 101-200 gives "chr1:101-200", which findBinEntries
     * uses as the name of the result entry.
     */
    @Override
    public String getName() {
        return String.format("%s:%d-%d", this.getChrom(), this.getStart(), this.getEnd());
    }
}
