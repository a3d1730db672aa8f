/*
 * A monospaced, borderless text field that paints a translucent highlight over a character range,
 * plus a ruler line with a small position label every ten characters. Highlight bounds are
 * inclusive character indices set through setHighlight, converted to pixels with the width of 'a'.
 */
package jp.elvera.plugins.analysis;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JTextField;

class SequenceTextField extends JTextField {
	private static final Color highlightColor = new Color(240, 30, 220, 100);
	private static final Color rulerColor = new Color(75, 172, 198);
	private static final int rulerStep = 10;

	private int highlightStart = 0;
	private int highlightEnd = 0;

	SequenceTextField() {
		setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		Font font = getFont();
		setFont(new Font("Monospaced", Font.PLAIN, font.getSize()));
		setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
	}

	void setHighlight(int start, int end) {
		highlightStart = start;
		highlightEnd = end;
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		int width = g.getFontMetrics().charWidth('a');
		int height = getHeight();

		// hit range highlighting
		g.setColor(highlightColor);
		// Example: highlight 5..7 with 8-pixel characters fills from x 40 to x 64.
		g.fillRect(highlightStart * width, 0, (highlightEnd - highlightStart + 1) * width, height);

		// ruler line and position label every rulerStep characters
		g.setColor(rulerColor);
		for (int x = rulerStep; x + width < getWidth(); x += rulerStep) {
			g.drawLine(x * width, 0, x * width, height);
			Font original = g.getFont();
			g.setFont(new Font("SansSerif", Font.PLAIN, 8));
			// Each label gives the character count at its line in an 8-point font, after which the
			// previous font is restored.
			g.drawString(String.valueOf(x), x * width + 1, 8);
			g.setFont(original);
		}
	}
}
