// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.model;

public interface IBiologicalTable extends IGenomeTable {
    ColumnModel[] getColumns();
    ColumnDataMap getColumnDataMap(String[] columnIDs);
    BiologicalEntrySelectionModel getSelectionModel();
}
