// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.model;

import java.util.Arrays;

/** A region: a named set of entries, valued when its entries' scores mean something. */
public class RegionImpl implements IRegion {
    private String id;
    private String name;
    private IBiologicalEntry[] entries = new IBiologicalEntry[0];
    private boolean valued;

    public RegionImpl() { }

    public RegionImpl(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getID() { return id; }
    /** Set by the region tree when the region is added without an ID. */
    public void setID(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    /** Chromosomes in the order they first appear among the entries. */
    public String[] getChroms() {
        return Arrays.stream(entries).map(IBiologicalEntry::getChrom).distinct().toArray(String[]::new);
    }

    /** A copy: callers may sort it without reordering the region. */
    public IBiologicalEntry[] getEntries() { return entries.clone(); }

    public IBiologicalEntry[] getEntries(String chrom) {
        return Arrays.stream(entries).filter(e -> e.getChrom().equals(chrom)).toArray(IBiologicalEntry[]::new);
    }

    public void setEntries(IBiologicalEntry[] entries) { this.entries = entries; }
    public boolean hasValue() { return valued; }
    public void setValued(boolean valued) { this.valued = valued; }

    @Override
    public String toString() { return name; }
}
