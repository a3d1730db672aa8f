// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.model;

import java.util.List;
import java.util.Map;

public interface IPlatform extends IModel {
    void addAnnotations(ColumnDataMap annotations);
    Map<String, String> getGeneNameMap();
    ColumnDataMap getPlatformColumnDataMap(String[] columnIDs);
    Map<String, List<String>> samplePlatformColumnValues(String[] columnIDs, int n);
    SelectableColumnModel[] getColumns();
    SelectableColumnModel[] getPlatformColumns();
}
