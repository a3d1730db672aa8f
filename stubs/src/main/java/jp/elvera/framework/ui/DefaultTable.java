// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.ui;

import javax.swing.JTable;

/** Plain JTable. */
public class DefaultTable extends JTable {
}
