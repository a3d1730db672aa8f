/*
 * Default settings for PITA: display name, website, tab separator, the gene and miRNA column
 * names, and Score as its score column.
 */
package jp.elvera.plugins.a.findmirnatargets;

import java.util.HashMap;

class PitaParameterMap extends HashMap {
    PitaParameterMap() {
        put("displayName", "PITA");
        put("website", "http://genie.weizmann.ac.il/pubs/mir07/mir07_data.html");
        put("separator", "\t");
        put("geneNameColumn", "Name");
        put("miRNAColumn", "microRNA");
        put("scoreColumn", "Score");
    }
}
