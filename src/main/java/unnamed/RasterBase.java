/*
 * Measures, wraps and draws tagged text with a bitmap font. The same tag scan runs in textWidth,
 * countRuns and drawGlyphs: a '<' opens a tag and the next '>' closes it. lt and gt count as
 * characters, img counts as an icon's width, and other tags only change style. Kerning pairs reset
 * after icons and line breaks. The box methods split text with countRuns, called twice (once to
 * size the array, once to fill it), and draw each line through drawGlyphs. drawGlyphs reaches the
 * subclass's blits through drawCharacter.
 */
package unnamed;

/**
 * A bitmap font. Each of the 256 Windows-1252 characters has an advance and a one-byte-per-pixel
 * glyph (non-zero bytes are drawn) of widths[c] by heights[c], placed xOffsets[c] and yOffsets[c]
 * inside a cell whose baseline lies ascent pixels below its top. Text y coordinates are
 * baselines.
 *
 * Text may hold tags: col=RRGGBB and /col, shad=RRGGBB and /shad, trans=A and /trans, img=N (an
 * icon from icons), br (a line break, for the line-splitting methods), lt and gt.
 *
 * The glyph blits are supplied by the subclass; the metrics data holds one advance byte per
 * character, then optionally the ascent.
 */
public abstract class RasterBase extends Drawing {
	/**
	 * Lines written by countRuns for callers that only measure them.
	 */
	public static String[] runBuffer = new String[100];
	/**
	 * Icons for the img tag.
	 */
	public static HeightmapOverlay[] icons;

	byte[][] glyphs;
	int[] xOffsets;
	int[] yOffsets;
	int[] widths;
	int[] heights;
	public int[] advances = new int[256];
	/**
	 * Indexed by (previous << 8) + current character index, so it needs 65536 entries; null turns
	 * kerning off.
	 */
	public byte[] kerning;
	public int ascent = 0;
	public int descent = 0;
	public int lineHeight = 0;
	int textColor = 0;
	int textShadow = -1;

	/**
	 * Sets metrics only. With no glyph data, drawCharacter draws nothing, though text is still
	 * measured and advanced.
	 */
	RasterBase(byte[] data) {
		this.readMetrics(data);
	}

	RasterBase(byte[] data, int[] xOffsets, int[] yOffsets, int[] widths, int[] heights, byte[][] glyphs) {
		this.xOffsets = xOffsets;
		this.yOffsets = yOffsets;
		this.widths = widths;
		this.heights = heights;
		this.glyphs = glyphs;
		this.readMetrics(data);
		// bottom becomes the lowest glyph edge over all characters, measured from the cell top.
		int bottom = 0;
		for (int c = 0; c < 256 && c < heights.length; ++c) {
			if (yOffsets[c] + heights[c] > bottom) {
				bottom = yOffsets[c] + heights[c];
			}
		}

		// With no ascent in the metrics, the bottom of 'A' is taken as the baseline, or the lowest
		// edge if 'A' is empty. Example: yOffsets['A'] 2 and heights['A'] 10 give ascent 12.
		if (this.ascent == 0) {
			this.ascent = 'A' < heights.length && heights['A'] > 0 ? yOffsets['A'] + heights['A'] : bottom;
		}

		// Descent is whatever hangs below the baseline. Example: bottom 15 and ascent 12 give
		// descent 3 and lineHeight 15.
		this.descent = Math.max(0, bottom - this.ascent);
		this.lineHeight = this.ascent + this.descent;
	}

	/**
	 * Fewer than 256 bytes leave the later advances at 0. The byte after them, if present, is the
	 * ascent. lineHeight is set to the ascent here, and the glyph constructor then recomputes it.
	 */
	void readMetrics(byte[] data) {
		for (int c = 0; c < 256 && c < data.length; ++c) {
			this.advances[c] = data[c] & 255;
		}

		if (data.length > 256) {
			this.ascent = data[256] & 255;
		}

		this.lineHeight = this.ascent;
	}

	/**
	 * Blits a glyph in one colour.
	 */
	abstract void drawSprite(byte[] pixels, int x, int y, int width, int height, int color);

	abstract void drawSpriteMirror(byte[] pixels, int x, int y, int width, int height, int color);

	abstract void drawSpriteFlipped(byte[] pixels, int x, int y, int width, int height, int color);

	abstract void drawSpriteAlpha(byte[] pixels, int x, int y, int width, int height, int alpha);

