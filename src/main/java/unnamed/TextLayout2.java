/*
 * Represents a half-open range [start, end) of glyph entries inside a TextLayout. It reports
 * whether the range is empty, its length, the text joined from each entry's separator character,
 * the size at its end and the width of its last glyph. The width methods call the boundary checks,
 * which look at the layout's indent mode and last glyph, then fall back to the font's advance
 * table. Several methods take a check argument and throw IllegalStateException when it falls
 * outside an expected range. Inside a try block, any RuntimeException, that one included, is
 * rethrown through ErrorWrapper.wrap with a method tag.
 */
package unnamed;

public class TextLayout2 {

	/**
	 * start and end are held multiplied by a store constant, and every read multiplies by a fixed
	 * read constant, so comparisons and arithmetic use only the read forms.
	 */
	int start = 0;
	int end = 0;
	TextLayout lines;
	static BlockFile font;
	static final int INDENT = 5;
	/**
	 * A marker/indicator for an escape code
	 */
	static final int ESCAPE_CODE = 27;

	/**
	 * Stores both indices through their store constants; glyph access treats the read-back values
	 * as absolute indices into block.
	 */
	TextLayout2(TextLayout block, int start, int end) {
		this.lines = block;
		this.start = start * -458860459;
		this.end = end * -1091706741;
	}

	/**
	 * True when the range holds no glyphs; isAtEnd computes the same comparison.
	 */
	public boolean isEmpty() {
		return this.start * 674489597 == this.end * -715946205;
	}

	public boolean isAtEnd() {
		return this.start * 674489597 == this.end * -715946205;
	}

