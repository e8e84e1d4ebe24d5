/*
 * Draws sprite pixel blocks into the target buffer after clipping them to the clip rectangle
 * inherited from RasterBase. Every draw variant runs the same four clipping steps (top, bottom,
 * left, right). These steps turn the placed rectangle into a source start offset, a destination
 * start offset and per-row skip counts for both buffers, which go to blitRegion or
 * blitRegionAlpha. The variants differ only in which blit routine they call and which colour, tint
 * or alpha values they pass. Nothing is drawn when clipping leaves no width or height.
 */
package unnamed;

/**
 * Source pixel arrays are treated as rows of exactly width bytes with no padding, while the target
 * is treated as rows of stride entries; the clipping arithmetic depends on both layouts.
 */
public final class ClippedSprite extends RasterBase {

	public ClippedSprite(byte[] data) {
		super(data);
	}

	public ClippedSprite(byte[] data, int[] xOffsets, int[] yOffsets, int[] widths, int[] heights, int[] unusedTable, byte[][] glyphs) {
		super(data, xOffsets, yOffsets, widths, heights, glyphs);
	}

	/**
	 * Multiplies p.height by a fixed constant in 32-bit int arithmetic, where overflow wraps, then
	 * shifts right by 7 with sign extension.
	 */
	public static int getScaledWidth(Position p) {
		return p.height * -1101149553 >> 7;
	}

	/**
	 * Clips a width by height block placed at (x, y) against clipTop, clipBottom, clipLeft and
	 * clipRight, with the bottom and right bounds exclusive, then copies what remains through
	 * blitRegion with color.
	 */
	@Override
	final void drawSprite(byte[] pixels, int x, int y, int width, int height, int color) {
		// Start index in the row-major target buffer; for example x 5, y 2 and stride 100 give
		// 205.
		int offset = x + y * stride;
		// After one row of width pixels, skipping this many target entries reaches the starting
		// column of the next row.
		int destStep = stride - width;
		// Source rows have no padding, so the source skip starts at zero and grows only when
		// columns are clipped.
		int srcStep = 0;
		int srcOffset = 0;
		int clipped;
		// Top clip drops whole rows: with y -2, clipTop 0, width 4, height 5 and stride 100,
		// height becomes 3, srcOffset 8 and offset rises by 200; y is updated because the bottom
		// test uses it.
		if (y < clipTop) {
			clipped = clipTop - y;
			height -= clipped;
			y = clipTop;
			srcOffset += clipped * width;
			offset += clipped * stride;
		}

		// Bottom clip only shortens the row count; the start offsets stay unchanged.
		if (y + height > clipBottom) {
			clipped = y + height - clipBottom;
			height -= clipped;
		}

		// Left clip skips columns at the start of every row, so both skips grow: with x -3,
		// clipLeft 0 and width 10, width becomes 7, srcOffset and srcStep gain 3, and destStep
		// becomes stride minus 7.
		if (x < clipLeft) {
			clipped = clipLeft - x;
			width -= clipped;
			x = clipLeft;
			srcOffset += clipped;
			offset += clipped;
			srcStep += clipped;
			destStep += clipped;
		}

		// Right clip trims the end of every row, so only the per-row skips grow, keeping destStep
		// equal to stride minus the drawn width.
		if (x + width > clipRight) {
			clipped = x + width - clipRight;
			width -= clipped;
			srcStep += clipped;
			destStep += clipped;
		}

		// A block entirely outside the clip rectangle ends with width or height at zero or below
		// and draws nothing.
		if (width > 0 && height > 0) {
			blitRegion(target, pixels, color, srcOffset, offset, width, height, destStep, srcStep);
		}
	}

	/**
	 * Same clipping and the same blitRegion call with color as drawSprite.
	 */
	@Override
	final void drawSpriteMirror(byte[] pixels, int x, int y, int width, int height, int color) {
		int offset = x + y * stride;
		int destStep = stride - width;
		int srcStep = 0;
		int srcOffset = 0;
		int clipped;
		if (y < clipTop) {
			clipped = clipTop - y;
			height -= clipped;
			y = clipTop;
			srcOffset += clipped * width;
			offset += clipped * stride;
		}

		if (y + height > clipBottom) {
			clipped = y + height - clipBottom;
			height -= clipped;
		}

		if (x < clipLeft) {
			clipped = clipLeft - x;
			width -= clipped;
			x = clipLeft;
			srcOffset += clipped;
			offset += clipped;
			srcStep += clipped;
			destStep += clipped;
		}

		if (x + width > clipRight) {
			clipped = x + width - clipRight;
			width -= clipped;
			srcStep += clipped;
			destStep += clipped;
		}

		if (width > 0 && height > 0) {
			blitRegion(target, pixels, color, srcOffset, offset, width, height, destStep, srcStep);
		}
	}

