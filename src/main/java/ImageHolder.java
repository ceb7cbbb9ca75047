/*
 * Wraps an LCDUI Image built from encoded bytes and exposes its size; the no-argument constructor
 * only counts instances.
 */
import javax.microedition.lcdui.Image;

public final class ImageHolder {
	private Image image = null;

	private static int instanceCount = 0;

	public ImageHolder() {
		instanceCount++;
	}

	public final Image getImage() {
		return image;
	}

	ImageHolder(byte[] b) {
		image = Image.createImage(b, 0, b.length);
	}

	public final int getWidth() {
		return image.getWidth();
	}

	public final int getHeight() {
		return image.getHeight();
	}
}
