/*
 * Maps each database name to its default parameter map, taken from static fields of
 * FindMiRNATargetsConfigUtilities; lookups must use these exact key spellings.
 */
package jp.elvera.plugins.a.findmirnatargets;

import java.util.HashMap;

class DatabaseDefaultsMap extends HashMap {
    DatabaseDefaultsMap() {
        put("miRecords", FindMiRNATargetsConfigUtilities.miRecordsDefaults);
        put("mirTarbase", FindMiRNATargetsConfigUtilities.mirTarbaseDefaults);
        put("targetScan", FindMiRNATargetsConfigUtilities.targetScanDefaults);
        put("pita", FindMiRNATargetsConfigUtilities.pitaDefaults);
        put("miRanda", FindMiRNATargetsConfigUtilities.miRandaDefaults);
    }
}
