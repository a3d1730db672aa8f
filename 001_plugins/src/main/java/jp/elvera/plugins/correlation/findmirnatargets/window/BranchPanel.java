/*
 * Paints the connector lines joining one row per database into a single line that leads to that
 * group's combination box. The branch count is fixed when the panel is built, and each repaint
 * recomputes the geometry from the current size.
 */
package jp.elvera.plugins.correlation.findmirnatargets.window;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;

import javax.swing.JPanel;

public class BranchPanel extends JPanel {
	private int branchCount;

	private static final float STROKE_WIDTH = 5.0f;
	private static final Color BRANCH_COLOR = new Color( 203, 203, 203 );

	BranchPanel( int branchCount ) {
		this.branchCount = branchCount;
	}

	// Draws one horizontal line per branch, joined by a vertical line into a single output line
	@Override
	protected void paintComponent( Graphics g ) {
		super.paintComponent( g );

		Graphics2D g2 = ( Graphics2D ) g;

		int width = getWidth();
		int height = getHeight();

		g2.setColor( BRANCH_COLOR );
		g2.setStroke( new BasicStroke( STROKE_WIDTH ) );

		double branchMin = width / 2.0;
		// Splits the height into equal bands and puts one branch at each band centre. For example,
		// with a height of 90 and 3 branches, the bands are 30 high, branches sit at y = 15, 45
		// and 75, the vertical joint spans 15 to 75, and the output line leaves at 45.
		double branchHeight = height / ( double ) branchCount;
		for ( int i = 0; i < branchCount; ++i ) {
			double y = branchHeight / 2.0 + branchHeight * i;
			g2.draw( new Line2D.Double( 0, y, 0 + branchMin, y ) );
		}

		// The joint is shifted right by one stroke width from the branch ends, and the output line
		// starts at that same x.
		g2.draw( new Line2D.Double( width / 2.0 + STROKE_WIDTH, branchHeight / 2.0, width / 2.0 + STROKE_WIDTH, height - branchHeight / 2.0 ) );

		g2.draw( new Line2D.Double( width / 2.0 + STROKE_WIDTH, height / 2.0, width, height / 2.0 ) );
	}
}
