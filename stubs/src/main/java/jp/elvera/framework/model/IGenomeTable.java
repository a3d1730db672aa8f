// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.model;

public interface IGenomeTable extends IModel {
    String[] getChroms();
    IBiologicalEntry[] getEntries();
    IBiologicalEntry[] getEntries(String chrom);
}
