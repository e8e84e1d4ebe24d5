/*
 * Keeps a list of one-character glyph records and gives each an x and a y, closing rows at
 * newlines and, while the row limit is above 1, when the available width runs out. Edits go
 * through insertText, deleteRangeChecked and their variants: each changes the list, then calls
 * relayoutStatic over a span that computeRunRange widens to whole rows. The setters call relayout
 * after a value changes, which lays out the whole list and then applies the wrapMode vertical
 * shift. Hit-tests, caret moves and measurements read the stored positions back, so they rely on a
 * layout having run since the last change. The class also holds buildMesh, which poses a copy of a
 * model and uses none of the layout state.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Text layout engine that computes glyph positions from string content, with
 * word wrapping, alignment and multi-line measurements.
 */
public class TextLayout {

    static final int TAB_UNITS = 9;
    static final int FLAG_FIXED   = 0x01;
    static final int FLAG_WRAP  = 0x01;
    static final int SPACE_CODE = 32;

    public static final int FLAG_DEFAULT = FLAG_FIXED;

    boolean enabled;
    /**
     * Supplies the per-char advances table and its own lineHeight. Layout, hit-tests and caret
     * moves return early while it is null.
     */
    RasterBase font;
    /**
     * Read as maxLength * 1984167059 and written as value * 2100330907 at every site here. A value
     * above 1 turns on width wrapping. A nonzero value makes inserts take characters back until
     * visibleLineCount fits.
     */
    int maxLength; // max rows
    /**
     * Read as width * -350338311 and written as value * 1380507465. The setters replace widths
     * below twice the font line height with Integer.MAX_VALUE, and rows break on it only while
     * wrapping is on.
     */
    int width = 766976183; // available width in pixels
    /**
     * Picks the vertical shift applied after a full layout (0 none, 1 half the total row height, 2
     * all of it) and how computeRunRange widens an edit. Read with 969939121 and written with
     * 716648529.
     */
    int wrapMode;
    /**
     * Only the value 1 changes layout: an overflowing row then breaks back at its last space or
     * newline, and deletions re-lay from the previous space or tab. Read with -1087624291 and
     * written with 2140844725.
     */
    int alignment;
    /**
     * Row spacing added to y for each row, and the row height used by the hit-tests. Read with
     * -633942071 and written with -243107207.
     */
    int lineHeight; // if 0, taken from the font
    /**
     * When nonzero, charWidth gives every glyph except a newline the font's '*' advance. Read with
     * 313733705 and written with -273457159.
     */
    int indent;
    /**
     * Places each row against x 0 through alignOffset: 0 starts rows at 0, 1 centres them on 0, 2
     * ends them at 0. Read with -422943695 and written with -205622063.
     */
    int justify;

    // one entry per character of the text
    ArrayList<ObjectTracker> glyphs;

