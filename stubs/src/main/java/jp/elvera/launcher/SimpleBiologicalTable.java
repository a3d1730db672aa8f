// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.launcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jp.elvera.framework.model.BiologicalEntrySelectionModel;
import jp.elvera.framework.model.ColumnData;
import jp.elvera.framework.model.ColumnDataMap;
import jp.elvera.framework.model.ColumnModel;
import jp.elvera.framework.model.IBiologicalEntry;
import jp.elvera.framework.model.IBiologicalTable;
import jp.elvera.framework.model.SelectableColumnModel;

/**
 * A genome table: entries by chromosome (in file order) plus extra columns (entry ID to value);
 * its columns are selectable (the column pickers cast them).
 */
public class SimpleBiologicalTable implements IBiologicalTable {
    private final String id;
    private final String name;
    private final Map<String, List<IBiologicalEntry>> entries = new LinkedHashMap<>();
    private final List<ColumnModel> columns = new ArrayList<>();
    private final Map<String, ColumnData> data = new LinkedHashMap<>();
    private final BiologicalEntrySelectionModel selectionModel = new BiologicalEntrySelectionModel();

    public SimpleBiologicalTable(String id, String name, IBiologicalEntry[] entries, Map<String, SimpleColumnData> columns) {
        this.id = id;
        this.name = name;
        for (IBiologicalEntry e : entries) this.entries.computeIfAbsent(e.getChrom(), c -> new ArrayList<>()).add(e);
        columns.forEach((columnID, column) -> {
            this.columns.add(new SelectableColumnModel(columnID, column.getName()));
            this.data.put(columnID, column);
        });
    }

    public String getID() { return id; }
    public String getName() { return name; }
    public String[] getChroms() { return entries.keySet().toArray(new String[0]); }

    public IBiologicalEntry[] getEntries() {
        return entries.values().stream().flatMap(List::stream).toArray(IBiologicalEntry[]::new);
    }

    public IBiologicalEntry[] getEntries(String chrom) {
        return entries.getOrDefault(chrom, List.of()).toArray(new IBiologicalEntry[0]);
    }

    public ColumnModel[] getColumns() { return columns.toArray(new ColumnModel[0]); }

    public ColumnDataMap getColumnDataMap(String[] columnIDs) {
        SimpleColumnDataMap map = new SimpleColumnDataMap();
        Arrays.stream(columnIDs).filter(data::containsKey).forEach(c -> map.put(c, data.get(c)));
        return map;
    }

    public BiologicalEntrySelectionModel getSelectionModel() { return selectionModel; }

    @Override
    public String toString() { return name; }
}
