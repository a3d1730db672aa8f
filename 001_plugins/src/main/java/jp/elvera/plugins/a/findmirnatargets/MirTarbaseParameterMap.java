/*
 * Default settings for mirTarbase: display name, website, tab separator, and the gene and miRNA
 * column names, with no score column.
 */
package jp.elvera.plugins.a.findmirnatargets;

import java.util.HashMap;

/**
 * mirTarbase用のパラメータのマップ
 */
class MirTarbaseParameterMap extends HashMap {
    MirTarbaseParameterMap() {
        put("displayName", "mirTarbase");
        put("website", "http://mirtarbase.mbc.nctu.edu.tw/");
        put("separator", "\t");
        put("geneNameColumn", "Target Gene");
        put("miRNAColumn", "miRNA");
    }
}
