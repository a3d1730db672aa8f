// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.launcher;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import jp.elvera.framework.model.ColumnData;
import jp.elvera.framework.model.ColumnDataMap;
import jp.elvera.framework.model.IPlatform;
import jp.elvera.framework.model.SelectableColumnModel;

/**
 * The platform: measurement IDs in order and annotation columns (column ID = column name of
 * platform.tsv). The gene symbol column is the one named GeneSymbol. Added annotations become columns.
 */
public class SimplePlatform implements IPlatform {
    static final String GENE_SYMBOL = "GeneSymbol";

    private final String id;
    private final String name;
    private final List<String> measurementIDs;
    private final List<SelectableColumnModel> columns = new ArrayList<>();
    private final Map<String, ColumnData> data = new LinkedHashMap<>();

    public SimplePlatform(String id, String name, List<String> measurementIDs) {
        this.id = id;
        this.name = name;
        this.measurementIDs = measurementIDs;
    }

    public String getID() { return id; }
    public String getName() { return name; }

    /** Adds each column of the map as a new column (an ID already taken gets a suffix "#2", "#3" ...). */
    public void addAnnotations(ColumnDataMap annotations) {
        for (Map.Entry<String, ColumnData> e : annotations.entrySet()) {
            SimpleColumnData column = new SimpleColumnData(e.getValue().getName());
            e.getValue().entrySet().forEach(v -> column.put(v.getKey(), v.getValue()));
            String id = e.getKey();
            for (int n = 2; data.containsKey(id); n++) id = e.getKey() + "#" + n;
            columns.add(new SelectableColumnModel(id, column.getName()));
            data.put(id, column);
        }
    }

    /** Measurement ID to gene symbol, for measurements with a non-empty symbol. */
    public Map<String, String> getGeneNameMap() {
        Map<String, String> map = new LinkedHashMap<>();
        ColumnData symbols = data.get(GENE_SYMBOL);
        if (symbols != null) {
            symbols.entrySet().forEach(e -> {
                String s = Objects.toString(e.getValue(), "");
                if (!s.isEmpty()) map.put(e.getKey(), s);
            });
        }
        return map;
    }

    public ColumnDataMap getPlatformColumnDataMap(String[] columnIDs) {
        SimpleColumnDataMap map = new SimpleColumnDataMap();
        for (String columnID : columnIDs) {
            if (data.containsKey(columnID)) map.put(columnID, data.get(columnID));
        }
        return map;
    }

    /** For each column, the first n non-empty values in measurement order. */
    public Map<String, List<String>> samplePlatformColumnValues(String[] columnIDs, int n) {
        Map<String, List<String>> map = new LinkedHashMap<>();
        for (String columnID : columnIDs) {
            ColumnData column = data.get(columnID);
            List<String> values = new ArrayList<>();
            for (int i = 0; column != null && i < measurementIDs.size() && values.size() < n; i++) {
                String v = Objects.toString(column.get(measurementIDs.get(i)), "");
                if (!v.isEmpty()) values.add(v);
            }
            map.put(columnID, values);
        }
        return map;
    }

    /** New column models on each call, so that each caller ticks its own. */
    public SelectableColumnModel[] getColumns() {
        return columns.stream().map(c -> new SelectableColumnModel(c.getID(), c.getName())).toArray(SelectableColumnModel[]::new);
    }
    public SelectableColumnModel[] getPlatformColumns() { return getColumns(); }
}