    /**
     * Advance width of one glyph. Every call in this class passes a guard above -1721824810, so the
     * IllegalStateException branches are not taken. font.advances is indexed by the char code, so
     * a char beyond the table's length, or a null font, throws and is rethrown through
     * ErrorWrapper.
     */
    int charWidth(ObjectTracker gs, boolean indentApplied, int guard) {
        try {
        // A newline measures 0, so a row closed at one is never pushed past the width by it.
        if (gs.separator == '\n') {
            if (guard <= -1721824810) {
                throw new IllegalStateException();
            }
            return 0;
        }
        if (!indentApplied) {
            if (guard <= -1721824810) {
                throw new IllegalStateException();
            }
            // Every charWidth call in this class passes indentApplied false, so any nonzero indent
            // gives all non-newline glyphs one and the same width.
            if (0 != 313733705 * indent) {
                return font.advances['*']; // every glyph takes the width of '*'
            }
            if (guard <= -1721824810) {
                throw new IllegalStateException();
            }
        }
        int w = font.advances[gs.separator];
        if (0 == w) { // character not present in active font
            if (guard <= -1721824810) {
                throw new IllegalStateException();
            }
            // Tabs fall back to three space advances only when the font gives them no advance of
            // their own. A nonzero tab advance is used as it is.
            if (gs.separator == '\t') {
                if (guard <= -1721824810) {
                    throw new IllegalStateException();
                }
                return font.advances[' '] * 3; // tab width = 3 spaces
            }
            // Any other char with a zero advance takes one space advance. With a space of 4, it
            // measures 4.
            return font.advances[' '];
        }
        return w;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "re.bc()");
        }
    }

    /** Hit-test on rendered text */
    public int segmentIndexAt(int x, int y) {
        // Without a font there are no positions, so every point maps to index 0.
        if (null == font) {
            return 0;
        }
        // With wrapping on, a point right of the width limit maps past the last glyph. For
        // example, width 100 and x 120 return size even on the first row.
        if (isWrapEnabled((byte) 8) && x > width * -350338311) {
            return glyphs.size();
        }
        // The list is in row order with y rising. The first glyph whose row bottom (its y plus
        // spacing) is at or below the point's y lies on the candidate row.
        if (!glyphs.isEmpty()) {
            for (int i = 0; i < glyphs.size(); i++) {
                ObjectTracker glyph = glyphs.get(i);
                if (y <= glyph.index * 415550305 + getLineSpacing(this, (short) 301)) {
                    // The point is above that row's top, in the gap before it, so the scan stops
                    // and the end checks decide.
                    if (y < glyph.index * 415550305) {
                        break;
                    }
                    // The first glyph on the row whose left edge lies right of x means x falls in
                    // the glyph before it. For example, glyphs at x 0, 8 and 16 on one row with x
                    // 10 return 1.
                    if (x < -433063475 * glyph.count) {
                        return i > 0 ? i - 1 : 0;
                    }
                    // At the last glyph of a row (the next glyph has another y), an x left of its
                    // right edge picks that glyph. An x beyond it picks the position after it, the
                    // caret at the row's end.
                    if (1 + i != glyphs.size() && glyphs.get(1 + i).index * 415550305 != 415550305 * glyph.index) {
                        int w = charWidth(glyphs.get(i), false, -589757746);
                        if (x < glyph.count * -433063475 + w) {
                            return i;
                        }
                        if (y <= glyph.index * 415550305 + getLineSpacing(this, (short) 301)) {
                            return 1 + i;
                        }
                    }
                }
            }
            // The last glyph in the list has no successor, so the row-end branch never ran for it.
            // Its box, built from its x and its own advance, is checked here instead.
            ObjectTracker last = glyphs.get(glyphs.size() - 1);
            if (x >= -433063475 * last.count && x <= -433063475 * last.count + lastLineWidth(this, -245653793)
                    && (y >= last.index * 415550305 && y <= 415550305 * last.index + getLineSpacing(this, (short) 301))) {
                return glyphs.size() - 1;
            }
        }
        // Every other point, and any point on an empty list, maps to the end position.
        return glyphs.size();
    }

    /** Horizontal offset of a line of the given width for the current justification. */
    public static int alignOffset(TextLayout self, int availableWidth, int guard) {
        if (self == null) {
            self.justifyOffsetC(availableWidth, availableWidth);
        }
        try {
        // For example, a row 40 wide gives 0, 20 or 40, and layout starts that row at x 0, -20 or
        // -40. Any other justify value acts as 0.
        return switch (self.justify * -422943695) {
        case 0 -> 0;
        case 1 -> availableWidth / 2;
        case 2 -> availableWidth;
        default -> 0;
        };
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "re.bh()");
        }
    }

    /**
     * Called once per glyph during layout, by the hit-tests and by deletions. isMultiColumn runs
     * the same test without the guard.
     */
    boolean isWrapEnabled(byte guard) {
        try {
        boolean result;
        // Wrapping follows the row limit, not wrapMode. It is on only when more than one row is
        // allowed, so with a limit of 0 or 1 rows split only at newlines. When the result is true,
        // a guard of 0 throws.
        if (1984167059 * maxLength > 1) {
            if (guard == 0) {
                throw new IllegalStateException();
            }
            result = true;
        } else {
            result = false;
        }
        return result;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "re.af()");
        }
    }

    /**
     * Like the other row-limit setters, it does not trim text that already has more rows than the
     * new limit. Only later inserts enforce the limit.
     */
    public static void setMaxLengthStatic(TextLayout self, int newMaxLength, int guard) {
        if (self == null) {
            self.setCapacityC(newMaxLength, newMaxLength);
        }
        try {
        // Relayout runs only when the limit changes, because the limit also switches wrapping on
        // or off. A guard at or below 1401115566 throws on a change.
        if (newMaxLength != self.maxLength * 1984167059) {
            if (guard <= 1401115566) {
                throw new IllegalStateException();
            }
            self.maxLength = newMaxLength * 2100330907;
            relayout(self, (byte) 7);
        }
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "re.bz()");
        }
    }

    /**
     * Index of the last glyph on idx's row, or of the row after it when skipFirst is set. Returns
     * glyphs.size() when idx is at or past the end or no later row exists. A guard of -1001270400
     * throws. Example: with glyphs 0-3 at y 0 and 4-6 at y 12, (1, false) gives 3, and (1, true)
     * gives 7 because no row follows.
     */
    int nextLineBreak(int idx, boolean skipFirst, int guard) {
        try {
        if (idx < glyphs.size()) {
            if (guard == -1001270400) {
                throw new IllegalStateException();
            }
            int y = glyphs.get(idx).index * 415550305;
            // Stops one short of the last glyph because each glyph is compared with its successor.
            // A row that reaches the end falls through to glyphs.size().
            for (int i = idx; i < glyphs.size() - 1; i++) {
                if (glyphs.get(1 + i).index * 415550305 > y) {
                    if (guard == -1001270400) {
                        throw new IllegalStateException();
                    }
                    if (!skipFirst) {
                        if (guard == -1001270400) {
                            throw new IllegalStateException();
                        }
                        return i;
                    }
                    // skipFirst uses up the first row change, so the search goes on to the end of
                    // the following row.
                    skipFirst = false;
                    y = glyphs.get(1 + i).index * 415550305;
                }
            }
        }
        return glyphs.size();
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "re.bj()");
        }
    }

    /**
     * Unguarded copy of nextLineBreak, with useMedian taking the role of skipFirst.
     */
    int lineEndAfter(int idx, boolean useMedian) {
        if (idx < glyphs.size()) {
            int y = glyphs.get(idx).index * 415550305;
            for (int i = idx; i < glyphs.size() - 1; i++) {
                if (glyphs.get(1 + i).index * 415550305 > y) {
                    if (!useMedian) {
                        return i;
                    }
                    useMedian = false;
                    y = glyphs.get(1 + i).index * 415550305;
                }
            }
        }
        return glyphs.size();
    }

    /**
     * Lays out every glyph. The setters here call it after a change, because width, font,
     * alignment, justify, wrapMode, spacing and indent can each move any glyph.
     */
    public static void relayout(TextLayout self, byte guard) {
        if (self == null) {
            self.relayoutAllD(guard);
            return;
        }
        try {
        // The span 0..size makes computeRunRange return the whole text, so the wrapMode vertical
        // shift is applied as well.
        relayoutStatic(self, 0, self.glyphs.size(), -827087907);
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "re.bk()");
        }
    }

    public int glyphCount(byte guard) {
        try {
        return glyphs.size();
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "re.as()");
        }
    }

    public boolean setJustifyAndWrapMode(int newJustify, int newWrapMode, byte guard) {
        try {
        // Relayout is skipped only when both values are unchanged. The result is always true, and
        // a guard of 5 throws.
        if (newJustify == justify * -422943695) {
            if (guard == 5) {
                throw new IllegalStateException();
            }
            if (newWrapMode == wrapMode * 969939121) {
                return true;
            }
            if (guard == 5) {
                throw new IllegalStateException();
            }
        }
        // Both values are stored before the single relayout, so the layout never runs with only
        // one of them changed.
        justify = -205622063 * newJustify;
        wrapMode = 716648529 * newWrapMode;
        relayout(this, (byte) -37);
        return true;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "re.aa()");
        }
    }

    /**
     * Repositions the glyphs of the rows touched by {@code [fromIdx, toIdx)}.
     */
    void relayoutRange(int fromIdx, int toIdx) {
        // An empty list has nothing to place, and without a font there are no advances. In both
        // cases the stored positions stay as they are.
        if (isEmptyStatic(this, -605658156) || font == null) {
            return;
        }
        // expand to full rows (snap both ends to row starts/ends)
        Pair range = computeRunRange(fromIdx, toIdx, 146599635);
        // Only a full-span layout starts at y 0 and may apply the wrapMode shift. A partial one
        // continues from the y already stored on its first glyph.
        boolean whole = ((Integer) range.first).intValue() == 0 && ((Integer) range.second).intValue() == glyphs.size();
        // lastBreak is the first glyph of the row being built, indexW the width gathered in that
        // row so far, and y that row's top.
        int lastBreak = ((Integer) range.first).intValue(), indexW = 0, y = !whole ? glyphs.get(((Integer) range.first).intValue()).index * 415550305 : 0;
        int rows = 0;
        // The bound is inclusive. When range.second equals the size, the extra pass with past set
        // closes the last row.
        for (int i = ((Integer) range.first).intValue(); i <= ((Integer) range.second).intValue(); i++) {
            boolean past = i >= glyphs.size();
            // When past is set, the last glyph is fetched only to keep get in range. Its width and
            // flags are not used.
            ObjectTracker glyph = glyphs.get(!past ? i : glyphs.size() - 1);
            int w = !past ? charWidth(glyph, false, -968571498) : 0;
            // Overflow is tested before the glyph is added, so the glyph that does not fit opens
            // the next row. With width 30 and advances of 8, glyphs 0-2 fill 24 and glyph 3 would
            // make 32, so the row closes at 3.
            boolean newline = !past && glyph.separator == '\n', overflow = !past && isWrapEnabled((byte) -87) && indexW + w > width * -350338311;
            if (newline || overflow || past) { // close the current row
                // Glyph i is not placed in the row being closed. A newline therefore begins the
                // next row, at that row's starting x with width 0.
                int lineBreak = i;
                int leftover = 0;
                if (overflow) {
                    int trailing = 0;
                    // For example, take a row "ab cd" where the 'd' overflows. The scan stops at
                    // the space, and trailing holds the widths of the space and 'c'. Those glyphs
                    // move to the next row with that width carried as leftover. If there is no
                    // space or newline after lastBreak, the row breaks at the overflowing glyph.
                    if (-1087624291 * alignment == 1) {
                        // move the break back to the last separator of the row
                        for (int k = lineBreak; k > lastBreak; k--) {
                            glyph = glyphs.get(k);
                            trailing += k < lineBreak ? charWidth(glyph, false, 14236314) : 0;
                            if (' ' == glyph.separator || glyph.separator == '\n') {
                                lineBreak = k;
                                indexW -= trailing;
                                leftover = trailing;
                                break;
                            }
                        }
                    }
                }
                // Only glyphs before lineBreak are placed. Each row starts at minus the
                // alignOffset of its own width, after any trailing word has been taken out.
                int x = -alignOffset(this, indexW, 1789006439);
                for (int i2 = lastBreak; i2 < lineBreak; i2++) {
                    glyph = glyphs.get(i2);
                    int w2 = charWidth(glyph, false, 384692923);
                    glyph.count = x * -753558779;
                    glyph.index = -1140123487 * y;
                    x += w2;
                }
                lastBreak = lineBreak;
                indexW = leftover; // width carried over to the next row
                // Rows advance by the lineHeight field, read through getLineSpacing, not by the
                // font's own line height.
                y += getLineSpacing(this, (short) 301);
                rows++;
            }
            // The glyph is added after any row close, so an overflowing glyph counts toward the
            // new row, on top of the leftover.
            indexW += !past ? w : 0;
        }
        // when the whole text was laid out, shift it vertically
        if (0 != wrapMode * -895830663 && whole) {
            int off = scaledOffset(this, rows * getLineSpacing(this, (short) 301), 240935801);
            for (int i = 0; i < glyphs.size(); i++) {
                glyphs.get(i).index -= -1140123487 * off;
            }
        }
    }

    /**
     * Static copy of relayoutRange working on self, with the same row breaking, word-break scan
     * and justify placement.
     */
    public static void relayoutRangeStatic(TextLayout self, int fromIdx, int toIdx) {
        if (self == null) {
            self.getAlignmentValue();
        }
        if (isEmptyStatic(self, -1293696382) || self.font == null) {
            return;
        }
        // expand to full rows (snap both ends to row starts/ends)
        Pair range = self.computeRunRange(fromIdx, toIdx, -1945028844);
        boolean whole = ((Integer) range.first).intValue() == 0 && ((Integer) range.second).intValue() == self.glyphs.size();
        // A partial layout resumes from the y stored on the range's first glyph, so glyphs before
        // range.first must already be placed.
        int lastBreak = ((Integer) range.first).intValue(), indexW = 0, y = !whole ? self.glyphs.get(((Integer) range.first).intValue()).index * 415550305 : 0;
        int rows = 0;
        for (int i = ((Integer) range.first).intValue(); i <= ((Integer) range.second).intValue(); i++) {
            boolean past = i >= self.glyphs.size();
            ObjectTracker glyph = self.glyphs.get(!past ? i : self.glyphs.size() - 1);
            int w = !past ? self.charWidth(glyph, false, -22477050) : 0;
            boolean cR = !past && glyph.separator == '\n', overflow = !past && (self.isWrapEnabled((byte) 67) && indexW + w > self.width * -350338311);
            if (cR || overflow || past) { // close the current row
                int lineBreak = i;
                int leftover = 0;
                if (overflow) {
                    int trailing = 0;
                    if (-1087624291 * self.alignment == 1) {
                        // move the break back to the last space or newline of the row
                        for (int k = lineBreak; k > lastBreak; k--) {
                            glyph = self.glyphs.get(k);
                            trailing += k < lineBreak ? self.charWidth(glyph, false, -186596477) : 0;
                            if (' ' == glyph.separator || glyph.separator == '\n') {
                                lineBreak = k;
                                indexW -= trailing;
                                leftover = trailing;
                                break;
                            }
                        }
                    }
                }
                int x = -alignOffset(self, indexW, -36125018);
                for (int i2 = lastBreak; i2 < lineBreak; i2++) {
                    glyph = self.glyphs.get(i2);
                    int w2 = self.charWidth(glyph, false, -244381419);
                    glyph.count = x * -753558779;
                    glyph.index = -1140123487 * y;
                    x += w2;
                }
                lastBreak = lineBreak;
                indexW = leftover; // width carried over to the next row
                y += getLineSpacing(self, (short) 301);
                rows++;
            }
            indexW += !past ? w : 0;
        }
        // when the whole text was laid out, shift it vertically
        if (0 != self.wrapMode * 969939121 && whole) {
            int off = scaledOffset(self, rows * getLineSpacing(self, (short) 301), 240935801);
            for (int i = 0; i < self.glyphs.size(); i++) {
                self.glyphs.get(i).index -= -1140123487 * off;
            }
        }
    }

    /**
     * linesLimit reaches insertText as its glyph-count cap, not a row count, and 0 means no cap.
     */
    public EncodedInt insertChar(char c, int insertPt, int linesLimit) {
        return insertText(Character.toString(c), insertPt, linesLimit, 1817194682);
    }

    /**
     * Inserts one character through insertText, with the same cap and row-limit rules as
     * insertChar.
     */
    public EncodedInt insertCharWithFlags(char c, int insertPt, int linesLimit, int guard) {
        try {
        return insertText(Character.toString(c), insertPt, linesLimit, 1980108693);
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "re.aw()");
        }
    }

    /**
     * Static form of deleteRangeChecked without the guard. Bounds outside [0, size] make subList
     * throw. The lower bound is returned as the caret.
     */
    public static int deleteRange(TextLayout self, int fromIdx, int toIdx) {
        if (self == null) {
            self.relayoutRangeAlt(fromIdx, fromIdx);
        }
        // Reversed bounds are swapped, so (5, 2) deletes glyphs 2-4 and returns 2.
        if (toIdx < fromIdx) {
            int tmp = fromIdx;
            fromIdx = toIdx;
            toIdx = tmp;
        }
        self.glyphs.subList(fromIdx, toIdx).clear();
        int justifyFrom = fromIdx;
        // With word breaks on, the layout start moves back to the nearest earlier space or tab, or
        // to 0. The row holding the word before the deletion is then re-wrapped and can take text
        // back.
        if (self.isWrapEnabled((byte) 8) && 1 == -1087624291 * self.alignment) {
            while (justifyFrom > 0) {
                char c = self.glyphs.get(--justifyFrom).separator;
                if (' ' == c || '\t' == c) {
                    break;
                }
            }
        }
        relayoutStatic(self, justifyFrom, toIdx, -1345087155);
        return fromIdx;
    }

    /**
     * Inserts {@code s} at {@code pos}; {@code insertAt} caps the glyph count (0 = no cap).
     * Glyphs that would exceed the row limit are removed again.
     */
    public EncodedInt insertText(String s, int pos, int insertAt, int guard) {
        try {
        if (0 == insertAt) {
            // Each call in this class passes a guard above 1742737362, so these guards never throw.
            if (guard <= 1742737362) {
                throw new IllegalStateException();
            }
            // 0 is replaced by Integer.MAX_VALUE, so the cap cannot stop the insert loop.
            insertAt = Integer.MAX_VALUE;
        }
        int atPos = pos;
        // Already at the cap: nothing is inserted, the empty span at pos is still laid out, and
        // the flag is true.
        if (glyphs.size() >= insertAt) {
            relayoutStatic(this, pos, atPos, -1200640290);
            return new EncodedInt(atPos, true);
        }
        // Reserves room for the whole string, though the cap may stop the loop before all of it is
        // added.
        glyphs.ensureCapacity(glyphs.size() + s.length());
        for (int k = 0; k < s.length() && glyphs.size() < insertAt; k++) {
            if (guard <= 1742737362) {
                throw new IllegalStateException();
            }
            ObjectTracker gs = new ObjectTracker();
            gs.separator = s.charAt(k);
            // Inserting at atPos and then advancing it keeps s in order. For example, "xy" at 2
            // into "abcd" gives "abxycd", with atPos ending at 4.
            glyphs.add(atPos, gs);
            atPos++;
        }
        // The inserted span is widened by computeRunRange to whole rows. In wrapMode 0 it runs to
        // the end of the text, since later rows can reflow.
        relayoutStatic(this, pos, atPos, -1787860593);
        // enforce max rows
        if (maxLength * 1984167059 != 0) {
            if (guard <= 1742737362) {
                throw new IllegalStateException();
            }
            // Characters are taken back one at a time from the end of the inserted text, each
            // removal re-laying through removeAt, until the row count fits or the whole insert is
            // gone.
            if (visibleLineCount(829431372) > 1984167059 * maxLength) {
                while (true) { // pop characters until the rows fit
                    if (pos == atPos) {
                        if (guard <= 1742737362) {
                            throw new IllegalStateException();
                        }
                    } else {
                        removeAt(--atPos, -1380874438);
                        if (visibleLineCount(829431372) > maxLength * 1984167059) {
                            continue;
                        }
                        if (guard <= 1742737362) {
                            throw new IllegalStateException();
                        }
                    }
                    // Returns the position after the kept characters with the flag set, also when
                    // every character was removed and atPos is back at pos.
                    return new EncodedInt(atPos, true);
                }
            }
        }
        // The flag is false whenever the row limit was not exceeded, even if the glyph cap cut s
        // short.
        return new EncodedInt(atPos, false);
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "re.ar()");
        }
    }

    /** Removes a single character at {@code position}. */
    public int deleteCharAt(int position) {
        // Deletes [position, position + 1) and returns position as the new caret. position must
        // lie in [0, size - 1], or subList throws.
        return deleteRangeChecked(position, position + 1, 305533675);
    }

    /** Replaces the layout contents with the given text. */
    public EncodedInt setText(String raw, short guard) {
        try {
        // After clearing, appendText inserts at 0 with no glyph cap, so only the row limit can cut
        // raw short.
        clearAll(2124614506);
        return appendText(raw, 0, -1801266600);
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "re.aj()");
        }
    }

    public void setLineHeight(int h, int guard) {
        try {
        // Relayout runs only when the spacing changes. A guard at or above -529686157 throws then.
        if (h != lineHeight * -633942071) {
            if (guard >= -529686157) {
                throw new IllegalStateException();
            }
            // Every row's y is derived from this spacing, so all glyphs move. Setting 0 lets the
            // next font change supply the spacing again.
            lineHeight = h * -243107207;
            relayout(this, (byte) -40);
        }
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "re.ap()");
        }
    }

    /** Removes the glyph at {@code s}, shifting subsequent ones down. */
    public int removeAt(int s, int guard) {
        try {
        // insertText calls this to take back characters one at a time, and each call lays the text
        // out again.
        return deleteRangeChecked(s, s + 1, 305533675);
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "re.ac()");
        }
    }

    /** Hit-test on rendered text */
    public static int lineIndexAtY(TextLayout self, int x, int y) {
        // Static copy of segmentIndexAt reading self, with the same scan rules and the same
        // end-position results.
        if (null == self.font) {
            return 0;
        }
        if (self.isWrapEnabled((byte) 79) && x > self.width * -350338311) {
            return self.glyphs.size();
        }
        if (!self.glyphs.isEmpty()) {
            for (int i = 0; i < self.glyphs.size(); i++) {
                ObjectTracker glyph = self.glyphs.get(i);
                if (y <= glyph.index * 415550305 + getLineSpacing(self, (short) 301)) {
                    if (y < glyph.index * 415550305) {
                        break;
                    }
                    if (x < -433063475 * glyph.count) {
                        return i > 0 ? i - 1 : 0;
                    }
                    if (1 + i != self.glyphs.size() && self.glyphs.get(1 + i).index * 415550305 != 415550305 * glyph.index) {
                        int w = self.charWidth(self.glyphs.get(i), false, 920031137);
                        if (x < glyph.count * -433063475 + w) {
                            return i;
                        }
                        if (y <= glyph.index * 415550305 + getLineSpacing(self, (short) 301)) {
                            return 1 + i;
                        }
                    }
                }
            }
            ObjectTracker last = self.glyphs.get(self.glyphs.size() - 1);
            if (x >= -433063475 * last.count && x <= -433063475 * last.count + lastLineWidth(self, -245653793)
                    && (y >= last.index * 415550305 && y <= 415550305 * last.index + getLineSpacing(self, (short) 301))) {
                return self.glyphs.size() - 1;
            }
        }
        return self.glyphs.size();
    }

    /** Removes a range of characters, returning the new insertion position. */
    public int deleteRangeChecked(int fromIdx, int toExclusive, int guard) {
        // Bounds may come in either order, and the lower one is returned as the new caret. Every
        // caller here passes guard 305533675, the only value that passes the guards. An index outside
        // [0, size] makes subList throw.
        int range = fromIdx;
        try {
        if (toExclusive < range) {
            if (guard != 305533675) {
                throw new IllegalStateException();
            }
            int tmp = range;
            range = toExclusive;
            toExclusive = tmp;
        }
        glyphs.subList(range, toExclusive).clear();
        int justifyFrom = range; // re-layout from the previous space or tab so wrapping is redone
        if (isWrapEnabled((byte) 77)) {
            if (guard != 305533675) {
                throw new IllegalStateException();
            }
            if (1 == -1087624291 * alignment) {
                if (guard != 305533675) {
                    throw new IllegalStateException();
                }
                // Stops on the space or tab itself, or at 0 when none comes before.
                while (justifyFrom > 0) {
                    if (guard != 305533675) {
                        throw new IllegalStateException();
                    }
                    char c = glyphs.get(--justifyFrom).separator;
                    if (' ' == c || '\t' == c) {
                        break;
                    }
                    if (guard != 305533675) {
                        throw new IllegalStateException();
                    }
                }
            }
        }
        relayoutStatic(this, justifyFrom, toExclusive, -914822062);
        return range;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "re.ay()");
        }
    }

    /**
     * Indent decides whether charWidth returns the '*' advance for every glyph, so any change lays
     * out the whole text again.
     */
    public static void setFirstIndentStatic(TextLayout self, int ip, int guard) {
        if (self == null) {
            self.setCapacityB(ip, ip);
        }
        try {
        if (313733705 * self.indent != ip) {
            self.indent = ip * -273457159;
            relayout(self, (byte) -71);
        }
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "re.av()");
        }
    }

    /**
     * Same hit-test as lineIndexAtY. Every branch guarded by guard >= 5 throws, so a caller must pass
     * a guard below 5.
     */
    public int lineAtPoint(int x, int y, byte guard) {
        try {
        if (null == font) {
            return 0;
        }
        if (isWrapEnabled((byte) -10)) {
            if (guard >= 5) {
                throw new IllegalStateException();
            }
            // A point right of the width limit maps to the end position, as in the other
            // hit-tests.
            if (x > width * -350338311) {
                return glyphs.size();
            }
        }
        if (!glyphs.isEmpty()) {
            if (guard >= 5) {
                throw new IllegalStateException();
            }
            for (int i = 0; i < glyphs.size(); i++) {
                if (guard >= 5) {
                    throw new IllegalStateException();
                }
                ObjectTracker glyph = glyphs.get(i);
                if (y <= glyph.index * 415550305 + getLineSpacing(this, (short) 301)) {
                    if (y < glyph.index * 415550305) {
                        if (guard >= 5) {
                            throw new IllegalStateException();
                        }
                        break;
                    }
                    if (x < -433063475 * glyph.count) {
                        if (guard >= 5) {
                            throw new IllegalStateException();
                        }
                        return i > 0 ? i - 1 : 0;
                    }
                    if (1 + i != glyphs.size() && glyphs.get(1 + i).index * 415550305 != 415550305 * glyph.index) {
                        if (guard >= 5) {
                            throw new IllegalStateException();
                        }
                        int w = charWidth(glyphs.get(i), false, 2066509157);
                        if (x < glyph.count * -433063475 + w) {
                            if (guard >= 5) {
                                throw new IllegalStateException();
                            }
                            return i;
                        }
                        if (y <= glyph.index * 415550305 + getLineSpacing(this, (short) 301)) {
                            return 1 + i;
                        }
                    }
                }
            }
            ObjectTracker last = glyphs.get(glyphs.size() - 1);
            if (x >= -433063475 * last.count && x <= -433063475 * last.count + lastLineWidth(this, -245653793) && y >= last.index * 415550305) {
                if (guard >= 5) {
                    throw new IllegalStateException();
                }
                if (y <= 415550305 * last.index + getLineSpacing(this, (short) 301)) {
                    return glyphs.size() - 1;
                }
            }
        }
        return glyphs.size();
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "re.ak()");
        }
    }

    /** Moves the caret by whole rows, keeping the closest horizontal position. */
    public int nextWordBoundary(int startPos, int wordsToSkip, int guard) {
        try {
        if (font == null || isEmptyStatic(this, -1650012153)) {
            return 0;
        }
        if (guard == -417032485) {
            throw new IllegalStateException();
        }
        // A caret past the end moves to 0.
        if (startPos > glyphs.size()) {
            if (guard == -417032485) {
                throw new IllegalStateException();
            }
            return 0;
        }
        final int relative, steps;
        // wordsToSkip counts rows: a positive value moves down, zero or negative moves up, and
        // steps is its size.
        if (wordsToSkip > 0) {
            if (guard == -417032485) {
                throw new IllegalStateException();
            }
            relative = 1;
            steps = wordsToSkip;
        } else {
            relative = -1;
            steps = -wordsToSkip;
        }
        int targetX = 0, targetY = 0;
        // The target is the right edge and row of the glyph just before the caret, which is the
        // caret's own x and y.
        if (startPos > 0) {
            if (guard == -417032485) {
                throw new IllegalStateException();
            }
            ObjectTracker glyph = glyphs.get(startPos - 1);
            targetX = -433063475 * glyph.count + glyphWidthAt(startPos - 1, 745005956);
            targetY = glyph.index * 415550305;
        }
        else if (-1 == relative) {
            if (guard == -417032485) {
                throw new IllegalStateException();
            }
            if (startPos == 0) {
                if (guard == -417032485) {
                    throw new IllegalStateException();
                }
                return 0;
            }
        }
        // currentDistance starts at 16777215 to mark that no position on the target row has been
        // measured yet. The test after the loop relies on that value.
        int skipsMade = 0, lastPos = startPos, currentDistance = 16777215, finalPosition = currentDistance;
        int finalIdx;
        if (1 == relative) {
            if (guard == -417032485) {
                throw new IllegalStateException();
            }
            // Moving down, the loop runs through position size, so the caret after the last glyph
            // is a candidate. Moving up, it stops at 1, and position 0 is handled after the loop.
            finalIdx = glyphs.size() + 1;
        } else {
            finalIdx = 0;
        }
        for (int current = startPos + relative; current != finalIdx; current += relative) {
            if (guard == -417032485) {
                throw new IllegalStateException();
            }
            // Position current is scored by the glyph before it, whose right edge is where that
            // caret would be drawn.
            ObjectTracker glyph = glyphs.get(current - 1);
            // Each change of y met while walking counts one row crossed. Crossing one more than
            // asked means the best position on the target row is already known.
            if (targetY != glyph.index * 415550305) {
                if (guard == -417032485) {
                    throw new IllegalStateException();
                }
                ++skipsMade;
                targetY = glyph.index * 415550305;
                if (skipsMade > steps) {
                    return lastPos;
                }
            }
            // On the target row, positions are taken while each comes closer to targetX, and the
            // first one that does not ends the search. For example, with rows of four 8-wide
            // glyphs at y 0 and 12 and caret 6 (x 16, y 12) moving up one row, positions 4, 3 and
            // 2 score 16, 8 and 0, position 1 scores 8, and 2 is returned.
            if (steps == skipsMade) {
                int dist = Math.abs(-433063475 * glyph.count + glyphWidthAt(current - 1, 2008838728) - targetX);
                if (dist >= currentDistance) { // it is not closer to desired position
                    return lastPos;
                }
                if (guard == -417032485) {
                    throw new IllegalStateException();
                }
                lastPos = current;
                currentDistance = dist;
            }
        }
        // Running out of glyphs while moving down ends at the end of the text, even if the target
        // row was never reached.
        if (1 == relative) {
            if (guard == -417032485) {
                throw new IllegalStateException();
            }
            return glyphs.size();
        }
        // targetY now holds the y of the last row walked. If it is not 0, one more row is counted
        // for reaching position 0.
        if (targetY != 0) {
            if (guard == -417032485) {
                throw new IllegalStateException();
            }
            ++skipsMade;
        }
        // When a position on the target row was found, position 0 (x 0) wins if targetX is smaller
        // than the best distance.
        if (16777215 != currentDistance) {
            if (guard == -417032485) {
                throw new IllegalStateException();
            }
            if (skipsMade == steps) {
                if (guard == -417032485) {
                    throw new IllegalStateException();
                }
                if (targetX < currentDistance) {
                    return 0;
                }
            }
            return lastPos;
        }
        // No position on the target row was measured, so moving up lands on 0.
        return 0;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "re.ag()");
        }
    }

    public int contentWidth(byte guard) {
        try {
        // Widest row. With a single row this is the last glyph's right edge. A guard at or above 31
        // throws.
        if (!glyphs.isEmpty()) {
            if (guard >= 31) {
                throw new IllegalStateException();
            }
            if (visibleLineCount(829431372) == 1) {
                if (guard >= 31) {
                    throw new IllegalStateException();
                }
                int result;
                if (glyphs.isEmpty()) {
                    if (guard >= 31) {
                        throw new IllegalStateException();
                    }
                    result = 0;
                } else {
                    result = glyphs.get(glyphs.size() - 1).count * -433063475 + lastLineWidth(this, -245653793);
                }
                return result;
            }
        }
        int y = -1;
        int result = 0;
        // Walking backwards, the first glyph met on each new y is that row's last glyph, so its
        // right edge is the row's end measured from x 0. For example, rows ending with 8-wide
        // glyphs at x 24 and 16 give 32.
        for (int i = glyphs.size() - 1; i >= 0; i--) {
            ObjectTracker r = glyphs.get(i);
            if (r.index * 415550305 != y) {
                if (guard >= 31) {
                    throw new IllegalStateException();
                }
                result = Math.max(charWidth(r, false, 1711925527) + r.count * -433063475, result);
                y = r.index * 415550305;
            }
        }
        return result;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "re.ai()");
        }
    }

    public int visibleLineCount(int guard) {
        try {
        // Divides by the font's own line height, not the lineHeight field. For example, a last
        // glyph at y 24 and a font height of 12 give (12 + 24) / 12 = 3 rows. A trailing newline
        // sits on a row of its own and counts.
        return totalHeight(397830517) / font.lineHeight;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "re.az()");
        }
    }

    public int getWidth(byte guard) {
        try {
        return -350338311 * width;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "re.ab()");
        }
    }

    /**
     * Only guard 64 passes the guards.
     */
    public void setWidth(int newWidth, byte guard) {
        try {
        // Without a font there is no minimum, so a small width is kept as given.
        if (font != null) {
            if (guard != 64) {
                throw new IllegalStateException();
            }
            // narrower than two lines means no width limit
            if (newWidth < font.lineHeight * 2) {
                if (guard != 64) {
                    throw new IllegalStateException();
                }
                // For example, with a font line height of 12, a width of 20 (below 24) becomes
                // Integer.MAX_VALUE, so rows stop breaking on width.
                newWidth = Integer.MAX_VALUE;
            }
        }
        if (newWidth != width * -350338311) {
            if (guard != 64) {
                throw new IllegalStateException();
            }
            width = newWidth * 1380507465;
            relayout(this, (byte) 71);
        }
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "re.br()");
        }
    }

    public int nearestOffset(int start, int wordsToSkip) {
        // Same row-moving search as nextWordBoundary, without the guards.
        if (font == null || isEmptyStatic(this, 100255609) || start > glyphs.size()) {
            return 0;
        }
        // A wordsToSkip of 0 counts as moving up with zero rows to cross.
        final int relative = wordsToSkip > 0 ? 1 : -1, steps = relative * wordsToSkip;
        int targetX = 0, targetY = 0;
        if (start > 0) {
            ObjectTracker glyph = glyphs.get(start - 1);
            targetX = -433063475 * glyph.count + glyphWidthAt(start - 1, 1354074974);
            targetY = glyph.index * 415550305;
        }
        else if (-1 == relative) {
            if (start == 0) {
                return 0;
            }
        }
        int skipsMade = 0, lastPos = start, currentDistance = 16777215, finalPosition = currentDistance;
        final int finalIdx = 1 == relative ? 1 + glyphs.size() : 0;
        for (int current = start + relative; current != finalIdx; current += relative) {
            ObjectTracker glyph = glyphs.get(current - 1);
            if (targetY != glyph.index * 415550305) {
                ++skipsMade;
                targetY = glyph.index * 415550305;
                if (skipsMade > steps) {
                    return lastPos;
                }
            }
            if (steps == skipsMade) {
                int dist = Math.abs(-433063475 * glyph.count + glyphWidthAt(current - 1, 1813952523) - targetX);
                if (dist >= currentDistance) {
                    return lastPos;
                }
                lastPos = current;
                currentDistance = dist;
            }
        }
        if (1 == relative) {
            return glyphs.size();
        }
        if (targetY != 0) {
            ++skipsMade;
        }
        if (16777215 != currentDistance) {
            if (skipsMade == steps) {
                if (targetX < currentDistance) {
                    return 0;
                }
            }
            return lastPos;
        }
        return 0;
    }

    /**
     * Builds a TextLayout2 over the ordered span of this layout. Equal bounds give (0, 0) before
     * any range check is made.
     */
    public TextLayout2 rangeOf(int from, int to, int guard) {
        try {
        if (from == to) {
            if (guard >= 1540869573) {
                throw new IllegalStateException();
            }
            return new TextLayout2(this, 0, 0);
        }
        // A bound past glyphs.size() also gives (0, 0) instead of throwing. Valid bounds are
        // ordered low to high. Any guard at or above 1540869573 throws.
        if (from <= glyphs.size()) {
            if (guard >= 1540869573) {
                throw new IllegalStateException();
            }
            if (to <= glyphs.size()) {
                if (to < from) {
                    if (guard >= 1540869573) {
                        throw new IllegalStateException();
                    }
                    return new TextLayout2(this, to, from);
                }
                return new TextLayout2(this, from, to);
            }
            if (guard >= 1540869573) {
                throw new IllegalStateException();
            }
        }
        return new TextLayout2(this, 0, 0);
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "re.ax()");
        }
    }

    public static void relayoutStatic(TextLayout self, int from, int to, int guard) {
        if (self == null) {
            self.relayoutRangeB(from, from, from);
        }
        try {
        // An empty list returns before the guard and font checks, with nothing to place.
        if (isEmptyStatic(self, 214620498)) {
            return;
        }
        // Every call in this class passes a guard below -638879169, so this return and all the
        // guarded branches below are not taken. A larger guard returns without laying anything out.
        if (guard >= -638879169) {
            return;
        }
        if (self.font == null) {
            if (guard >= -638879169) {
                throw new IllegalStateException();
            }
            return;
        }
        // expand to full rows (snap both ends to row starts/ends)
        Pair range = self.computeRunRange(from, to, -722117838);
        boolean whole = false;
        if (((Integer) range.first).intValue() == 0) {
            if (guard >= -638879169) {
                throw new IllegalStateException();
            }
            if (((Integer) range.second).intValue() == self.glyphs.size()) {
                if (guard >= -638879169) {
                    throw new IllegalStateException();
                }
                whole = true;
            }
        }
        // A partial layout resumes from the stored y of its first glyph, so glyphs before
        // range.first must already be placed.
        int lastBreak = ((Integer) range.first).intValue(), indexW = 0, y = !whole ? self.glyphs.get(((Integer) range.first).intValue()).index * 415550305 : 0;
        int rows = 0;
        for (int i = ((Integer) range.first).intValue(); i <= ((Integer) range.second).intValue(); i++) {
            boolean past = false;
            if (i >= self.glyphs.size()) {
                if (guard >= -638879169) {
                    throw new IllegalStateException();
                }
                past = true;
            }
            int at;
            if (!past) {
                if (guard >= -638879169) {
                    throw new IllegalStateException();
                }
                at = i;
            } else {
                at = self.glyphs.size() - 1;
            }
            ObjectTracker glyph = self.glyphs.get(at);
            int w = 0;
            if (!past) {
                if (guard >= -638879169) {
                    throw new IllegalStateException();
                }
                w = self.charWidth(glyph, false, 1457057471);
            }
            boolean cR = false;
            if (!past && glyph.separator == '\n') {
                if (guard >= -638879169) {
                    throw new IllegalStateException();
                }
                cR = true;
            }
            boolean overflow = false;
            // Width breaks apply only while isWrapEnabled holds, that is, with a row limit above
            // 1. Otherwise only newlines and the end close rows.
            if (!past && self.isWrapEnabled((byte) 92)) {
                if (guard >= -638879169) {
                    throw new IllegalStateException();
                }
                if (indexW + w > self.width * -350338311) {
                    if (guard >= -638879169) {
                        throw new IllegalStateException();
                    }
                    overflow = true;
                }
            }
            if (!cR) {
                if (guard >= -638879169) {
                    throw new IllegalStateException();
                }
                if (!overflow && guard >= -638879169) {
                    return;
                }
            }
            if (cR || overflow || past) { // close the current row
                int lineBreak = i;
                int leftover = 0;
                if (overflow) {
                    if (guard >= -638879169) {
                        return;
                    }
                    int trailing = 0;
                    if (-1087624291 * self.alignment == 1) {
                        // move the break back to the last space or newline of the row
                        for (int k = lineBreak; k > lastBreak; k--) {
                            if (guard >= -638879169) {
                                throw new IllegalStateException();
                            }
                            glyph = self.glyphs.get(k);
                            if (k < lineBreak) {
                                if (guard >= -638879169) {
                                    throw new IllegalStateException();
                                }
                                trailing += self.charWidth(glyph, false, 215184384);
                            }
                            if (' ' != glyph.separator) {
                                if (guard >= -638879169) {
                                    throw new IllegalStateException();
                                }
                                if (glyph.separator != '\n') {
                                    continue;
                                }
                                if (guard >= -638879169) {
                                    throw new IllegalStateException();
                                }
                            }
                            lineBreak = k;
                            indexW -= trailing;
                            leftover = trailing;
                            break;
                        }
                    }
                }
                // For example, justify 1 and a row 24 wide start at x -12, placing 8-wide glyphs
                // at -12, -4 and 4.
                int x = -alignOffset(self, indexW, 926083501);
                for (int i2 = lastBreak; i2 < lineBreak; i2++) {
                    if (guard >= -638879169) {
                        return;
                    }
                    glyph = self.glyphs.get(i2);
                    int w2 = self.charWidth(glyph, false, 800634059);
                    glyph.count = x * -753558779;
                    glyph.index = -1140123487 * y;
                    x += w2;
                }
                lastBreak = lineBreak;
                indexW = leftover; // width carried over to the next row
                y += getLineSpacing(self, (short) 301);
                // rows counts every closed row, including the one closed by the past pass, and
                // sets the size of the wrapMode shift.
                rows++;
            }
            if (!past) {
                if (guard >= -638879169) {
                    throw new IllegalStateException();
                }
                indexW += w;
            }
        }
        // when the whole text was laid out, shift it vertically
        if (0 != self.wrapMode * 969939121) {
            if (guard >= -638879169) {
                throw new IllegalStateException();
            }
            if (whole) {
                if (guard >= -638879169) {
                    throw new IllegalStateException();
                }
                // For example, 3 rows at spacing 12 give 36. wrapMode 1 subtracts 18, putting rows
                // at -18, -6 and 6, and wrapMode 2 subtracts 36. Partial layouts skip this step
                // but start from stored y values that already include the shift.
                int off = scaledOffset(self, rows * getLineSpacing(self, (short) 301), 240935801);
                for (int i = 0; i < self.glyphs.size(); i++) {
                    if (guard >= -638879169) {
                        throw new IllegalStateException();
                    }
                    self.glyphs.get(i).index -= -1140123487 * off;
                }
            }
        }
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "re.bd()");
        }
    }

    /**
     * Static form of setText: clears the list, then inserts s at 0 with no glyph cap.
     */
    public static EncodedInt setTextStatic(TextLayout self, String s) {
        if (self == null) {
            self.clearList();
        }
        self.clearAll(2009129312);
        return self.appendText(s, 0, -2043672950);
    }

    /**
     * Static selection builder: an empty or out-of-range span gives (0, 0), any other gives the
     * bounds in order.
     */
    public static TextLayout2 selectionOf(TextLayout self, int from, int to) {
        if (self == null) {
            self.lastLineEndX();
        }
        if (from == to) {
            return new TextLayout2(self, 0, 0);
        }
        if (from > self.glyphs.size() || to > self.glyphs.size()) { // out of range
            return new TextLayout2(self, 0, 0);
        }
        if (to < from) {
            int tmp = from;
            from = to;
            to = tmp;
        }
        return new TextLayout2(self, from, to);
    }

    /** Sets the font; a zero line height is taken from the font. */
    public void setFont(RasterBase face) {
        // Passing the current font does nothing, not even a relayout.
        if (face == font) {
            return;
        }
        font = face;
        // Setting null stores it and skips the relayout, so glyphs keep the positions worked out
        // with the previous font.
        if (null != font) {
            // Spacing set earlier, by setLineHeight or by an earlier font, is kept. Only a 0
            // spacing takes this font's height.
            if (lineHeight * -633942071 == 0) {
                lineHeight = font.lineHeight * -243107207;
            }
            if (!isEmptyStatic(this, -1738019820)) {
                relayout(this, (byte) 12);
            }
        }
    }

    public void setAlignment(int alignment, byte guard) {
        try {
        // Only guard 2 passes when the value changes. Alignment 1 moves breaks to word boundaries, so
        // the text is re-laid.
        if (alignment != -1087624291 * this.alignment) {
            if (guard != 2) {
                throw new IllegalStateException();
            }
            this.alignment = alignment * 2140844725;
            relayout(this, (byte) -33);
        }
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "re.bl()");
        }
    }

    public int getIndent(int guard) {
        try {
        return indent * 313733705;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "re.bw()");
        }
    }

    /**
     * No font is set and spacing is 0, so layout does nothing until a font arrives, and the first
     * font then supplies the spacing.
     */
    public TextLayout() {
        maxLength = 47152741;
        justify = 0;
        wrapMode = 0;
        lineHeight = 0;
        enabled = true;
        glyphs = new ArrayList<>();
        alignment = 0;
        indent = 0;
    }

    int glyphWidthAt(int startPos, int guard) {
        try {
        int w;
        // A position at or past the end has width 0, so the caret after the last glyph measures
        // nothing. Every call here passes a guard above -310722387.
        if (startPos < glyphs.size()) {
            if (guard <= -310722387) {
                throw new IllegalStateException();
            }
            w = charWidth(glyphs.get(startPos), false, 1312065281);
        } else {
            w = 0;
        }
        return w;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "re.bu()");
        }
    }

    /**
     * Static form of setJustifyAndWrapMode without the guard: destOff becomes justify and capacity
     * becomes wrapMode, and the result is always true.
     */
    public static boolean setBoundsStatic(TextLayout self, int destOff, int capacity) {
        if (destOff != self.justify * -422943695 || capacity != self.wrapMode * 969939121) {
            self.justify = -205622063 * destOff;
            self.wrapMode = 716648529 * capacity;
            relayout(self, (byte) -81);
        }
        return true;
    }

    /** Indexed access into the glyph list. */
    public ObjectTracker glyphAt(int position, int guard) {
        try {
        return glyphs.get(position);
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "re.ao()");
        }
    }

    /** Range of glyphs that has to be laid out again after an edit of the given span. */
    Pair computeRunRange(int fromIndex, int toExclusive, int guard) {
        try {
        // Bounds may arrive in either order. For example, (7, 3) on 10 glyphs is treated as 3..7.
        int from = Math.min(fromIndex, toExclusive), to = Math.max(fromIndex, toExclusive);
        int total = glyphs.size();
        // whole text
        if (from == 0) {
            if (guard >= 1026755439) {
                throw new IllegalStateException();
            }
            if (to == total) {
                if (guard >= 1026755439) {
                    throw new IllegalStateException();
                }
                return new Pair(0, total);
            }
        }
        // currentLine is the first glyph of from's row and currentNext the last glyph of to's row.
        // A from past the end gives 0, and a to past the end gives size.
        int currentLine = lineStartBefore(from, false, 2066115166);
        int currentNext = nextLineBreak(to, false, 877330169);
        // Every call here passes a guard below 1026755439. In wrapMode 0 text after the edit can
        // reflow, so the range always runs to the end. With a nonzero justify it also starts one
        // row earlier.
        switch (969939121 * wrapMode) {
        case 0:
            if (0 == justify * -422943695) {
                if (guard >= 1026755439) {
                    throw new IllegalStateException();
                }
                return new Pair(currentLine, total);
            }
            return new Pair(lineStartBefore(from, true, 2084646403), total);
        case 1:
            // wrapMode 1 always lays out everything, so the half-height shift, which depends on
            // the total row count, is applied again after each edit.
            return new Pair(0, total);
        case 2:
            // wrapMode 2 starts at 0 and ends at the last glyph of to's row, or of the row after
            // it unless justify is 2. The end index is inclusive in the layout loop.
            if (2 == justify * -422943695) {
                if (guard >= 1026755439) {
                    throw new IllegalStateException();
                }
                return new Pair(0, currentNext);
            }
            return new Pair(0, nextLineBreak(to, true, 1067790736));
        default:
            return new Pair(0, total);
        }
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "re.bs()");
        }
    }

    /**
     * Index of the first glyph of the row containing {@code idx}, or of the row
     * before it when {@code useMi} is set.
     */
    int lineStartBefore(int idx, boolean useMi, int guard) {
        try {
        // An idx at or past the end gives 0. Example: with glyphs 0-3 at y 0 and 4-6 at y 12, (5,
        // false) gives 4 and (5, true) gives 0. Every call here passes a guard above 2065270448.
        if (idx < glyphs.size()) {
            int y = glyphs.get(idx).index * 415550305;
            // Walks left, comparing each glyph with its predecessor. A lower y before i marks i as
            // a row start.
            for (int i = idx; i > 0; i--) {
                if (guard <= 2065270448) {
                    throw new IllegalStateException();
                }
                if (glyphs.get(i - 1).index * 415550305 < y) {
                    if (guard <= 2065270448) {
                        throw new IllegalStateException();
                    }
                    if (!useMi) {
                        if (guard <= 2065270448) {
                            throw new IllegalStateException();
                        }
                        return i;
                    }
                    useMi = false;
                    y = glyphs.get(i - 1).index * 415550305;
                }
            }
        }
        return 0;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "re.bx()");
        }
    }

    public ObjectTracker getGlyph(int index) {
        return glyphs.get(index);
    }

    public ObjectTracker getGlyphAt(int index) {
        return glyphs.get(index);
    }

    ObjectTracker lastGlyph(byte guard) {
        try {
        // An empty list returns null only with guard 0; any other guard throws.
        if (glyphs.isEmpty()) {
            if (guard != 0) {
                throw new IllegalStateException();
            }
            return null;
        }
        return glyphs.get(glyphs.size() - 1);
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "re.an()");
        }
    }

    public boolean isEmpty() {
        return glyphs.isEmpty();
    }

    /**
     * Same test as isWrapEnabled: true only for a row limit above 1.
     */
    boolean isMultiColumn() {
        return maxLength * 1984167059 > 1;
    }

    /** Appends a string at the end of the buffer. */
    EncodedInt appendText(String s, int reserved, int guard) {
        try {
        // reserved is passed as insertText's glyph cap, so 0 means no cap.
        return insertText(s, glyphs.size(), reserved, 1884245249);
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "re.au()");
        }
    }

    /**
     * Stores ip as indent and lays out all glyphs again when it changes, since indent switches
     * charWidth to the '*' advance.
     */
    public void setIndentWidth(int ip) {
        if (313733705 * indent != ip) {
            indent = ip * -273457159;
            relayout(this, (byte) -32);
        }
    }

    int prevLineBreak(int idx, boolean useMi) {
        // Same row-start search as lineStartBefore, without the guards.
        if (idx < glyphs.size()) {
            int y = glyphs.get(idx).index * 415550305;
            for (int i = idx; i > 0; i--) {
                if (glyphs.get(i - 1).index * 415550305 < y) {
                    if (!useMi) {
                        return i;
                    }
                    useMi = false;
                    y = glyphs.get(i - 1).index * 415550305;
                }
            }
        }
        return 0;
    }

    /**
     * Same steps as setFont: no-op for the same font, spacing adopted only when 0, relayout only
     * for a non-empty list.
     */
    public void setFontAlt(RasterBase face) {
        if (face == font) {
            return;
        }
        font = face;
        if (null != font) {
            if (lineHeight * -633942071 == 0) {
                lineHeight = font.lineHeight * -243107207;
            }
            if (!isEmptyStatic(this, -351515698)) {
                relayout(this, (byte) -11);
            }
        }
    }

    /** Selection spanning {@code [from, to)} in either order; empty when out of range. */
    public TextLayout2 selectionRange(int from, int to) {
        // empty range
        if (from == to) {
            return new TextLayout2(this, 0, 0);
        }
        // out of range
        if (from > glyphs.size() || to > glyphs.size()) {
            return new TextLayout2(this, 0, 0);
        }
        if (to < from) {
            int tmp = from;
            from = to;
            to = tmp;
        }
        return new TextLayout2(this, from, to);
    }

    /**
     * Single-character insert through insertText, with linesLimit as the glyph cap.
     */
    public EncodedInt insertCharAlt(char c, int insertPt, int linesLimit) {
        return insertText(Character.toString(c), insertPt, linesLimit, 1864692296);
    }

    /**
     * Single-character insert through insertText, with linesLimit as the glyph cap.
     */
    public EncodedInt insertCharB(char c, int insertPt, int linesLimit) {
        return insertText(Character.toString(c), insertPt, linesLimit, 1882480100);
    }

    /**
     * Bottom of the last row: the last glyph's y plus the font's line height, or 0 for an empty
     * list. For example, a last glyph at y 24 with font height 12 gives 36. A wrapMode shift
     * lowers the stored y, and the result with it.
     */
    public int totalHeight(int guard) {
        try {
        int height;
        if (isEmptyStatic(this, -2047213750)) {
            if (guard <= 28360087) {
                throw new IllegalStateException();
            }
            height = 0;
        } else {
            height = font.lineHeight + glyphs.get(glyphs.size() - 1).index * 415550305;
        }
        return height;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "re.ad()");
        }
    }

    public int getMaxLength() {
        return 1984167059 * maxLength;
    }

    /** Inserts {@code s} at {@code pos}, capped at {@code maxChars} glyphs (0 = no cap) and the row limit. */
    public EncodedInt insertStringAt(String s, int pos, int maxChars) {
        if (maxChars == 0) {
            maxChars = Integer.MAX_VALUE;
        }
        int atPos = pos;
        // At the cap nothing is added, the empty span is laid out, and the flag is true.
        if (glyphs.size() >= maxChars) {
            relayoutStatic(this, pos, atPos, -2130829756);
            return new EncodedInt(atPos, true);
        }
        glyphs.ensureCapacity(glyphs.size() + s.length());
        for (int k = 0; k < s.length() && glyphs.size() < maxChars; k++) {
            ObjectTracker gs = new ObjectTracker();
            gs.separator = s.charAt(k);
            glyphs.add(atPos, gs);
            atPos++;
        }
        relayoutStatic(this, pos, atPos, -2036687026);
        // limit by number of lines
        if (maxLength * 1984167059 != 0 && visibleLineCount(829431372) > 1984167059 * maxLength) {
            // Removes characters from the end of the inserted text until the rows fit. The flag is
            // true whenever the limit was exceeded, even if every inserted character had to go.
            while (pos != atPos) {
                removeAt(--atPos, -2113008841);
                if (visibleLineCount(829431372) <= maxLength * 1984167059) {
                    break;
                }
            }
            return new EncodedInt(atPos, true);
        }
        return new EncodedInt(atPos, false);
    }

    /** Returns a copy of the model posed at the given frame of the animation. */
    public static Model buildMesh(Animation animation, Model model, int keyframe) {
        if (animation == null) {
            animation.validate();
        }
        // Without a skeleton, the frame comes from frameIds at keyframe, which must be a valid
        // index into that array.
        if (!animation.hasSkeleton(1770352259)) {
            // frame id: group in the high 16 bits, frame in the low 16 bits
            int packed = animation.frameIds[keyframe];
            // packed >> 16 keeps the sign, so an id with the top bit set gives a negative group.
            NoiseUtil frames = Transform3D.loadNoise(packed >> 16, -1446662606);
            int frame = packed & 0xffff;
            // With no frame data, the result is copy(true) with no frame applied.
            if (frames == null) {
                return model.copy(true);
            }
            // The copy flag is the negation of affectsAlpha for this frame, and applyFrame then
            // poses the copy.
            Model result = model.copy(!NoiseUtil.affectsAlpha(frames, frame, -1060300691));
            result.applyFrame(frames, frame);
            return result;
        }
        // The skeleton id is read through its multiplier and loaded. A null skeleton also gives
        // copy(true) with nothing applied.
        AnimMaya skeleton = ScriptOps.loadAnimMaya(1379263601 * animation.skeletonId, (byte) -24);
        if (skeleton == null) {
            return model.copy(true);
        }
        Model result = model.copy(!skeleton.isStepped(-1891052801));
        // The skeleton's options and the keyframe drive the posing. The copy flag here is the
        // negation of isStepped.
        ResourceLoader3.applyScreenToMesh(result, skeleton.options, skeleton, keyframe, null, false, true);
        return result;
    }

    /**
     * Static copy of nearestOffset on self: moves the caret by whole rows toward the nearest x.
     */
    public static int nearestOffsetStatic(TextLayout self, int startPos, int wordsToSkip) {
        if (self.font == null || isEmptyStatic(self, -200378905) || startPos > self.glyphs.size()) {
            return 0;
        }
        final int relative = wordsToSkip > 0 ? 1 : -1, steps = relative * wordsToSkip;
        int targetX = 0, targetY = 0;
        if (startPos > 0) {
            ObjectTracker glyph = self.glyphs.get(startPos - 1);
            targetX = -433063475 * glyph.count + self.glyphWidthAt(startPos - 1, 1665410820);
            targetY = glyph.index * 415550305;
        }
        else if (-1 == relative) {
            if (startPos == 0) {
                return 0;
            }
        }
        int skipsMade = 0, lastPos = startPos, currentDistance = 16777215, finalPosition = currentDistance;
        int finalIdx = 1 == relative ? 1 + self.glyphs.size() : 0;
        for (int current = startPos + relative; current != finalIdx; current += relative) {
            ObjectTracker glyph = self.glyphs.get(current - 1);
            if (targetY != glyph.index * 415550305) {
                ++skipsMade;
                targetY = glyph.index * 415550305;
                if (skipsMade > steps) {
                    return lastPos;
                }
            }
            if (steps == skipsMade) {
                int dist = Math.abs(-433063475 * glyph.count + self.glyphWidthAt(current - 1, 52978930) - targetX);
                if (dist >= currentDistance) {
                    return lastPos;
                }
                lastPos = current;
                currentDistance = dist;
            }
        }
        if (1 == relative) {
            return self.glyphs.size();
        }
        if (targetY != 0) {
            ++skipsMade;
        }
        if (16777215 != currentDistance) {
            if (skipsMade == steps) {
                if (targetX < currentDistance) {
                    return 0;
                }
            }
            return lastPos;
        }
        return 0;
    }

    /**
     * Returns definition.recolorTo as stored, without making a copy.
     */
    public static short[] getCharArray(LocDefinition definition) {
        return definition.recolorTo;
    }

    public static int getAlignmentStatic(TextLayout self, int guard) {
        if (self == null) {
            return self.justifyOffsetB(guard);
        }
        try {
        return -1087624291 * self.alignment;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "re.bb()");
        }
    }

    /**
     * Appends text at the end, with limit as the glyph cap (0 means none).
     */
    EncodedInt insertAtEnd(String text, int limit) {
        return insertText(text, glyphs.size(), limit, 1989355441);
    }

    public String toText(short guard) {
        try {
        // Only guard 10438 passes the guards.
        if (isEmptyStatic(this, 472896854)) {
            if (guard != 10438) {
                throw new IllegalStateException();
            }
            return "";
        }
        // Capacity equals the glyph count, since each glyph holds one char.
        StringBuilder out = new StringBuilder(glyphCount((byte) 1));
        for (int i = 0; i < glyphCount((byte) 1); i++) {
            if (guard != 10438) {
                throw new IllegalStateException();
            }
            out.append(glyphAt(i, -1721763860).separator);
        }
        return out.toString();
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "re.aq()");
        }
    }

    /**
     * Static copy of charWidth without guards or wrapping. indentApplied true skips the '*' rule.
     */
    public static int glyphWidthStatic(TextLayout self, ObjectTracker gs, boolean indentApplied) {
        if (self == null) {
            return self.lastCharWidth();
        }
        if (gs.separator == '\n') {
            return 0;
        }
        if (!indentApplied && 0 != 313733705 * self.indent) {
            return self.font.advances['*'];
        }
        int w = self.font.advances[gs.separator];
        if (0 == w) { // character not present in active font
            if (gs.separator == '\t') {
                return self.font.advances[' '] * 3;
            }
            return self.font.advances[' '];
        }
        return w;
    }

    /**
     * Clears the list, then appends text at 0 with no glyph cap.
     */
    public EncodedInt setTextPlain(String text) {
        clearAll(2132745906);
        return appendText(text, 0, -2107512808);
    }

    /**
     * Empties the list without a relayout or any change to the settings. The text setters follow
     * it with appendText.
     */
    void clearAll(int guard) {
        try {
        this.glyphs.clear();
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "re.al()");
        }
    }

    void clearList() {
        this.glyphs.clear();
    }

    public int removeAtIndex(int position) {
        return deleteRangeChecked(position, position + 1, 305533675);
    }

    public int deleteWordBack(int fromIdX, int toExclusive) {
        // Same steps as deleteRangeChecked without the guards. Returns the lower bound as the
        // new caret.
        if (toExclusive < fromIdX) {
            int tmp = fromIdX;
            fromIdX = toExclusive;
            toExclusive = tmp;
        }
        // After ordering, both indices must lie in [0, size], or subList throws.
        glyphs.subList(fromIdX, toExclusive).clear();
        int justifyFrom = fromIdX;
        if (isWrapEnabled((byte) -7) && 1 == -1087624291 * alignment) {
            while (justifyFrom > 0) { // back to the previous space or tab
                char c = glyphs.get(--justifyFrom).separator;
                if (' ' == c || '\t' == c) {
                    break;
                }
            }
        }
        relayoutStatic(this, justifyFrom, toExclusive, -1325686269);
        return fromIdX;
    }

    public int getLeftIndent() {
        return indent * 313733705;
    }

    /**
     * Same steps as setFont: no-op for the same font, spacing adopted only when 0, relayout only
     * for a non-empty list.
     */
    public void applyFont(RasterBase face) {
        if (face == font) {
            return;
        }
        font = face;
        if (null != font) {
            if (lineHeight * -633942071 == 0) {
                lineHeight = font.lineHeight * -243107207;
            }
            if (!isEmptyStatic(this, -180207363)) {
                relayout(this, (byte) -7);
            }
        }
    }

    /**
     * Unguarded copy of contentWidth: one visible row gives the last glyph's right edge, otherwise
     * the widest row end found while walking back.
     */
    public int maxLineWidth() {
        if (!glyphs.isEmpty() && visibleLineCount(829431372) == 1) {
            return glyphs.isEmpty() ? 0 : glyphs.get(glyphs.size() - 1).count * -433063475 + lastLineWidth(this, -245653793);
        }
        int y = -1, result = 0;
        for (int i = glyphs.size() - 1; i >= 0; i--) {
            ObjectTracker r = glyphs.get(i);
            if (r.index * 415550305 != y) {
                result = Math.max(charWidth(r, false, -75626584) + r.count * -433063475, result);
                y = r.index * 415550305;
            }
        }
        return result;
    }

    /**
     * Same value as totalHeight: the font's line height plus the last glyph's y, or 0 when empty.
     */
    public int endX() {
        return isEmptyStatic(this, 473153495) ? 0 : font.lineHeight + glyphs.get(glyphs.size() - 1).index * 415550305;
    }

    /**
     * Same computation as endX.
     */
    public int lastLineEndX() {
        return isEmptyStatic(this, 5962907) ? 0 : font.lineHeight + glyphs.get(glyphs.size() - 1).index * 415550305;
    }

    public int getLineHeight() {
        return lineHeight * -633942071;
    }

    /**
     * Returns the row spacing, the same value as getLineHeight.
     */
    public int getPadding() {
        return lineHeight * -633942071;
    }

    /**
     * Indent setter with the same effect as setIndentWidth.
     */
    public void setHangingIndent(int ip) {
        if (313733705 * indent != ip) {
            indent = ip * -273457159;
            relayout(this, (byte) 73);
        }
    }

    /**
     * Same row count as visibleLineCount, without the exception wrapping.
     */
    public int visibleRowCount() {
        return totalHeight(669863928) / font.lineHeight;
    }

    /**
     * Static copy of insertStringAt on self, with the same glyph cap and row-limit rules.
     */
    public static EncodedInt insertStatic(TextLayout self, String text, int pos, int limit) {
        if (self == null) {
            return self.insertStringAt(text, pos, pos);
        }
        if (0 == limit) {
            limit = Integer.MAX_VALUE;
        }
        int atPos = pos;
        if (self.glyphs.size() >= limit) {
            relayoutStatic(self, pos, atPos, -709917274);
            return new EncodedInt(atPos, true);
        }
        self.glyphs.ensureCapacity(self.glyphs.size() + text.length());
        for (int k = 0; k < text.length() && self.glyphs.size() < limit; k++) {
            ObjectTracker gs = new ObjectTracker();
            gs.separator = text.charAt(k);
            self.glyphs.add(atPos, gs);
            atPos++;
        }
        relayoutStatic(self, pos, atPos, -913006206);
        if (1984167059 * self.maxLength != 0 && self.visibleLineCount(829431372) > 1984167059 * self.maxLength) {
            while (pos != atPos) {
                self.removeAt(--atPos, 705448028);
                if (self.visibleLineCount(829431372) <= self.maxLength * 1984167059) {
                    break;
                }
            }
            return new EncodedInt(atPos, true);
        }
        return new EncodedInt(atPos, false);
    }

    /**
     * Copy of nearestOffset. finalPosition starts equal to currentDistance, so the test at the end
     * matches the other copies.
     */
    public int nearestBoundary(int startPos, int wordsToSkip) {
        if (font == null || isEmptyStatic(this, 617938302) || startPos > glyphs.size()) {
            return 0;
        }
        final int relative = wordsToSkip > 0 ? 1 : -1;
        final int steps = relative * wordsToSkip;
        int targetX = 0, targetY = 0;
        if (startPos > 0) {
            ObjectTracker glyph = glyphs.get(startPos - 1);
            targetX = -433063475 * glyph.count + glyphWidthAt(startPos - 1, -160648325);
            targetY = glyph.index * 415550305;
        }
        else if (-1 == relative) {
            if (startPos == 0) {
                return 0;
            }
        }
        int skipsMade = 0, lastPos = startPos, currentDistance = 16777215, finalPosition = currentDistance;
        final int finalIdx = 1 == relative ? 1 + glyphs.size() : 0;
        for (int current = startPos + relative; current != finalIdx; current += relative) {
            ObjectTracker glyph = glyphs.get(current - 1);
            if (targetY != glyph.index * 415550305) {
                ++skipsMade;
                targetY = glyph.index * 415550305;
                if (skipsMade > steps) {
                    return lastPos;
                }
            }
            if (steps == skipsMade) {
                int dist = Math.abs(-433063475 * glyph.count + glyphWidthAt(current - 1, 130692035) - targetX);
                if (dist >= currentDistance) { // it is not closer to desired position
                    return lastPos;
                }
                lastPos = current;
                currentDistance = dist;
            }
        }
        if (1 == relative) {
            return glyphs.size();
        }
        if (targetY != 0) {
            ++skipsMade;
        }
        if (finalPosition != currentDistance) {
            if (skipsMade == steps) {
                if (targetX < currentDistance) {
                    return 0;
                }
            }
            return lastPos;
        }
        return 0;
    }

    public void attachFont(RasterBase face, int guard) {
        try {
        // Only guard -20280481 changes the font. Any other value returns with the old font kept.
        if (face != font) {
            if (guard != -20280481) {
                return;
            }
            font = face;
            if (null != font) {
                if (guard != -20280481) {
                    return;
                }
                if (lineHeight * -633942071 == 0) {
                    if (guard != -20280481) {
                        throw new IllegalStateException();
                    }
                    lineHeight = font.lineHeight * -243107207;
                }
                if (!isEmptyStatic(this, 149916739)) {
                    if (guard != -20280481) {
                        throw new IllegalStateException();
                    }
                    relayout(this, (byte) 71);
                }
            }
        }
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "re.am()");
        }
    }

    public int getMarginWidth() {
        return -350338311 * width;
    }

    public static int getMaxLenStatic(TextLayout self, int guard) {
        if (self == null) {
            return self.deleteCharAtB(guard);
        }
        try {
        return 1984167059 * self.maxLength;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "re.bp()");
        }
    }

    public int getTextWidth() {
        return width * -350338311;
    }

    /**
     * Same width rule as setWidth without the guard: a width below twice the font line height
     * means no limit, and a change lays out all glyphs again.
     */
    public void setWidthLimit(int lw) {
        if (font != null && lw < font.lineHeight * 2) {
            lw = Integer.MAX_VALUE;
        }
        if (lw != width * -350338311) {
            width = lw * 1380507465;
            relayout(this, (byte) -7);
        }
    }

    public void setWidthMax(int lw) {
        // narrower than two lines means no width limit
        if (font != null && lw < font.lineHeight * 2) {
            lw = Integer.MAX_VALUE;
        }
        if (lw != width * -350338311) {
            width = lw * 1380507465;
            relayout(this, (byte) -89);
        }
    }

    public static int lastLineWidth(TextLayout self, int guard) {
        if (self == null) {
            return self.lastLineWidthAlt(guard);
        }
        try {
        // Width of the last glyph alone, not of the last row, and 0 when empty. Every call here
        // passes guard -245653793, the only value that passes on empty text.
        int w;
        if (isEmptyStatic(self, 746048024)) {
            if (guard != -245653793) {
                throw new IllegalStateException();
            }
            w = 0;
        } else {
            w = self.charWidth(self.glyphs.get(self.glyphs.size() - 1), false, 314663484);
        }
        return w;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "re.at()");
        }
    }

    /**
     * Returns the lineHeight field, the spacing layout adds for each row and the row height the
     * hit-tests use.
     */
    public static int getLineSpacing(TextLayout self, short guard) {
        if (self == null) {
            self.getLineSpacingAlt(guard);
        }
        try {
        return self.lineHeight * -633942071;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "re.ah()");
        }
    }

    /**
     * Unguarded form of lastLineWidth: the width of the final glyph, or 0 when empty.
     */
    int lastCharWidth() {
        return isEmptyStatic(this, -327567746) ? 0 : charWidth(glyphs.get(glyphs.size() - 1), false, -679001628);
    }

    /**
     * Static form of setFont, with the same spacing and relayout rules.
     */
    public static void setFontStatic(TextLayout self, RasterBase face) {
        if (self == null) {
            self.getAlignmentValue();
        }
        if (face != self.font) {
            self.font = face;
            if (null != self.font) {
                if (self.lineHeight * -633942071 == 0) {
                    self.lineHeight = self.font.lineHeight * -243107207;
                }
                if (!isEmptyStatic(self, 671165428)) {
                    relayout(self, (byte) -78);
                }
            }
        }
    }

    public int getCapacity() {
        return 1984167059 * maxLength;
    }

    /**
     * A limit above 1 turns on width wrapping, so any change lays out everything again.
     */
    public void setCapacity(int cap) {
        if (cap != maxLength * 1984167059) {
            maxLength = cap * 2100330907;
            relayout(this, (byte) 12);
        }
    }

    public static TextLayout2 selectionOfStatic(TextLayout self, int from, int to) {
        if (self == null) {
            self.getIndent(from);
        }
        if (from == to) {
            return new TextLayout2(self, 0, 0);
        }
        if (from > self.glyphs.size() || to > self.glyphs.size()) { // out of range
            return new TextLayout2(self, 0, 0);
        }
        if (to < from) {
            int tmp = from;
            from = to;
            to = tmp;
        }
        return new TextLayout2(self, from, to);
    }

    public void setCapacityAlt(int cap) {
        if (cap != maxLength * 1984167059) {
            maxLength = cap * 2100330907;
            relayout(this, (byte) 18);
        }
    }

    /**
     * Guard-free copy of alignOffset.
     */
    public static int justifyOffsetStatic(TextLayout self, int availableWidth) {
        return switch (self.justify * -422943695) {
        case 0 -> 0;
        case 1 -> availableWidth / 2;
        case 2 -> availableWidth;
        default -> 0;
        };
    }

    public int getAlignmentValue() {
        return -1087624291 * alignment;
    }

    /**
     * Unguarded lastGlyph: null for an empty list.
     */
    ObjectTracker peekLastGlyph() {
        if (glyphs.isEmpty()) {
            return null;
        }
        return glyphs.get(glyphs.size() - 1);
    }

    public int getAlignmentAlt() {
        return -1087624291 * alignment;
    }

    /**
     * Full layout. The relayoutAll methods differ only in the guard they pass, and each value is
     * below relayoutStatic's early-return threshold.
     */
    void relayoutAll() {
        relayoutStatic(this, 0, glyphs.size(), -814598063);
    }

    public int visibleRows() {
        return totalHeight(247552528) / font.lineHeight;
    }

    /** Converts the buffer to a plain string. */
    public String toPlainText() {
        // Unguarded copy of toText, joining each glyph's separator in list order.
        if (isEmptyStatic(this, -564770439)) {
            return "";
        }
        StringBuilder out = new StringBuilder(glyphCount((byte) 1));
        for (int i = 0; i < glyphCount((byte) 1); i++) {
            out.append(glyphAt(i, -1494626995).separator);
        }
        return out.toString();
    }

    public int getIndentAlt() {
        return indent * 313733705;
    }

    /**
     * setAlignment without the guard. It lays out again only when the value changes.
     */
    public void setAlignmentAlt(int alignment) {
        if (alignment != -1087624291 * this.alignment) {
            this.alignment = alignment * 2140844725;
            relayout(this, (byte) 22);
        }
    }

    public int justifyOffsetAlt(int availableWidth) {
        return switch (-422943695 * justify) {
        case 0 -> 0;
        case 1 -> availableWidth / 2;
        case 2 -> availableWidth;
        default -> 0;
        };
    }

    public static int justifyOffsetStatic2(TextLayout self, int availableWidth) {
        return switch (self.justify * -422943695) {
        case 0 -> 0;
        case 1 -> availableWidth / 2;
        case 2 -> availableWidth;
        default -> 0;
        };
    }

    void relayoutAllAlt() {
        relayoutStatic(this, 0, glyphs.size(), -1326038210);
    }

    public EncodedInt insertCharD(char c, int insertPt, int linesLimit) {
        return insertText(Character.toString(c), insertPt, linesLimit, 2082597979);
    }

    void relayoutAllB() {
        relayoutStatic(this, 0, glyphs.size(), -1702876361);
    }

    void relayoutAllC() {
        relayoutStatic(this, 0, glyphs.size(), -1994239755);
    }

    /**
     * Copy of relayoutRange. startPos and lw are the span ends passed to computeRunRange, and lw
     * is an index, not a width.
     */
    void relayoutRangeAlt(int startPos, int lw) {
        if (isEmptyStatic(this, 800251316) || font == null) {
            return;
        }
        Pair range = computeRunRange(startPos, lw, -1284244709);
        boolean whole = ((Integer) range.first).intValue() == 0 && ((Integer) range.second).intValue() == glyphs.size();
        int lastBreak = ((Integer) range.first).intValue(), indexW = 0, y = !whole ? glyphs.get(((Integer) range.first).intValue()).index * 415550305 : 0;
        int rows = 0;
        for (int i = ((Integer) range.first).intValue(); i <= ((Integer) range.second).intValue(); i++) {
            boolean past = i >= glyphs.size();
            ObjectTracker glyph = glyphs.get(!past ? i : glyphs.size() - 1);
            int w = !past ? charWidth(glyph, false, 64574294) : 0;
            boolean cR = !past && glyph.separator == '\n', overflow = !past && (isWrapEnabled((byte) -18) && indexW + w > width * -350338311);
            if (cR || overflow || past) {
                int lineBreak = i;
                int leftover = 0;
                if (overflow) {
                    int trailing = 0;
                    if (-1087624291 * alignment == 1) {
                        for (int k = lineBreak; k > lastBreak; k--) {
                            glyph = glyphs.get(k);
                            trailing += k < lineBreak ? charWidth(glyph, false, 1763698444) : 0;
                            if (' ' == glyph.separator || glyph.separator == '\n') {
                                lineBreak = k;
                                indexW -= trailing;
                                leftover = trailing;
                                break;
                            }
                        }
                    }
                }
                int x = -alignOffset(this, indexW, 1792531625);
                for (int i2 = lastBreak; i2 < lineBreak; i2++) {
                    glyph = glyphs.get(i2);
                    int w2 = charWidth(glyph, false, 1562064182);
                    glyph.count = x * -753558779;
                    glyph.index = -1140123487 * y;
                    x += w2;
                }
                lastBreak = lineBreak;
                indexW = leftover; // width carried over to the next row
                y += getLineSpacing(this, (short) 301);
                rows++;
            }
            indexW += !past ? w : 0;
        }
        if (0 != wrapMode * 969939121 && whole) {
            int off = scaledOffset(this, rows * getLineSpacing(this, (short) 301), 240935801);
            for (int i = 0; i < glyphs.size(); i++) {
                glyphs.get(i).index -= -1140123487 * off;
            }
        }
    }

    /**
     * Instance copy of charWidth without guards or exception wrapping.
     */
    int glyphWidthAlt(ObjectTracker gs, boolean indentApplied) {
        if (gs.separator == '\n') {
            return 0;
        }
        if (!indentApplied && 0 != 313733705 * indent) {
            return font.advances['*'];
        }
        int w = font.advances[gs.separator];
        if (0 == w) {
            if (gs.separator == '\t') {
                return font.advances[' '] * 3;
            }
            return font.advances[' '];
        }
        return w;
    }

    Pair calcRunRangeAlt(int fromIndex, int toExclusive) {
        // Same widening rules as computeRunRange, without the guards.
        int from = Math.min(fromIndex, toExclusive), to = Math.max(fromIndex, toExclusive);
        int total = glyphs.size();
        // whole text
        if (from == 0 && to == total) {
            return new Pair(0, total);
        }
        int currentLine = lineStartBefore(from, false, 2107325340);
        int currentNext = nextLineBreak(to, false, 1651714618);
        return switch (969939121 * wrapMode) {
        case 0 -> (0 == justify * -422943695)
                ? new Pair(currentLine, total)
                : new Pair(lineStartBefore(from, true, 2091173664), total);
        case 1 -> new Pair(0, total);
        case 2 -> (2 == justify * -422943695)
                ? new Pair(0, currentNext)
                : new Pair(0, nextLineBreak(to, true, 350544955));
        default -> new Pair(0, total);
        };
    }

    EncodedInt insertAtEndAlt(String text, int limit) {
        return insertText(text, glyphs.size(), limit, 2053794021);
    }

    /**
     * Unguarded nextLineBreak. useMi skips on to the end of the following row.
     */
    int nextLineBreakAlt(int idx, boolean useMi) {
        if (idx < glyphs.size()) {
            int y = glyphs.get(idx).index * 415550305;
            for (int i = idx; i < glyphs.size() - 1; i++) {
                if (glyphs.get(1 + i).index * 415550305 > y) {
                    if (!useMi) {
                        return i;
                    }
                    useMi = false;
                    y = glyphs.get(1 + i).index * 415550305;
                }
            }
        }
        return glyphs.size();
    }

    /**
     * Vertical counterpart of alignOffset, keyed on wrapMode. For example, a total height of 36
     * gives 0, 18 or 36, and relayoutStatic subtracts it from every y.
     */
    public static int scaledOffset(TextLayout self, int height, int guard) {
        if (self == null) {
            return self.nearestBoundaryAlt(height, height);
        }
        try {
        return switch (self.wrapMode * 969939121) {
        case 0 -> 0;
        case 1 -> height / 2;
        case 2 -> height;
        default -> 0;
        };
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "re.ba()");
        }
    }

    public int getCapacityAlt() {
        return 1984167059 * maxLength;
    }

    public int getAlignmentB() {
        return -1087624291 * alignment;
    }

    public static int lastLineWidthStatic(TextLayout self) {
        if (self == null) {
            self.getTextWidth();
        }
        return isEmptyStatic(self, -1877159806) ? 0 : self.charWidth(self.glyphs.get(self.glyphs.size() - 1), false, -29622751);
    }

    public boolean isEmptyFlag(int guard) {
        try {
        return glyphs.isEmpty();
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "re.ae()");
        }
    }

    /**
     * Guarded row-limit setter. A change with a guard at or below 1401115566 throws before
     * anything is stored.
     */
    public void setCapacityB(int cap, int guard) {
        try {
        if (cap != maxLength * 1984167059) {
            if (guard <= 1401115566) {
                throw new IllegalStateException();
            }
            maxLength = cap * 2100330907;
            relayout(this, (byte) 7);
        }
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "re.bz()");
        }
    }

    public int justifyOffsetB(int availableWidth) {
        return switch (-422943695 * this.justify) {
        case 0 -> 0;
        case 1 -> availableWidth / 2;
        case 2 -> availableWidth;
        default -> 0;
        };
    }

    /**
     * Deletes the glyph at i and returns i as the caret.
     */
    public int deleteCharAtB(int i) {
        return deleteRangeChecked(i, i + 1, 305533675);
    }

    public int getLineSpacingAlt(short guard) {
        try {
        return lineHeight * -633942071;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "re.ah()");
        }
    }

    /**
     * Instance copy of lastLineWidth, with the same guard rule on empty text.
     */
    int lastLineWidthAlt(int guard) {
        try {
        int w;
        if (isEmptyStatic(this, 746048024)) {
            if (guard != -245653793) {
                throw new IllegalStateException();
            }
            w = 0;
        } else {
            w = charWidth(glyphs.get(glyphs.size() - 1), false, 314663484);
        }
        return w;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "re.at()");
        }
    }

    public int justifyOffsetC(int availableWidth, int guard) {
        try {
        return switch (justify * -422943695) {
        case 0 -> 0;
        case 1 -> availableWidth / 2;
        case 2 -> availableWidth;
        default -> 0;
        };
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "re.bh()");
        }
    }

    /**
     * The empty check used by layout, measurement and caret code. It looks only at the list, not
     * at the font.
     */
    public static boolean isEmptyStatic(TextLayout self, int guard) {
        if (self == null) {
            return self.isEmptyFlag(guard);
        }
        try {
        return self.glyphs.isEmpty();
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "re.ae()");
        }
    }

    void relayoutAllD(byte guard) {
        try {
        relayoutStatic(this, 0, glyphs.size(), -827087907);
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "re.bk()");
        }
    }

    /**
     * Instance copy of relayoutStatic: a guard at or above -638879169 returns without laying
     * anything out, and any other guard gets the same row and shift rules.
     */
    void relayoutRangeB(int startPos, int lw, int guard) {
        try {
        if (isEmptyStatic(this, 214620498)) {
            return;
        }
        if (guard >= -638879169) {
            return;
        }
        if (font == null) {
            if (guard >= -638879169) {
                throw new IllegalStateException();
            }
            return;
        }
        Pair range = computeRunRange(startPos, lw, -722117838);
        boolean whole = false;
        if (((Integer) range.first).intValue() == 0) {
            if (guard >= -638879169) {
                throw new IllegalStateException();
            }
            if (((Integer) range.second).intValue() == glyphs.size()) {
                if (guard >= -638879169) {
                    throw new IllegalStateException();
                }
                whole = true;
            }
        }
        int lastBreak = ((Integer) range.first).intValue(), indexW = 0, y = !whole ? glyphs.get(((Integer) range.first).intValue()).index * 415550305 : 0;
        int rows = 0;
        for (int i = ((Integer) range.first).intValue(); i <= ((Integer) range.second).intValue(); i++) {
            boolean past = false;
            if (i >= glyphs.size()) {
                if (guard >= -638879169) {
                    throw new IllegalStateException();
                }
                past = true;
            }
            int at;
            if (!past) {
                if (guard >= -638879169) {
                    throw new IllegalStateException();
                }
                at = i;
            } else {
                at = glyphs.size() - 1;
            }
            ObjectTracker glyph = glyphs.get(at);
            int w = 0;
            if (!past) {
                if (guard >= -638879169) {
                    throw new IllegalStateException();
                }
                w = charWidth(glyph, false, 1457057471);
            }
            boolean cR = false;
            if (!past && glyph.separator == '\n') {
                if (guard >= -638879169) {
                    throw new IllegalStateException();
                }
                cR = true;
            }
            boolean overflow = false;
            if (!past && isWrapEnabled((byte) 92)) {
                if (guard >= -638879169) {
                    throw new IllegalStateException();
                }
                if (indexW + w > width * -350338311) {
                    if (guard >= -638879169) {
                        throw new IllegalStateException();
                    }
                    overflow = true;
                }
            }
            if (!cR) {
                if (guard >= -638879169) {
                    throw new IllegalStateException();
                }
                if (!overflow && guard >= -638879169) {
                    return;
                }
            }
            if (cR || overflow || past) { // close the current row
                int lineBreak = i;
                int leftover = 0;
                if (overflow) {
                    if (guard >= -638879169) {
                        return;
                    }
                    int trailing = 0;
                    if (-1087624291 * alignment == 1) {
                        for (int k = lineBreak; k > lastBreak; k--) {
                            if (guard >= -638879169) {
                                throw new IllegalStateException();
                            }
                            glyph = glyphs.get(k);
                            if (k < lineBreak) {
                                if (guard >= -638879169) {
                                    throw new IllegalStateException();
                                }
                                trailing += charWidth(glyph, false, 215184384);
                            }
                            if (' ' != glyph.separator) {
                                if (guard >= -638879169) {
                                    throw new IllegalStateException();
                                }
                                if (glyph.separator != '\n') {
                                    continue;
                                }
                                if (guard >= -638879169) {
                                    throw new IllegalStateException();
                                }
                            }
                            lineBreak = k;
                            indexW -= trailing;
                            leftover = trailing;
                            break;
                        }
                    }
                }
                int x = -alignOffset(this, indexW, 926083501);
                for (int i2 = lastBreak; i2 < lineBreak; i2++) {
                    if (guard >= -638879169) {
                        return;
                    }
                    glyph = glyphs.get(i2);
                    int w2 = charWidth(glyph, false, 800634059);
                    glyph.count = x * -753558779;
                    glyph.index = -1140123487 * y;
                    x += w2;
                }
                lastBreak = lineBreak;
                indexW = leftover; // width carried over to the next row
                y += getLineSpacing(this, (short) 301);
                rows++;
            }
            if (!past) {
                if (guard >= -638879169) {
                    throw new IllegalStateException();
                }
                indexW += w;
            }
        }
        if (0 != wrapMode * 969939121) {
            if (guard >= -638879169) {
                throw new IllegalStateException();
            }
            if (whole) {
                if (guard >= -638879169) {
                    throw new IllegalStateException();
                }
                int off = scaledOffset(this, rows * getLineSpacing(this, (short) 301), 240935801);
                for (int i = 0; i < glyphs.size(); i++) {
                    if (guard >= -638879169) {
                        throw new IllegalStateException();
                    }
                    ObjectTracker shifted = glyphs.get(i);
                    shifted.index -= -1140123487 * off;
                }
            }
        }
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "re.bd()");
        }
    }

    /**
     * Copy of nearestOffset, running the same row-by-row search for the nearest x.
     */
    public int nearestBoundaryAlt(int startPos, int wordsToSkip) {
        if (font == null || isEmptyStatic(this, 100255609) || startPos > glyphs.size()) {
            return 0;
        }
        final int relative = wordsToSkip > 0 ? 1 : -1;
        final int steps = relative * wordsToSkip;
        int targetX = 0, targetY = 0;
        if (startPos > 0) {
            ObjectTracker glyph = glyphs.get(startPos - 1);
            targetX = -433063475 * glyph.count + glyphWidthAt(startPos - 1, 1354074974);
            targetY = glyph.index * 415550305;
        }
        else if (-1 == relative) {
            if (startPos == 0) {
                return 0;
            }
        }
        int skipsMade = 0, lastPos = startPos, currentDistance = 16777215, finalPosition = currentDistance;
        final int finalIdx = 1 == relative ? 1 + glyphs.size() : 0;
        for (int current = startPos + relative; current != finalIdx; current += relative) {
            ObjectTracker glyph = glyphs.get(current - 1);
            if (targetY != glyph.index * 415550305) {
                ++skipsMade;
                targetY = glyph.index * 415550305;
                if (skipsMade > steps) {
                    return lastPos;
                }
            }
            if (steps == skipsMade) {
                int dist = Math.abs(-433063475 * glyph.count + glyphWidthAt(current - 1, 1813952523) - targetX);
                if (dist >= currentDistance) { // it is not closer to desired position
                    return lastPos;
                }
                lastPos = current;
                currentDistance = dist;
            }
        }
        if (1 == relative) {
            return glyphs.size();
        }
        if (targetY != 0) {
            ++skipsMade;
        }
        if (finalPosition != currentDistance) {
            if (skipsMade == steps) {
                if (targetX < currentDistance) {
                    return 0;
                }
            }
            return lastPos;
        }
        return 0;
    }

    public void setAlignmentB(int alignment) {
        if (alignment != -1087624291 * this.alignment) {
            this.alignment = alignment * 2140844725;
            relayout(this, (byte) 12);
        }
    }

    /**
     * Same checks and relayout as setCapacityB.
     */
    public void setCapacityC(int cap, int guard) {
        try {
        if (cap != maxLength * 1984167059) {
            if (guard <= 1401115566) {
                throw new IllegalStateException();
            }
            maxLength = cap * 2100330907;
            relayout(this, (byte) 7);
        }
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "re.bz()");
        }
    }
}
