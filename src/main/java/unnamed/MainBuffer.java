/*
 * Keeps an offscreen pixel array wrapped as a BufferedImage and copies it onto an AWT component.
 * The constructor backs the image directly with the pixels array, so writes to pixels show up in
 * the image without a copy. It also allocates a depth buffer when one is asked for outside GPU
 * mode. The draw methods either paint the whole image at an offset or paint a clipped region of it
 * at the origin, and ask the component to repaint when drawing throws. setPixel instead hands the
 * buffer and a cached Graphics to the client's draw callback.
 */
package unnamed;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Shape;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferInt;
import java.awt.image.DirectColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.util.Hashtable;

import net.runelite.api.MainBufferProvider;

public final class MainBuffer extends ImageBuffer implements MainBufferProvider {

	/**
	 * Fetched on the first setPixel call from the component, cast to Canvas, and reused on every
	 * later call.
	 */
	public Graphics graphics2D;
	Image image;
	Component component;

	MainBuffer(int width, int height, Component component,
			boolean zbuffer) {
		this.widthRaw = width * 1843308107;
		this.heightRaw = height * 479451967;
		this.pixels = new int[width * height + 1];
		boolean gpu = Client.clientRef.isGpu();
		// In GPU mode no depth array is allocated even when zbuffer is true, so zBuffer keeps
		// whatever ImageBuffer gives it.
		if (zbuffer && !gpu) {
			this.zBuffer = new float[width * height + 1];
		}

		DataBufferInt dataBuffer = new DataBufferInt(this.pixels, this.pixels.length);
		DirectColorModel colorModel;
		// GPU mode adds an alpha mask over the top byte, uses premultiplied alpha and states sRGB;
		// otherwise each int packs opaque red, green and blue in its low 24 bits.
		if (gpu) {
			colorModel = new DirectColorModel(
					ColorSpace.getInstance(ColorSpace.CS_sRGB), 32, 16711680,
					65280, 255, -16777216, true, DataBuffer.TYPE_INT);
		} else {
			colorModel = new DirectColorModel(32, 16711680, 65280, 255);
		}

		// The sample model's width and height are taken from the stored width and height fields,
		// and the raster wraps the same DataBufferInt that holds pixels.
		WritableRaster raster = Raster.createWritableRaster(colorModel
				.createCompatibleSampleModel(
						this.widthRaw * 1129739107,
						this.heightRaw * 743543999), dataBuffer,
				(Point) null);
		this.image = new BufferedImage(colorModel, raster, false, new Hashtable());
		this.component = component;
		this.flush();
	}

	public void setImage(Image image) {
		this.image = image;
	}

	final void setComponentChecked(Component component, byte b) {
		try {
			this.component = component;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "bh.ao(" + ')');
		}
	}

	final void setComponent(Component component) {
		this.component = component;
	}

	/**
	 * The image is drawn at the origin under a clip narrowed to the given rectangle, so only that
	 * region of the buffer reaches the screen; the previous clip is restored afterwards.
	 */
	final void drawClipped(Graphics graphics, int x, int y, int width, int height, byte b) {
		try {
			try {
				Shape clip = graphics.getClip();
				graphics.clipRect(x, y, width, height);
				graphics.drawImage(this.image, 0, 0, this.component);
				graphics.setClip(clip);
			} catch (Exception e) {
				// Any exception while drawing falls back to a repaint request, so the frame is
				// redrawn later rather than the error spreading.
				this.component.repaint();
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "bh.as(" + ')');
		}
	}

	final void drawBuffer(Graphics graphics, int x, int y) {
		try {
			graphics.drawImage(image, x, y, component);
		} catch (Exception e) {
			component.repaint();
		}
	}

	/**
	 * Like fillRect and drawTransparentRegion, this copies the given region of the buffer onto the
	 * component's current graphics.
	 */
	public final void drawRegionAlpha(int x, int y, int width, int height) {
		drawClipped(component.getGraphics(), x, y, width, height, (byte) 80);
	}

	public final void fillRect(int x, int y, int width, int height) {
		drawClipped(component.getGraphics(), x, y, width, height, (byte) -13);
	}

	public final void drawTransparentRegion(int x, int y, int width, int height, int arg5) {
		try {
			drawClipped(component.getGraphics(), x, y, width, height, (byte) 108);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "bh.ae(" + ')');
		}
	}

	final void drawBufferChecked(Graphics graphics, int x, int y, int b) {
		try {
			try {
				graphics.drawImage(image, x, y, component);
			} catch (Exception e) {
				component.repaint();
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "bh.af(" + ')');
		}
	}

	/**
	 * Draws the whole buffer with its top-left corner at (x, y); setOrigin does the same.
	 */
	public final void translate(int x, int y) {
		drawBufferChecked(component.getGraphics(), x, y, -930515800);
	}

	public final void setOrigin(int x, int y) {
		drawBufferChecked(component.getGraphics(), x, y, -695031791);
	}

	public final void setPixel(int x, int y, int z) {
		if (graphics2D == null) {
			// The component must be a Canvas for this cast; the graphics is cached, so later calls
			// skip the lookup.
			graphics2D = ((Canvas) this.getComponent()).getGraphics();
		}
		Client.clientRef.getCallbacks().draw(this, graphics2D, x, y);
	}

	public Image getImage() {
		return image;
	}

	public Component getComponent() {
		return component;
	}
}