	/**
	 * Same clipping as drawSprite; the bottom step subtracts the overhang in a single expression.
	 */
	@Override
	final void drawSpriteFlipped(byte[] pixels, int x, int y, int width, int height, int color) {
		int offset = x + y * stride;
		int destStep = stride - width;
		int srcStep = 0;
		int srcOffset = 0;
		if (y < clipTop) {
			int clipped = clipTop - y;
			height -= clipped;
			y = clipTop;
			srcOffset += clipped * width;
			offset += clipped * stride;
		}

		if (y + height > clipBottom) {
			height -= y + height - clipBottom;
		}

		if (x < clipLeft) {
			int clipped = clipLeft - x;
			width -= clipped;
			x = clipLeft;
			srcOffset += clipped;
			offset += clipped;
			srcStep += clipped;
			destStep += clipped;
		}

		if (x + width > clipRight) {
			int clipped = x + width - clipRight;
			width -= clipped;
			srcStep += clipped;
			destStep += clipped;
		}

		if (width > 0 && height > 0) {
			blitRegion(target, pixels, color, srcOffset, offset, width, height, destStep, srcStep);
		}
	}

	/**
	 * Clips as drawSprite does, then passes alpha in blitRegion's colour argument position.
	 */
	@Override
	final void drawSpriteAlpha(byte[] pixels, int x, int y, int width, int height, int alpha) {
		int offset = x + y * stride;
		int destStep = stride - width;
		int srcStep = 0;
		int srcOffset = 0;
		int clipped;
		if (y < clipTop) {
			clipped = clipTop - y;
			height -= clipped;
			y = clipTop;
			srcOffset += clipped * width;
			offset += clipped * stride;
		}

		if (y + height > clipBottom) {
			clipped = y + height - clipBottom;
			height -= clipped;
		}

		if (x < clipLeft) {
			clipped = clipLeft - x;
			width -= clipped;
			x = clipLeft;
			srcOffset += clipped;
			offset += clipped;
			srcStep += clipped;
			destStep += clipped;
		}

		if (x + width > clipRight) {
			clipped = x + width - clipRight;
			width -= clipped;
			srcStep += clipped;
			destStep += clipped;
		}

		if (width > 0 && height > 0) {
			blitRegion(target, pixels, alpha, srcOffset, offset, width, height, destStep, srcStep);
		}
	}

	/**
	 * Clips as drawSprite does and hands both color and alpha to blitRegionAlpha.
	 */
	@Override
	final void drawSpriteAlphaMirror(byte[] pixels, int x, int y, int width, int height, int color, int alpha) {
		int offset = x + y * stride;
		int destStep = stride - width;
		int srcStep = 0;
		int srcOffset = 0;
		int clipped;
		if (y < clipTop) {
			clipped = clipTop - y;
			height -= clipped;
			y = clipTop;
			srcOffset += clipped * width;
			offset += clipped * stride;
		}

		if (y + height > clipBottom) {
			clipped = y + height - clipBottom;
			height -= clipped;
		}

		if (x < clipLeft) {
			clipped = clipLeft - x;
			width -= clipped;
			x = clipLeft;
			srcOffset += clipped;
			offset += clipped;
			srcStep += clipped;
			destStep += clipped;
		}

		if (x + width > clipRight) {
			clipped = x + width - clipRight;
			width -= clipped;
			srcStep += clipped;
			destStep += clipped;
		}

		if (width > 0 && height > 0) {
			blitRegionAlpha(target, pixels, color, srcOffset, offset, width, height, destStep, srcStep, alpha);
		}
	}

	/**
	 * Same clipping and blitRegionAlpha call as drawSpriteAlphaMirror.
	 */
	@Override
	final void drawSpriteAlphaFlipped(byte[] pixels, int x, int y, int width, int height, int color, int alpha) {
		int offset = x + y * stride;
		int destStep = stride - width;
		int srcStep = 0;
		int srcOffset = 0;
		int clipped;
		if (y < clipTop) {
			clipped = clipTop - y;
			height -= clipped;
			y = clipTop;
			srcOffset += clipped * width;
			offset += clipped * stride;
		}

		if (y + height > clipBottom) {
			clipped = y + height - clipBottom;
			height -= clipped;
		}

		if (x < clipLeft) {
			clipped = clipLeft - x;
			width -= clipped;
			x = clipLeft;
			srcOffset += clipped;
			offset += clipped;
			srcStep += clipped;
			destStep += clipped;
		}

		if (x + width > clipRight) {
			clipped = x + width - clipRight;
			width -= clipped;
			srcStep += clipped;
			destStep += clipped;
		}

		if (width > 0 && height > 0) {
			blitRegionAlpha(target, pixels, color, srcOffset, offset, width, height, destStep, srcStep, alpha);
		}
	}

