/*
 * Saves an AWT image to a file in the format named by the file's extension; doInBackground runs
 * writeImage to do this. A RenderedImage goes straight to ImageIO. Any other image is first copied
 * into a BufferedImage: png and gif keep the image's own colour model, and other formats are
 * flattened to opaque RGB. When ImageIO returns false, meaning it has no writer for that
 * extension, the method throws an IOException, which SneakyThrows lets escape without a throws
 * clause.
 */
package jp.elvera.plugins.editor.pathway.ui;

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

final class ImageExportTask
extends FileExportWorker {

    final PathwayEditor editor;

    private final Image image;

    ImageExportTask(PathwayEditor editor, Image image, File file) {
        super(editor);

        this.editor = editor;

        this.image = image;
        this.file = file;

        FrameworkComponentUtilities.showMouseInterceptor(editor);
    }

    @SneakyThrows
    protected Void writeImage() {
        if (image instanceof RenderedImage) {
            if (!ImageIO.write((RenderedImage) image, FilenameUtils.getExtension(file.getName()), file))
                throw new IOException("No suitable image writer for " + file.getName());
        } else {
            final String extension = FilenameUtils.getExtension(file.getName());
            final BufferedImage bufferedImage;

            // For png and gif the false argument lets the grabber keep the image's own colour
            // model instead of forcing default RGB, and width and height of -1 ask for the whole
            // image. The grabbed pixels are then copied into a raster built from that same model.
            if (StringUtils.equalsIgnoreCase(extension, "png") || StringUtils.equalsIgnoreCase(extension, "gif")) {
                final PixelGrabber pixelGrabber = new PixelGrabber(image, 0, 0, -1, -1, false);

                pixelGrabber.grabPixels();

                final ColorModel colorModel = pixelGrabber.getColorModel();
                final int imageWidth = pixelGrabber.getWidth();
                final int imageHeight = pixelGrabber.getHeight();
                final WritableRaster raster = colorModel.createCompatibleWritableRaster(imageWidth, imageHeight);

                bufferedImage = new BufferedImage(colorModel, raster, colorModel.isAlphaPremultiplied(), new Hashtable<>());
                bufferedImage.getRaster().setDataElements(0, 0, imageWidth, imageHeight, pixelGrabber.getPixels());
            } else {
                // All other extensions get an opaque RGB copy drawn onto a white-free blank
                // canvas, so any alpha in the source is dropped.
                bufferedImage = new BufferedImage(image.getWidth(null), image.getHeight(null), BufferedImage.TYPE_INT_RGB);
                final Graphics graphics = bufferedImage.createGraphics();
                graphics.drawImage(image, 0, 0, null);
                graphics.dispose();
            }

            if (!ImageIO.write(bufferedImage, extension, file))
                throw new IOException("No suitable image writer for " + file.getName());
        }

        return null;
    }

    @Override
    protected Object doInBackground() {
        return writeImage();
    }
}
