// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.model;

import java.util.List;
import java.util.Map;

public interface IPlatform extends IModel {
    void addAnnotations(ColumnDataMap p0);
    Map<String, String> getGeneNameMap();
    ColumnDataMap getPlatformColumnDataMap(String[] p0);
    Map<String, List<String>> samplePlatformColumnValues(String[] p0, int p1);
    SelectableColumnModel[] getColumns();
    SelectableColumnModel[] getPlatformColumns();
}