	/**
	 * Blits a glyph in one colour at alpha (0 to 256).
	 */
	abstract void drawSpriteAlphaMirror(byte[] pixels, int x, int y, int width, int height, int color, int alpha);

	abstract void drawSpriteAlphaFlipped(byte[] pixels, int x, int y, int width, int height, int color, int alpha);

	abstract void drawSpriteTinted(byte[] pixels, int x, int y, int width, int height, int tint, int alpha);

	abstract void drawSpriteTintedMirror(byte[] pixels, int x, int y, int width, int height, int color, int alpha);

	abstract void drawSpriteTintedAlpha(byte[] pixels, int x, int y, int width, int height, int tint, int alpha);

	abstract void drawSpriteOpaque(byte[] pixels, int x, int y, int width, int height, int tint);

	/**
	 * Sets every target pixel under a non-zero glyph byte to the colour. After each row the target
	 * index moves on by destStep and the glyph index by srcStep.
	 */
	static void blitRegion(int[] target, byte[] glyph, int color, int srcIndex, int destIndex, int width, int height, int destStep, int srcStep) {
		// destStep and srcStep let the copy be a window of a wider target or glyph. Example: a
		// 5-wide glyph in a 640-wide target uses destStep 635.
		for (int row = 0; row < height; ++row) {
			for (int column = 0; column < width; ++column) {
				if (glyph[srcIndex++] != 0) {
					target[destIndex] = color;
				}

				++destIndex;
			}

			destIndex += destStep;
			srcIndex += srcStep;
		}
	}

	/**
	 * As blitRegion, blending the colour at alpha (0 to 256).
	 */
	static void blitRegionAlpha(int[] target, byte[] glyph, int color, int srcIndex, int destIndex, int width, int height, int destStep, int srcStep, int alpha) {
		// Red and blue are blended in one multiply through the 0xff00ff mask, and green
		// separately. Each sum is masked to drop bits spilled from the lower channel before the
		// shift. Example: alpha 256 gives inverse 0, and the result is the plain colour.
		int inverse = 256 - alpha;
		for (int row = 0; row < height; ++row) {
			for (int column = 0; column < width; ++column) {
				if (glyph[srcIndex++] != 0) {
					int old = target[destIndex];
					target[destIndex] = ((color & 0xff00ff) * alpha + (old & 0xff00ff) * inverse & 0xff00ff00)
							+ ((color & 0xff00) * alpha + (old & 0xff00) * inverse & 0xff0000) >>> 8;
				}

				++destIndex;
			}

			destIndex += destStep;
			srcIndex += srcStep;
		}
	}

	/**
	 * Maps a char to its Windows-1252 byte in 0..255; a no-break space (160) is measured and drawn
	 * as a plain space.
	 */
	static int charIndex(char c) {
		if (c == 160) {
			c = ' ';
		}

		return Cp1252Codec.toCp1252Byte(c) & 255;
	}

	/**
	 * The character's advance; the text editor uses it as the width of a selected character.
	 */
	int colorAt(char c) {
		return this.advances[charIndex(c)];
	}

	/**
	 * The width of the text with its tags left out.
	 */
	public int textWidth(String text) {
		if (text == null) {
			return 0;
		}

		int width = 0;
		// tagStart is the index of an open '<', or -1 outside a tag; last is the previous
		// character's index for kerning, or -1 when there is none.
		int tagStart = -1;
		int last = -1;
		for (int i = 0; i < text.length(); ++i) {
			char c = text.charAt(i);
			if (c == '<') {
				tagStart = i;
				continue;
			}

			// A '>' with no open tag is an ordinary character. lt and gt fall through and are
			// measured as the characters they stand for.
			if (c == '>' && tagStart != -1) {
				String tag = text.substring(tagStart + 1, i);
				tagStart = -1;
				if (tag.equals("lt")) {
					c = '<';
				} else if (tag.equals("gt")) {
					c = '>';
				} else {
					if (tag.startsWith("img=")) {
						try {
							// A bad or out-of-range icon number, or a null icons array, adds
							// nothing.
							width += icons[Integer.parseInt(tag.substring(4))].width;
						} catch (Exception e) {
						}
						last = -1;
					}
					continue;
				}
			}

			// Characters after an unclosed '<' are skipped. Example: "a<b" measures as "a".
			if (tagStart == -1) {
				int index = charIndex(c);
				width += this.advances[index];
				if (this.kerning != null && last != -1) {
					width += this.kerning[(last << 8) + index];
				}

				last = index;
			}
		}

		return width;
	}

