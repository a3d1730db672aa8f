/*
 * Lays out toolbar controls in a row and restyles each button as it is added. The add override
 * sets focus, border, font and rollover behaviour, and addImpl turns separators vertical and keeps
 * JButtons from becoming default buttons. addAction and addSeparator both go through add, so every
 * control gets the same treatment.
 */
package jp.elvera.plugins.editing.pathway.ui;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

class EditorToolBar extends JComponent {

	public EditorToolBar() {
		// LINE_AXIS places children in reading order, left to right under left-to-right
		// orientation.
		setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
		// Non-opaque, so the parent's background shows behind the buttons.
		this.setOpaque(false);
	}

	public JButton addAction(final Action action) {
		final JButton button = new JButton();
		button.setAction(action);
		this.add(button);
		return button;
	}

	@Override
	public Component add(final Component component) {
		if (component instanceof AbstractButton) {
			component.setFocusable(false);
			final AbstractButton b = (AbstractButton) component;
			// A button with an icon hides its action's name and shows only the icon, while a
			// button without an icon keeps its text.
			b.setHideActionText(b.getIcon() != null);
			if (b instanceof JCheckBox || b instanceof JRadioButton) {
				b.setBorderPainted(false);
				b.setContentAreaFilled(false);
			} else if (b instanceof JButton || b instanceof JToggleButton) {
				// Look-and-feel client property; a look and feel that does not read this key
				// leaves the button as it is.
				b.putClientProperty("JButton.buttonType", "segmentedTextured");
				b.setBorderPainted(true);
				b.setContentAreaFilled(true);
			}
			b.setFocusable(false);
			b.setFocusPainted(false); // フォーカス枠を塗らない
			// Uses an 11-point copy of the button's current font.
			b.setFont(b.getFont().deriveFont(11.0f));
			if (b.getMargin() != null) {
			}
			b.setOpaque(false);
			b.setRequestFocusEnabled(false);
			b.setRolloverEnabled(true);
		}
		return super.add(component);
	}

	public void addSeparator() {
		addSpacer((Dimension) null);
	}

	public void addSpacer(final Dimension size) {
		this.add(new JToolBar.Separator(size));
	}

	@Override
	protected void addImpl(final Component comp, final Object constraints, final int index) {
		// Orientation 1 is SwingConstants.VERTICAL, so separators stand upright between controls
		// in the horizontal row.
		if (comp instanceof JToolBar.Separator) {
			((JToolBar.Separator) comp).setOrientation(1);
		}
		super.addImpl(comp, constraints, index);
		// Turning off default capability keeps the button from becoming the root pane's default
		// button that Enter triggers.
		if (comp instanceof JButton) {
			((JButton) comp).setDefaultCapable(false);
		}
	}
}
