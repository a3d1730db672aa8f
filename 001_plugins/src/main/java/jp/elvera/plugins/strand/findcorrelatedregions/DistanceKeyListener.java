/*
 * Copies the distance field into the parameter on each key release; text that is not an integer,
 * such as empty text or "-", leaves the parameter unchanged.
 */
package jp.elvera.plugins.strand.findcorrelatedregions;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class DistanceKeyListener extends KeyAdapter
{
	final FindCorrelatedRegionsOverviewPanel panel;

	DistanceKeyListener(FindCorrelatedRegionsOverviewPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void keyReleased(KeyEvent e)
	{
		int distance;

		try
		{
			distance = Integer.parseInt(this.panel.distanceField.getText());
		}
		catch (NumberFormatException e1)
		{
			return;
		}

		this.panel.parameter.setDistance(distance);
	}
}
