/*
 * Copies the fringe field into the parameter on each key release and refreshes the position image
 * to match; text that is not an integer leaves both unchanged.
 */
package jp.elvera.plugins.strand.findcorrelatedregions;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class FringeKeyListener extends KeyAdapter
{
	final FindCorrelatedRegionsOverviewPanel panel;

	FringeKeyListener(FindCorrelatedRegionsOverviewPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void keyReleased(KeyEvent e)
	{
		int fringe;

		try
		{
			fringe = Integer.parseInt(this.panel.fringeField.getText());
		}
		catch (NumberFormatException e1)
		{
			return;
		}

		this.panel.parameter.setFringe(fringe);

		// The image is redrawn only after a value has been accepted.
		this.panel.positionImageLabel.setIcon(this.panel.parameter.getPositionImage());
	}
}
