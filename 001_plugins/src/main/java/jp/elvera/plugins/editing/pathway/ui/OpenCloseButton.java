package jp.elvera.plugins.editing.pathway.ui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JToggleButton;

/**
 * A zoom in and zoom out button
 */
public class OpenCloseButton extends JToggleButton {

	private Image zoomOutImage;
	private Image zoomInImage;

	/**
	 * Creates an open/close button with no set text or icon.
	 */
	public OpenCloseButton() {
		super();
		loadImages();
	}

	/**
	 * Creates an open/close button where properties are taken from the Action supplied.
	 *
	 * @param a the Action used to specify the new button
	 */
	public OpenCloseButton(Action a) {
		super(a);
		loadImages();
	}

	/**
	 * Creates an open/close button with the specified image and selection state, but no text.
	 *
	 * @param icon  the image that the button should display
	 * @param selected if true, the button is initially selected; otherwise, the button is initially unselected
	 */
	public OpenCloseButton(Icon icon, boolean selected) {
		super(icon, selected);
		loadImages();
	}

	/**
	 * Creates a open/close button with the specified image but no text.
	 *
	 * @param icon  the image that the button should display
	 */
	public OpenCloseButton(Icon icon) {
		super(icon);
		loadImages();
	}

	/**
	 * Creates an open/close button with the specified text and selection state.
	 *
	 * @param text  the text of the button
	 * @param selected if true, the button is initially selected; otherwise, the button is initially unselected
	 */
	public OpenCloseButton(String text, boolean selected) {
		super(text, selected);
		loadImages();
	}

	/**
	 * Creates an open/close button with the specified text, image, and selection state.
	 *
	 * @param text  the text of the button
	 * @param icon  the image that the button should display
	 * @param selected if true, the button is initially selected; otherwise,
	 * 		 the button is initially unselected
	 */
	public OpenCloseButton(String text, Icon icon, boolean selected) {
		super(text, icon, selected);
		loadImages();
	}

	/**
	 * Creates an open/close button with the specified text and icon.
	 *
	 * @param text  the text of the button
	 * @param icon  the Icon image to display on the button
	 */
	public OpenCloseButton(String text, Icon icon) {
		super(text, icon);
		loadImages();
	}

	/**
	 * Creates an open/close button with the specified text
	 *
	 * @param text  the text of the button
	 */
	public OpenCloseButton(String text) {
		super(text);
		loadImages();
	}

	/**
	 * Every constructor calls this after super(), so both images and the preferred size exist
	 * before the first paint.
	 */
	private void loadImages() {
		ClassLoader loader = getClass().getClassLoader();
		try {
			// A missing resource is not caught here: only an IOException is wrapped, and that
			// aborts construction of the button.
			this.zoomInImage = ImageIO.read(loader.getResource("icons/Zoom_In_Genome_hvr.png"));
			this.zoomOutImage = ImageIO.read(loader.getResource("icons/Zoom_Out_Genome_hvr.png"));
		}
		catch (IOException e) {
			throw new RuntimeException("Failed to read image.", e);
		}
		// The preferred size is the larger of the two images in each dimension, so toggling never
		// clips either image.
		int preferredWidth = Math.max(this.zoomInImage.getWidth(this), this.zoomOutImage.getWidth(this));
		int preferredHeight = Math.max(this.zoomInImage.getHeight(this), this.zoomOutImage.getHeight(this));
		setPreferredSize(new Dimension(preferredWidth, preferredHeight));
	}

	/* javadoc copied from superclass */
	@Override
	protected void paintComponent(Graphics g) {
		// When opaque, the background is filled because the images are drawn at their natural size
		// and may not cover the whole button.
		if (isOpaque()) {
			g.setColor(getBackground());
			g.fillRect(0, 0, getWidth(), getHeight());
		}
		// A selected button shows the zoom-out image and an unselected one shows zoom-in.
		if (isSelected()) {
			g.drawImage(this.zoomOutImage, 0, 0, this);
		}
		else {
			g.drawImage(this.zoomInImage, 0, 0, this);
		}
	}
}
