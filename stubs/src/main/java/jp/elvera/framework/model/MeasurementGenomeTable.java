// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * The genome-table view of a measurement list: one entry per measurement that has coordinates in
 * the platform's Chromosome, Start, End and Strand columns (1-based, inclusive; strand + or -).
 * Entries are also measurements (ID = measurement ID); they are grouped by chromosome and sorted by start.
 */
public class MeasurementGenomeTable implements IGenomeTable {
    private static final String[] COLUMN_NAMES = { "Chromosome", "Start", "End", "Strand" };

    private final IMeasurementList list;
    private final Map<String, IBiologicalEntry[]> entriesByChrom = new TreeMap<>();

    public MeasurementGenomeTable(IMeasurementList list) {
        this.list = list;
        IPlatform platform = list.getSeries().getPlatform();
        String[] ids = new String[COLUMN_NAMES.length];
        for (SelectableColumnModel column : platform.getColumns()) {
            for (int i = 0; i < COLUMN_NAMES.length; i++) {
                if (COLUMN_NAMES[i].equalsIgnoreCase(column.getName())) ids[i] = column.getID();
            }
        }
        if (ids[0] == null || ids[1] == null || ids[2] == null) return;
        ColumnDataMap columns = platform.getPlatformColumnDataMap(ids[3] == null ? new String[] { ids[0], ids[1], ids[2] } : ids);
        ColumnData chroms = (ColumnData) columns.get(ids[0]);
        ColumnData starts = (ColumnData) columns.get(ids[1]);
        ColumnData ends = (ColumnData) columns.get(ids[2]);
        ColumnData strands = ids[3] == null ? null : (ColumnData) columns.get(ids[3]);
        Map<String, List<IBiologicalEntry>> byChrom = new TreeMap<>();
        for (IMeasurement m : list) {
            String chrom = Objects.toString(chroms.get(m.getID()), "");
            Integer start = toInt(starts.get(m.getID()));
            Integer end = toInt(ends.get(m.getID()));
            if (chrom.isEmpty() || start == null || end == null) continue;
            String s = strands == null ? "" : Objects.toString(strands.get(m.getID()), "");
            IChrom.Strand strand = "+".equals(s) ? IChrom.Strand.PLUS : "-".equals(s) ? IChrom.Strand.MINUS : IChrom.Strand.UNKNOWN;
            byChrom.computeIfAbsent(chrom, c -> new ArrayList<>()).add(new MeasurementEntry(m.getID(), chrom, start, end, strand));
        }
        byChrom.forEach((chrom, entries) -> {
            entries.sort(new EntryStartComparator());
            entriesByChrom.put(chrom, entries.toArray(new IBiologicalEntry[0]));
        });
    }

    private static Integer toInt(Object value) {
        try {
            return value == null ? null : Integer.valueOf(value.toString().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public IMeasurementList getMeasurementList() { return list; }
    public String getID() { return list.getID(); }
    public String getName() { return list.getName(); }
    public String[] getChroms() { return entriesByChrom.keySet().toArray(new String[0]); }

    public IBiologicalEntry[] getEntries() {
        return entriesByChrom.values().stream().flatMap(java.util.Arrays::stream).toArray(IBiologicalEntry[]::new);
    }

    public IBiologicalEntry[] getEntries(String chrom) {
        IBiologicalEntry[] entries = entriesByChrom.get(chrom);
        return entries == null ? new IBiologicalEntry[0] : entries.clone();
    }

    /** An entry that is also the measurement it places (name and ID = measurement ID; equal by ID). */
    static class MeasurementEntry extends BiologicalEntry implements IMeasurement {
        MeasurementEntry(String id, String chrom, int start, int end, IChrom.Strand strand) {
            super(id, chrom, start, end, id, Float.NaN, strand, new IBiologicalEntry.IBlock[0]);
        }

        @Override
        public boolean equals(Object o) { return o instanceof IMeasurement && Objects.equals(getID(), ((IMeasurement) o).getID()); }

        @Override
        public int hashCode() { return Objects.hashCode(getID()); }
    }
}
