/*
 * Property change listener that, on every change it receives, asks its owner to re-evaluate the
 * run button's enabled state.
 */
package jp.elvera.plugins.analysis;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class RefreshListener implements PropertyChangeListener {
	final GenesTiedInParameter owner;

	RefreshListener(GenesTiedInParameter owner) {
		this.owner = owner;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		this.owner.updateRunButtonState();
	}
}