	/**
	 * The box around characters start to start + length of text when the whole text is drawn
	 * centred on centerX with its baseline at y: the login screens test clicks on links with it.
	 */
	public Rect layoutRect(int start, int length, String text, int centerX, int y) {
		// Example: a 100-wide text centred on 200 starts at 150; if its first 3 characters are 30
		// wide, a span starting at 3 begins at 180. start + length must lie within text, or
		// substring throws.
		int left = centerX - this.textWidth(text) / 2 + this.textWidth(text.substring(0, start));
		int width = this.textWidth(text.substring(start, start + length));
		return new Rect(left, y - this.ascent, width, this.lineHeight);
	}

	public static int textWidth(RasterBase font, String text) {
		return font.textWidth(text);
	}

	/**
	 * Same as textWidth.
	 */
	public static int getTextWidth(RasterBase font, String text) {
		return font.textWidth(text);
	}

	/**
	 * Same as textWidth.
	 */
	public static int widthOf(RasterBase font, String text) {
		return font.textWidth(text);
	}

	/**
	 * Splits the text into lines: at each br tag, and before the word that would make a line wider
	 * than widths[line] (the last entry serves all further lines; null means no limit). Writes the
	 * lines into lines when it is not null and returns their count.
	 */
	public int countRuns(String text, int[] widths, String[] lines) {
		if (text == null) {
			return 0;
		}

		// breakAt is the index of the last space on the current line, and widthAtBreak the line
		// width up to and including it; an overlong line is cut there.
		int count = 0;
		int width = 0;
		int lineStart = 0;
		int breakAt = -1;
		int widthAtBreak = 0;
		int tagStart = -1;
		int last = -1;
		StringBuilder line = new StringBuilder(100);
		for (int i = 0; i < text.length(); ++i) {
			char c = text.charAt(i);
			if (c == '<') {
				tagStart = i;
				continue;
			}

			if (c == '>' && tagStart != -1) {
				String tag = text.substring(tagStart + 1, i);
				tagStart = -1;
				if (tag.equals("br")) {
					// i is the br tag's '>', so i - 3 is its '<' and the tag is left out of the
					// line. Lines are copied from the raw text, so style tags stay in them for
					// drawGlyphs.
					line.append(text, lineStart, i - 3);
					if (lines != null) {
						lines[count] = line.toString();
					}
					++count;
					line.setLength(0);
					lineStart = i + 1;
					width = 0;
					breakAt = -1;
					last = -1;
					continue;
				}

				if (tag.equals("lt")) {
					c = '<';
				} else if (tag.equals("gt")) {
					c = '>';
				} else {
					if (tag.startsWith("img=")) {
						try {
							width += icons[Integer.parseInt(tag.substring(4))].width;
						} catch (Exception e) {
						}
						last = -1;
					}
					continue;
				}
			}

			if (tagStart != -1) {
				continue;
			}

			int index = charIndex(c);
			width += this.advances[index];
			if (this.kerning != null && last != -1) {
				width += this.kerning[(last << 8) + index];
			}

			last = index;
			if (c == ' ') {
				breakAt = i;
				widthAtBreak = width;
			}

			// No cut happens until the line has a space, so a single word wider than the limit
			// stays whole on one line.
			if (widths != null && breakAt != -1) {
				// Example: widths {100, 80} allow 100 for the first line and 80 for the second and
				// every later one.
				int limit = widths[count < widths.length ? count : widths.length - 1];
				if (width > limit) {
					line.append(text, lineStart, breakAt);
					if (lines != null) {
						lines[count] = line.toString();
					}
					++count;
					line.setLength(0);
					// The space is dropped: the new line starts after it, and what followed it
					// carries over. Example: width 130 with widthAtBreak 90 carries 40 to the next
					// line.
					lineStart = breakAt + 1;
					width -= widthAtBreak;
					breakAt = -1;
					last = -1;
				}
			}
		}

		// The rest of the text becomes the last line. Empty text still yields one empty line,
		// while a trailing br adds no empty line after it.
		if (lineStart < text.length()) {
			line.append(text, lineStart, text.length());
		}

		if (line.length() > 0 || count == 0) {
			if (lines != null) {
				lines[count] = line.toString();
			}
			++count;
		}

		return count;
	}

