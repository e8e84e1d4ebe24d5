/*
 * Keeps one global software canvas and clip that every 2D primitive draws into. setTarget must
 * come first: it points the static pixel and depth arrays at a buffer and sets the clip to the
 * whole of it. setClip, clipTo and saveClip with restoreClip then narrow or restore that region.
 * Fills, outlines, lines, gradients and circles all cut their spans to the clip, then either write
 * the colour or mix it in through blendPixel. Many methods are plain aliases that forward to one
 * of these.
 */
package unnamed;

/**
 * The shared 2D drawing target: one int pixel array of width by height with an optional float
 * depth array, and a clip rectangle (left and top inclusive, right and bottom exclusive). Every
 * primitive here writes only inside the clip. Sprites and fonts extend this class to reach the
 * target and the clip.
 *
 * The target also stands under the names target, pitch, pitchAlt, stride and depthBuffer; setTarget
 * keeps all of them equal.
 */
public abstract class Drawing {
	/**
	 * Pixels are stored row by row, so pixel (x, y) sits at x + y * width, the indexing every
	 * primitive here uses.
	 */
	public static int[] pixels;
	public static int[] target;
	public static int width;
	public static int pitch;
	public static int pitchAlt;
	public static int stride;
	public static int height;
	/**
	 * Null when the target has no depth, and clearBuffers then skips it.
	 */
	public static float[] depth;
	public static float[] depthBuffer;
	/**
	 * Until setTarget or setClip runs, all four edges stay 0 and the clip is empty, so nothing is
	 * drawn.
	 */
	public static int clipLeft = 0;
	public static int clipTop = 0;
	public static int clipRight = 0;
	public static int clipBottom = 0;

	protected Drawing() {
	}

	/**
	 * Makes the given array the drawing target and resets the clip to the whole of it.
	 */
	public static void setTarget(int[] pixels, int width, int height, float[] depth) {
		Drawing.pixels = pixels;
		Drawing.target = pixels;
		Drawing.width = width;
		Drawing.pitch = width;
		Drawing.pitchAlt = width;
		Drawing.stride = width;
		Drawing.height = height;
		Drawing.depth = depth;
		Drawing.depthBuffer = depth;
		// Resetting the clip here keeps a clip left over from a larger buffer from indexing past
		// the end of a smaller new one.
		setClip(0, 0, width, height);
	}

	/**
	 * Same as setTarget.
	 */
	static void renderPixels(int[] pixels, int width, int height, float[] depth) {
		setTarget(pixels, width, height, depth);
	}

	/**
	 * Same as setTarget, for the rasterizer that is selected in Rasterizer2.
	 */
	void renderPaletteFast(int[] pixels, int width, int height, float[] depth) {
		setTarget(pixels, width, height, depth);
	}

	/**
	 * Unlike setClip it does no clamping; none is needed, because width and height are the
	 * target's own.
	 */
	public static void resetClip() {
		clipLeft = 0;
		clipTop = 0;
		clipRight = width;
		clipBottom = height;
	}

	/**
	 * Sets the clip to the rectangle, cut to the target.
	 */
	public static void setClip(int left, int top, int right, int bottom) {
		// A right edge below left or a bottom edge above top is kept as given, and every primitive
		// then finds no columns or rows to draw.
		if (left < 0) {
			left = 0;
		}

		if (top < 0) {
			top = 0;
		}

		if (right > width) {
			right = width;
		}

		if (bottom > height) {
			bottom = height;
		}

		clipLeft = left;
		clipTop = top;
		clipRight = right;
		clipBottom = bottom;
	}

	/**
	 * Narrows the current clip to its overlap with the rectangle.
	 */
	public static void clipTo(int left, int top, int right, int bottom) {
		// Edges only ever move inward, so a nested caller cannot draw outside its parent's clip.
		// Example: clip (0, 0, 100, 100) narrowed by (50, -10, 200, 40) gives (50, 0, 100, 40). To
		// widen it again, call saveClip before and restoreClip after.
		if (clipLeft < left) {
			clipLeft = left;
		}

		if (clipTop < top) {
			clipTop = top;
		}

		if (clipRight > right) {
			clipRight = right;
		}

		if (clipBottom > bottom) {
			clipBottom = bottom;
		}
	}

	public static void narrowClip(int left, int top, int right, int bottom) {
		clipTo(left, top, right, bottom);
	}

	/**
	 * Writes left, top, right and bottom into the first four entries.
	 */
	public static void saveClip(int[] clip) {
		// The array must hold at least four entries.
		clip[0] = clipLeft;
		clip[1] = clipTop;
		clip[2] = clipRight;
		clip[3] = clipBottom;
	}

