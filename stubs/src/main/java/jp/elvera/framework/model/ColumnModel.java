// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.model;

/** A column descriptor. */
public class ColumnModel {
    private final String id;
    private final String name;

    public ColumnModel(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getID() { return id; }
    public String getName() { return name; }

    @Override
    public String toString() { return name; }
}
