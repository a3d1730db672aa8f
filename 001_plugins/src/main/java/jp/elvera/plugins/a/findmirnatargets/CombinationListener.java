/*
 * Callback interface whose one method receives a TargetsDatabaseSetting when a combination
 * changes.
 */
package jp.elvera.plugins.a.findmirnatargets;

public interface CombinationListener
{
	public void combinationChanged(TargetsDatabaseSetting setting);
}
