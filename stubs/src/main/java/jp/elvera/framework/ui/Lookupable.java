// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.ui;

import javax.swing.JTable;

/** A table whose rows the LookupWizard can look up and append columns to. */
public interface Lookupable {
    JTable getTableToOverwrite();

    Object[] getTableDataForLookup(int column);

    void insertColumnData(String columnName, String[] data, Lookupable.OverwriteOption option);

    void beginCompoundEdit();

    void endCompoundEdit();

    enum OverwriteOption {
        INSERT;
    }
}
