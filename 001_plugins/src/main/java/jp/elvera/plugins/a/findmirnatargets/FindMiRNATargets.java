/*
 * Action plugin entry point for finding miRNA targets. execute checks that a series is selected,
 * publishes this plugin's config wrapper to FindMiRNATargetsConfigUtilities, and then starts a
 * FindMiRNATargetsWorker that is given this plugin. Only one worker is held at a time: a new
 * execute first cancels an unfinished earlier worker. dispose cancels the worker and tears down
 * the result window if one is set. The remaining methods return a fixed label, icon, description
 * and link, and an ID equal to the class name.
 */
package jp.elvera.plugins.a.findmirnatargets;

import java.awt.Component;
import java.awt.event.WindowListener;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.model.ISeries;
import jp.elvera.framework.plugin.IActionPlugin;
import jp.elvera.framework.preference.IPreference;
import jp.elvera.plugins.correlation.findmirnatargets.window.FindMiRNATargetsWindow;
import jp.elvera.plugins.common.PluginConfigWrapper;

public class FindMiRNATargets implements IActionPlugin
{
	static final Logger logger = Logger.getLogger(FindMiRNATargets.class.getName());

	private static final String title = "Find miRNA Targets";

	private final PluginConfigWrapper configWrapper;

	final ImageIcon icon;

	/**
	 * Result window; dispose hides and releases it and then resets the field to null, so a second
	 * dispose skips this step.
	 */
	FindMiRNATargetsWindow window;

	private FindMiRNATargetsWorker task;

	/**
	 * FindMiRNATargetsクラスの新しいインスタンスを初期化します。
	 *
	 * @param icon アイコン
	 * @param configWrapper プラグイン用の設定ファイルラッパー
	 */
	public FindMiRNATargets(ImageIcon icon, PluginConfigWrapper configWrapper)
	{
		this.icon = icon;
		this.configWrapper = configWrapper;
	}

	@Override
	public Component getComponent()
	{
		return null;
	}

	@Override
	public IPreference getPreference()
	{
		return null;
	}

	@Override
	public void execute(Object preference)
	{
		SubioPlatform framework = SubioPlatform.getInstance();

		// データが読み込まれていないときはメッセージを表示して終了
		ISeries series = (ISeries) framework.getSeriesManager().getSelectedElement();

		if (series == null)
		{
			JOptionPane.showMessageDialog(framework.getMainFrame(), "No Series is loaded.", title, JOptionPane.INFORMATION_MESSAGE);

			return;
		}

		// Set on every run before the worker starts, because code such as
		// FindMiRNATargetsHistogramModel reads its settings through this static wrapper.
		FindMiRNATargetsConfigUtilities.setConfigWrapper(this.configWrapper);

		if(this.task != null)
		{
			if(!this.task.isDone())
			{
				// Cancels the earlier run, allowing interruption, before the field is replaced by
				// a new worker.
				this.task.cancel(true);
			}

			this.task = null;
		}

		this.task = new FindMiRNATargetsWorker(this);

		this.task.execute();
	}

	@Override
	public void dispose()
	{
		if(this.task != null)
		{
			if(!this.task.isDone())
			{
				this.task.cancel(true);
			}

			this.task = null;
		}

		if (this.window != null)
		{
			// Listeners are removed before the window is hidden and disposed, so they receive no
			// window events from this shutdown.
			for (WindowListener l : this.window.getWindowListeners())
			{
				this.window.removeWindowListener(l);
			}

			this.window.setVisible(false);
			this.window.dispose();
			this.window = null;
		}
	}

	@Override
	public String getLabel()
	{
		return FindMiRNATargets.title;
	}

	@Override
	public Icon getLabelIcon()
	{
		return this.icon;
	}

	@Override
	public String getDescription() {
		return "Finding pairs of miRNA and target genes showing anti-correlation.";
	}

	@Override
	public String getTutorialUrl()
	{
		return "https://www.subioplatform.com/info_technical/153/find-mirna-targets";
	}

	@Override
	public String getID()
	{
		return this.getClass().getName();
	}
}
