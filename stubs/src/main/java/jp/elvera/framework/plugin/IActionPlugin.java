// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.plugin;

import jp.elvera.framework.preference.IPreference;

public interface IActionPlugin {
    String getID();
    String getLabel();
    javax.swing.Icon getLabelIcon();
    String getDescription();
    String getTutorialUrl();
    java.awt.Component getComponent();
    IPreference getPreference();
    void execute(Object p0);
    void dispose();
}
