/*
 * Holds a sprite's pixels and copies them into Drawing's shared target, which is Drawing.pixels
 * with rows Drawing.width long, limited by the static clip fields clipLeft, clipTop, clipRight and
 * clipBottom. Each draw first cuts its destination rectangle to the clip. It then walks that
 * rectangle and maps every destination pixel back to a source pixel, so only target pixels inside
 * the clip are written and no index leaves the sprite. offsetX and offsetY place the stored pixels
 * inside the full frame, and the draw positions name the frame's corner. outline and shadow change
 * the sprite's own pixels; after clear, later draws go into this sprite until the target is set
 * again.
 */
package unnamed;

/**
 * A true-colour sprite: width by height ARGB pixels, where 0 is transparent, placed offsetX and
 * offsetY inside a frame of fullWidth by fullHeight. Every draw writes into the Drawing target
 * inside its clip.
 */
public class Model2 extends Drawing {
	/**
	 * Row-major, so pixel (x, y) is at x + y * width. Every draw skips 0 except the mask-filling
	 * drawRotated, which copies 0 as well.
	 */
	public int[] pixels;
	public int width;
	public int height;
	/**
	 * Where the stored pixels begin inside the frame: drawAlpha adds these to the position, and
	 * drawScaledAlpha subtracts them from the source coordinates.
	 */
	public int offsetX;
	public int offsetY;
	/**
	 * The frame size. drawScaledAlpha uses width and height instead when these are 0 or less.
	 */
	public int fullWidth;
	public int fullHeight;

	public Model2() {
	}

	/**
	 * The array is kept as given, not copied, so later writes to it show in the sprite. The frame
	 * equals the pixel size and both offsets are 0.
	 */
	public Model2(int[] pixels, int width, int height) {
		this.pixels = pixels;
		this.width = this.fullWidth = width;
		this.height = this.fullHeight = height;
		this.offsetX = this.offsetY = 0;
	}

	public Model2(int width, int height) {
		// A new int array is all zeros, so the sprite starts fully transparent.
		this(new int[width * height], width, height);
	}

	/**
	 * Makes the sprite Drawing's target, with the clip over all of it, and sets every pixel to 0.
	 */
	public void clear() {
		Drawing.setTarget(this.pixels, this.width, this.height, null);
		for (int i = 0; i < this.pixels.length; ++i) {
			this.pixels[i] = 0;
		}
	}

	/**
	 * A deep copy: the pixels go into a new array, so changing one sprite afterwards leaves the
	 * other as it was.
	 */
	public Model2 copy() {
		Model2 copy = new Model2(this.width, this.height);
		copy.fullWidth = this.fullWidth;
		copy.fullHeight = this.fullHeight;
		copy.offsetX = this.offsetX;
		copy.offsetY = this.offsetY;
		System.arraycopy(this.pixels, 0, copy.pixels, 0, this.pixels.length);
		return copy;
	}

	/**
	 * Copies width by height source pixels to the target, skipping the transparent ones. After each
	 * row the target index moves on by destStep and the source index by srcStep.
	 */
	static void blit(int[] target, int[] pixels, int color, int srcIndex, int destIndex, int width, int height, int destStep, int srcStep) {
		for (int row = 0; row < height; ++row) {
			for (int column = 0; column < width; ++column) {
				color = pixels[srcIndex++];
				if (color != 0) {
					target[destIndex] = color;
				}

				// Advances for transparent pixels too, so later columns stay lined up with their
				// source.
				++destIndex;
			}

			destIndex += destStep;
			srcIndex += srcStep;
		}
	}

	/**
	 * Draws the sprite with its frame's top-left corner at (x, y), cut to the clip
	 * (ClippedBlitter.drawClipped).
	 */
	public void draw(int x, int y) {
		ClippedBlitter.drawClipped(this, x, y);
	}

	/**
	 * Same as draw.
	 */
	public void drawAt(int x, int y) {
		this.draw(x, y);
	}

	/**
	 * Draws like draw, each pixel blended over the target at alpha out of 256 (256 is opaque).
	 */
	public void drawAlpha(int x, int y, int alpha) {
		// Turns the frame corner into the corner of the stored pixels: with x = 10 and offsetX = 3
		// the pixels start at column 13.
		x += this.offsetX;
		y += this.offsetY;
		// The sprite's rectangle cut to the clip; when the two do not overlap, the loops do not
		// run. For x = -5, width 20 and clipLeft 0, columns 0 to 14 are drawn, starting from
		// source column 5.
		int top = Math.max(y, clipTop);
		int bottom = Math.min(y + this.height, clipBottom);
		int left = Math.max(x, clipLeft);
		int right = Math.min(x + this.width, clipRight);
		for (int destY = top; destY < bottom; ++destY) {
			for (int destX = left; destX < right; ++destX) {
				int color = this.pixels[destX - x + (destY - y) * this.width];
				if (color != 0) {
					// At 256 or more the pixel is written as is; below that, the target index and
					// colour go to blendPixel.
					if (alpha >= 256) {
						Drawing.pixels[destX + destY * Drawing.width] = color;
					} else {
						blendPixel(destX + destY * Drawing.width, color, alpha);
					}
				}
			}
		}
	}

