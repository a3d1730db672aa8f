/*
 * Blocks mouse input on the panel's window from construction, not from execute, until done runs on
 * the event thread. The base background step does nothing and returns null.
 */
package jp.elvera.plugins.findmirnatargets.window;

import javax.swing.SwingWorker;

import jp.elvera.framework.ui.FrameworkComponentUtilities;

class PanelBusyWorker extends SwingWorker<Object, Object> {

	final FindMiRNATargetsOverviewPanel panel;

	PanelBusyWorker(FindMiRNATargetsOverviewPanel panel) {
		
		this.panel = panel;
		
		FrameworkComponentUtilities.showMouseInterceptor(panel.window);
	}
	
	@Override
	protected Object doInBackground() {
		return null;
	}
	
	@Override
	protected void done() {

		FrameworkComponentUtilities.hideMouseInterceptor();
	}
	
}
