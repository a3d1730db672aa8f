// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.model;

public interface IRegion extends IGenomeTable {
    boolean hasValue();
    void setName(String name);
}