	public static void restoreClip(int[] clip) {
		// The saved edges are set back without clamping, so they must come from saveClip on the
		// same target.
		clipLeft = clip[0];
		clipTop = clip[1];
		clipRight = clip[2];
		clipBottom = clip[3];
	}

	public static void restoreClip(int left, int top, int right, int bottom) {
		// Unlike the array form, this one clamps to the target through setClip.
		setClip(left, top, right, bottom);
	}

	/**
	 * Sets every pixel of the target to 0 and every depth entry to 0.
	 */
	public static void clearBuffers() {
		// The buffer is treated as exactly width * height entries, which covers all of it only
		// because setTarget makes the row pitch equal to width.
		int size = width * height;
		for (int i = 0; i < size; ++i) {
			pixels[i] = 0;
		}

		if (depth != null) {
			for (int i = 0; i < size; ++i) {
				depth[i] = 0.0F;
			}
		}
	}

	/**
	 * Blends color over the target pixel at offset; alpha 0 leaves it and 256 replaces it.
	 */
	static void blendPixel(int offset, int color, int alpha) {
		// Red and blue are scaled together in the 0xff00ff lanes and green alone, so one multiply
		// serves two channels; an 8-bit channel times at most 256 still fits its 16-bit lane.
		// Example: red 0xff0000 over black at alpha 128 gives 0x7f800000, masked to 0x7f000000,
		// then shifted right 8 to 0x7f0000. The pixel's top byte comes out 0.
		int inverse = 256 - alpha;
		int old = pixels[offset];
		pixels[offset] = ((color & 0xff00ff) * alpha + (old & 0xff00ff) * inverse & 0xff00ff00)
				+ ((color & 0xff00) * alpha + (old & 0xff00) * inverse & 0xff0000) >>> 8;
	}

	public static void fillRect(int x, int y, int width, int height, int color) {
		fillClipped(x, y, width, height, color, 256, false);
	}

	public static void fillRectAlpha(int x, int y, int width, int height, int color, int alpha) {
		fillClipped(x, y, width, height, color, alpha, true);
	}

	/**
	 * Fills the box cut to the clip: each pixel set to color, or with blend, color blended over it
	 * at alpha.
	 */
	private static void fillClipped(int x, int y, int width, int height, int color, int alpha, boolean blend) {
		// Each edge is cut in turn. Example: x -5 with width 10 and clipLeft 0 becomes x 0 with
		// width 5. A box wholly outside the clip leaves width or height at zero or below, and the
		// loops then draw nothing.
		if (x < clipLeft) {
			width -= clipLeft - x;
			x = clipLeft;
		}

		if (y < clipTop) {
			height -= clipTop - y;
			y = clipTop;
		}

		if (x + width > clipRight) {
			width = clipRight - x;
		}

		if (y + height > clipBottom) {
			height = clipBottom - y;
		}

		// step carries the offset from the end of one row's span to the start of the next row's
		// span.
		int step = Drawing.width - width;
		int offset = x + y * Drawing.width;
		for (int row = 0; row < height; ++row) {
			for (int column = 0; column < width; ++column) {
				if (blend) {
					blendPixel(offset++, color, alpha);
				} else {
					pixels[offset++] = color;
				}
			}
			offset += step;
		}
	}

	/**
	 * Same as fillRectAlpha.
	 */
	public static void fillRectangle(int x, int y, int width, int height, int color, int alpha) {
		fillRectAlpha(x, y, width, height, color, alpha);
	}

	/**
	 * Same as fillRect.
	 */
	public static void fillShadedRectangle(int x, int y, int width, int height, int color) {
		fillRect(x, y, width, height, color);
	}

	/**
	 * Same as fillRect.
	 */
	public static void drawImageRegion(int x, int y, int width, int height, int color) {
		fillRect(x, y, width, height, color);
	}

	/**
	 * Fills a width by height box; the text editor paints its selection with it.
	 */
	public static void drawGlyph(int x, int y, int width, int height, int color) {
		fillRect(x, y, width, height, color);
	}

	/**
	 * Vertical blend from topColor on the first row to bottomColor below the last.
	 */
	public static void fillGradient(int x, int y, int width, int height, int topColor, int bottomColor) {
		// Both alphas are 255, so every pixel is written without blending.
		fillGradientAlpha(x, y, width, height, topColor, bottomColor, 255, 255);
	}