	/**
	 * Stretches the whole frame over the width by height box at (x, y), nearest pixel.
	 */
	public void drawScaledAlpha(int x, int y, int width, int height, int alpha) {
		// Also keeps the divisions by width and height below from dividing by zero.
		if (width <= 0 || height <= 0) {
			return;
		}

		int frameWidth = this.fullWidth > 0 ? this.fullWidth : this.width;
		int frameHeight = this.fullHeight > 0 ? this.fullHeight : this.height;
		int top = Math.max(y, clipTop);
		int bottom = Math.min(y + height, clipBottom);
		int left = Math.max(x, clipLeft);
		int right = Math.min(x + width, clipRight);
		for (int destY = top; destY < bottom; ++destY) {
			// Maps the box row onto the frame, then shifts it into the stored pixels. For a box
			// 100 high, frameHeight 50 and offsetY 5, box row 30 gives 30 * 50 / 100 - 5 = 10.
			// Frame rows outside the stored pixels are skipped.
			int srcY = (destY - y) * frameHeight / height - this.offsetY;
			if (srcY < 0 || srcY >= this.height) {
				continue;
			}

			for (int destX = left; destX < right; ++destX) {
				// Integer division truncates, so each box column takes the frame column at or
				// below its exact position.
				int srcX = (destX - x) * frameWidth / width - this.offsetX;
				if (srcX >= 0 && srcX < this.width) {
					int color = this.pixels[srcX + srcY * this.width];
					if (color != 0) {
						if (alpha >= 256) {
							Drawing.pixels[destX + destY * Drawing.width] = color;
						} else {
							blendPixel(destX + destY * Drawing.width, color, alpha);
						}
					}
				}
			}
		}
	}

	/**
	 * 256 is opaque, so no pixel is blended.
	 */
	public void drawScaled(int x, int y, int width, int height) {
		this.drawScaledAlpha(x, y, width, height, 256);
	}

	/**
	 * Same as drawScaled.
	 */
	public void updateBounds(int x, int y, int width, int height) {
		this.drawScaledAlpha(x, y, width, height, 256);
	}

	/**
	 * Same as drawScaled.
	 */
	public void updateBoundsAlt(int x, int y, int width, int height) {
		this.drawScaledAlpha(x, y, width, height, 256);
	}

	/**
	 * Draws the sprite turned by angle (2048 to a full turn) and scaled by scale / 4096, centred on
	 * (centerX, centerY).
	 */
	public void drawRotated(int centerX, int centerY, int angle, int scale) {
		// Also guards the division by scale below.
		if (scale <= 0) {
			return;
		}

		// Masking with 2047 wraps any angle into the tables' 0 to 2047, so -1 reads entry 2047.
		int sin = Rasterizer2.sinTable[angle & 2047];
		int cos = Rasterizer2.cosTable[angle & 2047];
		// Half the diagonal, zoomed, rounded up and padded by 1, so the square around the centre
		// holds the turned sprite at any angle. A 30 by 40 sprite at scale 4096 has diagonal 50,
		// which gives a radius of 26.
		int radius = (int) Math.ceil(Math.sqrt((double) (this.width * this.width + this.height * this.height)) / 2.0D * scale / 4096.0D) + 1;
		int top = Math.max(centerY - radius, clipTop);
		int bottom = Math.min(centerY + radius, clipBottom);
		int left = Math.max(centerX - radius, clipLeft);
		int right = Math.min(centerX + radius, clipRight);
		for (int destY = top; destY < bottom; ++destY) {
			int dy = destY - centerY;
			for (int destX = left; destX < right; ++destX) {
				int dx = destX - centerX;
				// Turns the destination offset back by the angle and multiplies it by 4096 / scale
				// to undo the zoom. The shift drops the tables' 16 fraction bits, and adding half
				// the width measures from the sprite's centre. The long arithmetic keeps the
				// products from overflowing.
				int srcX = (int) (((long) dx * cos + (long) dy * sin) * 4096L / scale >> 16) + this.width / 2;
				int srcY = (int) (((long) dy * cos - (long) dx * sin) * 4096L / scale >> 16) + this.height / 2;
				if (srcX >= 0 && srcY >= 0 && srcX < this.width && srcY < this.height) {
					int color = this.pixels[srcX + srcY * this.width];
					if (color != 0) {
						Drawing.pixels[destX + destY * Drawing.width] = color;
					}
				}
			}
		}
	}

