/*
 * Key listener that acts only on key releases in a GenomicLocationFilter, asking it to refresh its
 * preview; typed and pressed events do nothing.
 */
package jp.elvera.plugins.analysis;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class LocationKeyListener implements KeyListener {
	final GenomicLocationFilter filter;

	LocationKeyListener(GenomicLocationFilter filter) {
		super();
		this.filter = filter;
	}

	@Override
	public void keyTyped(KeyEvent e) {
	}

	@Override
	public void keyReleased(KeyEvent e) {
		try { // The preview is refreshed only when fringeField's text parses as an integer.
			// The parsed number is discarded; empty or partial input such as "-" throws and leaves
			// the old preview.
			Integer.parseInt(this.filter.fringeField.getText());
			this.filter.refreshPreview();
		}
		catch (final NumberFormatException e1) {
		}
	}

	@Override
	public void keyPressed(KeyEvent e) {
	}
}
