/*
 * Guards an ArrangePairsWindow the same way PanelBusyWorker guards the panel: the interceptor is
 * shown when the worker is created and hidden in done, which both shown subclasses call first.
 */
package jp.elvera.plugins.findmirnatargets.window;

import javax.swing.SwingWorker;

import jp.elvera.framework.ui.FrameworkComponentUtilities;

class WindowBusyWorker extends SwingWorker<Object, Object> {

	final ArrangePairsWindow window;

	WindowBusyWorker(ArrangePairsWindow window) {
		
		this.window = window;
		
		FrameworkComponentUtilities.showMouseInterceptor(window);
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
