/*
 * Holds the geometry, selection and colours of one text box and draws its glyphs through a
 * ClippedSprite. Setter methods store each argument multiplied by a constant, and the drawing
 * methods multiply fields by other constants when reading them, so fields are only meaningful
 * through those code paths. draw, paint and drawChecked share one sequence: set the clip
 * rectangle, split the glyphs at the selection bounds, fill the selected lines, draw the three
 * text spans, then draw the caret. drawChecked adds a guard on its last argument and wraps runtime
 * failures.
 */
package unnamed;

public class Sprite {

	/**
	 * Read as one end of the selection; the drawing methods swap it with maxIndex when it is the
	 * larger, so either bound can come first.
	 */
	int flags;
	/**
	 * Left edge of the clip rectangle; the text x origin is this minus insetLeft plus the
	 * alignment offset.
	 */
	int originX;
	/**
	 * Top edge of the clip rectangle and the base of the text y origin.
	 */
	int originYOffset;
	/**
	 * Used as the clip's horizontal extent: the right edge is originX plus this, and alignOffset
	 * receives it.
	 */
	int originY;
	/**
	 * Used as the clip's vertical extent, and also an upper bound on the caret's length.
	 */
	int width;
	/**
	 * Subtracted from the x origin, so larger values move the text left within the clip.
	 */
	int insetLeft;
	static final int DEFAULT_INDEX = 47;
	/**
	 * Caret position and the other selection bound; the caret range runs from glyph 0 to this
	 * value, never swapped.
	 */
	int maxIndex = 0;
	/**
	 * Caps caret length at 90% of the font ascent: ascent 20 gives 18.
	 */
	static final float SCALE_FACTOR = 0.9F;
	/**
	 * When false, no caret line is drawn.
	 */
	boolean visible;
	/**
	 * Colour of the unselected spans and of the caret line.
	 */
	int color;
	/**
	 * Passed to every drawSpan call; a value of -1 also suppresses the second, offset caret line.
	 */
	int borderColor;
	/**
	 * Colour for the selected span, used in place of color.
	 */
	int marginRight;
	/**
	 * Last argument of each selection-line drawGlyph call.
	 */
	int padding;
	/**
	 * Subtracted from the y origin, shifting the text up within the clip.
	 */
	int insetTop;

