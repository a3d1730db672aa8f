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
import java.util.Objects;

import javax.imageio.ImageIO;

import jp.elvera.framework.ui.FrameworkComponentUtilities;

import lombok.SneakyThrows;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Task to export an image.
 */
final class ImageWriteTask extends EditorFileTask {
  private final Image image;

  /**
   * Create the task instance.
   * 
   * @param editor
   *          The target pathway editor instance.
   * @param image
   *          Image that will be output to file.
   * @param file
   *          The file that the image will be exported.
   */
  ImageWriteTask(final PathwayEditor editor, final Image image, final File file) {
    // Blocks mouse input on the editor while the task runs.
    super(Objects.requireNonNull(editor));
    this.image = image;
    this.file = file;

    FrameworkComponentUtilities.showMouseInterceptor(editor);
  }

  @Override
  protected Void doInBackground() {
    return writeImage();
  }

  /**
   * Writes the image to the file.
   * 
   * @return null
   */
  @SuppressWarnings("resource")
  @SneakyThrows
  protected Void writeImage() {
    // A RenderedImage can be written as is, in the format named by the file extension.
    if (image instanceof RenderedImage) {
      if (!ImageIO.write((RenderedImage) image, FilenameUtils.getExtension(this.file.getName()), this.file)) {
        throw new IOException("No suitable image writer for: " + this.file.getName());
      }
    } else {
      String ext = FilenameUtils.getExtension(this.file.getName());

      BufferedImage bufferedImage;

      if (StringUtils.equalsIgnoreCase(ext, "png") || StringUtils.equalsIgnoreCase(ext, "gif")) {

        // Use a mechanism that allows transparency to be handled.
        PixelGrabber grabber = new PixelGrabber(image, 0, 0, -1, -1, false);
        grabber.grabPixels();

        ColorModel cm = grabber.getColorModel();
        int w = grabber.getWidth();
        int h = grabber.getHeight();

        WritableRaster raster = cm.createCompatibleWritableRaster(w, h);
        // The properties table is left empty; BufferedImage only needs it to be non-null or empty.
        @SuppressWarnings("unchecked")
        Hashtable<Object, Object> p = new Hashtable();

        bufferedImage = new BufferedImage(cm, raster, cm.isAlphaPremultiplied(), p);
        // Copies the grabbed pixels into the raster built from the same color model, so alpha
        // stays.
        bufferedImage.getRaster().setDataElements(0, 0, w, h, grabber.getPixels());
      } else {
        // Create an image in any output. (Note that the transparency is not preserved.)
        bufferedImage = new BufferedImage(image.getWidth(null), image.getHeight(null), BufferedImage.TYPE_INT_RGB);
        Graphics g = bufferedImage.createGraphics();
        g.drawImage(image, 0, 0, null);
        g.dispose();
      }

      if (!ImageIO.write(bufferedImage, ext, this.file)) {
        throw new IOException("No suitable image writer for: " + this.file.getName());
      }
    }
    // Void tasks must return null.
    return null;
  }
}