	/**
	 * Same as countRuns.
	 */
	public int wrapText(String text, int[] widths, String[] lines) {
		return this.countRuns(text, widths, lines);
	}

	/**
	 * The number of lines the text takes at the width.
	 */
	public int countLines(String text, int width) {
		return this.countRuns(text, new int[]{width}, null);
	}

	/**
	 * Same as countLines.
	 */
	public int countLinesAlt(String text, int width) {
		return this.countRuns(text, new int[]{width}, null);
	}

	/**
	 * Returns a copy of data resampled to length entries.
	 */
	public int[] resizeData(int[] data, int length) {
		return StatRecord.resampleArray(this, data, length);
	}

	/**
	 * Sets the colour and shadow used by drawText(String, int, int); a shadow of -1 draws none.
	 */
	public void setTextStyle(int color, int shadow) {
		this.textColor = color;
		this.textShadow = shadow;
	}

	public void drawText(String text, int x, int y) {
		this.drawGlyphs(text, x, y, this.textColor, this.textShadow, 256, null, 0, 0, 0);
	}

	/**
	 * Draws the text with its left end at x and its baseline at y; a shadow of -1 draws none.
	 */
	public void drawLeft(String text, int x, int y, int color, int shadow) {
		this.drawGlyphs(text, x, y, color, shadow, 256, null, 0, 0, 0);
	}

	public void drawLeftAligned(String text, int x, int y, int color, int shadow, int[] colors) {
		this.drawGlyphs(text, x, y, color, shadow, 256, colors, 0, 0, 0);
	}

	public void drawRight(String text, int x, int y, int color, int shadow) {
		// Right-aligned: x is where the text ends.
		this.drawGlyphs(text, x - this.textWidth(text), y, color, shadow, 256, null, 0, 0, 0);
	}

	public void drawCentered(String text, int x, int y, int color, int shadow) {
		// The width is halved with integer division. Example: a 101-wide text at x 200 runs from
		// 150 to 251.
		this.drawGlyphs(text, x - this.textWidth(text) / 2, y, color, shadow, 256, null, 0, 0, 0);
	}

	public void drawCenteredAlpha(String text, int x, int y, int color, int shadow, int alpha) {
		this.drawGlyphs(text, x - this.textWidth(text) / 2, y, color, shadow, alpha, null, 0, 0, 0);
	}

	/**
	 * Centred; the characters rise and fall in a wave that moves with cycle.
	 */
	public void drawWavy(String text, int x, int y, int color, int shadow, int cycle, int[] colors) {
		this.drawGlyphs(text, x - this.textWidth(text) / 2, y, color, shadow, 256, colors, 1, cycle, 0);
	}

	/**
	 * Centred; the characters move in a wave both across and up and down.
	 */
	public void drawWavy2(String text, int x, int y, int color, int shadow, int cycle, int[] colors) {
		this.drawGlyphs(text, x - this.textWidth(text) / 2, y, color, shadow, 256, colors, 2, cycle, 0);
	}

	/**
	 * Centred; the characters shake, less as elapsed grows.
	 */
	public void drawShaking(String text, int x, int y, int color, int shadow, int cycle, int elapsed, int[] colors) {
		this.drawGlyphs(text, x - this.textWidth(text) / 2, y, color, shadow, 256, colors, 3, cycle, elapsed);
	}

	public static void drawCenteredText(RasterBase font, String text, int x, int y, int color, int shadow, int[] colors) {
		font.drawGlyphs(text, x - font.textWidth(text) / 2, y, color, shadow, 256, colors, 0, 0, 0);
	}

	public static void drawTextRight(RasterBase font, String text, int x, int y, int color, int shadow) {
		font.drawRight(text, x, y, color, shadow);
	}

	/**
	 * Draws the text as lines inside the box at (x, y), width by height. xAlign and yAlign are 0
	 * (left, top), 1 (centre) or 2 (right, bottom); lineHeight 0 uses the font's. Returns the line
	 * count.
	 */
	public int drawLines(String text, int x, int y, int width, int height, int color, int shadow, int xAlign, int yAlign, int lineHeight) {
		return this.drawAligned(text, x, y, width, height, color, shadow, 256, xAlign, yAlign, lineHeight);
	}

