/*
 * Draws an indexed-colour sprite into the shared Drawing buffer, plainly, tinted or scaled, always
 * inside the clip rectangle. blit handles the plain and tinted draws by stepping source and
 * destination indices together. normalize can expand the image to its full frame once, so later
 * draws need no offsets.
 */
package unnamed;

/**
 * A palette sprite: width by height palette indices, where index 0 is transparent, placed offsetX
 * and offsetY inside a frame of fullWidth by fullHeight. Every draw writes into the Drawing target
 * inside its clip.
 */
public final class HeightmapOverlay extends Drawing {
	public byte[] pixels;
	public int[] palette;
	public int width;
	public int height;
	public int offsetX;
	public int offsetY;
	public int fullWidth;
	public int fullHeight;

	public HeightmapOverlay() {
	}

	/**
	 * Widens the image to its whole frame, so that the offsets become 0.
	 */
	public void normalize() {
		// A sprite already the size of its frame is left as it is; the new array starts at all 0,
		// so the padding is transparent.
		if (this.width != this.fullWidth || this.height != this.fullHeight) {
			byte[] full = new byte[this.fullWidth * this.fullHeight];
			int index = 0;
			for (int y = 0; y < this.height; ++y) {
				for (int x = 0; x < this.width; ++x) {
					full[x + this.offsetX + (y + this.offsetY) * this.fullWidth] = this.pixels[index++];
				}
			}

			this.pixels = full;
			this.width = this.fullWidth;
			this.height = this.fullHeight;
			this.offsetX = 0;
			this.offsetY = 0;
		}
	}

	/**
	 * Draws the image with its frame's top-left corner at (x, y).
	 */
	public void draw(int x, int y) {
		this.blit(x, y, 0, 0, false);
	}

	/**
	 * Draws like draw, with each pixel blended toward rgb by alpha out of 256: the world list lights
	 * the cell under the pointer with it.
	 */
	public void drawBlended(int x, int y, int alpha, int rgb) {
		this.blit(x, y, alpha, rgb, true);
	}

	/**
	 * draw, or with blend, drawBlended.
	 */
	private void blit(int x, int y, int alpha, int rgb, boolean blend) {
		x += this.offsetX;
		y += this.offsetY;
		// If the sprite lies wholly outside the clip, top >= bottom or left >= right and nothing
		// is drawn.
		int top = Math.max(y, clipTop);
		int bottom = Math.min(y + this.height, clipBottom);
		int left = Math.max(x, clipLeft);
		int right = Math.min(x + this.width, clipRight);
		// The tint is premultiplied by alpha once; red and blue share one int with green masked
		// apart, so one multiply blends two channels without carrying between them.
		int keep = 256 - alpha;
		int addRb = (rgb & 0xff00ff) * alpha;
		int addG = (rgb & 0xff00) * alpha;
		for (int destY = top; destY < bottom; ++destY) {
			// srcIndex skips the columns and rows cut off by the clip; destIndex is this row's
			// start in the buffer plus left.
			int srcIndex = left - x + (destY - y) * this.width;
			int destIndex = left + destY * Drawing.width;
			for (int destX = left; destX < right; ++destX) {
				int index = this.pixels[srcIndex++] & 255;
				if (index != 0) {
					int colour = this.palette[index];
					// For example, alpha 128 halves both the palette colour and rgb before adding
					// them, so red 0xff0000 tinted toward 0x0000ff becomes 0x7f007f; alpha 256
					// gives rgb exactly.
					Drawing.pixels[destIndex] = blend ? ((colour & 0xff00ff) * keep + addRb & 0xff00ff00) + ((colour & 0xff00) * keep + addG & 0xff0000) >>> 8 : colour;
				}

				++destIndex;
			}
		}
	}

	/**
	 * Same as draw.
	 */
	public void drawAt(int x, int y) {
		this.draw(x, y);
	}

	/**
	 * Stretches the whole frame over the width by height box at (x, y), nearest pixel.
	 */
	public void drawScaled(int x, int y, int width, int height) {
		// A zero or negative box draws nothing, which also avoids a division by zero below.
		if (width <= 0 || height <= 0) {
			return;
		}

		int top = Math.max(y, clipTop);
		int bottom = Math.min(y + height, clipBottom);
		int left = Math.max(x, clipLeft);
		int right = Math.min(x + width, clipRight);
		for (int destY = top; destY < bottom; ++destY) {
			// The row is mapped through the full frame and then shifted by offsetY, so rows in the
			// frame's empty margin are skipped; for example, fullHeight 32 drawn 64 high uses each
			// source row twice.
			int srcY = (destY - y) * this.fullHeight / height - this.offsetY;
			if (srcY < 0 || srcY >= this.height) {
				continue;
			}

			for (int destX = left; destX < right; ++destX) {
				// Columns are mapped the same way as rows, through fullWidth and then offsetX.
				int srcX = (destX - x) * this.fullWidth / width - this.offsetX;
				if (srcX >= 0 && srcX < this.width) {
					int index = this.pixels[srcX + srcY * this.width] & 255;
					if (index != 0) {
						Drawing.pixels[destX + destY * Drawing.width] = this.palette[index];
					}
				}
			}
		}
	}

	/**
	 * Same as drawScaled.
	 */
	public void drawArea(int x, int y, int width, int height) {
		this.drawScaled(x, y, width, height);
	}
}
