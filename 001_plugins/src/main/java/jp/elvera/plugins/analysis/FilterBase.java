package jp.elvera.plugins.analysis;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import jp.elvera.framework.model.IBiologicalEntry;
import jp.elvera.framework.model.IGenomeTable;

abstract class FilterBase {
    final IGenomeTable referenceTable;
    final IGenomeTable queryTable;

    final FilterKind kind;

    /**
     * Reference entries.
     */
    IBiologicalEntry[] referenceEntries;

    /** Margin added around the searched region. */
    int margin;
    /** Signed distance that the searched region extends from the reference position. */
    int offset;

    /**
     * Both sets are concurrent because the searches add to them from parallel streams.
     */
    final Set extractedSet;
    final Set filteredSet;

    FilterBase(final IGenomeTable referenceTable,
                final IGenomeTable queryTable, final FilterKind kind) {
        this.referenceTable = referenceTable;
        this.queryTable = queryTable;

        this.kind = kind;

        // Each filter owns its own result sets; execute clears and refills them.
        this.extractedSet = ConcurrentHashMap.newKeySet();
        this.filteredSet = ConcurrentHashMap.newKeySet();
    }

    /**
     * Execute this filter.
     */
    protected abstract void execute();

    /**
     * Return the extracted entries.
     *
     * @return the extracted entries
     */
    Set getExtracted() {
        return this.extractedSet;
    }

    /**
     * Return the filtered entries.
     *
     * @return the filtered entries
     */
    Set getFiltered() {
        return this.filteredSet;
    }
}