	/**
	 * Same as drawLines.
	 */
	public int drawInBox(String text, int x, int y, int width, int height, int color, int shadow, int xAlign, int yAlign, int lineHeight) {
		return this.drawAligned(text, x, y, width, height, color, shadow, 256, xAlign, yAlign, lineHeight);
	}

	/**
	 * Same as drawLines.
	 */
	public int drawText(String text, int x, int y, int width, int height, int color, int shadow, int xAlign, int yAlign, int lineHeight) {
		return this.drawAligned(text, x, y, width, height, color, shadow, 256, xAlign, yAlign, lineHeight);
	}

	/**
	 * drawLines with the colour and shadow of setTextStyle, top-left aligned.
	 */
	public int drawTextInBox(String text, int x, int y, int width, int height) {
		return this.drawAligned(text, x, y, width, height, this.textColor, this.textShadow, 256, 0, 0, 0);
	}

	/**
	 * drawLines at alpha (0 to 256).
	 */
	public int drawAligned(String text, int x, int y, int width, int height, int color, int shadow, int alpha, int xAlign, int yAlign, int lineHeight) {
		if (text == null) {
			return 0;
		}

		if (lineHeight == 0) {
			lineHeight = this.lineHeight;
		}

		// A box narrower than one line height is treated as unbounded, so its text is split only
		// at br tags.
		int[] widths = width < this.lineHeight ? null : new int[]{width};
		// Both countRuns calls see the same input, so the second fills exactly the array the first
		// sized.
		String[] lines = new String[this.countRuns(text, widths, null)];
		int count = this.countRuns(text, widths, lines);
		int top;
		if (yAlign == 1) {
			// Example: height 100, lineHeight 15 and 4 lines give top y + 20 when centred and y +
			// 40 when bottom-aligned.
			top = y + (height - lineHeight * count) / 2;
		} else if (yAlign == 2) {
			top = y + height - lineHeight * count;
		} else {
			top = y;
		}

		for (int i = 0; i < count; ++i) {
			// Lines are placed by their top edge, so the ascent is added to reach each baseline.
			int baseline = top + this.ascent + i * lineHeight;
			int lineX;
			if (xAlign == 1) {
				// Example: a width of 200 and a 120-wide line give x + 40 when centred and x + 80
				// when right-aligned.
				lineX = x + (width - this.textWidth(lines[i])) / 2;
			} else if (xAlign == 2) {
				lineX = x + width - this.textWidth(lines[i]);
			} else {
				lineX = x;
			}

			this.drawGlyphs(lines[i], lineX, baseline, color, shadow, alpha, null, 0, 0, 0);
		}

		return count;
	}

	/**
	 * Draws each glyph of the span (each entry holds the character and its position relative to
	 * (x, y)); a shadow of -1 draws none.
	 */
	public void drawSpan(TextLayout2 span, int x, int y, int color, int shadow, int alpha) {
		for (int i = 0; i < span.getLength((byte) 0); ++i) {
			ObjectTracker glyph = TextLayout2.getLineFrom(span, i, (byte) 0);
			int index = charIndex(glyph.separator);
			// The offsets come from the entry's decoded count and index fields, and the character
			// from its separator field.
			int glyphX = x + glyph.count * -433063475;
			int glyphY = y + glyph.index * 415550305;
			if (shadow != -1) {
				// The shadow is the same glyph one pixel right and down, drawn first so the main
				// glyph covers it.
				this.drawCharacter(index, glyphX + 1, glyphY + 1, shadow, alpha);
			}

			this.drawCharacter(index, glyphX, glyphY, color, alpha);
		}
	}

	void drawCharacter(int index, int x, int y, int color, int alpha) {
		// Characters without a glyph, and fonts without glyph data, draw nothing here but still
		// advance in drawGlyphs.
		if (this.glyphs == null || index >= this.glyphs.length || this.glyphs[index] == null) {
			return;
		}

		int left = x + this.xOffsets[index];
		// y is a baseline: subtracting ascent gives the cell top, and yOffsets places the glyph
		// inside it.
		int top = y - this.ascent + this.yOffsets[index];
		// Alpha of 256 or more, or negative, counts as opaque; 0 to 255 goes to the alpha blit.
		if (alpha >= 256 || alpha < 0) {
			this.drawSprite(this.glyphs[index], left, top, this.widths[index], this.heights[index], color);
		} else {
			this.drawSpriteAlphaMirror(this.glyphs[index], left, top, this.widths[index], this.heights[index], color, alpha);
		}
	}