	/**
	 * An empty range with a check of 1 or less throws instead of returning true; a non-empty range
	 * returns false for any check.
	 */
	public boolean hasNoContent(byte check) {
		try {
			boolean empty;
			if (this.start * 674489597 == this.end * -715946205) {
				if (check <= 1) {
					throw new IllegalStateException();
				}

				empty = true;
			} else {
				empty = false;
			}

			return empty;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "rl.ae(" + ')');
		}
	}

	/**
	 * end minus start with no clamping, so an end before start gives a negative length; check is
	 * ignored.
	 */
	public int getLength(byte check) {
		try {
			return this.end * -715946205 - this.start * 674489597;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "rl.af(" + ')');
		}
	}

	public int getSpan() {
		return this.end * -715946205 - this.start * 674489597;
	}

	/**
	 * Empty gives (0, 0); otherwise the first value is the last glyph's scaled count plus
	 * getGlyphWidth, and the second is its scaled index.
	 */
	public Pair getEndSize() {
		if (this.hasNoContent((byte) 13)) {
			return new Pair(0, 0);
		} else {
			ObjectTracker glyph = this.lines.glyphAt(this.end * -715946205 - 1, 1333822859);
			return new Pair(-433063475 * glyph.count + getGlyphWidth((byte) 31), glyph.index * 415550305);
		}
	}

	/**
	 * index is relative to start: with start 10 and length 3, index 2 reads glyph 12, while index
	 * 3 or any negative index gives null.
	 */
	public ObjectTracker getRow(int index) {
		return index >= 0 && index < this.getLength((byte) -113) ?
			this.lines.glyphAt(index + this.start * 674489597, -1334222084) : null;
	}

	public ObjectTracker getRowAt(int index) {
		return index >= 0 && index < this.getLength((byte) -118) ?
			this.lines.glyphAt(index + this.start * 674489597, 1393577267) : null;
	}

	/**
	 * An empty range returns (0, 0) only when check is 1 and throws otherwise; a non-empty range
	 * ignores check and measures as getEndSize does.
	 */
	public Pair getSize(byte check) {
		try {
			if (this.hasNoContent((byte) 5)) {
				if (check != 1) {
					throw new IllegalStateException();
				}

				return new Pair(0, 0);
			} else {
				ObjectTracker glyph = this.lines.glyphAt(this.end * -715946205 - 1, 1824229683);
				return new Pair(-433063475 * glyph.count + this.getGlyphWidth((byte) 68), glyph.index * 415550305);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "rl.av(" + ')');
		}
	}

	/**
	 * Any check other than 32 throws, whether the range is empty or not; with 32 the result joins
	 * each glyph's separator character in range order.
	 */
	public String getText(byte check) {
		try {
			if (this.hasNoContent((byte) 40)) {
				if (check != 32) {
					throw new IllegalStateException();
				}

				return "";
			} else {
				StringBuilder builder = new StringBuilder(this.getLength((byte) -54));

				for (int i = this.start * 674489597; i < this.end * -715946205; ++i) {
					if (check != 32) {
						throw new IllegalStateException();
					}

					builder.append(this.lines.glyphAt(i, 262446134).separator);
				}

				return builder.toString();
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "rl.ao(" + ')');
		}
	}

	/**
	 * Measures the last glyph: a newline gives 0, a cursor boundary gives advance entry 42, and a
	 * zero advance falls back to entry 32, tripled for a tab (entry 32 of 4 makes a tab 12); a
	 * check of 1 or less throws except for an empty range or a plain non-zero advance.
	 */
	int getGlyphWidth(byte check) {
		try {
			if (this.hasNoContent((byte) 46)) {
				return 0;
			} else {
				ObjectTracker glyph = this.lines.glyphAt(this.end * -715946205 - 1, 532589004);
				if (glyph.separator == '\n') {
					if (check <= 1) {
						throw new IllegalStateException();
					}

					return 0;
				} else if (isCursorBoundary(this, glyph, 1171236534)) {
					if (check <= 1) {
						throw new IllegalStateException();
					}

					return this.lines.font.advances[42];
				} else {
					int width = this.lines.font.advances[glyph.separator];
					if (width == 0) {
						if (check <= 1) {
							throw new IllegalStateException();
						}

						if ('\t' == glyph.separator) {
							if (check <= 1) {
								throw new IllegalStateException();
							}

							return 3 * this.lines.font.advances[32];
						} else {
							return this.lines.font.advances[32];
						}
					} else {
						return width;
					}
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "rl.aq(" + ')');
		}
	}

	/**
	 * Same lookup as getLine, applied to the given layout.
	 */
	public static ObjectTracker getLineFrom(TextLayout2 layout, int index, byte check) {
		if (layout == null) {
			return layout.getLine(index, check);
		} else {
			try {
				if (index >= 0) {
					if (check <= -1) {
						throw new IllegalStateException();
					}

					if (index < layout.getLength((byte) -78)) {
						return layout.lines.glyphAt(index + layout.start * 674489597, 2105389612);
					}

					if (check <= -1) {
						throw new IllegalStateException();
					}
				}

				return null;
			} catch (RuntimeException e) {
				throw ErrorWrapper.wrap(e, "rl.am(" + ')');
			}
		}
	}

	/**
	 * For an index of 0 or more, a check of -1 or less throws, even when the index turns out to be
	 * past the length; a negative index returns null without consulting check.
	 */
	public ObjectTracker getLine(int index, byte check) {
		try {
			if (index >= 0) {
				if (check <= -1) {
					throw new IllegalStateException();
				}

				if (index < this.getLength((byte) -78)) {
					return this.lines.glyphAt(index + this.start * 674489597, 2105389612);
				}

				if (check <= -1) {
					throw new IllegalStateException();
				}
			}

			return null;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "rl.am(" + ')');
		}
	}

	/**
	 * Indent mode 2 gives true and modes other than 1 and 2 give false; in mode 1 width must equal
	 * -59295384 or it throws, a disabled layout gives true, and an enabled one gives true for
	 * every index except end minus 1.
	 */
	public static boolean isWithinBounds(TextLayout2 layout, int index, int width) {
		if (layout == null) {
			return layout.isOutOfRange(index, index);
		} else {
			try {
				if (layout.lines.getIndent(761304442) == 2) {
					return true;
				} else if (layout.lines.getIndent(1477999571) == 1) {
					if (width != -59295384) {
						throw new IllegalStateException();
					} else if (!layout.lines.enabled) {
						return true;
					} else if (width != -59295384) {
						throw new IllegalStateException();
					} else {
						return index != layout.end * -715946205 - 1;
					}
				} else {
					return false;
				}
			} catch (RuntimeException e) {
				throw ErrorWrapper.wrap(e, "rl.an(" + ')');
			}
		}
	}

	boolean isOutOfRange(int index, int width) {
		try {
			if (lines.getIndent(761304442) == 2) {
				return true;
			} else if (lines.getIndent(1477999571) == 1) {
				if (width != -59295384) {
					throw new IllegalStateException();
				} else if (!lines.enabled) {
					return true;
				} else if (width != -59295384) {
					throw new IllegalStateException();
				} else {
					return index != end * -715946205 - 1;
				}
			} else {
				return false;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "rl.an(" + ')');
		}
	}

	/**
	 * Joins each in-range glyph's separator character; getTextOf and getContent build the same
	 * string.
	 */
	public String getFullText() {
		if (this.hasNoContent((byte) 81)) {
			return "";
		} else {
			StringBuilder builder = new StringBuilder(this.getLength((byte) -61));

			for (int i = this.start * 674489597; i < this.end * -715946205; ++i) {
				builder.append(this.lines.glyphAt(i, -1705017517).separator);
			}

			return builder.toString();
		}
	}

	/**
	 * Because && binds tighter than ||, mode 2 alone suffices; mode 1 needs a disabled layout or
	 * an index other than end minus 1. isCaretAtEnd and isFrozen repeat this decision.
	 */
	boolean isMaskedAt(int index) {
		return this.lines.getIndent(1011517022) == 2 || this.lines.getIndent(886748188) == 1
			&& (!this.lines.enabled || index != this.end * -715946205 - 1);
	}

	public static boolean isCaretAtEnd(TextLayout2 layout, int index) {
		return layout.lines.getIndent(1274316233) == 2 || layout.lines.getIndent(1193467517) == 1
			&& (!layout.lines.enabled || index != layout.end * -715946205 - 1);
	}

	/**
	 * True only when the definition's type character is 's'.
	 */
	public static boolean isSeparator(Definition def) {
		if (def == null) {
			def.hasFlag();
		}

		return 's' == def.type;
	}

	public static String getTextOf(TextLayout2 layout) {
		if (layout == null) {
			layout.getNewlineWidth();
		}

		if (layout.hasNoContent((byte) 27)) {
			return "";
		} else {
			StringBuilder builder = new StringBuilder(layout.getLength((byte) -121));
			int start = layout.start * 674489597;

			for (int end = layout.end * -715946205; start < end; ++start) {
				builder.append(layout.lines.glyphAt(start, -720919869).separator);
			}

			return builder.toString();
		}
	}

	public static String getContent(TextLayout2 layout) {
		if (layout == null) {
			layout.isEmpty();
		}

		if (layout.hasNoContent((byte) 45)) {
			return "";
		} else {
			StringBuilder builder = new StringBuilder(layout.getLength((byte) -68));
			int start = layout.start * 674489597;

			for (int end = layout.end * -715946205; start < end; ++start) {
				builder.append(layout.lines.glyphAt(start, -1754059374).separator);
			}

			return builder.toString();
		}
	}

	public static Pair getSizeOf(TextLayout2 layout) {
		if (layout == null) {
			layout.isAtEnd();
		}

		if (layout.hasNoContent((byte) 71)) {
			return new Pair(0, 0);
		} else {
			ObjectTracker glyph = layout.lines.glyphAt(layout.end * -715946205 - 1, 1779809830);
			return new Pair(glyph.count * -433063475 + layout.getGlyphWidth((byte) 69), glyph.index * 415550305);
		}
	}

	/**
	 * Reads lines.indent through its read constant: 2 gives true, 0 gives false, and any other
	 * value gives true unless glyph is the object returned by lastGlyph; width must exceed
	 * 1044422179 on those first three outcomes or it throws.
	 */
	public static boolean isCursorBoundary(TextLayout2 layout, ObjectTracker glyph, int width) {
		if (layout == null) {
			return layout.isLineChange(glyph, width);
		} else {
			try {
				if (313733705 * layout.lines.indent == 2) {
					if (width <= 1044422179) {
						throw new IllegalStateException();
					} else {
						return true;
					}
				} else if (layout.lines.indent * 313733705 == 0) {
					if (width <= 1044422179) {
						throw new IllegalStateException();
					} else {
						return false;
					}
				} else if (layout.lines.lastGlyph((byte) 0) != glyph) {
					if (width <= 1044422179) {
						throw new IllegalStateException();
					} else {
						return true;
					}
				} else {
					return false;
				}
			} catch (RuntimeException e) {
				throw ErrorWrapper.wrap(e, "rl.as(" + ')');
			}
		}
	}

	/**
	 * Same measurement as getGlyphWidth without the check argument; getSpaceWidth and
	 * getNewlineWidth compute it too.
	 */
	int getCursorWidth() {
		if (this.hasNoContent((byte) 15)) {
			return 0;
		} else {
			ObjectTracker glyph = this.lines.glyphAt(this.end * -715946205 - 1, -1246169262);
			if (glyph.separator == '\n') {
				return 0;
			} else if (isCursorBoundary(this, glyph, 1618484376)) {
				return this.lines.font.advances[42];
			} else {
				int width = this.lines.font.advances[glyph.separator];
				if (width == 0) {
					if ('\t' == glyph.separator) {
						return 3 * this.lines.font.advances[32];
					} else {
						return this.lines.font.advances[32];
					}
				} else {
					return width;
				}
			}
		}
	}

	/**
	 * Same decision as isCursorBoundary without the width check; isBoundary repeats it.
	 */
	boolean isLineBreak(ObjectTracker glyph) {
		if (313733705 * this.lines.indent == 2) {
			return true;
		} else if (this.lines.indent * 313733705 == 0) {
			return false;
		} else {
			return this.lines.lastGlyph((byte) 0) != glyph;
		}
	}

	boolean isFrozen(int index) {
		return this.lines.getIndent(1005084108) == 2
			|| this.lines.getIndent(2094345083) == 1 && (!this.lines.enabled || index != this.end * -715946205 - 1);
	}

	int getSpaceWidth() {
		if (this.hasNoContent((byte) 13)) {
			return 0;
		} else {
			ObjectTracker glyph = this.lines.glyphAt(this.end * -715946205 - 1, 662302979);
			if (glyph.separator == '\n') {
				return 0;
			} else if (isCursorBoundary(this, glyph, 1522642514)) {
				return this.lines.font.advances[42];
			} else {
				int width = this.lines.font.advances[glyph.separator];
				if (width == 0) {
					if ('\t' == glyph.separator) {
						return 3 * this.lines.font.advances[32];
					} else {
						return this.lines.font.advances[32];
					}
				} else {
					return width;
				}
			}
		}
	}

	int getNewlineWidth() {
		if (this.hasNoContent((byte) 42)) {
			return 0;
		} else {
			ObjectTracker glyph = this.lines.glyphAt(this.end * -715946205 - 1, 1628792677);
			if (glyph.separator == '\n') {
				return 0;
			} else if (isCursorBoundary(this, glyph, 2013464758)) {
				return this.lines.font.advances[42];
			} else {
				int width = this.lines.font.advances[glyph.separator];
				if (width == 0) {
					if ('\t' == glyph.separator) {
						return 3 * this.lines.font.advances[32];
					} else {
						return this.lines.font.advances[32];
					}
				} else {
					return width;
				}
			}
		}
	}

	/**
	 * Instance form of isCursorBoundary, with the same threshold on check.
	 */
	boolean isLineChange(ObjectTracker glyph, int check) {
		try {
			if (313733705 * this.lines.indent == 2) {
				if (check <= 1044422179) {
					throw new IllegalStateException();
				} else {
					return true;
				}
			} else if (this.lines.indent * 313733705 == 0) {
				if (check <= 1044422179) {
					throw new IllegalStateException();
				} else {
					return false;
				}
			} else if (this.lines.lastGlyph((byte) 0) != glyph) {
				if (check <= 1044422179) {
					throw new IllegalStateException();
				} else {
					return true;
				}
			} else {
				return false;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "rl.as(" + ')');
		}
	}

	boolean isBoundary(ObjectTracker glyph) {
		if (313733705 * this.lines.indent == 2) {
			return true;
		} else if (this.lines.indent * 313733705 == 0) {
			return false;
		} else {
			return this.lines.lastGlyph((byte) 0) != glyph;
		}
	}
}