	/**
	 * Clips as drawSprite does and sends tint with alpha to blitRegionAlpha.
	 */
	@Override
	final void drawSpriteTinted(byte[] pixels, int x, int y, int width, int height, int tint, int alpha) {
		int offset = x + y * stride;
		int destStep = stride - width;
		int srcStep = 0;
		int srcOffset = 0;
		int clipped;
		if (y < clipTop) {
			clipped = clipTop - y;
			height -= clipped;
			y = clipTop;
			srcOffset += clipped * width;
			offset += clipped * stride;
		}

		if (y + height > clipBottom) {
			clipped = y + height - clipBottom;
			height -= clipped;
		}

		if (x < clipLeft) {
			clipped = clipLeft - x;
			width -= clipped;
			x = clipLeft;
			srcOffset += clipped;
			offset += clipped;
			srcStep += clipped;
			destStep += clipped;
		}

		if (x + width > clipRight) {
			clipped = x + width - clipRight;
			width -= clipped;
			srcStep += clipped;
			destStep += clipped;
		}

		if (width > 0 && height > 0) {
			blitRegionAlpha(target, pixels, tint, srcOffset, offset, width, height, destStep, srcStep, alpha);
		}
	}

	/**
	 * Same clipping and blitRegionAlpha call as drawSpriteAlphaMirror.
	 */
	@Override
	final void drawSpriteTintedMirror(byte[] pixels, int x, int y, int width, int height, int color, int alpha) {
		int offset = x + y * stride;
		int destStep = stride - width;
		int srcStep = 0;
		int srcOffset = 0;
		int clipped;
		if (y < clipTop) {
			clipped = clipTop - y;
			height -= clipped;
			y = clipTop;
			srcOffset += clipped * width;
			offset += clipped * stride;
		}

		if (y + height > clipBottom) {
			clipped = y + height - clipBottom;
			height -= clipped;
		}

		if (x < clipLeft) {
			clipped = clipLeft - x;
			width -= clipped;
			x = clipLeft;
			srcOffset += clipped;
			offset += clipped;
			srcStep += clipped;
			destStep += clipped;
		}

		if (x + width > clipRight) {
			clipped = x + width - clipRight;
			width -= clipped;
			srcStep += clipped;
			destStep += clipped;
		}

		if (width > 0 && height > 0) {
			blitRegionAlpha(target, pixels, color, srcOffset, offset, width, height, destStep, srcStep, alpha);
		}
	}

	/**
	 * Same clipping and blit call as drawSpriteTinted.
	 */
	@Override
	final void drawSpriteTintedAlpha(byte[] pixels, int x, int y, int width, int height, int tint, int alpha) {
		int offset = x + y * stride;
		int destStep = stride - width;
		int srcStep = 0;
		int srcOffset = 0;
		int clipped;
		if (y < clipTop) {
			clipped = clipTop - y;
			height -= clipped;
			y = clipTop;
			srcOffset += clipped * width;
			offset += clipped * stride;
		}

		if (y + height > clipBottom) {
			clipped = y + height - clipBottom;
			height -= clipped;
		}

		if (x < clipLeft) {
			clipped = clipLeft - x;
			width -= clipped;
			x = clipLeft;
			srcOffset += clipped;
			offset += clipped;
			srcStep += clipped;
			destStep += clipped;
		}

		if (x + width > clipRight) {
			clipped = x + width - clipRight;
			width -= clipped;
			srcStep += clipped;
			destStep += clipped;
		}

		if (width > 0 && height > 0) {
			blitRegionAlpha(target, pixels, tint, srcOffset, offset, width, height, destStep, srcStep, alpha);
		}
	}

	/**
	 * Clips as drawSprite does and passes tint to blitRegion, which takes no alpha.
	 */
	@Override
	final void drawSpriteOpaque(byte[] pixels, int x, int y, int width, int height, int tint) {
		int offset = x + y * stride;
		int destStep = stride - width;
		int srcStep = 0;
		int srcOffset = 0;
		int clipped;
		if (y < clipTop) {
			clipped = clipTop - y;
			height -= clipped;
			y = clipTop;
			srcOffset += clipped * width;
			offset += clipped * stride;
		}

		if (y + height > clipBottom) {
			clipped = y + height - clipBottom;
			height -= clipped;
		}

		if (x < clipLeft) {
			clipped = clipLeft - x;
			width -= clipped;
			x = clipLeft;
			srcOffset += clipped;
			offset += clipped;
			srcStep += clipped;
			destStep += clipped;
		}

		if (x + width > clipRight) {
			clipped = x + width - clipRight;
			width -= clipped;
			srcStep += clipped;
			destStep += clipped;
		}

		if (width > 0 && height > 0) {
			blitRegion(target, pixels, tint, srcOffset, offset, width, height, destStep, srcStep);
		}
	}
}
