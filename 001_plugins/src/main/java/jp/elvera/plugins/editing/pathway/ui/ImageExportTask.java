/*
 * Writes an AWT image to a file on a background worker and picks the image format from the file
 * extension. A RenderedImage is written directly. Any other image is first copied into a
 * BufferedImage that keeps its own color model for png and gif and is flattened onto opaque RGB
 * for other extensions. On either path an IOException is thrown when ImageIO has no writer for the
 * extension.
 */
package jp.elvera.plugins.editing.pathway.ui;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.PixelGrabber;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;
import java.io.File;
import java.io.IOException;
import java.util.Hashtable;

import javax.imageio.ImageIO;

import jp.elvera.framework.ui.FrameworkComponentUtilities;
import lombok.SneakyThrows;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;

final class ImageExportTask extends SaveImageWorker {
	/** イメージ */
	private final Image image;

	ImageExportTask(final PathwayEditor editor, final Image image, final File file) {
		super(editor);
		this.image = image;
		this.file = file;
		FrameworkComponentUtilities.showMouseInterceptor(editor);
	}

	/**
	 * SneakyThrows lets the checked IOException and the InterruptedException from grabPixels leave
	 * this method without a throws clause.
	 */
	@SneakyThrows
	protected Void writeImage() {
		if (this.image instanceof RenderedImage) {
			// ImageIO.write returns false instead of throwing when no writer matches the format
			// name, hence the explicit check.
			if (!ImageIO.write((RenderedImage) this.image, FilenameUtils.getExtension(this.file.getName()),
					this.file)) {
				throw new IOException("No suitable image writer for " + this.file.getName());
			}
			return null;
		}

		String ext = FilenameUtils.getExtension(this.file.getName());
		BufferedImage bufferedImage;
		if (StringUtils.equalsIgnoreCase(ext, "png") || StringUtils.equalsIgnoreCase(ext, "gif")) {
			// A width and height of -1 grab the whole image at its natural size, and forceRGB
			// false keeps the source color model so that transparency survives into png and gif.
			PixelGrabber grabber = new PixelGrabber(this.image, 0, 0, -1, -1, false);
			grabber.grabPixels();

			ColorModel cm = grabber.getColorModel();
			int width = grabber.getWidth();
			int height = grabber.getHeight();
			// The raster is made compatible with the color model the grabber ended up with, so the
			// grabbed pixel array can be copied in without conversion.
			WritableRaster wr = cm.createCompatibleWritableRaster(width, height);
			bufferedImage = new BufferedImage(cm, wr, cm.isAlphaPremultiplied(), new Hashtable());
			bufferedImage.getRaster().setDataElements(0, 0, width, height, grabber.getPixels());
		} else {
			// アルファなしRGBで初期化
			bufferedImage = new BufferedImage(this.image.getWidth(null), this.image.getHeight(null),
					BufferedImage.TYPE_INT_RGB);
			// A fresh TYPE_INT_RGB raster starts at zero, so transparent source pixels come out
			// black in the written file.
			Graphics g = bufferedImage.createGraphics();
			g.drawImage(this.image, 0, 0, null);
			g.dispose();
		}

		if (!ImageIO.write(bufferedImage, ext, this.file)) {
			throw new IOException("No suitable image writer for " + this.file.getName());
		}
		return null;
	}

	@Override
	protected Void doInBackground() {
		return writeImage();
	}

}
