package unnamed;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Shape;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.awt.image.DirectColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.util.Hashtable;

/**
 * The frame buffer shown on the canvas: an int RGB pixel array wrapped in an image that is copied
 * to the canvas whole or in parts.
 */
public final class SoftwareRenderer extends ImageBuffer {
	Component component;
	final BufferedImage image;

	SoftwareRenderer(int width, int height, Component component, boolean depth) {
		this.widthRaw = width * 1843308107;
		this.heightRaw = height * 479451967;
		this.pixels = new int[width * height + 1];
		if (depth) {
			this.zBuffer = new float[width * height + 1];
		}

		DataBufferInt buffer = new DataBufferInt(this.pixels, this.pixels.length);
		DirectColorModel model = new DirectColorModel(32, 0xff0000, 0xff00, 0xff);
		WritableRaster raster = Raster.createWritableRaster(model.createCompatibleSampleModel(width, height), buffer, null);
		this.image = new BufferedImage(model, raster, false, new Hashtable());
		this.setComponent(component, (byte) 0);
		this.blitToTarget();
	}

	/**
	 * The component the buffer is copied to.
	 */
	final void setComponent(Component component, byte guard) {
		this.component = component;
	}

	/**
	 * Copies the part (x, y, width, height) of the buffer to the same place on the component.
	 */
	final void drawRegion(int x, int y, int width, int height) {
		Graphics graphics = this.component.getGraphics();
		if (graphics == null) {
			return;
		}

		try {
			Shape clip = graphics.getClip();
			graphics.clipRect(x, y, width, height);
			graphics.drawImage(this.image, 0, 0, this.component);
			graphics.setClip(clip);
		} finally {
			graphics.dispose();
		}
	}

	/**
	 * Copies the whole buffer to the component with its top-left corner at (x, y).
	 */
	@Override
	public final void translate(int x, int y) {
		Graphics graphics = this.component.getGraphics();
		if (graphics == null) {
			return;
		}

		try {
			graphics.drawImage(this.image, x, y, this.component);
		} finally {
			graphics.dispose();
		}
	}

	/**
	 * Same as translate.
	 */
	@Override
	public final void setOrigin(int x, int y) {
		this.translate(x, y);
	}

	/**
	 * Same as drawRegion.
	 */
	@Override
	public final void drawRegionAlpha(int x, int y, int width, int height) {
		this.drawRegion(x, y, width, height);
	}

	/**
	 * Same as drawRegion.
	 */
	@Override
	public final void fillRect(int x, int y, int width, int height) {
		this.drawRegion(x, y, width, height);
	}

	/**
	 * Same as drawRegion; the component shows the buffer opaque, so alpha is not applied.
	 */
	@Override
	public final void drawTransparentRegion(int x, int y, int width, int height, int alpha) {
		this.drawRegion(x, y, width, height);
	}

	@Override
	public final void setPixel(int x, int y, int color) {
		this.pixels[x + y * this.widthRaw * 1129739107] = color;
	}
}
