// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.event;

import java.util.Objects;

import jp.elvera.framework.model.IBiologicalEntry;

/** One selected entry; equal when the entries are equal. */
public class BiologicalEntrySelection {
    private final IBiologicalEntry entry;

    public BiologicalEntrySelection(IBiologicalEntry entry) { this.entry = entry; }

    public IBiologicalEntry getEntry() { return entry; }

    @Override
    public boolean equals(Object o) {
        return o instanceof BiologicalEntrySelection && Objects.equals(entry, ((BiologicalEntrySelection) o).entry);
    }

    @Override
    public int hashCode() { return Objects.hashCode(entry); }
}
