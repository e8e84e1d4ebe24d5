/*
 * Draws depth-tested triangle spans. drawSpan sets clipping and blending on the shared context and
 * hands the row to Category.drawScanline, which calls back into the plot methods here. Each plot
 * method asks passDepth first, which both tests and records the depth, so a pixel changes only
 * where its depth wins.
 */
package unnamed;

/**
 * The triangle rasterizer used while Drawing's target has a depth buffer: it fills the same rows
 * as Canvas2, through Category.drawScanline, and keeps each pixel only where it is nearer (a
 * larger depth) than what the buffer holds.
 */
public class AcceleratedRenderer extends Canvas2 {
	/**
	 * The plot mode Category.drawScanline passes: depth-tested writes.
	 */
	static final int PIXEL_MODE = 0;
	/**
	 * The shared context, read by Category.drawScanline.
	 */
	final RenderContext state;

	AcceleratedRenderer(RenderContext renderContext) {
		super(renderContext);
		this.state = renderContext;
	}

	@Override
	void drawSpan(int row, int left, int right, int color, int colorStep, float z, float zStep, boolean shaded) {
		// Clipping runs to the full target width and blending follows shaded; the context must be
		// set before the scanline call reads it.
		this.state.clipEnabled = true;
		this.state.clipEnd = this.state.width;
		this.state.blendEnabled = shaded;
		Category.drawScanline(this, Drawing.pixels, this.state.rowOffsets[row], color, 0, left, right, color, colorStep, z, zStep);
	}

	/**
	 * True when the depth at pos lets a pixel of depth z through; the depth is then kept.
	 */
	final boolean passDepth(int pos, float z) {
		float[] depth = Drawing.depth;
		// With no depth buffer every pixel passes and nothing is recorded.
		if (depth == null) {
			return true;
		}

		// Equal depth passes, so a later pixel at the same depth overwrites the earlier one.
		if (z < depth[pos]) {
			return false;
		}

		depth[pos] = z;
		return true;
	}

	final void plotPixel(int[] pixels, int mode, int pos, int rgb, float z) {
		if (this.passDepth(pos, z)) {
			pixels[pos] = rgb;
		}
	}

	/**
	 * Same as plotPixel.
	 */
	final void plotPixelSimple(int[] pixels, int mode, int pos, int rgb, float z) {
		if (this.passDepth(pos, z)) {
			pixels[pos] = rgb;
		}
	}

	/**
	 * Adds the pixel's own colour at alpha (out of 256) to shaded, which is already scaled.
	 */
	final void plotPixelBlend(int[] pixels, int mode, int pos, int shaded, int alpha, float z) {
		if (this.passDepth(pos, z)) {
			int old = pixels[pos];
			// Red and blue are scaled together under 0xff00ff and green alone under 0xff00, so no
			// channel carries into the next; for old 0x00FF0080 at alpha 128 the added part is
			// 0x7F0040.
			pixels[pos] = shaded + ((old & 0xff00ff) * alpha >> 8 & 0xff00ff) + ((old & 0xff00) * alpha >> 8 & 0xff00);
		}
	}

	/**
	 * Mixes rgb at inverse with the pixel's own colour at alpha (both out of 256).
	 */
	static void plotPixelMixed(AcceleratedRenderer renderer, int[] pixels, int mode, int pos, int rgb, int alpha, int inverse, float z) {
		if (renderer.passDepth(pos, z)) {
			int old = pixels[pos];
			// Each channel's product is masked to its high byte before the shift by 8 divides it
			// by 256.
			pixels[pos] = ((rgb & 0xff00ff) * inverse + (old & 0xff00ff) * alpha & 0xff00ff00)
					+ ((rgb & 0xff00) * inverse + (old & 0xff00) * alpha & 0xff0000) >>> 8;
		}
	}
}