	/**
	 * Fills the mask at (x, y), width by height, whose row r covers starts[r] to starts[r] +
	 * widths[r], with the sprite turned by angle (2048 to a full turn) and zoomed by zoom / 256
	 * around its point (anchorX, anchorY), which lands on the mask's centre.
	 */
	public void drawRotated(int x, int y, int width, int height, int anchorX, int anchorY, int angle, int zoom, int[] starts, int[] widths) {
		if (zoom <= 0) {
			return;
		}

		// Dividing by zoom / 256 in advance shrinks the source step: at zoom 512 each target pixel
		// moves half a source pixel, so the sprite appears twice as large.
		int sin = Rasterizer2.sinTable[angle & 2047] * 256 / zoom;
		int cos = Rasterizer2.cosTable[angle & 2047] * 256 / zoom;
		int middleX = width / 2;
		int middleY = height / 2;
		// Rows past the end of starts are not drawn, even when height is larger.
		for (int row = 0; row < height && row < starts.length; ++row) {
			int destY = y + row;
			if (destY < clipTop || destY >= clipBottom) {
				continue;
			}

			int dy = row - middleY;
			for (int column = starts[row]; column < starts[row] + widths[row]; ++column) {
				int destX = x + column;
				if (destX < clipLeft || destX >= clipRight) {
					continue;
				}

				int dx = column - middleX;
				// The offset from the mask's centre, turned back and added to the anchor, so the
				// anchor pixel lands on the centre.
				int srcX = anchorX + (dx * cos + dy * sin >> 16);
				int srcY = anchorY + (dy * cos - dx * sin >> 16);
				if (srcX >= 0 && srcY >= 0 && srcX < this.width && srcY < this.height) {
					// Transparent source pixels are copied too, so within the mask a 0 overwrites
					// the target.
					Drawing.pixels[destX + destY * Drawing.width] = this.pixels[srcX + srcY * this.width];
				}
			}
		}
	}

	/**
	 * Draws the sprite at (left, top) inside the mask at (x, y), width by height, whose row r covers
	 * starts[r] to starts[r] + widths[r]; pixels outside the mask are left out.
	 */
	public void drawClipped(int left, int top, int x, int y, int width, int height, int[] starts, int[] widths) {
		for (int row = 0; row < this.height; ++row) {
			int maskY = top + row;
			// Skips sprite rows that fall above or below the mask, past the end of starts, or
			// outside the clip on the target.
			if (maskY < 0 || maskY >= height || maskY >= starts.length || y + maskY < clipTop || y + maskY >= clipBottom) {
				continue;
			}

			// The overlap of the sprite's span with the mask row's span. With left 10, width 20,
			// start 15 and width 8, columns 15 to 22 are drawn.
			int start = Math.max(left, starts[maskY]);
			int end = Math.min(left + this.width, starts[maskY] + widths[maskY]);
			for (int maskX = start; maskX < end; ++maskX) {
				int destX = x + maskX;
				if (destX >= clipLeft && destX < clipRight) {
					int color = this.pixels[maskX - left + row * this.width];
					if (color != 0) {
						Drawing.pixels[destX + (y + maskY) * Drawing.width] = color;
					}
				}
			}
		}
	}

	/**
	 * Gives every transparent pixel that touches an opaque one on a side the colour.
	 */
	public void outline(int color) {
		// Reading the old array while writing a new one keeps new outline pixels from counting as
		// opaque, which would spread the outline further.
		int[] outlined = new int[this.width * this.height];
		int index = 0;
		for (int y = 0; y < this.height; ++y) {
			for (int x = 0; x < this.width; ++x) {
				int pixel = this.pixels[index];
				if (pixel == 0) {
					// The x and y guards stop a pixel on one edge from reading the row before or
					// after it.
					if (x > 0 && this.pixels[index - 1] != 0) {
						pixel = color;
					} else if (y > 0 && this.pixels[index - this.width] != 0) {
						pixel = color;
					} else if (x < this.width - 1 && this.pixels[index + 1] != 0) {
						pixel = color;
					} else if (y < this.height - 1 && this.pixels[index + this.width] != 0) {
						pixel = color;
					}
				}

				outlined[index++] = pixel;
			}
		}

		// The array is replaced, so anything still holding the old array does not see the outline.
		this.pixels = outlined;
	}

	/**
	 * Gives every transparent pixel whose upper-left neighbour is opaque the colour, so the sprite
	 * casts a shadow down and to the right.
	 */
	public static void shadow(Model2 sprite, int color) {
		// Walks from the bottom right and stops before row 0 and column 0, which have no
		// upper-left neighbour. Each upper-left neighbour is visited later, so it is still
		// original when read, and shadow pixels never cast more shadow.
		for (int y = sprite.height - 1; y > 0; --y) {
			int row = y * sprite.width;
			for (int x = sprite.width - 1; x > 0; --x) {
				if (sprite.pixels[x + row] == 0 && sprite.pixels[x + row - 1 - sprite.width] != 0) {
					sprite.pixels[x + row] = color;
				}
			}
		}
	}
}
