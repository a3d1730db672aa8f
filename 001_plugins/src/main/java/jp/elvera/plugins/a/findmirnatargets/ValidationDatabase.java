/*
 * Validation-group database. When reading its configuration, it replaces one outdated stored
 * miRecords website with the current default.
 */
package jp.elvera.plugins.a.findmirnatargets;

public class ValidationDatabase extends MiRNADatabase {
    
    /**
     * コンストラクタです。
     * @param name 名前
     */
    ValidationDatabase(String name) {
        super(name);
    }

    /**
     * コピーコンストラクタです。
     * @param db 元となるデータベース
     */
    ValidationDatabase(ValidationDatabase db) {
        super(db);
    }

    @Override
    protected void readConfig() {
        super.readConfig();
        
        // 古いmiRecordsのURLが保存されている場合、既定値で上書き
        final String MI_RECORDS_NAME = "miRecords";
        final String MI_RECORDS_WEB_SITE = "http://mirecords.biolead.org/";
        // Runs after super.readConfig() so the name and website hold stored values. Only this
        // exact old address under the name miRecords is replaced, and the new value is written
        // back to the configuration.
        if (MI_RECORDS_NAME.equals(getName()) && MI_RECORDS_WEB_SITE.equals(getWebsite())) {
            setWebsite((String) FindMiRNATargetsConfigUtilities.getDefaultParameterMap(MI_RECORDS_NAME).get("website"));
            FindMiRNATargetsConfigUtilities.getConfigWrapper().setProperty(makePropertyKey("website"), getWebsite());
        }
    }

}