	/**
	 * Vertical blend of both colour and opacity; the alphas run from 0 (clear) to 255 (opaque).
	 */
	public static void fillGradientAlpha(int x, int y, int width, int height, int topColor, int bottomColor, int topAlpha, int bottomAlpha) {
		// Returning here also keeps the divisions by height below from dividing by zero.
		if (width <= 0 || height <= 0) {
			return;
		}

		for (int row = 0; row < height; ++row) {
			int lineY = y + row;
			if (lineY < clipTop || lineY >= clipBottom) {
				continue;
			}

			// Each channel is a weighted mean by row. Example: height 4 with top red 255 and
			// bottom red 0 gives rows of 255, 191, 127 and 63, so bottomColor itself is never
			// reached.
			int red = ((topColor >> 16 & 255) * (height - row) + (bottomColor >> 16 & 255) * row) / height;
			int green = ((topColor >> 8 & 255) * (height - row) + (bottomColor >> 8 & 255) * row) / height;
			int blue = ((topColor & 255) * (height - row) + (bottomColor & 255) * row) / height;
			int alpha = (topAlpha * (height - row) + bottomAlpha * row) / height;
			int color = red << 16 | green << 8 | blue;
			// Rows outside the clip are skipped above, and here the columns are cut to the clip
			// for each row.
			int start = Math.max(x, clipLeft);
			int end = Math.min(x + width, clipRight);
			int offset = start + lineY * Drawing.width;
			for (int column = start; column < end; ++column) {
				if (alpha >= 255) {
					pixels[offset++] = color;
				} else {
					// Maps the 0 to 255 alpha onto blendPixel's 0 to 256 scale: 127 stays 127 and
					// 128 becomes 129.
					blendPixel(offset++, color, alpha + (alpha >> 7));
				}
			}
		}
	}

	public static void drawGradientRegion(int x, int y, int width, int height, int startColor, int startAlpha, int endColor, int endAlpha) {
		fillGradientAlpha(x, y, width, height, startColor, endColor, startAlpha, endAlpha);
	}

	public static void fillHorizontal(int x, int y, int length, int color) {
		fillRect(x, y, length, 1, color);
	}

	public static void fillVertical(int x, int y, int length, int color) {
		fillRect(x, y, 1, length, color);
	}

	static void fillHorizontalAlpha(int x, int y, int length, int color, int alpha) {
		fillRectAlpha(x, y, length, 1, color, alpha);
	}

	static void fillVerticalAlpha(int x, int y, int length, int color, int alpha) {
		fillRectAlpha(x, y, 1, length, color, alpha);
	}

	/**
	 * Same as fillHorizontal.
	 */
	public static void drawRow(int x, int y, int length, int color) {
		fillHorizontal(x, y, length, color);
	}

	/**
	 * Same as fillHorizontal.
	 */
	public static void drawMaskedRegion(int x, int y, int length, int color) {
		fillHorizontal(x, y, length, color);
	}

	/**
	 * Same as fillVertical.
	 */
	public static void drawPixelBlock(int x, int y, int length, int color) {
		fillVertical(x, y, length, color);
	}

	/**
	 * Same as fillVertical.
	 */
	public static void drawWallPixel(int x, int y, int length, int color) {
		fillVertical(x, y, length, color);
	}

	/**
	 * Same as fillVertical.
	 */
	public static void drawWallPixelRight(int x, int y, int length, int color) {
		fillVertical(x, y, length, color);
	}

	/**
	 * Same as fillVertical.
	 */
	public static void drawWallPixelBottom(int x, int y, int length, int color) {
		fillVertical(x, y, length, color);
	}

	/**
	 * Same as fillVertical.
	 */
	public static void drawDiagonalPixel(int x, int y, int length, int color) {
		fillVertical(x, y, length, color);
	}

	/**
	 * One-pixel outline of the width by height box.
	 */
	public static void drawRect(int x, int y, int width, int height, int color) {
		fillHorizontal(x, y, width, color);
		fillHorizontal(x, y + height - 1, width, color);
		fillVertical(x, y, height, color);
		fillVertical(x + width - 1, y, height, color);
	}

	public static void drawRectAlpha(int x, int y, int width, int height, int color, int alpha) {
		fillHorizontalAlpha(x, y, width, color, alpha);
		fillHorizontalAlpha(x, y + height - 1, width, color, alpha);
		// The sides leave out the corner pixels that the top and bottom rows already blended, so
		// those pixels are not blended twice. With height 2, the two rows already cover the whole
		// box.
		if (height >= 3) {
			fillVerticalAlpha(x, y + 1, height - 2, color, alpha);
			fillVerticalAlpha(x + width - 1, y + 1, height - 2, color, alpha);
		}
	}

	/**
	 * Same as drawRect.
	 */
	public static void drawBorder(int x, int y, int width, int height, int color) {
		drawRect(x, y, width, height, color);
	}

	/**
	 * Same as drawRect.
	 */
	public static void drawPolygonArea(int x, int y, int width, int height, int color) {
		drawRect(x, y, width, height, color);
	}

