/*
 * Default settings for TargetScan: display name, website, tab separator, gene and miRNA column
 * names, and "context+ score" as its score column.
 */
package jp.elvera.plugins.a.findmirnatargets;

import java.util.HashMap;

/**
 * TargetScan用のパラメータのマップ
 */
class TargetScanParameterMap extends HashMap {
    TargetScanParameterMap() {
        put("displayName", "TargetScan");
        put("website", "http://www.targetscan.org/");
        put("separator", "\t");
        put("geneNameColumn", "Gene Symbol");
        put("miRNAColumn", "miRNA");
        put("scoreColumn", "context+ score");
    }
}
