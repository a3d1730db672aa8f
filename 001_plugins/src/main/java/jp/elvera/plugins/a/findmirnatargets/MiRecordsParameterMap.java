/*
 * Default settings for miRecords: display name, website, tab separator, and the columns holding
 * gene names and miRNA IDs, with no score column.
 */
package jp.elvera.plugins.a.findmirnatargets;

import java.util.HashMap;

/**
 * miRecords用のパラメータのマップ
 */
class MiRecordsParameterMap extends HashMap {
    MiRecordsParameterMap() {
        put("displayName", "miRecords");
        put("website", "http://c1.accurascience.com/miRecords/");
        put("separator", "\t");
        put("geneNameColumn", "Target gene_name");
        put("miRNAColumn", "miRNA_mature_ID");
    }
}