	/**
	 * Same as drawRectAlpha.
	 */
	public static void drawRectangle(int x, int y, int width, int height, int color, int alpha) {
		drawRectAlpha(x, y, width, height, color, alpha);
	}

	/**
	 * Blends count pixels of row y from x on: pixel i gets colors[i] at alphas[i] (0 to 256).
	 */
	public static void drawCompositeRegion(int x, int y, int count, int[] colors, int[] alphas) {
		// The row is tested once and each column on its own; the alphas use blendPixel's 0 to 256
		// scale.
		if (y < clipTop || y >= clipBottom) {
			return;
		}

		for (int i = 0; i < count; ++i) {
			int column = x + i;
			if (column >= clipLeft && column < clipRight) {
				blendPixel(column + y * width, colors[i], alphas[i]);
			}
		}
	}

	/**
	 * Fills the rows of a mask: row i starts starts[i] pixels right of x and runs widths[i]
	 * pixels.
	 */
	public static void fillMask(int x, int y, int color, int[] starts, int[] widths) {
		// widths must hold at least as many entries as starts. Each row goes through
		// fillHorizontal and is clipped there.
		for (int row = 0; row < starts.length; ++row) {
			fillHorizontal(x + starts[row], y + row, widths[row], color);
		}
	}

	/**
	 * A line of one-pixel steps from (x1, y1) to (x2, y2), both ends drawn.
	 */
	public static void drawLine(int x1, int y1, int x2, int y2, int color) {
		int dx = x2 - x1;
		int dy = y2 - y1;
		// Horizontal and vertical lines use the span fills. For a backward line the span starts at
		// the far end: x1 5 to x2 2 gives dx -3 and fills 4 pixels from x 2.
		if (dy == 0) {
			if (dx >= 0) {
				fillHorizontal(x1, y1, dx + 1, color);
			} else {
				fillHorizontal(x1 + dx, y1, 1 - dx, color);
			}
			return;
		}

		if (dx == 0) {
			if (dy >= 0) {
				fillVertical(x1, y1, dy + 1, color);
			} else {
				fillVertical(x1, y1 + dy, 1 - dy, color);
			}
			return;
		}

		// Otherwise one pixel is drawn per step along the longer axis, steps + 1 pixels in all.
		// Each coordinate is rounded to the nearest pixel by adding half of steps, signed like the
		// delta, before the integer division. Example: (0, 0) to (4, 2) draws (0, 0), (1, 1), (2,
		// 1), (3, 2) and (4, 2).
		int steps = Math.max(Math.abs(dx), Math.abs(dy));
		for (int i = 0; i <= steps; ++i) {
			int x = x1 + (dx * i + (dx > 0 ? steps / 2 : -steps / 2)) / steps;
			int y = y1 + (dy * i + (dy > 0 ? steps / 2 : -steps / 2)) / steps;
			// Points outside the clip are skipped one at a time; the line itself is not cut to the
			// clip.
			if (x >= clipLeft && x < clipRight && y >= clipTop && y < clipBottom) {
				pixels[x + y * width] = color;
			}
		}
	}

	/**
	 * Same as drawLine.
	 */
	public static void drawLineSegment(int x1, int y1, int x2, int y2, int color) {
		drawLine(x1, y1, x2, y2, color);
	}

	/**
	 * A filled circle of the radius around (x, y), blended at alpha (0 to 256).
	 */
	public static void fillCircleAlpha(int x, int y, int radius, int color, int alpha) {
		// Rows run from y - radius to y + radius inclusive, cut to the clip. Each row's half-width
		// is the floor of the square root of radius squared minus dy squared. Example: radius 2
		// gives rows of 1, 3, 5, 3 and 1 pixels.
		int top = Math.max(y - radius, clipTop);
		int bottom = Math.min(y + radius + 1, clipBottom);
		for (int row = top; row < bottom; ++row) {
			int dy = row - y;
			int half = (int) Math.sqrt((double) (radius * radius - dy * dy));
			int start = Math.max(x - half, clipLeft);
			int end = Math.min(x + half + 1, clipRight);
			int offset = start + row * width;
			for (int column = start; column < end; ++column) {
				// At 256 or more the colour is written straight and the blend is skipped.
				if (alpha >= 256) {
					pixels[offset++] = color;
				} else {
					blendPixel(offset++, color, alpha);
				}
			}
		}
	}

	/**
	 * Same as fillCircleAlpha.
	 */
	public static void drawRing(int x, int y, int radius, int color, int alpha) {
		fillCircleAlpha(x, y, radius, color, alpha);
	}

	/**
	 * Same as fillCircleAlpha.
	 */
	public static void fillCircleArea(int x, int y, int radius, int color, int alpha) {
		fillCircleAlpha(x, y, radius, color, alpha);
	}
}
