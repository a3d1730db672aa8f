/*
 * Immutable pair of a miRNA name and a gene name, used by the database loaders as a set element
 * and map key. Equality and hashing use both names, so two rows naming the same pair collapse into
 * one entry.
 */
package jp.elvera.plugins.a.findmirnatargets;

import java.io.Serializable;

public class MiRNAGenePair implements Serializable {
    private static final long serialVersionUID = 182855702622830883L;

    private final String miRNAName;
    private final String geneName;
    
    public MiRNAGenePair(final String miRNAName, final String geneName) {
        this.miRNAName = miRNAName;
        this.geneName = geneName;
    }

    public String getMiRNAName() {
        return miRNAName;
    }
    
    public String getGeneName() {
        return geneName;
    }

    /**
     * Combines the gene hash and then the miRNA hash with the 31-multiplier scheme. Null names
     * hash as 0, matching equals, which treats two nulls as equal. Comparison is case-sensitive,
     * so callers normalize case first.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((geneName == null) ? 0 : geneName.hashCode());
        result = prime * result + ((miRNAName == null) ? 0 : miRNAName.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        MiRNAGenePair other = (MiRNAGenePair) obj;
        if (geneName == null) {
            if (other.geneName != null)
                return false;
        } else if (!geneName.equals(other.geneName))
            return false;
        if (miRNAName == null) {
            if (other.miRNAName != null)
                return false;
        } else if (!miRNAName.equals(other.miRNAName))
            return false;
        return true;
    }
    
}
