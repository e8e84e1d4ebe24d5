/*
 * Fills a box of the shared Drawing pixel buffer from a square byte mask, scaled by nearest sample
 * and clipped to Drawing's clip rectangle.
 */
package unnamed;

/**
 * Draws tile shape masks into Drawing's target.
 */
public class ByteCanvas2D {
	ByteCanvas2D() throws Throwable {
		// The class has only static members, so making one always throws.
		throw new Error();
	}

	/**
	 * Stretches the size by size mask over the width by height box at (x, y): pixels under a non-zero
	 * mask byte get the overlay colour, the others the underlay colour, or stay as they are when
	 * keepUnder is set.
	 */
	public static void drawMask(int x, int y, int width, int height, int underColor, int overColor, byte[] mask, int size, boolean keepUnder) {
		if (width <= 0 || height <= 0) {
			return;
		}

		int top = Math.max(y, Drawing.clipTop);
		int bottom = Math.min(y + height, Drawing.clipBottom);
		int left = Math.max(x, Drawing.clipLeft);
		int right = Math.min(x + width, Drawing.clipRight);
		for (int destY = top; destY < bottom; ++destY) {
			// The mask row for this pixel row, scaled down by nearest sample. Example: size 4,
			// height 16 and destY - y = 9 give mask row 2, so the row starts at offset 8.
			int row = (destY - y) * size / height * size;
			for (int destX = left; destX < right; ++destX) {
				if (mask[row + (destX - x) * size / width] != 0) {
					Drawing.pixels[destX + destY * Drawing.width] = overColor;
				} else if (!keepUnder) {
					Drawing.pixels[destX + destY * Drawing.width] = underColor;
				}
			}
		}
	}
}
