// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.model;

/** A column descriptor with a selected flag (column pickers). */
public class SelectableColumnModel extends ColumnModel {
    private boolean selected;

    public SelectableColumnModel(String id, String name) { super(id, name); }

    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
}