	/**
	 * Stores nine layout values at once, each multiplied by a field-specific constant; the garbage
	 * argument is not read.
	 */
	public void setLayout(int originX, int originYOffset, int originY, int width, int insetLeft, int insetTop, int maxIndex, int flags, boolean visible, int garbage) {
		try {
			this.originX = originX * -1230149603;
			this.originYOffset = originYOffset * 466195757;
			this.originY = -1334502405 * originY;
			this.width = 86025507 * width;
			this.insetLeft = -476416627 * insetLeft;
			this.insetTop = insetTop * 1807896741;
			this.maxIndex = 977502781 * maxIndex;
			this.flags = -1665022269 * flags;
			this.visible = visible;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "wd.ao(" + ')');
		}
	}

	/**
	 * Draws in a fixed order so later strokes cover earlier ones: selection fills first, then the
	 * text spans on top, then the caret. A null clip returns before the clip rectangle is set.
	 */
	public void draw(TextLayout layout, ClippedSprite clip) {
		if (clip == null) {
			return;
		}

		int clipHeight = clip.ascent;
		// Caret length is the smaller of the box's vertical extent and 90% of the ascent truncated
		// to int: ascent 20 with extent 30 gives min(30, 18) = 18.
		int min = Math.min(-1828932981 * width, (int) ((float) clipHeight * SCALE_FACTOR));

		int aligned = TextLayout.alignOffset(layout, -233720013 * originY, -684239621);
		int scaledWidth = TextLayout.scaledOffset(layout, -1828932981 * width, 240935801);
		// Horizontal text origin: left edge minus the inset plus the offset TextLayout.alignOffset
		// computes for the box's horizontal extent.
		int originXOff = 165190197 * originX - insetLeft * 1708184901 + aligned;
		// Vertical text origin adds the scaled offset and the ascent to the top edge minus the
		// inset, so y sits one ascent below where each line's fill starts.
		int y = scaledWidth + (366641829 * originYOffset - insetTop * -1092282579) + clipHeight;

		// Clip runs from (originX, originYOffset) to (originX plus originY, originYOffset plus
		// width), using the read-back values.
		Drawing.setClip(originX * 165190197, 366641829 * originYOffset, -233720013 * originY + originX * 165190197,
				366641829 * originYOffset + -1828932981 * width);
		int start = flags * 1864145387;
		int end = maxIndex * -1662409451;
		// Orders the bounds so the ranges below are well formed: flags 7 and maxIndex 3 give start
		// 3 and end 7, so glyphs 0 to 3 come before, 3 to 7 are selected, and 7 to the glyph count
		// come after.
		if (start > end) {
			int t = start;
			start = end;
			end = t;
		}

		TextLayout2 beforeCaret = layout.rangeOf(0, start, -1629454471);
		TextLayout2 selected = layout.rangeOf(start, end, -935083559);
		TextLayout2 afterCaret = layout.rangeOf(end, layout.glyphCount((byte) 1), 907980152);
		TextLayout2 caret = layout.rangeOf(0, maxIndex * -1662409451, 389245643);
		if (!selected.hasNoContent((byte) 56)) {
			// The line height passed to drawGlyph is the font's ascent plus its descent.
			int lineHeight = clip.ascent + clip.descent;

			// One fill per line of the selection, each starting at the line's x offset and at its
			// row offset plus y minus the ascent, which is the top of that row.
			for (int i = 0; i < selected.getLength((byte) -55); ++i) {
				ObjectTracker line = TextLayout2.getLineFrom(selected, i, (byte) 77);
				int x = originXOff + line.count * -433063475;
				int colorAt = clip.colorAt(line.separator);
				Drawing.drawGlyph(x, line.index * 415550305 + y - clipHeight, colorAt, lineHeight, padding * 590300781);
			}
		}

		if (!beforeCaret.hasNoContent((byte) 70)) {
			clip.drawSpan(beforeCaret, originXOff, y, color * -1734714601, borderColor * 1392459471, -1);
		}

		if (!selected.hasNoContent((byte) 42)) {
			// Same position and borderColor as the other spans; only the colour differs, so
			// selected glyphs can stand out on their fill.
			clip.drawSpan(selected, originXOff, y, 1805773765 * marginRight, borderColor * 1392459471, -1);
		}

		if (!afterCaret.hasNoContent((byte) 80)) {
			clip.drawSpan(afterCaret, originXOff, y, color * -1734714601, borderColor * 1392459471, -1);
		}

		// getSize of the range from 0 to the caret gives the caret's x and y offsets; the line
		// runs from that point to one min pixels less in y.
		if (visible) {
			Pair coords = caret.getSize((byte) 1);
			int x = originXOff + ((Integer) coords.first).intValue();
			int width = y + ((Integer) coords.second).intValue();
			int height = width - min;
			Drawing.drawLine(x, width, x, height, color * -1734714601);
			// When borderColor is not -1, a second line shifted one pixel right and down is drawn
			// in that colour.
			if (-1 != borderColor * 1392459471) {
				Drawing.drawLine(x + 1, width + 1, 1 + x, 1 + height, borderColor * 1392459471);
			}

		}
	}

	/**
	 * Draws the same way as draw, but each branch first checks that garbage equals one fixed value
	 * and throws IllegalStateException otherwise; a null clip returns only when the value matches.
	 * Runtime failures are rethrown through ErrorWrapper.wrap.
	 */
	public void drawChecked(TextLayout layout, ClippedSprite clip, int garbage) {
		try {
			if (clip == null) {
				if (garbage != -1647154693) {
					throw new IllegalStateException();
				} else {
					return;
				}
			}

			int clipHeight = clip.ascent;
			int min = Math.min(-1828932981 * width, (int) ((float) clipHeight * SCALE_FACTOR));

			int aligned = TextLayout.alignOffset(layout, -233720013 * originY, 2068164166);
			int scaledWidth = TextLayout.scaledOffset(layout, -1828932981 * width, 240935801);
			int originXOff = 165190197 * originX - insetLeft * 1708184901 + aligned;
			int y = scaledWidth + (366641829 * originYOffset - insetTop * -1092282579) + clipHeight;

			Drawing.setClip(originX * 165190197, 366641829 * originYOffset, -233720013 * originY + originX * 165190197,
					366641829 * originYOffset + -1828932981 * width);
			int start = flags * 1864145387;
			int end = maxIndex * -1662409451;
			if (start > end) {
				if (garbage != -1647154693) {
					throw new IllegalStateException();
				}

				int t = start;
				start = end;
				end = t;
			}

			TextLayout2 beforeCaret = layout.rangeOf(0, start, -1147707707);
			TextLayout2 selected = layout.rangeOf(start, end, -1658162635);
			TextLayout2 afterCaret = layout.rangeOf(end, layout.glyphCount((byte) 1), -2045406406);
			TextLayout2 caret = layout.rangeOf(0, maxIndex * -1662409451, -47242689);
			if (!selected.hasNoContent((byte) 57)) {
				if (garbage != -1647154693) {
					throw new IllegalStateException();
				}

				int lineHeight = clip.ascent + clip.descent;

				for (int i = 0; i < selected.getLength((byte) -11); ++i) {
					if (garbage != -1647154693) {
						throw new IllegalStateException();
					}

					ObjectTracker line = TextLayout2.getLineFrom(selected, i, (byte) 51);
					int x = originXOff + line.count * -433063475;
					int colorAt = clip.colorAt(line.separator);
					Drawing.drawGlyph(x, line.index * 415550305 + y - clipHeight, colorAt, lineHeight, padding * 590300781);
				}
			}

			if (!beforeCaret.hasNoContent((byte) 60)) {
				if (garbage != -1647154693) {
					throw new IllegalStateException();
				}

				clip.drawSpan(beforeCaret, originXOff, y, color * -1734714601, borderColor * 1392459471, -1);
			}

			if (!selected.hasNoContent((byte) 43)) {
				if (garbage != -1647154693) {
					throw new IllegalStateException();
				}

				clip.drawSpan(selected, originXOff, y, 1805773765 * marginRight, borderColor * 1392459471, -1);
			}

			if (!afterCaret.hasNoContent((byte) 102)) {
				if (garbage != -1647154693) {
					throw new IllegalStateException();
				}

				clip.drawSpan(afterCaret, originXOff, y, color * -1734714601, borderColor * 1392459471, -1);
			}

			if (visible) {
				if (garbage != -1647154693) {
					throw new IllegalStateException();
				}

				Pair coords = caret.getSize((byte) 1);
				int x = originXOff + ((Integer) coords.first).intValue();
				int width = y + ((Integer) coords.second).intValue();
				int height = width - min;
				Drawing.drawLine(x, width, x, height, color * -1734714601);
				if (-1 != borderColor * 1392459471) {
					// Here a mismatch returns instead of throwing, skipping only the offset caret
					// line.
					if (garbage != -1647154693) {
						return;
					}

					Drawing.drawLine(x + 1, width + 1, 1 + x, 1 + height, borderColor * 1392459471);
				}

			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "wd.ae(" + ')');
		}
	}

	/**
	 * Static counterpart of setLayout acting on the given sprite; insetLeft through flags use
	 * setLayout's multipliers, while the first four fields use their own.
	 */
	public static void copyLayout(Sprite sprite, int originX, int originYOffset, int originY, int width, int insetLeft, int insetTop, int maxIndex, int flags, boolean visible) {
		if (sprite == null) {
			sprite.setLayout(originX, originX, originX, originX, originX, originX, originX, originX, visible, originX);
		}

		sprite.originX = originX * 502163395;
		sprite.originYOffset = originYOffset * -898139546;
		sprite.originY = 1900095282 * originY;
		sprite.width = 1678783685 * width;
		sprite.insetLeft = -476416627 * insetLeft;
		sprite.insetTop = insetTop * 1807896741;
		sprite.maxIndex = 977502781 * maxIndex;
		sprite.flags = -1665022269 * flags;
		sprite.visible = visible;
	}

	/**
	 * Stores the nine layout values without exception wrapping, each under its own multiplier.
	 */
	public void setBounds(int originX, int originYOffset, int originY, int width, int insetLeft, int insetTop, int maxIndex, int flags, boolean visible) {
		this.originX = originX * 1437143915;
		this.originYOffset = originYOffset * 466195757;
		this.originY = 708635930 * originY;
		this.width = 1467745359 * width;
		this.insetLeft = 2018262180 * insetLeft;
		this.insetTop = insetTop * 578167728;
		this.maxIndex = 977502781 * maxIndex;
		this.flags = -422087344 * flags;
		this.visible = visible;
	}

	/**
	 * Same stores and multipliers as setLayout, but without the garbage argument or the
	 * ErrorWrapper wrapping.
	 */
	public void setBoundsAlt(int originX, int originYOffset, int originY, int width, int insetLeft, int insetTop, int maxIndex, int flags, boolean visible) {
		this.originX = originX * -1230149603;
		this.originYOffset = originYOffset * 466195757;
		this.originY = -1334502405 * originY;
		this.width = 86025507 * width;
		this.insetLeft = -476416627 * insetLeft;
		this.insetTop = insetTop * 1807896741;
		this.maxIndex = 977502781 * maxIndex;
		this.flags = -1665022269 * flags;
		this.visible = visible;
	}

	/**
	 * Sets the four colour-related fields of the given sprite, each multiplied by a constant.
	 */
	public static void setPadding(Sprite sprite, int color, int borderColor, int marginRight, int padding) {
		if (sprite == null) {
			sprite.setInsets(color, color, color, color);
			return;
		}

		sprite.color = color * 422743207;
		sprite.borderColor = borderColor * 2090457913;
		sprite.marginRight = marginRight * -1507646246;
		sprite.padding = 243900377 * padding;
	}

	/**
	 * Sets the same four fields as setPadding; failures during the stores are rethrown through
	 * ErrorWrapper.wrap, and the last argument is not read.
	 */
	public static void setMargins(Sprite sprite, int color, int borderColor, int marginRight, int padding, int garbage) {
		if (sprite == null) {
			sprite.setOffsets(color, color, color, color, color);
			return;
		}

		try {
			sprite.color = color * 422743207;
			sprite.borderColor = borderColor * 1464010799;
			sprite.marginRight = marginRight * -644326643;
			sprite.padding = 1000846181 * padding;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "wd.an(" + ')');
		}
	}

	/**
	 * flags starts at 0 and maxIndex is 0 from its initializer, so a new sprite has an empty
	 * selection with the caret at glyph 0.
	 */
	public Sprite() {
		flags = 0;
	}

	/**
	 * Draws exactly as draw does, from the same fields in the same order.
	 */
	public void paint(TextLayout layout, ClippedSprite clip) {
		if (clip == null) {
			return;
		}

		int clipHeight = clip.ascent;
		int min = Math.min(-1828932981 * width, (int) ((float) clipHeight * SCALE_FACTOR));

		int aligned = TextLayout.alignOffset(layout, -233720013 * originY, 814569022);
		int scaledWidth = TextLayout.scaledOffset(layout, -1828932981 * width, 240935801);
		int originXOff = 165190197 * originX - insetLeft * 1708184901 + aligned;
		int y = scaledWidth + (366641829 * originYOffset - insetTop * -1092282579) + clipHeight;

		Drawing.setClip(originX * 165190197, 366641829 * originYOffset, -233720013 * originY + originX * 165190197,
				366641829 * originYOffset + -1828932981 * width);
		int start = flags * 1864145387;
		int end = maxIndex * -1662409451;
		if (start > end) {
			int t = start;
			start = end;
			end = t;
		}

		TextLayout2 beforeCaret = layout.rangeOf(0, start, -1179308355);
		TextLayout2 selected = layout.rangeOf(start, end, -1922967991);
		TextLayout2 afterCaret = layout.rangeOf(end, layout.glyphCount((byte) 1), -1157769490);
		TextLayout2 caret = layout.rangeOf(0, maxIndex * -1662409451, 741633860);
		if (!selected.hasNoContent((byte) 113)) {
			int lineHeight = clip.ascent + clip.descent;

			for (int i = 0; i < selected.getLength((byte) -79); ++i) {
				ObjectTracker line = TextLayout2.getLineFrom(selected, i, (byte) 124);
				int x = originXOff + line.count * -433063475;
				int colorAt = clip.colorAt(line.separator);
				Drawing.drawGlyph(x, line.index * 415550305 + y - clipHeight, colorAt, lineHeight, padding * 590300781);
			}
		}

		if (!beforeCaret.hasNoContent((byte) 126)) {
			clip.drawSpan(beforeCaret, originXOff, y, color * -1734714601, borderColor * 1392459471, -1);
		}

		if (!selected.hasNoContent((byte) 44)) {
			clip.drawSpan(selected, originXOff, y, 1805773765 * marginRight, borderColor * 1392459471, -1);
		}

		if (!afterCaret.hasNoContent((byte) 92)) {
			clip.drawSpan(afterCaret, originXOff, y, color * -1734714601, borderColor * 1392459471, -1);
		}

		if (visible) {
			Pair coords = caret.getSize((byte) 1);
			int x = originXOff + ((Integer) coords.first).intValue();
			int width = y + ((Integer) coords.second).intValue();
			int height = width - min;
			Drawing.drawLine(x, width, x, height, color * -1734714601);
			if (-1 != borderColor * 1392459471) {
				Drawing.drawLine(x + 1, width + 1, 1 + x, 1 + height, borderColor * 1392459471);
			}

		}
	}

	public void setInsets(int maxIndex, int originYOffset, int insetTop, int maxIndex2) {
		this.maxIndex = maxIndex * 422743207;
		this.originYOffset = originYOffset * 2090457913;
		this.insetTop = insetTop * -1507646246;
		this.maxIndex = 243900377 * maxIndex2;
	}

	/**
	 * Writes originY, color, insetLeft and borderColor, each under a multiplier, and rethrows
	 * failures through ErrorWrapper.wrap.
	 */
	public void setOffsets(int originY, int color, int insetLeft, int borderColor, int padding) {
		try {
			this.originY = originY * 422743207;
			this.color = color * 1464010799;
			this.insetLeft = insetLeft * -644326643;
			this.borderColor = 1000846181 * borderColor;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "wd.an(" + ')');
		}
	}
}