	/**
	 * Draws text from (x, baseline y). colors, when not null, gives each character's colour in
	 * place of color; effect 1 and 2 are waves and 3 a shake, moved by cycle.
	 */
	void drawGlyphs(String text, int x, int y, int color, int shadow, int alpha, int[] colors, int effect, int cycle, int elapsed) {
		if (text == null) {
			return;
		}

		// The starting style is kept so closing tags can restore it. Tags do not nest: each
		// closing tag returns to the starting value, not the one before it.
		int baseColor = color;
		int baseShadow = shadow;
		int baseAlpha = alpha;
		int tagStart = -1;
		int last = -1;
		int position = 0;
		for (int i = 0; i < text.length(); ++i) {
			char c = text.charAt(i);
			if (c == '<') {
				tagStart = i;
				continue;
			}

			if (c == '>' && tagStart != -1) {
				String tag = text.substring(tagStart + 1, i);
				tagStart = -1;
				if (tag.equals("lt")) {
					c = '<';
				} else if (tag.equals("gt")) {
					c = '>';
				} else {
					// A malformed number in a tag is ignored and leaves the style unchanged, and
					// an img with a bad index does not move x. A bare shad tag sets the shadow to
					// 0.
					try {
						if (tag.startsWith("col=")) {
							color = Integer.parseInt(tag.substring(4), 16);
						} else if (tag.equals("/col")) {
							color = baseColor;
						} else if (tag.startsWith("shad=")) {
							shadow = Integer.parseInt(tag.substring(5), 16);
						} else if (tag.equals("shad")) {
							shadow = 0;
						} else if (tag.equals("/shad")) {
							shadow = baseShadow;
						} else if (tag.startsWith("trans=")) {
							alpha = Integer.parseInt(tag.substring(6));
						} else if (tag.equals("/trans")) {
							alpha = baseAlpha;
						} else if (tag.startsWith("img=")) {
							HeightmapOverlay icon = icons[Integer.parseInt(tag.substring(4))];
							// Icons sit on the baseline, with their bottom edge at y.
							icon.drawAt(x, y - icon.height);
							x += icon.width;
							last = -1;
						}
					} catch (Exception e) {
					}
					continue;
				}
			}

			if (tagStart != -1) {
				continue;
			}

			int index = charIndex(c);
			// Kerning for the previous and current pair moves x before the glyph is drawn.
			if (this.kerning != null && last != -1) {
				x += this.kerning[(last << 8) + index];
			}

			int dx = 0;
			int dy = 0;
			if (effect == 1) {
				// Wave 1 moves each character at most 5 pixels up or down, with a phase set by its
				// position and moving with cycle.
				dy = (int) (Math.sin((double) position / 2.0D + (double) cycle / 5.0D) * 5.0D);
			} else if (effect == 2) {
				dx = (int) (Math.sin((double) position / 5.0D + (double) cycle / 5.0D) * 5.0D);
				dy = (int) (Math.sin((double) position / 3.0D + (double) cycle / 5.0D) * 5.0D);
			} else if (effect == 3) {
				// The shake amplitude starts at 7 and falls by 1 for every 8 of elapsed, reaching
				// 0 at elapsed 56.
				double amount = Math.max(0.0D, 7.0D - (double) elapsed / 8.0D);
				dy = (int) (Math.sin((double) position / 1.5D + (double) cycle) * amount);
			}

			// position counts characters, not text indices, so tags use no colour slots while lt,
			// gt and spaces do; a colors array shorter than the text falls back to color for the
			// rest.
			int glyphColor = colors != null && position < colors.length ? colors[position] : color;
			if (c != ' ') {
				if (shadow != -1) {
					this.drawCharacter(index, x + dx + 1, y + dy + 1, shadow, alpha);
				}

				this.drawCharacter(index, x + dx, y + dy, glyphColor, alpha);
			}

			// The advance is applied after drawing, so the effect offsets move a glyph without
			// changing where the next one goes.
			x += this.advances[index];
			last = index;
			++position;
		}
	}

	/**
	 * Same as NodeListIterator.removeLocation: removes the first ground item with the id and the
	 * quantity from the tile.
	 */
	public static void removeLocation(int plane, int x, int y, int id, int quantity, int guard) {
		NodeListIterator.removeLocation(plane, x, y, id, quantity, guard);
	}
}
