/*
 * Default settings for miRanda: display name, website, tab separator, gene and miRNA column names,
 * plus mirsvr_score as the score column.
 */
package jp.elvera.plugins.a.findmirnatargets;

import java.util.HashMap;

class MirandaParameterMap extends HashMap {
    MirandaParameterMap() {
        put("displayName", "miRanda");
        put("website", "http://www.microrna.org");
        put("separator", "\t");
        put("geneNameColumn", "gene_symbol");
        put("miRNAColumn", "mirna_name");
        put("scoreColumn", "mirsvr_score");
    }
}
