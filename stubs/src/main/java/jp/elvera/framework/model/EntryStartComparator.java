// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.model;

import java.util.Comparator;

/** Orders entries by start, ties by end. */
public class EntryStartComparator implements Comparator<IBiologicalEntry> {
    public int compare(IBiologicalEntry a, IBiologicalEntry b) {
        int c = Integer.compare(a.getStart(), b.getStart());
        return c != 0 ? c : Integer.compare(a.getEnd(), b.getEnd());
    }
}
