package unnamed;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;

/**
 * Editable text field state.
 * Integer fields are stored multiplied by fixed constants and decoded on every read.
 * Most extra int, short and byte parameters are check values: unexpected values throw IllegalStateException.
 */
public class TextEditor {
   /**
    * Told through setLevel by setSelection whenever the anchor or the cursor actually changes, and
    * only while attached. It is set by setChangeListener2, setChangeListener3 and the guarded
    * setListener.
    */
   LevelController changeListener;
   static final int SELECT_CHARS = 0;
   static final int SELECT_WORDS = 1;
   static final int FILTER_DIGITS = 3;
   static final int FILTER_NONE = 0;
   static final int SELECT_LINES = 2;
   /**
    * Ticks in one full caret blink cycle; the caret-visibility tests treat the first 30 ticks as
    * shown and the other 30 as hidden.
    */
   static final int BLINK_PERIOD = 60;
   /**
    * Read in decoded form and passed unchanged as the third argument of insertText and
    * insertCharWithFlags; only the constructor assigns it.
    */
   int insertOption;
   /**
    * Second layout that gets the same font in attachRenderer and the same wrap width as buffer. It
    * takes its text only from setHintText, replaceLine and setTextRaw, unfiltered and without any
    * listener call.
    */
   TextLayout hintLayout;
   /**
    * Fixed end of the selection, as a glyph offset into buffer. The text between it and cursorPos
    * is selected whichever is larger, and the two being equal means a bare caret.
    */
   int selectionAnchor;
   /**
    * Gate for focus: while it is false the focus setters leave focused false whatever they are
    * asked. The constructor starts it true.
    */
   boolean enabled;
   static int sharedCounter;
   /**
    * Set by attachRenderer once a font is attached, and cleared by clearSelecting,
    * clearSelectingFlag and clearAttached. isFocusedChecked returns it. While it is false,
    * setSelection and setScrollPosition store their arguments without clamping, and the limit pass
    * in updateScroll(TextEditor, int) does nothing.
    */
   boolean attached;
   /**
    * Stored by setLineHeight and its copies and read back by getLineHeight2, getLineHeight3 and
    * getLineHeight5. Scrolling, paging and the caret box take their row height from
    * TextLayout.getLineSpacing instead.
    */
   int lineHeight;
   /**
    * Selection unit for a drag. The drag-move handlers switch on its decoded value: 0 extends by
    * glyphs, 1 by whole words and 2 by whole lines. The press handlers choose it.
    */
   int dragMode;
   /**
    * Its decoded value picks the rule in isAllowedChar: 1 to 4 each select a test, and any other
    * value lets every character through. setCharFilter and its copies set it and re-filter the
    * current text at the same time.
    */
   int charFilter;
   /**
    * Moving end of the selection and the caret position, a glyph offset from 0 up to
    * buffer.glyphCount while attached. Extending moves keep selectionAnchor and change only this
    * field.
    */
   int cursorPos;
   /**
    * Pixel width of the visible area. It bounds scrollX and decides when the caret box runs off
    * the right edge.
    */
   int viewWidth;
   /**
    * Offset left by the last press: the caret offset for a plain press, or the start of the word
    * for a word press. Extending presses and word or line drags measure from it, and a plain press
    * at the same offset while clickCooldown is positive counts as a repeated click.
    */
   int dragAnchor;
   /**
    * Restarted by every plain press and lowered by tickBlink and tickCooldown while it is
    * positive. A second plain press at dragAnchor before it runs out selects a word, and a third
    * selects a line.
    */
   int clickCooldown;
   /**
    * Told through setLevel by notifyChanged after the text itself changes, whereas changeListener
    * hears about selection changes. It is set by setListener, setListener2 and setListener3.
    */
   LevelController pendingListener;
   /**
    * Upper bound on the glyph count. The limit pass in updateScroll(TextEditor, int) deletes
    * everything past it, and setMaxLength runs that pass at once.
    */
   int maxLength;
   /**
    * Main layout holding the edited text. Offsets in this class index its glyphs, and
    * glyphAt(...).separator is the character tested when searching for word and line ends.
    */
   TextLayout buffer = new TextLayout();
   /**
    * Pixel height of the visible area. Divided by the line spacing it gives the page size in rows
    * (getLineHeight(int)), and it bounds vertical scrolling.
    */
   int viewHeight;
   public static final int DEFAULT_ALIGNMENT = 0;
   /**
    * Vertical scroll offset in pixels. While attached, setScrollPosition keeps its decoded value
    * between 0 and totalHeight - viewHeight + 1.
    */
   int scrollY;
   /**
    * Caret blink phase. Each tick adds 1 modulo BLINK_PERIOD, and the caret shows while the
    * decoded value is below 30. setSelection resets it to 0 whenever the cursor moves, so the
    * caret is drawn straight away after a move.
    */
   int blinkCounter;
   /**
    * True only while enabled is also true: the focus setters AND their argument with enabled, and
    * losing focus collapses the selection onto the cursor.
    */
   boolean focused;
   /**
    * Horizontal scroll offset in pixels. While attached, setScrollPosition keeps its decoded value
    * between 0 and contentWidth - viewWidth + 2.
    */
   int scrollX;

   /**
    * Disabling also drops focus, but enabling does not bring it back; a later focus call has to do
    * that. Unlike setEnabledAndFocus(boolean), no selection is collapsed here.
    */
   public void setEnabledFlag(boolean enabled) {
      this.enabled = enabled;
      this.focused = enabled && this.focused;
   }

   /**
    * Per-tick step: it advances the caret blink phase and counts down the repeated-click window
    * that the press handlers test.
    */
   void tickCooldown(int guard) {
      try {
         // The phase becomes (phase + 1) mod BLINK_PERIOD, so 12 becomes 13 and 59 wraps to 0,
         // starting a new visible half.
         this.blinkCounter = 39747393 * ((1 + this.blinkCounter * 1229852865) % BLINK_PERIOD);
         // The window is lowered only while it is still positive; the press handlers treat any
         // value above zero as open.
         if (this.clickCooldown * -818099707 > 0) {
            if (guard != -1808422921) {
               throw new IllegalStateException();
            }

            this.clickCooldown -= 1940681421;
         }

      } catch (RuntimeException e) {
         // Runtime failures are rethrown through ErrorWrapper.wrap with a short tag string for
         // this method; most methods that take a check value end the same way.
         throw ErrorWrapper.wrap(e, "ny.ao(" + ')');
      }
   }

   public void setChangeListener2(LevelController listener) {
      this.changeListener = listener;
   }

   /**
    * Cuts the selection: it copies the selection to the clipboard, then deletes it from the text
    * and notifies pendingListener. With no selection, nothing happens.
    */
   public void pasteIfPresent(Clipboard clipboard, int guard) {
      try {
         if (this.hasSelection((byte)111)) {
            if (guard != -2142617037) {
               return;
            }

            // The copy has to come first, because deleting collapses the selection to a caret and
            // leaves nothing to copy.
            this.copyToClipboard(clipboard, 16711935);
            deleteSelectionStatic(this, (byte)-54);
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ny.bj(" + ')');
      }
   }

   /**
    * Scrolls down by one line spacing. The new scrollY is the smaller of scrollY + spacing and the
    * largest offset that still fills the view, totalHeight - viewHeight, floored at 0.
    */
   public static void updateScroll(TextEditor editor) {
      if (editor == null) {
         editor.scrollDownAlt2();
         return;
      }

      // For totalHeight 200, viewHeight 50, scrollY 140 and spacing 16, min(max(0, 150), 156)
      // gives 150. When the text is shorter than the view, the bound is 0 and scrollY drops to 0.
      editor.scrollY = Math.min(Math.max(0, editor.buffer.totalHeight(1856632877) - editor.viewHeight * -1992134023), -196577819 * editor.scrollY + TextLayout.getLineSpacing(editor.buffer, (short)301)) * -707674131;
   }

   /**
    * Moves the caret to the top visible row at the caret's own x position. rangeOf(0,
    * cursor).getSize gives the pixel extent of the text before the caret, its first value is the
    * caret's x, and lineAtPoint maps that x with y = scrollY back to a glyph offset.
    */
   public void selectLineAt(boolean extend, int guard) {
      try {
         Pair end = this.buffer.rangeOf(0, this.cursorPos * 1649332565, -1764207920).getSize((byte)1);
         this.moveCursor(this.buffer.lineAtPoint((Integer)end.first, this.scrollY * -196577819, (byte)-108), extend, 1453649024);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ny.bd(" + ')');
      }
   }

   /**
    * Gives both layouts the font and marks the editor attached. It then re-applies the scroll
    * position and the selection, so values stored while detached are clamped against the measured
    * text, and runs the limit pass. It returns true on the first attach or when any of those steps
    * changed something.
    */
   boolean attachRenderer(RasterBase font, int guard) {
      try {
         boolean first;
         if (!this.attached) {
            if (guard >= -483856068) {
               throw new IllegalStateException();
            }

            first = true;
         } else {
            first = false;
         }

         boolean changed = first;
         // Both layouts get the same font, so the hint text measures the same way as the main
         // text.
         this.buffer.attachFont(font, -20280481);
         this.hintLayout.attachFont(font, -20280481);
         this.attached = true;
         // The non-short-circuit | makes both setScrollPosition and setSelection run even when an
         // earlier term is already true. With || a first attach would skip the clamping entirely.
         changed = changed | this.setScrollPosition(this.scrollX * -55221445, -196577819 * this.scrollY, -1096439600) | this.setSelection(-2133956231 * this.selectionAnchor, 1649332565 * this.cursorPos, (byte)33);
         // Limits are enforced only after attached is set, because the pass returns at once while
         // detached.
         if (updateScroll(this, 1087881694)) {
            this.notifyChanged((byte)125);
            changed = true;
         }

         return changed;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ny.aq(" + ')');
      }
   }

   /**
    * Cut with the same steps as pasteIfPresent: copy the selection to the clipboard, then delete
    * it.
    */
   public void copyOnCondition(Clipboard clipboard) {
      if (this.hasSelection((byte)123)) {
         this.copyToClipboard(clipboard, 16711935);
         deleteSelectionStatic(this, (byte)77);
      }
   }

   /**
    * Hands lines to TextLayout.setMaxLengthStatic, then runs the limit pass. If that pass trimmed
    * text, pendingListener is told and true is returned; otherwise the result is false.
    */
   public boolean moveCaret3(int lines, int guard) {
      try {
         TextLayout.setMaxLengthStatic(this.buffer, lines, 1447487810);
         if (updateScroll(this, 1087881694)) {
            if (guard != -1060610739) {
               throw new IllegalStateException();
            }

            this.notifyChanged((byte)47);
            return true;
         }

         return false;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ny.aa(" + ')');
      }
   }

   /**
    * Sets the alignment mode of the main buffer only; hintLayout keeps its own mode, which the
    * constructor also starts at 1.
    */
   public void moveCaret4(int mode) {
      this.buffer.setAlignment(mode, (byte)2);
   }

   /**
    * Passes the spacing to the buffer's setLineHeight. Nothing is re-scrolled here, so the scroll
    * offsets keep their old clamping until the next setScrollPosition.
    */
   public void moveCaret(int spacing, int guard) {
      try {
         this.buffer.setLineHeight(spacing, -787443376);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ny.ar(" + ')');
      }
   }

   public int getCharClass2() {
      return -246662799 * this.charFilter;
   }

   /**
    * Marks the editor detached: later selection and scroll setters store raw values, and the limit
    * pass is skipped until attachRenderer runs again.
    */
   public void clearSelectingFlag(int guard) {
      try {
         this.attached = false;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ny.aj(" + ')');
      }
   }

   /**
    * Moves the caret past the last glyph. With extend the anchor stays, so the selection runs from
    * it to the end of the text.
    */
   public void selectToEnd(boolean extend, int guard) {
      try {
         this.moveCursor(this.buffer.glyphCount((byte)1), extend, 1453649024);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ny.br(" + ')');
      }
   }

   /**
    * Backspace. A selection is deleted as a whole; otherwise the glyph just before the caret is
    * removed, unless the caret is at 0.
    */
   public void deleteBackward(int guard) {
      try {
         if (!deleteSelectionStatic(this, (byte)4)) {
            if (guard != -463817013) {
               throw new IllegalStateException();
            }

            if (1649332565 * this.cursorPos > 0) {
               // removeAt receives the offset of the glyph before the caret (4 for a caret at 5).
               // Its return value becomes both anchor and cursor.
               int pos = this.buffer.removeAt(this.cursorPos * 1649332565 - 1, -1242664192);
               // pendingListener hears of the edit before setSelection runs, and setSelection then
               // tells changeListener if the caret moved.
               this.notifyChanged((byte)103);
               this.setSelection(pos, pos, (byte)114);
            }
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ny.ac(" + ')');
      }
   }

   /**
    * Deletes forward to the end of the word the caret is in. In "foo bar" with the caret at 1 the
    * word bounds are (0, 3), so glyphs 1 and 2 go and "f bar" is left. With the caret just before
    * a space, the bounds end at the caret and the range is empty.
    */
   public void deleteRangeForward() {
      if (!deleteSelectionStatic(this, (byte)3) && 1649332565 * this.cursorPos < this.buffer.glyphCount((byte)1)) {
         Pair word = findWordBounds(this, 1649332565 * this.cursorPos, (byte)115);
         int pos = this.buffer.deleteRangeChecked(1649332565 * this.cursorPos, (Integer)word.second, 305533675);
         this.notifyChanged((byte)8);
         this.setSelection(pos, pos, (byte)36);
      }

   }

   /**
    * Deletes back to the start of the word holding the glyph before the caret. In "foo bar" with
    * the caret at 7, findWordBounds(6) is (4, 7) and "bar" goes. With the caret at 4, just after
    * the space, findWordBounds(3) is (0, 3), so [0, 4) is removed, space included, leaving "bar".
    */
   public void deleteBackwardRange(int guard) {
      try {
         if (!deleteSelectionStatic(this, (byte)49) && 1649332565 * this.cursorPos > 0) {
            Pair word = findWordBounds(this, this.cursorPos * 1649332565 - 1, (byte)42);
            int pos = this.buffer.deleteRangeChecked((Integer)word.first, this.cursorPos * 1649332565, 305533675);
            this.notifyChanged((byte)44);
            this.setSelection(pos, pos, (byte)47);
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ny.ak(" + ')');
      }
   }

   public static void moveCursorEnd(TextEditor editor, boolean extend) {
      if (editor == null) {
         editor.selectLineUpAlt(extend);
         return;
      }

      // Static form of selectLineAt: the caret's x, measured from the text start, is paired with y
      // = scrollY and turned back into an offset on the top visible row.
      Pair end = editor.buffer.rangeOf(0, editor.cursorPos * 1649332565, -1016080039).getSize((byte)1);
      editor.moveCursor(editor.buffer.lineAtPoint((Integer)end.first, editor.scrollY * -196577819, (byte)-9), extend, 1453649024);
   }

   public static boolean updateFocusedFlag(TextEditor editor, boolean focus) {
      if (editor == null) {
         editor.setEnabledFlag(focus);
      }

      // Focus is granted only when it is both requested and allowed by enabled. The return value
      // reports whether focused changed.
      boolean value = focus && editor.enabled;
      boolean changed = value != editor.focused;
      editor.focused = value;
      // Losing focus, or being refused it, collapses the selection onto the cursor: the caret
      // stays where it was and the anchor moves to it.
      if (!editor.focused) {
         editor.setSelection(editor.cursorPos * 1649332565, 1649332565 * editor.cursorPos, (byte)69);
      }

      return changed;
   }

   /**
    * Same forward word deletion as deleteRangeForward, with a check value.
    */
   public void deleteRangeAt(int guard) {
      try {
         if (!deleteSelectionStatic(this, (byte)-26) && 1649332565 * this.cursorPos < this.buffer.glyphCount((byte)1)) {
            if (guard != -1502324669) {
               throw new IllegalStateException();
            }

            Pair word = findWordBounds(this, 1649332565 * this.cursorPos, (byte)58);
            int pos = this.buffer.deleteRangeChecked(1649332565 * this.cursorPos, (Integer)word.second, 305533675);
            this.notifyChanged((byte)92);
            this.setSelection(pos, pos, (byte)11);
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ny.ag(" + ')');
      }
   }

   public static void deleteRangeAfterCursor(TextEditor editor) {
      if (editor == null) {
         editor.getSelectionAnchor2();
      }

      // Static form of deleteRangeForward: no selection, a caret before the end, and deletion from
      // the caret to the end of its word.
      if (!deleteSelectionStatic(editor, (byte)45) && 1649332565 * editor.cursorPos < editor.buffer.glyphCount((byte)1)) {
         Pair word = findWordBounds(editor, 1649332565 * editor.cursorPos, (byte)83);
         int pos = editor.buffer.deleteRangeChecked(1649332565 * editor.cursorPos, (Integer)word.second, 305533675);
         editor.notifyChanged((byte)122);
         editor.setSelection(pos, pos, (byte)92);
      }

   }

   /**
    * Records a new view size and re-clamps the scroll offsets to it. It returns true if the size
    * differs from the old one or the clamp moved the scroll.
    */
   public static boolean setViewSize(TextEditor editor, int width, int height) {
      // The old size is compared before it is overwritten on the next two lines.
      boolean changed = editor.viewWidth * -1070716707 != width || editor.viewHeight * -1992134023 != height;
      editor.viewWidth = -1053429899 * width;
      editor.viewHeight = height * -770353207;
      // | rather than || makes the scroll re-clamp even when the size already differs.
      return changed | editor.setScrollPosition(editor.scrollX * -55221445, -196577819 * editor.scrollY, 838643044);
   }

   /**
    * Tells pendingListener about a text change; with no listener set, the call does nothing.
    */
   void notifyChanged(byte guard) {
      try {
         if (this.pendingListener != null) {
            if (guard <= 0) {
               throw new IllegalStateException();
            }

            this.pendingListener.setLevel(1852852701);
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ny.dm(" + ')');
      }
   }

   /**
    * Same character rules as isAllowedChar without a check value. Filter 3 passes only what
    * CameraX.isDigit accepts, filter 4 passes digits plus k, m and b in either case, filters 1 and
    * 2 defer to DynamicModel.isTextChar and SocketStream.isValidChar, and 0 or any other value
    * passes everything.
    */
   boolean isPrintableClass(int ch) {
      switch(-246662799 * this.charFilter) {
      case 1:
         return DynamicModel.isTextChar((char)ch, (byte)50);
      case 2:
         return SocketStream.isValidChar((char)ch, 0);
      case 3:
         return CameraX.isDigit((char)ch, 393049251);
      case 4:
         char c = (char)ch;
         if (CameraX.isDigit(c, 1250288472)) {
            return true;
         }

         // Under filter 4, "12k" and "5M" are accepted in full, while the x in "3x" is refused.
         if ('k' != c && c != 'K' && c != 'm' && 'M' != c && (c != 'b' && c != 'B')) {
            return false;
         }

         return true;
      default:
         return true;
      }
   }

   /**
    * Moves the caret to the start of its line: the offset just after the nearest '\n' before it,
    * or 0.
    */
   public void setCaretToLine(boolean extend, byte guard) {
      try {
         this.moveCursor((Integer)this.findLineBounds(this.cursorPos * 1649332565, -294294226).first, extend, 1453649024);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ny.az(" + ')');
      }
   }

   /**
    * Gives the same bounds as findWordBounds, written with for loops: the run of glyphs around pos
    * that holds no space, '\n' or tab. For "foo bar" at 5 it returns (4, 7).
    */
   public static Pair findLineBoundsStatic(TextEditor editor, int pos) {
      if (editor == null) {
         editor.findWordBoundsAlt(pos);
      }

      // Using the length as the default end means a word that runs to the end of the text ends at
      // glyphCount, and one that reaches the start begins at 0.
      int length = editor.buffer.glyphCount((byte)1);
      int start = 0;
      int end = length;

      for(int i = pos; i > 0; --i) {
         if (isWhitespaceStatic(editor, editor.buffer.glyphAt(i - 1, -1779264603).separator, 464665394)) {
            start = i;
            break;
         }
      }

      for(int i = pos; i < length; ++i) {
         if (isWhitespaceStatic(editor, editor.buffer.glyphAt(i, -2121177282).separator, 1024992557)) {
            end = i;
            break;
         }
      }

      return new Pair(start, end);
   }

   /**
    * Sets changeListener, the listener told about selection changes; the one-argument setListener
    * sets pendingListener instead.
    */
   public void setListener(LevelController listener, int guard) {
      try {
         this.changeListener = listener;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ny.bt(" + ')');
      }
   }

   public void setCaretAndNotify(boolean extend, int guard) {
      try {
         // Caret to offset 0, extending from the anchor when extend is set.
         this.moveCursor(0, extend, 1453649024);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ny.ab(" + ')');
      }
   }

   public static void setVector(Vector3 vector, float x, float y, float z) {
      if (vector == null) {
         vector.clear();
      }

      // The components are copied in place into the given vector; nothing is allocated.
      vector.x = x;
      vector.y = y;
      vector.z = z;
   }

   /**
    * Left-arrow step. With a selection and no extend, the caret jumps to the lower end and the
    * selection collapses: anchor 7 and cursor 3 give a caret at 3. Otherwise, including every
    * extend, the caret moves one glyph left unless it is already at 0.
    */
   public void moveCaretUp(boolean extend, int guard) {
      try {
         if (this.hasSelection((byte)117)) {
            if (guard >= 1499678337) {
               throw new IllegalStateException();
            }

            if (!extend) {
               if (guard >= 1499678337) {
                  throw new IllegalStateException();
               }

               this.moveCursor(Math.min(this.selectionAnchor * -2133956231, this.cursorPos * 1649332565), extend, 1453649024);
               return;
            }
         }

         if (1649332565 * this.cursorPos > 0) {
            if (guard >= 1499678337) {
               return;
            }

            this.moveCursor(1649332565 * this.cursorPos - 1, extend, 1453649024);
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ny.bp(" + ')');
      }
   }

   /**
    * Right-arrow step, the mirror of moveCaretUp. A selection collapses to its higher end unless
    * extending; otherwise the caret moves one glyph right while it is before the end.
    */
   public void selectOnFlag6(boolean extend, int guard) {
      try {
         if (this.hasSelection((byte)122) && !extend) {
            if (guard <= -1266262362) {
               throw new IllegalStateException();
            }

            this.moveCursor(Math.max(this.selectionAnchor * -2133956231, 1649332565 * this.cursorPos), extend, 1453649024);
         } else if (1649332565 * this.cursorPos < this.buffer.glyphCount((byte)1)) {
            if (guard <= -1266262362) {
               throw new IllegalStateException();
            }

            this.moveCursor(1 + this.cursorPos * 1649332565, extend, 1453649024);
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ny.bz(" + ')');
      }
   }

   public boolean getEnabled2() {
      return this.enabled;
   }

   /**
    * Moves by -1 through nextWordBoundary. The page methods pass plus or minus the visible row
    * count as the same argument, and the limit pass passes the line limit, so the argument counts
    * rows; this is one row up, skipped at offset 0.
    */
   public void selectOnFlag4(boolean extend, byte guard) {
      try {
         if (this.cursorPos * 1649332565 > 0) {
            if (guard <= 1) {
               throw new IllegalStateException();
            }

            this.moveCursor(this.buffer.nextWordBoundary(this.cursorPos * 1649332565, -1, 148612302), extend, 1453649024);
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ny.bw(" + ')');
      }
   }

   public int getMaxLength() {
      return this.maxLength * -1179114785;
   }

   /**
    * True when the line limit reported by getLineCount is above one, whatever the text currently
    * holds.
    */
   public boolean hasMultipleLines() {
      return this.getLineCount((byte)18) > 1;
   }

   /**
    * Replaces the text when it differs. The input is filtered and stored, then the old selection
    * and scroll are re-applied so they are clamped to the new text, the limit pass trims it, and
    * pendingListener is told. When the stored text already equals the input, none of this happens
    * and false is returned.
    */
   public boolean setTextIfChanged(String text) {
      if (!this.buffer.toText((short)10438).equals(text)) {
         String filtered = filterPrintableStatic(this, text, -1484324009);
         this.buffer.setText(filtered, (short)-25979);
         this.setSelection(-2133956231 * this.selectionAnchor, this.cursorPos * 1649332565, (byte)55);
         this.setScrollPosition(-55221445 * this.scrollX, -196577819 * this.scrollY, -1274091141);
         updateScroll(this, 1087881694);
         this.notifyChanged((byte)104);
         return true;
      }

      return false;
   }

   /**
    * Press handler: it maps the point to a glyph offset and chooses the selection from selectWord,
    * extend and the repeated-click state.
    */
   public void handleDrag(int x, int y, boolean selectWord, boolean extend, int guard) {
      try {
         int offset;
         if (!this.attached) {
            offset = 0;
         } else {
            // Window point to layout point: add the scroll offsets, subtract the text origin from
            // getTextOrigin, and let lineAtPoint pick the glyph offset. While detached, every
            // press maps to 0.
            int px = x + -55221445 * this.scrollX;
            int py = y + this.scrollY * -196577819;
            Pair origin = this.getTextOrigin(-550833988);
            offset = this.buffer.lineAtPoint(px - (Integer)origin.first, py - (Integer)origin.second, (byte)-73);
         }

         // Word press with extend: word mode, and the selection runs from the word at dragAnchor
         // to the word under the pointer, ordered by selectBetween.
         if (selectWord && extend) {
            if (guard <= 1922914168) {
               throw new IllegalStateException();
            }

            this.dragMode = -342015649;
            Pair current = findWordBounds(this, offset, (byte)123);
            this.selectBetween(findWordBounds(this, 10165359 * this.dragAnchor, (byte)18), current, (byte)110);
         } else if (selectWord) {
            if (guard <= 1922914168) {
               throw new IllegalStateException();
            }

            this.dragMode = -342015649;
            Pair bounds = findWordBounds(this, offset, (byte)65);
            this.setSelection((Integer)bounds.first, (Integer)bounds.second, (byte)102);
            this.dragAnchor = ((Integer)bounds.first).intValue() * -2069773681;
         } else if (extend) {
            this.setSelection(this.dragAnchor * 10165359, offset, (byte)45);
         } else {
            // Repeated-click test: the press must come while clickCooldown is positive and land at
            // dragAnchor. After one plain press at 12 the caret sits at 12, so a second press
            // there selects the word, say 10 to 15; a third press then finds a selection and
            // selects the whole line.
            if (this.clickCooldown * -818099707 > 0) {
               if (guard <= 1922914168) {
                  return;
               }

               // A repeat does not move dragAnchor, so a third press at the same spot still
               // matches it.
               if (10165359 * this.dragAnchor == offset) {
                  if (1649332565 * this.cursorPos == -2133956231 * this.selectionAnchor) {
                     if (guard <= 1922914168) {
                        throw new IllegalStateException();
                     }

                     this.dragMode = -342015649;
                     Pair bounds = findWordBounds(this, offset, (byte)122);
                     this.setSelection((Integer)bounds.first, (Integer)bounds.second, (byte)89);
                  } else {
                     this.dragMode = -684031298;
                     Pair bounds = this.findLineBounds(offset, -482426012);
                     this.setSelection((Integer)bounds.first, (Integer)bounds.second, (byte)71);
                  }
               } else {
                  // A press elsewhere, or after the window has closed, is a single click: caret at
                  // the offset, character drag mode, and a new dragAnchor.
                  this.dragMode = 0;
                  this.setSelection(offset, offset, (byte)95);
                  this.dragAnchor = -2069773681 * offset;
               }
            } else {
               this.dragMode = 0;
               this.setSelection(offset, offset, (byte)95);
               this.dragAnchor = -2069773681 * offset;
            }

            // Only plain presses restart the window; word and extending presses leave it running.
            this.clickCooldown = 1272395269;
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ny.bc(" + ')');
      }
   }

   /**
    * Drag-move handler. It is ignored unless attached and focused; otherwise it maps the point as
    * the press handler does and grows the selection in the unit dragMode names.
    */
   public void handleDrag(int x, int y, short guard) {
      try {
         if (this.attached) {
            if (guard != 190) {
               throw new IllegalStateException();
            }

            if (this.isFocused(1513433440)) {
               if (guard != 190) {
                  throw new IllegalStateException();
               }

               int px = x + -55221445 * this.scrollX;
               int py = y + -196577819 * this.scrollY;
               Pair origin = this.getTextOrigin(598745150);
               int offset = this.buffer.lineAtPoint(px - (Integer)origin.first, py - (Integer)origin.second, (byte)-76);
               switch(this.dragMode * 558324383) {
               case 0:
                  // Character mode: the anchor left by the press stays, and only the cursor
                  // follows the pointer.
                  this.setSelection(-2133956231 * this.selectionAnchor, offset, (byte)36);
                  break;
               case 1:
                  // Word and line modes join the unit at dragAnchor with the unit under the
                  // pointer. Dragging left from a word at 10 to 15 onto one at 2 to 5 selects from
                  // 15 back to 2, so the first word stays whole.
                  this.selectBetween(findWordBounds(this, this.dragAnchor * 10165359, (byte)68), findWordBounds(this, offset, (byte)117), (byte)102);
                  break;
               case 2:
                  this.selectBetween(this.findLineBounds(10165359 * this.dragAnchor, 132037721), this.findLineBounds(offset, 841054964), (byte)118);
                  break;
               default:
                  break;
               }
            }
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ny.bs(" + ')');
      }
   }

   /**
    * Puts the selected text on the clipboard as a StringSelection with no owner. An empty
    * selection, or one whose text comes out empty, leaves the clipboard as it was. The anchor may
    * lie after the cursor; rangeOf receives them in that order.
    */
   public void copyToClipboard(Clipboard clipboard, int guard) {
      try {
         TextLayout2 range = this.buffer.rangeOf(-2133956231 * this.selectionAnchor, 1649332565 * this.cursorPos, 6556108);
         if (!range.isEmpty()) {
            if (guard != 16711935) {
               throw new IllegalStateException();
            }

            String text = range.getText((byte)32);
            if (!text.isEmpty()) {
               clipboard.setContents(new StringSelection(text), null);
            }
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ny.bx(" + ')');
      }
   }

   /**
    * Paste: only string data is used, and it passes through the character filter before anything
    * in the field changes.
    */
   public void pasteFromClipboard(Clipboard clipboard, byte guard) {
      try {
         Transferable contents = clipboard.getContents(null);
         if (null != contents && contents.isDataFlavorSupported(DataFlavor.stringFlavor)) {
            // Any exception inside this block, including the checked ones getTransferData
            // declares, ends the paste quietly without reaching ErrorWrapper.
            try {
               // Reading and filtering come before the selection is deleted, so a failure to read
               // the clipboard leaves the text untouched.
               String text = filterPrintableStatic(this, (String)contents.getTransferData(DataFlavor.stringFlavor), -1484324009);
               deleteSelectionStatic(this, (byte)37);
               // Inserts at the caret with insertOption. The two values read from the returned
               // result become the new anchor and cursor.
               EncodedInt result = this.buffer.insertText(text, 1649332565 * this.cursorPos, this.insertOption * -1547861321, 1931152674);
               this.setSelection(result.getValueChecked(-1354139431), result.getValueChecked(-1483929763), (byte)42);
               // The limit pass may cut pasted text that goes beyond maxLength or the line limit.
               updateScroll(this, 1087881694);
               this.notifyChanged((byte)1);
            } catch (Exception e) {
            }
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ny.bv(" + ')');
      }
   }

   public void clampScrollXAlt(int guard) {
      try {
         // Scrolls up by one line spacing and stops at 0: scrollY 40 with spacing 16 gives 24, and
         // scrollY 10 gives 0.
         this.scrollY = Math.max(0, this.scrollY * -196577819 - TextLayout.getLineSpacing(this.buffer, (short)301)) * -707674131;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ny.be(" + ')');
      }
   }

   public void clampScrollXMax(int guard) {
      try {
         // Same one-line downward scroll as the one-argument updateScroll: it is capped at
         // totalHeight - viewHeight and floored at 0.
         this.scrollY = Math.min(Math.max(0, this.buffer.totalHeight(1483085350) - this.viewHeight * -1992134023), -196577819 * this.scrollY + TextLayout.getLineSpacing(this.buffer, (short)301)) * -707674131;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ny.bm(" + ')');
      }
   }

   /**
    * Sets pendingListener, the listener told about text changes.
    */
   public void setListener2(LevelController listener, int guard) {
      try {
         this.pendingListener = listener;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ny.bq(" + ')');
      }
   }

   public void clampScrollX2() {
      // Unguarded one-line upward scroll, stopping at 0.
      this.scrollY = Math.max(0, this.scrollY * -196577819 - TextLayout.getLineSpacing(this.buffer, (short)301)) * -707674131;
   }

   public TextLayout getBuffer(int guard) {
      try {
         return this.buffer;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ny.bn(" + ')');
      }
   }

   /**
    * The selection as a range object over buffer, from anchor to cursor in that order; equal ends
    * give an empty range.
    */
   public TextLayout2 getRange(byte guard) {
      try {
         return this.buffer.rangeOf(this.selectionAnchor * -2133956231, 1649332565 * this.cursorPos, -739616028);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ny.bg(" + ')');
      }
   }

   public static void clampScrollXOf(TextEditor editor) {
      if (editor == null) {
         editor.getWrapWidth2();
      }

      // Backspace in static form: the selection is deleted if there is one; otherwise the glyph
      // before the caret is removed when the caret is past 0.
      if (!deleteSelectionStatic(editor, (byte)-86) && 1649332565 * editor.cursorPos > 0) {
         int pos = editor.buffer.removeAt(editor.cursorPos * 1649332565 - 1, -2119871285);
         editor.notifyChanged((byte)56);
         editor.setSelection(pos, pos, (byte)8);
      }

   }

   public boolean isFocused(int guard) {
      try {
         return this.focused;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ny.by(" + ')');
      }
   }

   /**
    * Types one character. A refused character changes nothing. An accepted one replaces any
    * selection and is inserted at the caret with insertOption. The limit pass then deletes
    * whatever lies beyond maxLength, which at full length can be the typed character or the last
    * glyph. The method returns true whether or not the character was accepted.
    */
   public boolean insertCharacter(int ch) {
      if (this.isAllowedChar(ch, 566450064)) {
         deleteSelectionStatic(this, (byte)110);
         EncodedInt result = this.buffer.insertCharWithFlags((char)ch, 1649332565 * this.cursorPos, this.insertOption * -1547861321, -1396905630);
         this.setSelection(result.getValueChecked(-2030674202), result.getValueChecked(-1837449794), (byte)87);
         updateScroll(this, 1087881694);
         this.notifyChanged((byte)91);
      }

      return true;
   }

   /**
    * Caret visibility: true only while focused and in the first 30 ticks of the blink cycle. A
    * phase of 12 shows the caret and 45 hides it.
    */
   public boolean isDeletable(int guard) {
      try {
         if (this.isFocused(1513433440)) {
            if (guard != -929258673) {
               throw new IllegalStateException();
            }

            if (1229852865 * this.blinkCounter % BLINK_PERIOD < 30) {
               if (guard != -929258673) {
                  throw new IllegalStateException();
               }

               return true;
            }
         }

         return false;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ny.bi(" + ')');
      }
   }

   public int getCursorPos(int guard) {
      try {
         return 1649332565 * this.cursorPos;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ny.ci(" + ')');
      }
   }

   public int getScrollX() {
      return this.scrollX * -1110488420;
   }

   public static boolean setEnabledChecked(TextEditor editor, boolean focus, int guard) {
      if (editor == null) {
         return editor.setFocusedChecked(focus, guard);
      }

      try {
         boolean value;
         // Focus is granted only if requested and enabled; the check values do not change that
         // outcome.
         if (focus) {
            if (guard != -1033712177) {
               throw new IllegalStateException();
            }

            if (editor.enabled) {
               if (guard != -1033712177) {
                  throw new IllegalStateException();
               }

               value = true;
            } else {
               value = false;
            }
         } else {
            value = false;
         }

         boolean changed;
         if (value != editor.focused) {
            if (guard != -1033712177) {
               throw new IllegalStateException();
            }

            changed = true;
         } else {
            changed = false;
         }

         // As in updateFocusedFlag, a refused or dropped focus collapses the selection onto the
         // cursor below.
         editor.focused = value;
         if (!editor.focused) {
            if (guard != -1033712177) {
               throw new IllegalStateException();
            }

            editor.setSelection(editor.cursorPos * 1649332565, 1649332565 * editor.cursorPos, (byte)74);
         }

         return changed;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ny.an(" + ')');
      }
   }

   public int getScrollX(byte guard) {
      try {
         return this.scrollX * -55221445;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ny.cp(" + ')');
      }
   }

   /**
    * Line limit as kept by the buffer through TextLayout.getMaxLenStatic; the limit pass trims
    * text whose visibleLineCount exceeds it.
    */
   public int getLineCount(byte guard) {
      try {
         return TextLayout.getMaxLenStatic(this.buffer, 803475649);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ny.cd(" + ')');
      }
   }

   public void selectOnFlag25(boolean extend) {
      Pair end = this.buffer.rangeOf(0, this.cursorPos * -428617063, 279042594).getSize((byte)1);
      this.moveCursor(this.buffer.lineAtPoint((Integer)end.first, -1992134023 * this.viewHeight + this.scrollY * -196577819, (byte)-79), extend, 1453649024);
   }

   /**
    * Sets the scroll offsets. While detached they are stored raw and false is returned. Attached,
    * each is clamped so the view cannot run past the content: maxX = contentWidth - viewWidth + 2
    * and maxY = totalHeight - viewHeight + 1, both floored at 0. The return value reports whether
    * either stored offset changed.
    */
   public boolean setScrollPosition(int x, int y, int guard) {
      try {
         if (!isFocusedChecked(this, (byte)32)) {
            if (guard <= -1452579120) {
               throw new IllegalStateException();
            }

            this.scrollX = -2027061773 * x;
            this.scrollY = y * -707674131;
            return false;
         }

         int oldX = this.scrollX * -55221445;
         int oldY = this.scrollY * -196577819;
         int maxX = Math.max(0, this.buffer.contentWidth((byte)-85) - -1070716707 * this.viewWidth + 2);
         int maxY = Math.max(0, this.buffer.totalHeight(1980246793) - this.viewHeight * -1992134023 + 1);
         // With contentWidth 300 and viewWidth 200, maxX is 102, so x = 150 becomes 102 and x = -5
         // becomes 0. Content narrower than the view gives maxX 0, pinning the view at the left.
         this.scrollX = Math.max(0, Math.min(maxX, x)) * -2027061773;
         this.scrollY = Math.max(0, Math.min(maxY, y)) * -707674131;
         if (this.scrollX * -55221445 == oldX) {
            if (-196577819 * this.scrollY == oldY) {
               return false;
            }

            if (guard <= -1452579120) {
               throw new IllegalStateException();
            }
         }

         return true;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ny.ax(" + ')');
      }
   }

   /**
    * Stores the value only; the buffer's own spacing, set by moveCaret, is not touched.
    */
   public void setLineHeight(int value, int guard) {
      try {
         this.lineHeight = 646864875 * value;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ny.cf(" + ')');
      }
   }

   /**
    * Returns TextLayout.getAlignmentStatic for the buffer; no selection field is read.
    */
   public int getSelectionLength(int guard) {
      try {
         return TextLayout.getAlignmentStatic(this.buffer, -772720539);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ny.cw(" + ')');
      }
   }

   /**
    * Same clamping as the guarded setScrollPosition: raw store while detached, otherwise each
    * offset clamped to [0, max] and true returned if either moved.
    */
   public boolean setScrollPosition(int x, int y) {
      if (!isFocusedChecked(this, (byte)32)) {
         this.scrollX = -2027061773 * x;
         this.scrollY = y * -707674131;
         return false;
      }

      int oldX = this.scrollX * -55221445;
      int oldY = this.scrollY * -196577819;
      int maxX = Math.max(0, this.buffer.contentWidth((byte)-28) - -1070716707 * this.viewWidth + 2);
      int maxY = Math.max(0, this.buffer.totalHeight(1607990816) - this.viewHeight * -1992134023 + 1);
      this.scrollX = Math.max(0, Math.min(maxX, x)) * -2027061773;
      this.scrollY = Math.max(0, Math.min(maxY, y)) * -707674131;
      return this.scrollX * -55221445 != oldX || -196577819 * this.scrollY != oldY;
   }

   public int getSelectionAnchor(int guard) {
      try {
         return -2133956231 * this.selectionAnchor;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ny.cg(" + ')');
      }
   }

   /**
    * Check-value form of hasMultipleLines: true when the buffer's line limit is above one.
    */
   public boolean hasMultipleLines(short guard) {
      try {
         boolean multiple;
         if (this.getLineCount((byte)66) > 1) {
            if (guard != 16384) {
               throw new IllegalStateException();
            }

            multiple = true;
         } else {
            multiple = false;
         }

         return multiple;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ny.cj(" + ')');
      }
   }

   public static void selectOnFlag(TextEditor editor, boolean extend, byte guard) {
      if (editor == null) {
         editor.selectLineDownAlt(extend, guard);
      }

      try {
         // Caret to the end of its line: the offset of the next '\n', or the text length.
         editor.moveCursor((Integer)editor.findLineBounds(1649332565 * editor.cursorPos, -1694859262).second, extend, 1453649024);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ny.at(" + ')');
      }
   }

   /**
    * A selection exists exactly when the decoded anchor and cursor differ; their order does not
    * matter.
    */
   boolean hasSelection(byte guard) {
      try {
         boolean selected;
         if (this.cursorPos * 1649332565 != this.selectionAnchor * -2133956231) {
            if (guard <= 100) {
               throw new IllegalStateException();
            }

            selected = true;
         } else {
            selected = false;
         }

         return selected;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ny.cr(" + ')');
      }
   }

   public int getLineHeight2() {
      return this.lineHeight * -245706557;
   }

   /**
    * Static form of selectBetween: joins two [start, end) units so both are fully selected. When
    * to begins before from, the anchor goes at from's end and the cursor at to's start, so from
    * (10, 15) and to (2, 5) select 15 back to 2. Otherwise the anchor is from's start and the
    * cursor is to's end.
    */
   public static void selectRange(TextEditor editor, Pair from, Pair to) {
      if (editor == null) {
         editor.getCharClass2();
      }

      if ((Integer)to.first < (Integer)from.first) {
         editor.setSelection((Integer)from.second, (Integer)to.first, (byte)123);
      } else {
         editor.setSelection((Integer)from.first, (Integer)to.second, (byte)8);
      }

   }

   public void moveCaret5(int mode) {
      this.buffer.setAlignment(mode, (byte)2);
   }

   /**
    * Bounds of the '\n'-separated line around pos: the start is just after the previous '\n', and
    * the end is the next '\n', which is not included. For "ab\ncd", pos 4 gives (3, 5), and pos 2,
    * on the '\n' itself, gives (0, 2), the line that '\n' closes.
    */
   Pair findLineBounds(int pos, int guard) {
      try {
         int length = this.buffer.glyphCount((byte)1);
         int start = 0;
         int end = length;
         int back = pos;

         while(back > 0) {
            if (this.buffer.glyphAt(back - 1, 480765273).separator != '\n') {
               --back;
               continue;
            }

            if (guard >= 1951059044) {
               throw new IllegalStateException();
            }

            start = back;
            break;
         }

         int forward = pos;

         while(forward < length) {
            if (guard >= 1951059044) {
               throw new IllegalStateException();
            }

            if (this.buffer.glyphAt(forward, -1655708033).separator != '\n') {
               ++forward;
               continue;
            }

            if (guard >= 1951059044) {
               throw new IllegalStateException();
            }

            end = forward;
            break;
         }

         return new Pair(start, end);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ny.cz(" + ')');
      }
   }

   /**
    * Extend keeps the anchor and moves only the cursor; otherwise both ends go to pos, leaving a
    * bare caret.
    */
   void moveCursor(int pos, boolean extend, int guard) {
      try {
         if (extend) {
            if (guard != 1453649024) {
               throw new IllegalStateException();
            }

            this.setSelection(this.selectionAnchor * -2133956231, pos, (byte)43);
         } else {
            this.setSelection(pos, pos, (byte)107);
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ny.cn(" + ')');
      }
   }

   public static void clampScrollXFromDefault(TextEditor editor, byte guard) {
      if (editor == null) {
         editor.selectAllAlt(guard);
      }

      try {
         // Select all: anchor 0 and cursor at the end, so the caret ends after the last glyph and
         // is scrolled into view.
         editor.setSelection(0, editor.buffer.glyphCount((byte)1), (byte)29);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ny.ad(" + ')');
      }
   }

   /**
    * Visible rows: viewHeight divided by the line spacing with integer division, so 100 pixels at
    * spacing 16 give 6 rows; the page moves use this count. A spacing of 0 makes the division
    * throw ArithmeticException.
    */
   int getLineHeight(int guard) {
      try {
         return this.viewHeight * -1992134023 / TextLayout.getLineSpacing(this.buffer, (short)301);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ny.ch(" + ')');
      }
   }

   /**
    * Unguarded one-row-up move, skipped at offset 0.
    */
   public void selectOnFlag20(boolean extend) {
      if (this.cursorPos * 1649332565 > 0) {
         this.moveCursor(this.buffer.nextWordBoundary(this.cursorPos * 1649332565, -1, -1701270592), extend, 1453649024);
      }

   }

   boolean enforceLimits2() {
      if (!isFocusedChecked(this, (byte)32)) {
         return false;
      }

      boolean changed = false;
      if (this.buffer.glyphCount((byte)1) > -1179114785 * this.maxLength) {
         this.buffer.deleteRangeChecked(187281906 * this.maxLength, this.buffer.glyphCount((byte)1), 305533675);
         changed = true;
      }

      int maxLines = this.getLineCount((byte)13);
      if (this.buffer.visibleLineCount(829431372) > maxLines) {
         int start = this.buffer.nextWordBoundary(0, maxLines, 1359500448) - 1;
         this.buffer.deleteRangeChecked(start, this.buffer.glyphCount((byte)1), 305533675);
         changed = true;
      }

      if (changed) {
         int cursor = this.cursorPos * 1649332565;
         int anchor = this.selectionAnchor * -1962729109;
         int length = this.buffer.glyphCount((byte)1);
         if (1649332565 * this.cursorPos > length) {
            cursor = length;
         }

         if (this.selectionAnchor * -2133956231 > length) {
            anchor = length;
         }

         this.setSelection(anchor, cursor, (byte)36);
      }

      return changed;
   }

   /**
    * Validates both modes and passes them to setJustifyAndWrapMode, returning that call's result.
    * Each mode must be in 0 to 2, so (1, 2) goes through, while (1, 3) or (-1, 0) returns false
    * with nothing changed.
    */
   public static boolean setAlignmentChecked(TextEditor editor, int horizontal, int vertical, byte guard) {
      if (editor == null) {
         return editor.setAlignment(horizontal, horizontal, guard);
      }

      try {
         boolean valid = true;
         if (horizontal >= 0) {
            if (guard <= 4) {
               throw new IllegalStateException();
            }

            if (horizontal > 2) {
               if (guard <= 4) {
                  throw new IllegalStateException();
               }

               valid = false;
            }
         } else {
            valid = false;
         }

         if (vertical >= 0) {
            if (guard <= 4) {
               throw new IllegalStateException();
            }

            if (vertical > 2) {
               if (guard <= 4) {
                  throw new IllegalStateException();
               }

               valid = false;
            }
         } else {
            valid = false;
         }

         if (valid) {
            if (guard <= 4) {
               throw new IllegalStateException();
            }

            return editor.buffer.setJustifyAndWrapMode(horizontal, vertical, (byte)-18);
         }

         return false;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ny.aw(" + ')');
      }
   }

   /**
    * Filter test for a single character, used by every filterPrintable variant and by the insert
    * methods.
    */
   boolean isAllowedChar(int ch, int guard) {
      try {
         switch(-246662799 * this.charFilter) {
         case 1:
            return DynamicModel.isTextChar((char)ch, (byte)80);
         case 2:
            return SocketStream.isValidChar((char)ch, 0);
         case 3:
            return CameraX.isDigit((char)ch, 704902580);
         // Case 4 is written as nested ifs but accepts the same set as in isPrintableClass:
         // digits, k, K, m, M, b and B.
         case 4:
            char c = (char)ch;
            if (CameraX.isDigit(c, 1359272911)) {
               if (guard <= -183606507) {
                  throw new IllegalStateException();
               }

               return true;
            }

            if ('k' != c) {
               if (guard <= -183606507) {
                  throw new IllegalStateException();
               }

               if (c != 'K') {
                  if (guard <= -183606507) {
                     throw new IllegalStateException();
                  }

                  if (c != 'm' && 'M' != c) {
                     if (guard <= -183606507) {
                        throw new IllegalStateException();
                     }

                     if (c != 'b') {
                        if (guard <= -183606507) {
                           throw new IllegalStateException();
                        }

                        if (c != 'B') {
                           return false;
                        }

                        if (guard <= -183606507) {
                           throw new IllegalStateException();
                        }
                     }
                  }
               }
            }

            return true;
         default:
            return true;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ny.dr(" + ')');
      }
   }

   /**
    * Sets the wrap width on both layouts, so the hint wraps at the same width as the text. A
    * negative width becomes Integer.MAX_VALUE.
    */
   public boolean setMaxLengthAndFlag(int width, byte guard) {
      try {
         if (width < 0) {
            width = Integer.MAX_VALUE;
         }

         boolean changed;
         if (width == this.buffer.getWidth((byte)124)) {
            if (guard == 15) {
               throw new IllegalStateException();
            }

            changed = true;
         } else {
            changed = false;
         }

         this.buffer.setWidth(width, (byte)64);
         this.hintLayout.setWidth(width, (byte)64);
         // Re-wrapping can change the row count, so the limit pass runs next and may trim rows
         // beyond the line limit, telling pendingListener when it does.
         if (updateScroll(this, 1087881694)) {
            if (guard == 15) {
               throw new IllegalStateException();
            }

            this.notifyChanged((byte)119);
            changed = true;
         }

         return changed;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ny.am(" + ')');
      }
   }

   /**
    * Page down by pixels: keeps the caret's x and maps it at y = scrollY + viewHeight, one view
    * below the top. With scrollY 40 and viewHeight 100 the lookup is at y 140; setSelection then
    * scrolls the new caret into view.
    */
   public void selectOnFlag21(boolean extend) {
      Pair end = this.buffer.rangeOf(0, this.cursorPos * 1649332565, -1244672073).getSize((byte)1);
      this.moveCursor(this.buffer.lineAtPoint((Integer)end.first, -1992134023 * this.viewHeight + this.scrollY * -196577819, (byte)-21), extend, 1453649024);
   }

   void tickBlinkAlt() {
      this.blinkCounter = 1306880445 * ((1 + this.blinkCounter * 1229852865) % 2049142708);
      if (this.clickCooldown * -818099707 > 0) {
         this.clickCooldown -= 2030520644;
      }

   }

   /**
    * Deletes the selected range, anchor to cursor in whichever order they lie, and puts a caret at
    * the position deleteRangeChecked returns. With no selection it returns false and changes
    * nothing. The editing methods call it first, so typed or pasted text replaces the selection.
    */
   public static boolean deleteSelectionStatic(TextEditor editor, byte guard) {
      if (editor == null) {
         editor.deleteSelectionAlt(guard);
      }

      try {
         if (!editor.hasSelection((byte)103)) {
            if (guard == 1) {
               throw new IllegalStateException();
            }

            return false;
         }

         int pos = editor.buffer.deleteRangeChecked(-2133956231 * editor.selectionAnchor, 1649332565 * editor.cursorPos, 305533675);
         // pendingListener is told before the caret is placed; setSelection then reports the caret
         // change to changeListener.
         editor.notifyChanged((byte)87);
         editor.setSelection(pos, pos, (byte)80);
         return true;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ny.ai(" + ')');
      }
   }

   /**
    * Same tick step as tickCooldown without a check value: the phase wraps at BLINK_PERIOD, and
    * the click window is lowered while positive.
    */
   void tickBlink() {
      this.blinkCounter = 39747393 * ((1 + this.blinkCounter * 1229852865) % BLINK_PERIOD);
      if (this.clickCooldown * -818099707 > 0) {
         this.clickCooldown -= 1940681421;
      }

   }

   /**
    * Keeps the characters isAllowedChar accepts, in order: under filter 3, "a1b2" becomes "12". An
    * empty string gives an empty string.
    */
   String filterPrintable(String text) {
      StringBuilder builder = new StringBuilder(text.length());

      for(int i = 0; i < text.length(); ++i) {
         char c = text.charAt(i);
         if (this.isAllowedChar(c, 1494944850)) {
            builder.append(c);
         }
      }

      return builder.toString();
   }

   public boolean setEnabledAndFocus(boolean focus) {
      // Focus requires enabled; when the result is unfocused, the selection collapses onto the
      // cursor.
      boolean value = focus && this.enabled;
      boolean changed = value != this.focused;
      this.focused = value;
      if (!this.focused) {
         this.setSelection(this.cursorPos * 1649332565, 1649332565 * this.cursorPos, (byte)59);
      }

      return changed;
   }

   /**
    * Replaces the hint text as given: no filter, no limit pass and no listener call. It returns
    * true.
    */
   boolean replaceLine2(String text) {
      this.hintLayout.setText(text, (short)-14525);
      return true;
   }

   /**
    * Same steps as insertCharacter: filter, replace the selection, insert at the caret, clamp
    * through the limit pass, and notify. It returns true either way.
    */
   public boolean insertCharacter2(int ch) {
      if (this.isAllowedChar(ch, 1106028356)) {
         deleteSelectionStatic(this, (byte)-15);
         EncodedInt result = this.buffer.insertCharWithFlags((char)ch, 1649332565 * this.cursorPos, this.insertOption * -1547861321, -618572325);
         this.setSelection(result.getValueChecked(-1030249174), result.getValueChecked(-1798996075), (byte)24);
         updateScroll(this, 1087881694);
         this.notifyChanged((byte)95);
      }

      return true;
   }

   /**
    * True when the buffer's line limit is above one.
    */
   public boolean hasMultipleLines2() {
      return this.getLineCount((byte)112) > 1;
   }

   public static boolean clampScrollX3Static(TextEditor editor) {
      if (editor == null) {
         editor.clampScrollX3();
      }

      // Deletes the selection if there is one and reports whether it did, like
      // deleteSelectionStatic without a check value.
      if (!editor.hasSelection((byte)111)) {
         return false;
      }

      int pos = editor.buffer.deleteRangeChecked(-2133956231 * editor.selectionAnchor, 1649332565 * editor.cursorPos, 305533675);
      editor.notifyChanged((byte)117);
      editor.setSelection(pos, pos, (byte)83);
      return true;
   }

   /**
    * Scrolls the caret into view. The caret box spans 10 pixels either side of the caret's x and
    * runs from 3 pixels above its y to 3 below the row. If the box pokes out on one side, the view
    * moves just enough to show that edge, and setScrollPosition then clamps the result.
    */
   public static void scrollToCursorStatic(TextEditor editor) {
      Pair end = editor.buffer.rangeOf(0, 1649332565 * editor.cursorPos, 870997582).getSize((byte)1);
      int rowHeight = TextLayout.getLineSpacing(editor.buffer, (short)301);
      int left = (Integer)end.first - 10;
      int right = left + 20;
      int top = (Integer)end.second - 3;
      // top + 6 + rowHeight puts the bottom 3 pixels below the caret's row.
      int bottom = rowHeight + (top + 6);
      int viewLeft = editor.scrollX * -55221445;
      int viewRight = viewLeft + -1070716707 * editor.viewWidth;
      int viewTop = editor.scrollY * -196577819;
      int viewBottom = viewTop + editor.viewHeight * -1992134023;
      int newX = -55221445 * editor.scrollX;
      int newY = editor.scrollY * -196577819;
      // Left is tested before right, so when the view is narrower than the 20-pixel box the left
      // edge wins.
      if (left < viewLeft) {
         newX = left;
      } else if (right > viewRight) {
         // A caret at x 250 in a view 200 wide at scrollX 0 gives a right edge of 260, so the new
         // scrollX is 260 - 200 = 60.
         newX = right - -1070716707 * editor.viewWidth;
      }

      if (top < viewTop) {
         newY = top;
      } else if (bottom > viewBottom) {
         newY = bottom - -1992134023 * editor.viewHeight;
      }

      editor.setScrollPosition(newX, newY, -285056737);
   }

   public static void selectToLineEndStatic(TextEditor editor, boolean extend) {
      if (editor == null) {
         editor.getScrollY3();
      }

      // Caret to the end of its line, the next '\n' or the text length.
      editor.moveCursor((Integer)editor.findLineBounds(1649332565 * editor.cursorPos, 982236774).second, extend, 1453649024);
   }

   public boolean setTextIfChanged2(String text) {
      if (!this.buffer.toText((short)10438).equals(text)) {
         String filtered = filterPrintableStatic(this, text, -1484324009);
         this.buffer.setText(filtered, (short)-18267);
         this.setSelection(-2133956231 * this.selectionAnchor, this.cursorPos * -1554217453, (byte)31);
         this.setScrollPosition(-55221445 * this.scrollX, 195996365 * this.scrollY, 1546404367);
         updateScroll(this, 1087881694);
         this.notifyChanged((byte)49);
         return true;
      }

      return false;
   }

   /**
    * Page up: moves up by as many rows as the view shows, skipped at offset 0.
    */
   public void selectOnFlag22(boolean extend) {
      if (1649332565 * this.cursorPos > 0) {
         int lines = this.getLineHeight(1638513091);
         this.moveCursor(this.buffer.nextWordBoundary(1649332565 * this.cursorPos, -lines, 658398033), extend, 1453649024);
      }

   }

   /**
    * Returns TextLayout.getAlignmentStatic for the buffer.
    */
   public int getBuffer2Length() {
      return TextLayout.getAlignmentStatic(this.buffer, 2015157937);
   }

   /**
    * Same attach sequence as attachRenderer without a check value: font on both layouts, attached
    * set, scroll and selection re-applied through |, then the limit pass.
    */
   boolean attachRenderer2(RasterBase font) {
      boolean first = !this.attached;
      this.buffer.attachFont(font, -20280481);
      this.hintLayout.attachFont(font, -20280481);
      this.attached = true;
      boolean changed = first | this.setScrollPosition(this.scrollX * -55221445, -196577819 * this.scrollY, 903625319) | this.setSelection(-2133956231 * this.selectionAnchor, 1649332565 * this.cursorPos, (byte)87);
      if (updateScroll(this, 1087881694)) {
         this.notifyChanged((byte)115);
         changed = true;
      }

      return changed;
   }

   boolean attachRenderer3(RasterBase font) {
      boolean first = !this.attached;
      this.buffer.attachFont(font, -20280481);
      this.hintLayout.attachFont(font, -20280481);
      this.attached = true;
      boolean changed = first | this.setScrollPosition(this.scrollX * 231030932, 1161183412 * this.scrollY, 775668996) | this.setSelection(-2133956231 * this.selectionAnchor, 1462945412 * this.cursorPos, (byte)47);
      if (updateScroll(this, 1087881694)) {
         this.notifyChanged((byte)41);
         changed = true;
      }

      return changed;
   }

   public static void deleteForwardStatic(TextEditor editor, byte guard) {
      if (editor == null) {
         editor.deleteForwardAlt(guard);
      }

      try {
         // Delete key. A selection is deleted as a whole; otherwise the glyph at the caret is
         // removed when the caret is before the end, and the caret takes the position removeAt
         // returns.
         if (!deleteSelectionStatic(editor, (byte)-35)) {
            if (guard != 2) {
               return;
            }

            if (editor.cursorPos * 1649332565 < editor.buffer.glyphCount((byte)1)) {
               if (guard != 2) {
                  return;
               }

               int pos = editor.buffer.removeAt(editor.cursorPos * 1649332565, -980189282);
               editor.notifyChanged((byte)100);
               editor.setSelection(pos, pos, (byte)20);
            }
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ny.ay(" + ')');
      }
   }

   /**
    * Same as setViewSize on this instance: record the size, re-clamp the scroll, and report either
    * change.
    */
   public boolean setViewSize2(int width, int height) {
      boolean changed = this.viewWidth * -1070716707 != width || this.viewHeight * -1992134023 != height;
      this.viewWidth = -1053429899 * width;
      this.viewHeight = height * -770353207;
      return changed | this.setScrollPosition(this.scrollX * -55221445, -196577819 * this.scrollY, -318561023);
   }

   /**
    * Same as setViewSize on this instance.
    */
   public boolean setViewSize3(int width, int height) {
      boolean changed = this.viewWidth * -1070716707 != width || this.viewHeight * -1992134023 != height;
      this.viewWidth = -1053429899 * width;
      this.viewHeight = height * -770353207;
      return changed | this.setScrollPosition(this.scrollX * -55221445, -196577819 * this.scrollY, -82252864);
   }

   /**
    * Sets the filter and re-filters the current text. Only when characters were dropped is the
    * text replaced, the scroll re-clamped, the limit pass run and pendingListener told. Filter 3
    * on "a1" leaves "1" and returns true; on "12" it returns false with nothing else done.
    */
   public static boolean setCharFilterStatic(TextEditor editor, int filter) {
      if (editor == null) {
         editor.tickCooldown(filter);
      }

      editor.charFilter = filter * 816277393;
      String text = editor.buffer.toText((short)10438);
      int length = text.length();
      String filtered = filterPrintableStatic(editor, text, -1484324009);
      // Comparing lengths is enough because filtering only removes characters, never changes them.
      if (filtered.length() != length) {
         editor.buffer.setText(filtered, (short)-8779);
         editor.setScrollPosition(-55221445 * editor.scrollX, -196577819 * editor.scrollY, 1265927517);
         updateScroll(editor, 1087881694);
         editor.notifyChanged((byte)95);
         return true;
      }

      return false;
   }

   /**
    * Same as setViewSize on this instance.
    */
   public boolean setViewSize4(int width, int height) {
      boolean changed = this.viewWidth * -1070716707 != width || this.viewHeight * -1992134023 != height;
      this.viewWidth = -1053429899 * width;
      this.viewHeight = height * -770353207;
      return changed | this.setScrollPosition(this.scrollX * -55221445, -196577819 * this.scrollY, -864381923);
   }

   public boolean setWrapWidth2(int width) {
      if (width < 0) {
         width = -1225196224;
      }

      boolean changed = width == this.buffer.getWidth((byte)126);
      this.buffer.setWidth(width, (byte)64);
      this.hintLayout.setWidth(width, (byte)64);
      if (updateScroll(this, 1087881694)) {
         this.notifyChanged((byte)23);
         changed = true;
      }

      return changed;
   }

   public boolean setWrapWidth3(int width) {
      if (width < 0) {
         width = 874579456;
      }

      boolean changed = width == this.buffer.getWidth((byte)125);
      this.buffer.setWidth(width, (byte)64);
      this.hintLayout.setWidth(width, (byte)64);
      if (updateScroll(this, 1087881694)) {
         this.notifyChanged((byte)19);
         changed = true;
      }

      return changed;
   }

   /**
    * Same wrap-width update as setMaxLengthAndFlag: a negative width means Integer.MAX_VALUE, both
    * layouts are set, and the limit pass runs.
    */
   public boolean setWrapWidth4(int width) {
      if (width < 0) {
         width = Integer.MAX_VALUE;
      }

      boolean changed = width == this.buffer.getWidth((byte)127);
      this.buffer.setWidth(width, (byte)64);
      this.hintLayout.setWidth(width, (byte)64);
      if (updateScroll(this, 1087881694)) {
         this.notifyChanged((byte)94);
         changed = true;
      }

      return changed;
   }

   /**
    * Same as moveCaret3 without a check value: set the line limit, then trim and notify if the
    * pass removed text.
    */
   public boolean setMaxLines2(int lines) {
      TextLayout.setMaxLengthStatic(this.buffer, lines, 1561610529);
      if (updateScroll(this, 1087881694)) {
         this.notifyChanged((byte)70);
         return true;
      }

      return false;
   }

   /**
    * Same as setMaxLines2.
    */
   public boolean setMaxLines3(int lines) {
      TextLayout.setMaxLengthStatic(this.buffer, lines, 2049448311);
      if (updateScroll(this, 1087881694)) {
         this.notifyChanged((byte)84);
         return true;
      }

      return false;
   }

   /**
    * Sets the glyph limit and runs the limit pass at once. With a limit of 5, "hello world" is cut
    * to "hello", and a caret at 11 is pulled back to 5.
    */
   public boolean setMaxLengthAlt(int length) {
      this.maxLength = -835446497 * length;
      if (updateScroll(this, 1087881694)) {
         this.notifyChanged((byte)70);
         return true;
      }

      return false;
   }

   public boolean setScrollPosition2(int x, int y) {
      if (!isFocusedChecked(this, (byte)32)) {
         this.scrollX = 607677117 * x;
         this.scrollY = y * -862058456;
         return false;
      }

      int oldX = this.scrollX * 948563031;
      int oldY = this.scrollY * -196577819;
      int maxX = Math.max(0, this.buffer.contentWidth((byte)-23) - 1789462665 * this.viewWidth + 2);
      int maxY = Math.max(0, this.buffer.totalHeight(257597304) - this.viewHeight * 854377321 + 1);
      this.scrollX = Math.max(0, Math.min(maxX, x)) * -2027061773;
      this.scrollY = Math.max(0, Math.min(maxY, y)) * 971524414;
      return this.scrollX * -55221445 != oldX || 912540431 * this.scrollY != oldY;
   }

   public boolean setScrollPosition3(int x, int y) {
      if (!isFocusedChecked(this, (byte)32)) {
         this.scrollX = -1280048569 * x;
         this.scrollY = y * -707674131;
         return false;
      }

      int oldX = this.scrollX * -363882143;
      int oldY = this.scrollY * -196577819;
      int maxX = Math.max(0, this.buffer.contentWidth((byte)-44) - -1070716707 * this.viewWidth + 2);
      int maxY = Math.max(0, this.buffer.totalHeight(117906036) - this.viewHeight * 229776514 + 1);
      this.scrollX = Math.max(0, Math.min(maxX, x)) * -2027061773;
      this.scrollY = Math.max(0, Math.min(maxY, y)) * -707674131;
      return this.scrollX * 259071363 != oldX || -196577819 * this.scrollY != oldY;
   }

   public boolean setScrollPosition4(int x, int y) {
      if (!isFocusedChecked(this, (byte)32)) {
         this.scrollX = 1025667309 * x;
         this.scrollY = y * -707674131;
         return false;
      }

      int oldX = this.scrollX * -55221445;
      int oldY = this.scrollY * -196577819;
      int maxX = Math.max(0, this.buffer.contentWidth((byte)-90) - -1070716707 * this.viewWidth + 2);
      int maxY = Math.max(0, this.buffer.totalHeight(1240063347) - this.viewHeight * -1992134023 + 1);
      this.scrollX = Math.max(0, Math.min(maxX, x)) * -340847612;
      this.scrollY = Math.max(0, Math.min(maxY, y)) * -707674131;
      return this.scrollX * 566774338 != oldX || -196577819 * this.scrollY != oldY;
   }

   /**
    * Moves to the end of the next word. findWordBounds is asked about cursor + 1, so from the end
    * of "foo" at 3 in "foo bar" the lookup is at 4 and the caret goes to 7; from 0 it goes to 3.
    */
   public void selectOnFlag7(boolean extend) {
      if (1649332565 * this.cursorPos < this.buffer.glyphCount((byte)1)) {
         this.moveCursor((Integer)findWordBounds(this, 1 + 1649332565 * this.cursorPos, (byte)62).second, extend, 1453649024);
      }

   }

   /**
    * Joins two units so both are fully selected; see selectRange for the ordering rule and an
    * example.
    */
   void selectBetween(Pair from, Pair to, byte guard) {
      try {
         if ((Integer)to.first < (Integer)from.first) {
            this.setSelection((Integer)from.second, (Integer)to.first, (byte)12);
         } else {
            this.setSelection((Integer)from.first, (Integer)to.second, (byte)9);
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ny.cx(" + ')');
      }
   }

   /**
    * Passes the spacing to the buffer's setLineHeight without re-scrolling.
    */
   public void moveCaret2Alt(int spacing) {
      this.buffer.setLineHeight(spacing, -804544248);
   }

   public int getMaxLength3(int guard) {
      try {
         return this.maxLength * -1179114785;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ny.ca(" + ')');
      }
   }

   /**
    * Sets the character filter and re-filters the text, with the same steps and return value as
    * setCharFilter.
    */
   public boolean setMaxLength2(int filter) {
      this.charFilter = filter * 816277393;
      String text = this.buffer.toText((short)10438);
      int length = text.length();
      String filtered = filterPrintableStatic(this, text, -1484324009);
      if (filtered.length() != length) {
         this.buffer.setText(filtered, (short)-4935);
         this.setScrollPosition(-55221445 * this.scrollX, -196577819 * this.scrollY, 1296890363);
         updateScroll(this, 1087881694);
         this.notifyChanged((byte)16);
         return true;
      }

      return false;
   }

   /**
    * Check-value form of setViewSize: true when either dimension differs or the re-clamp moved the
    * scroll.
    */
   public boolean setCaretAndRange(int width, int height, int guard) {
      try {
         boolean changed;
         if (this.viewWidth * -1070716707 == width) {
            if (guard != -2066494245) {
               throw new IllegalStateException();
            }

            if (this.viewHeight * -1992134023 == height) {
               changed = false;
            } else {
               if (guard != -2066494245) {
                  throw new IllegalStateException();
               }

               changed = true;
            }
         } else {
            changed = true;
         }

         this.viewWidth = -1053429899 * width;
         this.viewHeight = height * -770353207;
         return changed | this.setScrollPosition(this.scrollX * -55221445, -196577819 * this.scrollY, 389652654);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ny.av(" + ')');
      }
   }

   /**
    * Marks the editor detached, as clearSelectingFlag does.
    */
   public void clearSelecting() {
      this.attached = false;
   }

   public static void setCaretAtLineStart(TextEditor editor, boolean extend, byte guard) {
      if (editor == null) {
         editor.selectToLineStartAlt(extend, guard);
         return;
      }

      try {
         // One row down through nextWordBoundary with a step of 1, skipped when the caret is
         // already at the end.
         if (1649332565 * editor.cursorPos < editor.buffer.glyphCount((byte)1)) {
            if (guard >= 0) {
               return;
            }

            editor.moveCursor(editor.buffer.nextWordBoundary(editor.cursorPos * 1649332565, 1, -244679782), extend, 1453649024);
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ny.bh(" + ')');
      }
   }

   /**
    * One-line upward scroll, floored at 0.
    */
   public void clampScrollX() {
      this.scrollY = Math.max(0, this.scrollY * -196577819 - TextLayout.getLineSpacing(this.buffer, (short)301)) * -707674131;
   }

   public void selectOnFlag27(boolean extend) {
      Pair end = this.buffer.rangeOf(0, this.cursorPos * 786653690, -341888422).getSize((byte)1);
      this.moveCursor(this.buffer.lineAtPoint((Integer)end.first, -1992134023 * this.viewHeight + this.scrollY * -196577819, (byte)-36), extend, 1453649024);
   }

   /**
    * Focus needs enabled, and an unfocused result collapses the selection onto the cursor; it
    * returns whether focused changed.
    */
   public boolean updateFocus(boolean focus) {
      boolean value = focus && this.enabled;
      boolean changed = value != this.focused;
      this.focused = value;
      if (!this.focused) {
         this.setSelection(this.cursorPos * 1649332565, 1649332565 * this.cursorPos, (byte)13);
      }

      return changed;
   }

   public void deleteBefore() {
      if (!deleteSelectionStatic(this, (byte)7) && -1564369227 * this.cursorPos > 0) {
         int pos = this.buffer.removeAt(this.cursorPos * 1649332565 - 1, -93644532);
         this.notifyChanged((byte)53);
         this.setSelection(pos, pos, (byte)39);
      }

   }

   public void deleteBeforeRange() {
      if (!deleteSelectionStatic(this, (byte)48) && 1649332565 * this.cursorPos > 0) {
         Pair word = findWordBounds(this, this.cursorPos * 1649332565 - 1, (byte)122);
         int pos = this.buffer.deleteRangeChecked((Integer)word.first, this.cursorPos * -595452946, 305533675);
         this.notifyChanged((byte)58);
         this.setSelection(pos, pos, (byte)71);
      }

   }

   public static void selectLineEnd(TextEditor editor, boolean extend) {
      if (1555665500 * editor.cursorPos > 0) {
         editor.moveCursor((Integer)findWordBounds(editor, 1649332565 * editor.cursorPos - 1, (byte)43).first, extend, 1453649024);
      }

   }

   boolean deleteSelection() {
      if (!this.hasSelection((byte)101)) {
         return false;
      }

      int pos = this.buffer.deleteRangeChecked(-2133956231 * this.selectionAnchor, 1207811676 * this.cursorPos, 305533675);
      this.notifyChanged((byte)48);
      this.setSelection(pos, pos, (byte)44);
      return true;
   }

   public void copySelection(Clipboard clipboard) {
      TextLayout2 range = this.buffer.rangeOf(998905244 * this.selectionAnchor, -888500692 * this.cursorPos, -73125554);
      if (!range.isEmpty()) {
         String text = range.getText((byte)32);
         if (!text.isEmpty()) {
            clipboard.setContents(new StringSelection(text), null);
         }
      }

   }

   /**
    * Select all: anchor at 0, caret after the last glyph.
    */
   public void selectAll() {
      this.setSelection(0, this.buffer.glyphCount((byte)1), (byte)68);
   }

   /**
    * Same as selectAll.
    */
   public void selectAll2() {
      this.setSelection(0, this.buffer.glyphCount((byte)1), (byte)110);
   }

   public boolean setCaretRange(int start, int end) {
      if (!isFocusedChecked(this, (byte)32)) {
         this.selectionAnchor = 1918487926 * start;
         this.cursorPos = -346056867 * end;
         return false;
      }

      if (start > this.buffer.glyphCount((byte)1)) {
         start = this.buffer.glyphCount((byte)1);
      }

      if (end > this.buffer.glyphCount((byte)1)) {
         end = this.buffer.glyphCount((byte)1);
      }

      boolean changed = start != 1525765182 * this.selectionAnchor || this.cursorPos * 739155915 != end;
      this.selectionAnchor = 1258789891 * start;
      if (this.cursorPos * -740180571 != end) {
         this.cursorPos = end * -1920293891;
         this.blinkCounter = 0;
         scrollToCursor(this, 2052639277);
      }

      if (changed && this.changeListener != null) {
         this.changeListener.setLevel(-597082188);
      }

      return changed;
   }

   /**
    * Same steps as setSelection without a check value: a raw store while detached; otherwise clamp
    * to the glyph count, reset the blink and scroll when the cursor moves, and tell changeListener
    * on any change.
    */
   public boolean setCaretRange2(int start, int end) {
      if (!isFocusedChecked(this, (byte)32)) {
         this.selectionAnchor = -238243639 * start;
         this.cursorPos = -1920293891 * end;
         return false;
      }

      if (start > this.buffer.glyphCount((byte)1)) {
         start = this.buffer.glyphCount((byte)1);
      }

      if (end > this.buffer.glyphCount((byte)1)) {
         end = this.buffer.glyphCount((byte)1);
      }

      boolean changed = start != -2133956231 * this.selectionAnchor || this.cursorPos * 1649332565 != end;
      this.selectionAnchor = -238243639 * start;
      if (this.cursorPos * 1649332565 != end) {
         this.cursorPos = end * -1920293891;
         this.blinkCounter = 0;
         scrollToCursor(this, 1030273657);
      }

      if (changed && this.changeListener != null) {
         this.changeListener.setLevel(-1600285993);
      }

      return changed;
   }

   public void selectOnFlag18(boolean extend) {
      // Caret to the start of its line.
      this.moveCursor((Integer)this.findLineBounds(this.cursorPos * 1649332565, 1692129965).first, extend, 1453649024);
   }

   public void selectOnFlag14(boolean extend) {
      // Caret to the start of its line.
      this.moveCursor((Integer)this.findLineBounds(this.cursorPos * 1649332565, 1206414424).first, extend, 1453649024);
   }

   /**
    * Returns the hint layout.
    */
   public TextLayout getAltBuffer(int guard) {
      try {
         return this.hintLayout;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ny.bo(" + ')');
      }
   }

   /**
    * Returns buffer.totalHeight, the pixel height that setScrollPosition clamps against.
    */
   public int getLineStart(int guard) {
      try {
         return this.buffer.totalHeight(764702197);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ny.ct(" + ')');
      }
   }

   public void selectOnFlag12(boolean extend) {
      this.moveCursor((Integer)this.findLineBounds(2008956276 * this.cursorPos, 1259275345).second, extend, 1453649024);
   }

   public void selectOnFlag16(boolean extend) {
      // Caret to offset 0.
      this.moveCursor(0, extend, 1453649024);
   }

   public static void setCaretAndAnchor(TextEditor editor, int pos, boolean extend) {
      if (editor == null) {
         editor.setMaxLines4(pos);
      }

      // Static moveCursor: extend keeps the anchor, otherwise both ends go to pos.
      if (extend) {
         editor.setSelection(editor.selectionAnchor * -2133956231, pos, (byte)59);
      } else {
         editor.setSelection(pos, pos, (byte)109);
      }

   }

   public void selectOnFlag17(boolean extend) {
      // Caret to offset 0.
      this.moveCursor(0, extend, 1453649024);
   }

   public static void moveCaretToLineEnd(TextEditor editor) {
      if (editor == null) {
         editor.getAltBuffer2x();
      }

      if (!deleteSelectionStatic(editor, (byte)44) && editor.cursorPos * 1649332565 < editor.buffer.glyphCount((byte)1)) {
         int pos = editor.buffer.removeAt(editor.cursorPos * -140404458, -1691361473);
         editor.notifyChanged((byte)46);
         editor.setSelection(pos, pos, (byte)11);
      }

   }

   public void selectOnFlag15(boolean extend) {
      // Caret after the last glyph.
      this.moveCursor(this.buffer.glyphCount((byte)1), extend, 1453649024);
   }

   public void selectOnFlag18b(boolean extend) {
      // Caret after the last glyph.
      this.moveCursor(this.buffer.glyphCount((byte)1), extend, 1453649024);
   }

   /**
    * One-line upward scroll, floored at 0.
    */
   public void clampScrollX3() {
      this.scrollY = Math.max(0, this.scrollY * -196577819 - TextLayout.getLineSpacing(this.buffer, (short)301)) * -707674131;
   }

   /**
    * Word bounds around pos, where a word is a run of glyphs with no space, '\n' or tab. "foo bar"
    * at 5 gives (4, 7), and at 3, the space, gives (0, 3), the word ending there. In "a  b" at 2,
    * between the two spaces, it gives the empty pair (2, 2).
    */
   public static Pair findWordBounds(TextEditor editor, int pos, byte guard) {
      if (editor == null) {
         editor.findWordBounds2(pos, guard);
      }

      try {
         int length = editor.buffer.glyphCount((byte)1);
         int start = 0;
         int end = length;
         int back = pos;

         // The backward scan tests the glyph before back, so start lands just after the
         // whitespace.
         while(back > 0) {
            if (guard <= 12) {
               throw new IllegalStateException();
            }

            if (!isWhitespaceStatic(editor, editor.buffer.glyphAt(back - 1, -414816336).separator, -825213715)) {
               --back;
               continue;
            }

            if (guard <= 12) {
               throw new IllegalStateException();
            }

            start = back;
            break;
         }

         int forward = pos;

         // The forward scan stops on the whitespace itself, so end excludes it.
         while(forward < length) {
            if (guard <= 12) {
               throw new IllegalStateException();
            }

            if (!isWhitespaceStatic(editor, editor.buffer.glyphAt(forward, -656471395).separator, 2134163789)) {
               ++forward;
               continue;
            }

            if (guard <= 12) {
               throw new IllegalStateException();
            }

            end = forward;
            break;
         }

         return new Pair(start, end);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ny.co(" + ')');
      }
   }

   public void selectOnFlag6b(boolean extend) {
      if (this.hasSelection((byte)108) && !extend) {
         this.moveCursor(Math.min(this.selectionAnchor * 1310650963, this.cursorPos * 1649332565), extend, 1453649024);
      } else if (1649332565 * this.cursorPos > 0) {
         this.moveCursor(-158475978 * this.cursorPos - 1, extend, 1453649024);
      }

   }

   public void selectOnFlag2x(boolean extend) {
      if (this.hasSelection((byte)122) && !extend) {
         this.moveCursor(Math.max(this.selectionAnchor * -2133956231, 1649332565 * this.cursorPos), extend, 1453649024);
      } else if (1897513673 * this.cursorPos < this.buffer.glyphCount((byte)1)) {
         this.moveCursor(1 + this.cursorPos * 1649332565, extend, 1453649024);
      }

   }

   public int getCharFilter(int guard) {
      try {
         return -246662799 * this.charFilter;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ny.cu(" + ')');
      }
   }

   public void selectWordForward(boolean extend) {
      if (1649332565 * this.cursorPos < this.buffer.glyphCount((byte)1)) {
         this.moveCursor((Integer)findWordBounds(this, 1 + 1419890489 * this.cursorPos, (byte)85).second, extend, 1453649024);
      }

   }

   public void selectOnFlag(boolean extend) {
      if (this.cursorPos * -755416706 > 0) {
         this.moveCursor(this.buffer.nextWordBoundary(this.cursorPos * 1649332565, -1, -1079442585), extend, 1453649024);
      }

   }

   /**
    * Check-value form of setMaxLengthAlt: store the glyph limit, run the limit pass, and notify if
    * it trimmed.
    */
   public boolean setMaxLength(int length, byte guard) {
      try {
         this.maxLength = -835446497 * length;
         if (updateScroll(this, 1087881694)) {
            if (guard != 0) {
               throw new IllegalStateException();
            }

            this.notifyChanged((byte)115);
            return true;
         }

         return false;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ny.ap(" + ')');
      }
   }

   public void selectOnFlag8(boolean extend) {
      if (this.cursorPos * 1649332565 > 0) {
         this.moveCursor(this.buffer.nextWordBoundary(this.cursorPos * -1734138996, -1, -262980664), extend, 1453649024);
      }

   }

   public void selectOnFlag22b(boolean extend) {
      // One row down, skipped at the end of the text.
      if (1649332565 * this.cursorPos < this.buffer.glyphCount((byte)1)) {
         this.moveCursor(this.buffer.nextWordBoundary(this.cursorPos * 1649332565, 1, 2008949150), extend, 1453649024);
      }

   }

   public void selectOnFlag28(boolean extend) {
      // One row down, skipped at the end of the text.
      if (1649332565 * this.cursorPos < this.buffer.glyphCount((byte)1)) {
         this.moveCursor(this.buffer.nextWordBoundary(this.cursorPos * 1649332565, 1, 1462860659), extend, 1453649024);
      }

   }

   public int getLineHeight3() {
      return this.lineHeight * -245706557;
   }

   /**
    * Page up by the visible row count, skipped at offset 0.
    */
   public void selectOnFlag29(boolean extend) {
      if (1649332565 * this.cursorPos > 0) {
         int lines = this.getLineHeight(1638513091);
         this.moveCursor(this.buffer.nextWordBoundary(1649332565 * this.cursorPos, -lines, 1750482863), extend, 1453649024);
      }

   }

   public void selectOnFlag24(boolean extend) {
      if (-960308965 * this.cursorPos > 0) {
         int lines = this.getLineHeight(1638513091);
         this.moveCursor(this.buffer.nextWordBoundary(1649332565 * this.cursorPos, -lines, -1033797884), extend, 1453649024);
      }

   }

   /**
    * Page down by the visible row count, skipped at the end of the text.
    */
   public void selectOnFlag21b(boolean extend) {
      if (1649332565 * this.cursorPos < this.buffer.glyphCount((byte)1)) {
         int lines = this.getLineHeight(1638513091);
         this.moveCursor(this.buffer.nextWordBoundary(this.cursorPos * 1649332565, lines, 408215903), extend, 1453649024);
      }

   }

   /**
    * True for space, '\n' and tab only; other control characters count as part of a word.
    */
   boolean isWhitespace2(int ch) {
      return 32 == ch || 10 == ch || ch == 9;
   }

   /**
    * Page down by the visible row count.
    */
   public void selectOnFlag30(boolean extend) {
      if (1649332565 * this.cursorPos < this.buffer.glyphCount((byte)1)) {
         int lines = this.getLineHeight(1638513091);
         this.moveCursor(this.buffer.nextWordBoundary(this.cursorPos * 1649332565, lines, 1875546582), extend, 1453649024);
      }

   }

   public TextLayout getBuffer4() {
      return this.buffer;
   }

   /**
    * Passes value to TextLayout.setFirstIndentStatic on the main buffer; setHintStyle does the
    * same for the hint layout.
    */
   public static void setCharFlag(TextEditor editor, int value, byte guard) {
      if (editor == null) {
         editor.setHintStyle(value, guard);
         return;
      }

      try {
         TextLayout.setFirstIndentStatic(editor.buffer, value, 476170392);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ny.ck(" + ')');
      }
   }

   public void selectOnFlag31(boolean extend) {
      Pair end = this.buffer.rangeOf(0, this.cursorPos * 2030087916, -184736302).getSize((byte)1);
      this.moveCursor(this.buffer.lineAtPoint((Integer)end.first, 1801536232 * this.viewHeight + this.scrollY * 1068441474, (byte)-5), extend, 1453649024);
   }

   /**
    * Check-value form of setEnabledFlag: disabling clears focus, and enabling keeps the current
    * focus.
    */
   public void setEnabledAndFocus(boolean enabled, int guard) {
      try {
         this.enabled = enabled;
         boolean value;
         if (enabled) {
            if (guard != 251997028) {
               return;
            }

            if (this.focused) {
               if (guard != 251997028) {
                  throw new IllegalStateException();
               }

               value = true;
            } else {
               value = false;
            }
         } else {
            value = false;
         }

         this.focused = value;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ny.ae(" + ')');
      }
   }

   /**
    * Same wrap-width update as setWrapWidth4.
    */
   public boolean setWrapWidth5(int width) {
      if (width < 0) {
         width = Integer.MAX_VALUE;
      }

      boolean changed = width == this.buffer.getWidth((byte)124);
      this.buffer.setWidth(width, (byte)64);
      this.hintLayout.setWidth(width, (byte)64);
      if (updateScroll(this, 1087881694)) {
         this.notifyChanged((byte)23);
         changed = true;
      }

      return changed;
   }

   /**
    * Sets the hint text unfiltered and returns true.
    */
   boolean replaceLine(String text) {
      this.hintLayout.setText(text, (short)-23931);
      return true;
   }

   /**
    * Press handler without a check value, with the same four cases as the guarded handleDrag.
    */
   public void handleDrag(int x, int y, boolean selectWord, boolean extend) {
      int offset;
      if (!this.attached) {
         offset = 0;
      } else {
         int px = x + -55221445 * this.scrollX;
         int py = y + this.scrollY * -196577819;
         Pair origin = this.getTextOrigin(476457668);
         offset = this.buffer.lineAtPoint(px - (Integer)origin.first, py - (Integer)origin.second, (byte)-112);
      }

      if (selectWord && extend) {
         this.dragMode = -342015649;
         Pair current = findWordBounds(this, offset, (byte)88);
         this.selectBetween(findWordBounds(this, 10165359 * this.dragAnchor, (byte)21), current, (byte)119);
      } else if (selectWord) {
         this.dragMode = -342015649;
         Pair bounds = findWordBounds(this, offset, (byte)119);
         this.setSelection((Integer)bounds.first, (Integer)bounds.second, (byte)97);
         this.dragAnchor = ((Integer)bounds.first).intValue() * -2069773681;
      } else if (extend) {
         this.setSelection(this.dragAnchor * 10165359, offset, (byte)55);
      } else {
         // The repeated-click test needs both an open window and a press at dragAnchor. A repeat
         // leaves dragAnchor where it was, so a third press on the same spot still qualifies.
         if (this.clickCooldown * -818099707 > 0 && 10165359 * this.dragAnchor == offset) {
            if (1649332565 * this.cursorPos == -2133956231 * this.selectionAnchor) {
               this.dragMode = -342015649;
               Pair bounds = findWordBounds(this, offset, (byte)111);
               this.setSelection((Integer)bounds.first, (Integer)bounds.second, (byte)54);
            } else {
               this.dragMode = -684031298;
               Pair bounds = this.findLineBounds(offset, -1294626426);
               this.setSelection((Integer)bounds.first, (Integer)bounds.second, (byte)8);
            }
         } else {
            this.dragMode = 0;
            this.setSelection(offset, offset, (byte)72);
            this.dragAnchor = -2069773681 * offset;
         }

         this.clickCooldown = 1272395269;
      }

   }

   /**
    * Check-value form of scrollToCursorStatic, with the same 20-pixel-wide caret box; setSelection
    * calls it whenever the cursor moves.
    */
   public static void scrollToCursor(TextEditor editor, int guard) {
      if (editor == null) {
         editor.scrollToCursorAlt(guard);
      }

      try {
         Pair end = editor.buffer.rangeOf(0, 1649332565 * editor.cursorPos, 625528480).getSize((byte)1);
         int rowHeight = TextLayout.getLineSpacing(editor.buffer, (short)301);
         int left = (Integer)end.first - 10;
         int right = left + 20;
         int top = (Integer)end.second - 3;
         int bottom = rowHeight + (top + 6);
         int viewLeft = editor.scrollX * -55221445;
         int viewRight = viewLeft + -1070716707 * editor.viewWidth;
         int viewTop = editor.scrollY * -196577819;
         int viewBottom = viewTop + editor.viewHeight * -1992134023;
         int newX = -55221445 * editor.scrollX;
         int newY = editor.scrollY * -196577819;
         if (left < viewLeft) {
            newX = left;
         } else if (right > viewRight) {
            if (guard == 2085687577) {
               throw new IllegalStateException();
            }

            newX = right - -1070716707 * editor.viewWidth;
         }

         if (top < viewTop) {
            if (guard == 2085687577) {
               throw new IllegalStateException();
            }

            newY = top;
         } else if (bottom > viewBottom) {
            if (guard == 2085687577) {
               throw new IllegalStateException();
            }

            newY = bottom - -1992134023 * editor.viewHeight;
         }

         editor.setScrollPosition(newX, newY, 1023216241);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ny.ce(" + ')');
      }
   }

   public static void handlePressStatic(TextEditor editor, int x, int y, boolean selectWord, boolean extend) {
      if (editor == null) {
         editor.setWrapWidth2(x);
      }

      // Same press logic as handleDrag, in static form.
      int offset;
      if (!editor.attached) {
         offset = 0;
      } else {
         int px = x + -55221445 * editor.scrollX;
         int py = y + editor.scrollY * -196577819;
         Pair origin = editor.getTextOrigin(1103749123);
         offset = editor.buffer.lineAtPoint(px - (Integer)origin.first, py - (Integer)origin.second, (byte)-82);
      }

      if (selectWord && extend) {
         editor.dragMode = -342015649;
         Pair current = findWordBounds(editor, offset, (byte)21);
         editor.selectBetween(findWordBounds(editor, 10165359 * editor.dragAnchor, (byte)86), current, (byte)115);
      } else if (selectWord) {
         editor.dragMode = -342015649;
         Pair bounds = findWordBounds(editor, offset, (byte)80);
         editor.setSelection((Integer)bounds.first, (Integer)bounds.second, (byte)79);
         editor.dragAnchor = ((Integer)bounds.first).intValue() * -2069773681;
      } else if (extend) {
         editor.setSelection(editor.dragAnchor * 10165359, offset, (byte)42);
      } else {
         if (editor.clickCooldown * -818099707 > 0 && 10165359 * editor.dragAnchor == offset) {
            if (1649332565 * editor.cursorPos == -2133956231 * editor.selectionAnchor) {
               editor.dragMode = -342015649;
               Pair bounds = findWordBounds(editor, offset, (byte)94);
               editor.setSelection((Integer)bounds.first, (Integer)bounds.second, (byte)75);
            } else {
               editor.dragMode = -684031298;
               Pair bounds = editor.findLineBounds(offset, 1658544140);
               editor.setSelection((Integer)bounds.first, (Integer)bounds.second, (byte)110);
            }
         } else {
            editor.dragMode = 0;
            editor.setSelection(offset, offset, (byte)45);
            editor.dragAnchor = -2069773681 * offset;
         }

         editor.clickCooldown = 1272395269;
      }

   }

   /**
    * Line bounds around pos with the same result as findLineBounds: after the previous '\n' up to
    * the next '\n' or the end.
    */
   Pair findLineBounds2(int pos) {
      int length = this.buffer.glyphCount((byte)1);
      int start = 0;
      int end = length;

      for(int i = pos; i > 0; --i) {
         if (this.buffer.glyphAt(i - 1, 1617445996).separator == '\n') {
            start = i;
            break;
         }
      }

      for(int i = pos; i < length; ++i) {
         if (this.buffer.glyphAt(i, -647432020).separator == '\n') {
            end = i;
            break;
         }
      }

      return new Pair(start, end);
   }

   public void handleDragMove(int x, int y) {
      if (this.attached && this.isFocused(1513433440)) {
         int px = x + -1611825654 * this.scrollX;
         int py = y + -1554827385 * this.scrollY;
         Pair origin = this.getTextOrigin(726071948);
         int offset = this.buffer.lineAtPoint(px - (Integer)origin.first, py - (Integer)origin.second, (byte)-11);
         switch(this.dragMode * 558324383) {
         case 0:
            this.setSelection(-2133956231 * this.selectionAnchor, offset, (byte)58);
            break;
         case 1:
            this.selectBetween(findWordBounds(this, this.dragAnchor * -671401481, (byte)73), findWordBounds(this, offset, (byte)99), (byte)109);
            break;
         case 2:
            this.selectBetween(this.findLineBounds(10165359 * this.dragAnchor, 1085304594), this.findLineBounds(offset, 874968292), (byte)100);
            break;
         default:
            break;
         }
      }

   }

   public void selectOnFlag3(boolean extend) {
      // Caret to the start of its line.
      this.moveCursor((Integer)this.findLineBounds(this.cursorPos * 1649332565, -874116175).first, extend, 1453649024);
   }

   /**
    * Returns enabled.
    */
   public boolean getEnabled(byte guard) {
      try {
         return this.enabled;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ny.bf(" + ')');
      }
   }

   public static boolean isCaretBlinkOn(TextEditor editor) {
      if (editor == null) {
         editor.clampScrollX2();
      }

      // Visible only while focused and in the first 30 ticks of the blink cycle.
      return editor.isFocused(1513433440) && 1229852865 * editor.blinkCounter % BLINK_PERIOD < 30;
   }

   public static void selectLastOnFlag(TextEditor editor, boolean extend, byte guard) {
      if (editor == null) {
         editor.selectPageUpAlt(extend, guard);
      }

      try {
         // Page up by the visible row count.
         if (1649332565 * editor.cursorPos > 0) {
            if (guard >= 6) {
               throw new IllegalStateException();
            }

            int lines = editor.getLineHeight(1638513091);
            editor.moveCursor(editor.buffer.nextWordBoundary(1649332565 * editor.cursorPos, -lines, 784103663), extend, 1453649024);
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ny.ba(" + ')');
      }
   }

   /**
    * Cut: copies the selection to the clipboard, then deletes it.
    */
   public void copyOnCondition3(Clipboard clipboard) {
      if (this.hasSelection((byte)117)) {
         this.copyToClipboard(clipboard, 16711935);
         deleteSelectionStatic(this, (byte)11);
      }

   }

   /**
    * Cut: copies the selection to the clipboard, then deletes it.
    */
   public void copyIfRange(Clipboard clipboard) {
      if (this.hasSelection((byte)123)) {
         this.copyToClipboard(clipboard, 16711935);
         deleteSelectionStatic(this, (byte)-111);
      }

   }

   /**
    * Returns attached; the setters and the limit pass use it to decide whether to clamp against
    * the measured text.
    */
   public static boolean isFocusedChecked(TextEditor editor, byte guard) {
      if (editor == null) {
         return editor.hasSelectionAlt(guard);
      }

      try {
         return editor.attached;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ny.cq(" + ')');
      }
   }

   /**
    * Cut: copies the selection to the clipboard, then deletes it.
    */
   public void copyIfCursor(Clipboard clipboard) {
      if (this.hasSelection((byte)123)) {
         this.copyToClipboard(clipboard, 16711935);
         deleteSelectionStatic(this, (byte)-42);
      }

   }

   /**
    * Cut: copies the selection to the clipboard, then deletes it.
    */
   public void copyOnCondition2(Clipboard clipboard) {
      if (this.hasSelection((byte)106)) {
         this.copyToClipboard(clipboard, 16711935);
         deleteSelectionStatic(this, (byte)-1);
      }

   }

   /**
    * Paste without a check value, with the same order: read and filter, delete the selection,
    * insert at the caret, place the selection, run the limit pass, notify. Any exception in the
    * block ends it quietly.
    */
   public void pasteFromClipboard(Clipboard clipboard) {
      Transferable contents = clipboard.getContents(null);
      if (null != contents && contents.isDataFlavorSupported(DataFlavor.stringFlavor)) {
         try {
            String text = filterPrintableStatic(this, (String)contents.getTransferData(DataFlavor.stringFlavor), -1484324009);
            deleteSelectionStatic(this, (byte)70);
            EncodedInt result = this.buffer.insertText(text, 1649332565 * this.cursorPos, this.insertOption * -1547861321, 1789549576);
            this.setSelection(result.getValueChecked(-1683133102), result.getValueChecked(-1593550955), (byte)73);
            updateScroll(this, 1087881694);
            this.notifyChanged((byte)120);
         } catch (Exception e) {
         }
      }

   }

   public void pasteFromClipboard2(Clipboard clipboard) {
      Transferable contents = clipboard.getContents(null);
      if (null != contents && contents.isDataFlavorSupported(DataFlavor.stringFlavor)) {
         try {
            String text = filterPrintableStatic(this, (String)contents.getTransferData(DataFlavor.stringFlavor), -1484324009);
            deleteSelectionStatic(this, (byte)9);
            EncodedInt result = this.buffer.insertText(text, 788656096 * this.cursorPos, this.insertOption * -1547861321, 1890076277);
            this.setSelection(result.getValueChecked(-1710738374), result.getValueChecked(-1827783806), (byte)9);
            updateScroll(this, 1087881694);
            this.notifyChanged((byte)20);
         } catch (Exception e) {
         }
      }

   }

   public void selectOnFlag23(boolean extend) {
      this.moveCursor((Integer)this.findLineBounds(-1839866982 * this.cursorPos, -1790810200).second, extend, 1453649024);
   }

   /**
    * Offset of the text within the view, taken from TextLayout.alignOffset with the view width and
    * TextLayout.scaledOffset with the view height. The point mapping subtracts it, so a press is
    * measured from the text's top-left corner.
    */
   Pair getTextOrigin(int guard) {
      try {
         int originX = TextLayout.alignOffset(this.buffer, -1070716707 * this.viewWidth, -1957937640);
         int originY = TextLayout.scaledOffset(this.buffer, this.viewHeight * -1992134023, 240935801);
         return new Pair(originX, originY);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ny.db(" + ')');
      }
   }

   /**
    * Check-value form of setTextIfChanged: filter, store, re-apply the selection and scroll, run
    * the limit pass and notify, or return false when the text is already equal.
    */
   public boolean setTextChecked(String text, byte guard) {
      try {
         if (!this.buffer.toText((short)10438).equals(text)) {
            if (guard != 0) {
               throw new IllegalStateException();
            }

            String filtered = filterPrintableStatic(this, text, -1484324009);
            this.buffer.setText(filtered, (short)-24546);
            this.setSelection(-2133956231 * this.selectionAnchor, this.cursorPos * 1649332565, (byte)66);
            this.setScrollPosition(-55221445 * this.scrollX, -196577819 * this.scrollY, 1018936630);
            updateScroll(this, 1087881694);
            this.notifyChanged((byte)19);
            return true;
         }

         return false;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ny.af(" + ')');
      }
   }

   public static int getLineCountStatic(TextEditor editor, int guard) {
      if (editor == null) {
         return editor.getHintWidth(guard);
      }

      try {
         // Returns the buffer's wrap width, the value set through setMaxLengthAndFlag and the
         // setWrapWidth methods.
         return editor.buffer.getWidth((byte)124);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ny.cc(" + ')');
      }
   }

   /**
    * Central selection setter. While detached, both ends are stored raw and false is returned.
    * Attached, ends above the glyph count are clamped to it: with 10 glyphs, (3, 15) becomes
    * anchor 3 and cursor 10. changeListener hears of a change in either end, and the return value
    * says whether one happened.
    */
   public boolean setSelection(int start, int end, byte guard) {
      try {
         if (!isFocusedChecked(this, (byte)32)) {
            if (guard <= 5) {
               throw new IllegalStateException();
            }

            this.selectionAnchor = -238243639 * start;
            this.cursorPos = -1920293891 * end;
            return false;
         }

         if (start > this.buffer.glyphCount((byte)1)) {
            if (guard <= 5) {
               throw new IllegalStateException();
            }

            start = this.buffer.glyphCount((byte)1);
         }

         if (end > this.buffer.glyphCount((byte)1)) {
            if (guard <= 5) {
               throw new IllegalStateException();
            }

            end = this.buffer.glyphCount((byte)1);
         }

         boolean changed;
         if (start == -2133956231 * this.selectionAnchor) {
            if (guard <= 5) {
               throw new IllegalStateException();
            }

            if (this.cursorPos * 1649332565 == end) {
               changed = false;
            } else {
               if (guard <= 5) {
                  throw new IllegalStateException();
               }

               changed = true;
            }
         } else {
            changed = true;
         }

         // The anchor is always stored; the cursor only when it moves.
         this.selectionAnchor = -238243639 * start;
         // Restarting the blink and scrolling only on a cursor move keeps an anchor-only change,
         // such as a collapse onto the cursor, from moving the view.
         if (this.cursorPos * 1649332565 != end) {
            if (guard <= 5) {
               throw new IllegalStateException();
            }

            this.cursorPos = end * -1920293891;
            this.blinkCounter = 0;
            scrollToCursor(this, 468838444);
         }

         if (changed && this.changeListener != null) {
            if (guard <= 5) {
               throw new IllegalStateException();
            }

            this.changeListener.setLevel(-647156657);
         }

         return changed;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ny.ah(" + ')');
      }
   }

   public void scrollDownAlt() {
      // One-line downward scroll, capped at totalHeight - viewHeight and floored at 0.
      this.scrollY = Math.min(Math.max(0, this.buffer.totalHeight(80781960) - this.viewHeight * -1992134023), -196577819 * this.scrollY + TextLayout.getLineSpacing(this.buffer, (short)301)) * -707674131;
   }

   /**
    * Sets pendingListener, the text-change listener.
    */
   public void setListener(LevelController listener) {
      this.pendingListener = listener;
   }

   /**
    * Unguarded setAlignment: both modes must be in 0 to 2, or false is returned without calling
    * the buffer.
    */
   public boolean setAlignment2(int horizontal, int vertical) {
      boolean valid = true;
      if (horizontal < 0 || horizontal > 2) {
         valid = false;
      }

      if (vertical < 0 || vertical > 2) {
         valid = false;
      }

      if (valid) {
         return this.buffer.setJustifyAndWrapMode(horizontal, vertical, (byte)-35);
      }

      return false;
   }

   /**
    * Sets changeListener, the selection-change listener.
    */
   public void setChangeListener3(LevelController listener) {
      this.changeListener = listener;
   }

   void tickBlink3() {
      this.blinkCounter = 39747393 * ((1 + this.blinkCounter * 1229852865) % BLINK_PERIOD);
      if (this.clickCooldown * -818099707 > 0) {
         this.clickCooldown -= 485155082;
      }

   }

   public TextLayout getBuffer5() {
      return this.buffer;
   }

   /**
    * Starts enabled but unfocused and detached, with caret, selection, scroll and view size at 0.
    * insertOption and maxLength start at fixed stored values, and both layouts get alignment mode
    * 1.
    */
   TextEditor() {
      this.hintLayout = new TextLayout();
      this.focused = false;
      this.enabled = true;
      this.blinkCounter = 0;
      this.attached = false;
      this.lineHeight = 0;
      this.dragMode = 0;
      this.charFilter = 0;
      this.cursorPos = 0;
      this.selectionAnchor = 0;
      this.dragAnchor = 0;
      this.clickCooldown = 0;
      this.insertOption = -915995399;
      this.maxLength = -1312037151;
      this.viewWidth = 0;
      this.viewHeight = 0;
      this.scrollX = 0;
      this.scrollY = 0;
      this.buffer.setAlignment(1, (byte)2);
      this.hintLayout.setAlignment(1, (byte)2);
   }

   public TextLayout getBuffer2() {
      return this.buffer;
   }

   public TextLayout getAltBuffer2x() {
      return this.hintLayout;
   }

   public static boolean setTextRaw(TextEditor editor, String text) {
      // Sets the hint text unfiltered and returns true, like setHintText.
      editor.hintLayout.setText(text, (short)-15657);
      return true;
   }

   public TextLayout getAltBuffer2() {
      return this.hintLayout;
   }

   public TextLayout2 getRangeAlt() {
      return this.buffer.rangeOf(this.selectionAnchor * 1531421719, 851551335 * this.cursorPos, 77823668);
   }

   public void clampScrollX4() {
      this.scrollY = Math.max(0, this.scrollY * -196577819 - TextLayout.getLineSpacing(this.buffer, (short)301)) * -707674131;
   }

   /**
    * Check-value form of insertCharacter, with the same steps; true is returned whether or not the
    * character passed the filter.
    */
   public boolean insertCharacterChecked(int ch, byte guard) {
      try {
         if (this.isAllowedChar(ch, 277735148)) {
            if (guard <= 13) {
               throw new IllegalStateException();
            }

            deleteSelectionStatic(this, (byte)-34);
            EncodedInt result = this.buffer.insertCharWithFlags((char)ch, 1649332565 * this.cursorPos, this.insertOption * -1547861321, -1958450639);
            this.setSelection(result.getValueChecked(-1542797658), result.getValueChecked(-1345829209), (byte)111);
            updateScroll(this, 1087881694);
            this.notifyChanged((byte)113);
         }

         return true;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ny.al(" + ')');
      }
   }

   public void selectOnFlag13(boolean extend) {
      // Left-arrow step: collapse to the lower end when a selection exists and extend is off,
      // otherwise one glyph left while past 0.
      if (this.hasSelection((byte)123) && !extend) {
         this.moveCursor(Math.min(this.selectionAnchor * -2133956231, this.cursorPos * 1649332565), extend, 1453649024);
      } else if (1649332565 * this.cursorPos > 0) {
         this.moveCursor(1649332565 * this.cursorPos - 1, extend, 1453649024);
      }

   }

   /**
    * Caret visibility, the same test as the static isCaretBlinkOn.
    */
   public boolean isCaretBlinkOn2() {
      return this.isFocused(1513433440) && 1229852865 * this.blinkCounter % BLINK_PERIOD < 30;
   }

   /**
    * Caret visibility: focused and in the first 30 ticks of the blink cycle.
    */
   public boolean isCaretBlinkOn() {
      return this.isFocused(1513433440) && 1229852865 * this.blinkCounter % BLINK_PERIOD < 30;
   }

   public int getSelectionAnchor2() {
      return 1287871390 * this.selectionAnchor;
   }

   public int getSelectionAnchor3() {
      return -13247816 * this.selectionAnchor;
   }

   boolean hasCaretMoved2() {
      return this.cursorPos * 1649332565 != this.selectionAnchor * 155848000;
   }

   public static int getScrollYStatic(TextEditor editor, int guard) {
      if (editor == null) {
         editor.getInsertOption(guard);
      }

      try {
         // Returns the decoded vertical scroll offset.
         return editor.scrollY * -196577819;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ny.cs(" + ')');
      }
   }

   /**
    * Places one location object, given by id, type and orientation at tile (x, y) on a plane, into
    * the scene's view. It reads the definition, works out the footprint, ground height and tag,
    * builds a static or animated renderable, and adds it as a ground decoration, object, wall or
    * wall decoration by type. It then marks shadows, occlusion flags and collision flags as the
    * definition asks.
    */
   static final void addLocationToScene(Scene scene, int plane, int x, int y, int id, int orientation, int type, CollisionMap collisionMap, short guard) {
      // Top-level scenes use client.topLevelScene, all others client.activeScene.
      Scene2 view = scene.isTopLevel() ? client.topLevelScene : client.activeScene;
      // SceneBuilder.minLevel follows the lowest plane that receives a location.
      if (plane < SceneBuilder.minLevel * -1494199719) {
         SceneBuilder.minLevel = plane * -290859543;
      }

      CameraState state = view.state;
      LocDef def = LocDefs.loadDefinition(id, 0);
      int sizeX;
      int sizeY;
      // Orientations 1 and 3 turn the footprint a quarter turn, so a 2 by 1 definition covers 1 by
      // 2 tiles.
      if (orientation != 1 && orientation != 3) {
         sizeX = def.sizeX * -1719027547;
         sizeY = def.sizeY * -2118359517;
      } else {
         sizeX = def.sizeY * -2118359517;
         sizeY = def.sizeX * -1719027547;
      }

      int startX;
      int endX;
      // Ground height is sampled at the footprint's middle: a 3-wide object at x 10 samples
      // columns 11 and 12, and a 1-wide one samples columns 10 and 11. A footprint that would
      // overhang state.sizeX falls back to x and x + 1.
      if (sizeX + x <= state.sizeX) {
         startX = (sizeX >> 1) + x;
         endX = (sizeX + 1 >> 1) + x;
      } else {
         startX = x;
         endX = x + 1;
      }

      // state.offset turns tile coordinates into indexes of the height, shadow and occlusion
      // arrays.
      int heightX0 = startX + state.offset;
      int heightX1 = endX + state.offset;
      int startY;
      int endY;
      if (sizeY + y <= state.sizeY) {
         startY = (sizeY >> 1) + y;
         endY = (sizeY + 1 >> 1) + y;
      } else {
         startY = y;
         endY = y + 1;
      }

      int heightY0 = startY + state.offset;
      int heightY1 = endY + state.offset;
      int tileX = x + state.offset;
      int tileY = y + state.offset;
      // Collision flags are written only for tiles 1 to 102 on both axes.
      boolean inBounds = x > 0 && x < 103 && y > 0 && y < 103;
      int[][] heights = view.tileHeights[plane];
      // Mean of the four sampled corner heights; the shift by 2 divides the sum by 4.
      int height = heights[heightX0][heightY1] + heights[heightX0][heightY0] + heights[heightX1][heightY0] + heights[heightX1][heightY1] >> 2;
      // Centre in units of 128 per tile: tileX 5 with sizeX 2 gives 640 + 128 = 768.
      int centerX = (tileX << 7) + (sizeX << 6);
      int centerY = (tileY << 7) + (sizeY << 6);
      // The flag passed to computeTag is false only for an interactive definition lying in 0 to
      // 127 on both axes.
      long tag = client.computeTag(plane, x, y, 2, !(def.interactive * -2100004923 != 0 && x >= 0 && x < 128 && y >= 0 && y < 128), id, scene.id * 2085597975);
      // The type sits in the low 6 bits with the orientation above it, so type 10 at orientation 2
      // gives 138; 256 is added when shading is 1.
      int flags = type + (orientation << 6);
      if (def.shading * -613049441 == 1) {
         flags += 256;
      }

      if (def.hasSound()) {
         client.addObjectSound(view, plane, x, y, def, orientation);
      }

      // Type 22 is a ground decoration. In low-detail mode, one that is not interactive, not solid
      // and has an interactType other than 1 is dropped, unless its tile's overlay passes the
      // HslColour test below.
      if (type == 22) {
         boolean add = !(client.lowDetail && def.interactive * -2100004923 == 0 && def.interactType * 752544281 != 1 && !def.solid);
         if (!add) {
            assert client.lowDetail;

            // Overlay ids are masked to 15 bits and used one below their value as an index, so 0
            // means no overlay.
            int overlay = state.overlayIds[plane][tileX][tileY] & 0x7fff;
            if (overlay > 0) {
               HslColour colour = view.getOverlay(overlay - 1);
               if (colour.getSize() < 0 && colour.getBaseColour() == 16711935) {
                  add = true;
               }
            }
         }

         if (add) {
            RenderableEntity renderable;
            // With no animation and no transforms a static renderable is built; otherwise a
            // DynamicModel carrying the animation is created and given this CameraState. Every
            // branch below makes the same choice.
            if (def.animationId * -1175502801 == -1 && def.transforms == null) {
               renderable = client.createRenderable(scene.resources, state, def, heights, type, orientation, type, orientation, plane, x, y, centerX, height, centerY);
            } else {
               DynamicModel dynamic = new DynamicModel(scene, id, 22, orientation, plane, x, y, def.animationId * -1175502801, def.randomAnimStart, null);
               dynamic.state = state;
               renderable = dynamic;
            }

            state.addGroundDecoration(plane, x, y, height, renderable, tag, flags);
            // Ground decorations block their tile only when interactType is 1.
            if (def.interactType * 752544281 == 1 && collisionMap != null && inBounds) {
               collisionMap.setBlockedTile(x, y);
            }
         }
      } else if (type >= 12) {
         RenderableEntity renderable;
         if (def.animationId * -1175502801 == -1 && def.transforms == null) {
            renderable = client.createRenderable(scene.resources, state, def, heights, type, orientation, type, orientation, plane, x, y, centerX, height, centerY);
         } else {
            DynamicModel dynamic = new DynamicModel(scene, id, type, orientation, plane, x, y, def.animationId * -1175502801, def.randomAnimStart, null);
            dynamic.state = state;
            renderable = dynamic;
         }

         state.addObject(plane, x, y, height, 1, 1, renderable, 0, tag, flags);
         // Types 12 to 17 apart from 13 add occlusion flags 0x924 to the tile on planes above 0.
         if (type <= 17 && type != 13 && plane > 0) {
            view.occlusionFlags[plane][tileX][tileY] |= 0x924;
         }

         // Rectangle collision flags cover the whole footprint, even though the object is added as
         // 1 by 1.
         if (def.interactType * 752544281 != 0 && collisionMap != null && inBounds) {
            collisionMap.addRectFlagsDefault(x, y, sizeX, sizeY, def.blocksProjectiles);
         }
      } else if (type != 10 && type != 11) {
         // Type 0, a straight wall on the side given by orientation, with wall mask 1 <<
         // orientation.
         if (type == 0) {
            RenderableEntity renderable;
            if (def.animationId * -1175502801 == -1 && def.transforms == null) {
               renderable = client.createRenderable(scene.resources, state, def, heights, type, orientation, type, orientation, plane, x, y, centerX, height, centerY);
            } else {
               DynamicModel dynamic = new DynamicModel(scene, id, 0, orientation, plane, x, y, def.animationId * -1175502801, def.randomAnimStart, null);
               dynamic.state = state;
               renderable = dynamic;
            }

            state.addWall(plane, x, y, height, renderable, null, 1 << orientation, 0, tag, flags);
            // A shadow-casting wall darkens the two tiles along its side to 50, and an occluding
            // one ORs that side's occlusion flag into the tile it borders.
            if (orientation == 0) {
               if (def.castsShadow) {
                  view.shadows[plane][tileX][tileY] = 50;
                  view.shadows[plane][tileX][tileY + 1] = 50;
               }

               if (def.occludes) {
                  view.occlusionFlags[plane][tileX][tileY] |= 0x249;
               }
            } else if (orientation == 1) {
               if (def.castsShadow) {
                  view.shadows[plane][tileX][tileY + 1] = 50;
                  view.shadows[plane][tileX + 1][tileY + 1] = 50;
               }

               if (def.occludes) {
                  view.occlusionFlags[plane][tileX][tileY + 1] |= 0x492;
               }
            } else if (orientation == 2) {
               if (def.castsShadow) {
                  view.shadows[plane][tileX + 1][tileY] = 50;
                  view.shadows[plane][tileX + 1][tileY + 1] = 50;
               }

               if (def.occludes) {
                  view.occlusionFlags[plane][tileX + 1][tileY] |= 0x249;
               }
            } else if (orientation == 3) {
               if (def.castsShadow) {
                  view.shadows[plane][tileX][tileY] = 50;
                  view.shadows[plane][tileX + 1][tileY] = 50;
               }

               if (def.occludes) {
                  view.occlusionFlags[plane][tileX][tileY] |= 0x492;
               }
            }

            // Wall collision flags depend on type and orientation and are set only for interactive
            // types inside the bounds.
            if (def.interactType * 752544281 != 0 && collisionMap != null && inBounds) {
               collisionMap.addWallFlagsDefault(x, y, type, orientation, def.blocksProjectiles);
            }

            // A definition offset other than the default of 16 is recorded on the wall.
            if (def.decorationOffset * 1493904049 != 16) {
               state.setWallDecorationOffset(plane, x, y, def.decorationOffset * 1493904049);
            }
         } else if (type != 1 && type != 3) {
            if (type == 2) {
               // Type 2 is a two-piece wall: one piece at orientation + 4 and one at the next
               // orientation, so orientation 3 pairs with 0; each piece gets its own mask bit.
               int nextOrientation = orientation + 1 & 3;
               RenderableEntity first;
               RenderableEntity second;
               if (def.animationId * -1175502801 == -1 && def.transforms == null) {
                  // The two static pieces come straight from def.getModel rather than
                  // createRenderable.
                  first = def.getModel(2, orientation + 4, heights, centerX, height, centerY);
                  second = def.getModel(2, nextOrientation, heights, centerX, height, centerY);
               } else {
                  DynamicModel dynamicA = new DynamicModel(scene, id, 2, orientation + 4, plane, x, y, def.animationId * -1175502801, def.randomAnimStart, null);
                  DynamicModel dynamicB = new DynamicModel(scene, id, 2, nextOrientation, plane, x, y, def.animationId * -1175502801, def.randomAnimStart, null);
                  dynamicB.state = state;
                  dynamicA.state = state;
                  first = dynamicA;
                  second = dynamicB;
               }

               state.addWall(plane, x, y, height, first, second, 1 << orientation, 1 << nextOrientation, tag, flags);
               // Each orientation sets the occlusion flags for both sides the two pieces cover.
               if (def.occludes) {
                  if (orientation == 0) {
                     view.occlusionFlags[plane][tileX][tileY] |= 0x249;
                     view.occlusionFlags[plane][tileX][tileY + 1] |= 0x492;
                  } else if (orientation == 1) {
                     view.occlusionFlags[plane][tileX][tileY + 1] |= 0x492;
                     view.occlusionFlags[plane][tileX + 1][tileY] |= 0x249;
                  } else if (orientation == 2) {
                     view.occlusionFlags[plane][tileX + 1][tileY] |= 0x249;
                     view.occlusionFlags[plane][tileX][tileY] |= 0x492;
                  } else if (orientation == 3) {
                     view.occlusionFlags[plane][tileX][tileY] |= 0x492;
                     view.occlusionFlags[plane][tileX][tileY] |= 0x249;
                  }
               }

               if (def.interactType * 752544281 != 0 && collisionMap != null && inBounds) {
                  collisionMap.addWallFlagsDefault(x, y, type, orientation, def.blocksProjectiles);
               }

               if (def.decorationOffset * 1493904049 != 16) {
                  state.setWallDecorationOffset(plane, x, y, def.decorationOffset * 1493904049);
               }
            } else if (type == 9) {
               RenderableEntity renderable;
               if (def.animationId * -1175502801 == -1 && def.transforms == null) {
                  renderable = client.createRenderable(scene.resources, state, def, heights, type, orientation, type, orientation, plane, x, y, centerX, height, centerY);
               } else {
                  DynamicModel dynamic = new DynamicModel(scene, id, type, orientation, plane, x, y, def.animationId * -1175502801, def.randomAnimStart, null);
                  dynamic.state = state;
                  renderable = dynamic;
               }

               state.addObject(plane, x, y, height, 1, 1, renderable, 0, tag, flags);
               if (def.interactType * 752544281 != 0 && collisionMap != null && inBounds) {
                  collisionMap.addRectFlagsDefault(x, y, sizeX, sizeY, def.blocksProjectiles);
               }

               if (def.decorationOffset * 1493904049 != 16) {
                  state.setWallDecorationOffset(plane, x, y, def.decorationOffset * 1493904049);
               }
            } else if (type == 4) {
               RenderableEntity renderable;
               if (def.animationId * -1175502801 == -1 && def.transforms == null) {
                  renderable = client.createRenderable(scene.resources, state, def, heights, type, orientation, type, orientation, plane, x, y, centerX, height, centerY);
               } else {
                  DynamicModel dynamic = new DynamicModel(scene, id, 4, orientation, plane, x, y, def.animationId * -1175502801, def.randomAnimStart, null);
                  dynamic.state = state;
                  renderable = dynamic;
               }

               state.addWallDecoration(plane, x, y, height, renderable, null, 1 << orientation, 0, 0, 0, tag, flags);
            } else if (type == 5) {
               int offset = 16;
               HashCache wall = state.getWall(plane, x, y);
               if (wall != null) {
                  offset = LocDefs.loadDefinition(wall.getId(), 0).decorationOffset * 1493904049;
               }

               RenderableEntity renderable;
               if (def.animationId * -1175502801 == -1 && def.transforms == null) {
                  // 4 is passed where other branches repeat the type, matching the type given to
                  // DynamicModel.
                  renderable = client.createRenderable(scene.resources, state, def, heights, type, orientation, 4, orientation, plane, x, y, centerX, height, centerY);
               } else {
                  DynamicModel dynamic = new DynamicModel(scene, id, 4, orientation, plane, x, y, def.animationId * -1175502801, def.randomAnimStart, null);
                  dynamic.state = state;
                  renderable = dynamic;
               }

               state.addWallDecoration(plane, x, y, height, renderable, null, 1 << orientation, 0, offset * SceneBuilder.wallDecorOffsetX[orientation], offset * SceneBuilder.wallDecorOffsetY[orientation], tag, flags);
            } else if (type == 6) {
               int offset = 8;
               HashCache wall = state.getWall(plane, x, y);
               if (wall != null) {
                  offset = LocDefs.loadDefinition(wall.getId(), 0).decorationOffset * 1493904049 / 2;
               }

               RenderableEntity renderable;
               if (def.animationId * -1175502801 == -1 && def.transforms == null) {
                  renderable = client.createRenderable(scene.resources, state, def, heights, type, orientation, 4, orientation + 4, plane, x, y, centerX, height, centerY);
               } else {
                  DynamicModel dynamic = new DynamicModel(scene, id, 4, orientation + 4, plane, x, y, def.animationId * -1175502801, def.randomAnimStart, null);
                  dynamic.state = state;
                  renderable = dynamic;
               }

               state.addWallDecoration(plane, x, y, height, renderable, null, 256, orientation, offset * SceneBuilder.diagonalOffsetX[orientation], offset * SceneBuilder.diagonalOffsetY[orientation], tag, flags);
            } else if (type == 7) {
               int rotated = orientation + 2 & 3;
               RenderableEntity renderable;
               if (def.animationId * -1175502801 == -1 && def.transforms == null) {
                  renderable = client.createRenderable(scene.resources, state, def, heights, type, orientation, 4, rotated + 4, plane, x, y, centerX, height, centerY);
               } else {
                  DynamicModel dynamic = new DynamicModel(scene, id, 4, rotated + 4, plane, x, y, def.animationId * -1175502801, def.randomAnimStart, null);
                  dynamic.state = state;
                  renderable = dynamic;
               }

               state.addWallDecoration(plane, x, y, height, renderable, null, 256, rotated, 0, 0, tag, flags);
            } else if (type == 8) {
               int offset = 8;
               HashCache wall = state.getWall(plane, x, y);
               if (wall != null) {
                  offset = LocDefs.loadDefinition(wall.getId(), 0).decorationOffset * 1493904049 / 2;
               }

               int rotated = orientation + 2 & 3;
               RenderableEntity first;
               RenderableEntity second;
               if (def.animationId * -1175502801 == -1 && def.transforms == null) {
                  first = def.getModel(4, orientation + 4, heights, centerX, height, centerY);
                  second = def.getModel(4, rotated + 4, heights, centerX, height, centerY);
               } else {
                  DynamicModel dynamicA = new DynamicModel(scene, id, 4, orientation + 4, plane, x, y, def.animationId * -1175502801, def.randomAnimStart, null);
                  DynamicModel dynamicB = new DynamicModel(scene, id, 4, rotated + 4, plane, x, y, def.animationId * -1175502801, def.randomAnimStart, null);
                  dynamicB.state = state;
                  dynamicA.state = state;
                  first = dynamicA;
                  second = dynamicB;
               }

               state.addWallDecoration(plane, x, y, height, first, second, 256, orientation, offset * SceneBuilder.diagonalOffsetX[orientation], offset * SceneBuilder.diagonalOffsetY[orientation], tag, flags);
            } else {
               // Any other type only logs a debug line.
               client.logger.debug("unknown loc type {}", Integer.valueOf(type));
            }
         } else {
            // Types 1 and 3: corner walls using the high mask bits 16 << orientation, with a
            // single corner tile shadowed.
            RenderableEntity renderable;
            if (def.animationId * -1175502801 == -1 && def.transforms == null) {
               renderable = client.createRenderable(scene.resources, state, def, heights, type, orientation, type, orientation, plane, x, y, centerX, height, centerY);
            } else {
               DynamicModel dynamic = new DynamicModel(scene, id, type, orientation, plane, x, y, def.animationId * -1175502801, def.randomAnimStart, null);
               dynamic.state = state;
               renderable = dynamic;
            }

            state.addWall(plane, x, y, height, renderable, null, 16 << orientation, 0, tag, flags);
            if (def.castsShadow) {
               if (orientation == 0) {
                  view.shadows[plane][tileX][tileY + 1] = 50;
               } else if (orientation == 1) {
                  view.shadows[plane][tileX + 1][tileY + 1] = 50;
               } else if (orientation == 2) {
                  view.shadows[plane][tileX + 1][tileY] = 50;
               } else if (orientation == 3) {
                  view.shadows[plane][tileX][tileY] = 50;
               }
            }

            if (def.interactType * 752544281 != 0 && collisionMap != null && inBounds) {
               collisionMap.addWallFlagsDefault(x, y, type, orientation, def.blocksProjectiles);
            }
         }
      } else {
         // Types 10 and 11: an object covering its whole footprint, modelled as type 10; type 11
         // passes 256 to addObject.
         RenderableEntity renderable;
         if (def.animationId * -1175502801 == -1 && def.transforms == null) {
            renderable = client.createRenderable(scene.resources, state, def, heights, type, orientation, 10, orientation, plane, x, y, centerX, height, centerY);
         } else {
            DynamicModel dynamic = new DynamicModel(scene, id, 10, orientation, plane, x, y, def.animationId * -1175502801, def.randomAnimStart, null);
            dynamic.state = state;
            renderable = dynamic;
         }

         // Shadows are cast only when addObject accepted the object and the definition casts one.
         if (renderable != null && state.addObject(plane, x, y, height, sizeX, sizeY, renderable, type == 11 ? 256 : 0, tag, flags) && def.castsShadow) {
            // The default strength is 15; a Model instead uses a quarter of its bounds magnitude,
            // capped at 30, so a magnitude of 80 gives 20.
            int shadow = 15;
            if (renderable instanceof Model) {
               Model model = (Model)renderable;
               model.calculateBoundsCylinder();
               shadow = model.getXYZMag() / 4;
               if (shadow > 30) {
                  shadow = 30;
               }
            }

            // The loops run to sizeX and sizeY inclusive, reaching the footprint's far edges, so a
            // 2 by 2 object touches 3 by 3 tiles. Existing stronger shadows are kept.
            for(int dx = 0; dx <= sizeX; ++dx) {
               for(int dy = 0; dy <= sizeY; ++dy) {
                  if (shadow > view.shadows[plane][dx + tileX][dy + tileY]) {
                     view.shadows[plane][dx + tileX][dy + tileY] = (byte)shadow;
                  }
               }
            }
         }

         // Rectangle collision over the footprint, only for interactive definitions inside the
         // bounds.
         if (def.interactType * 752544281 != 0 && collisionMap != null && inBounds) {
            collisionMap.addRectFlagsDefault(x, y, sizeX, sizeY, def.blocksProjectiles);
         }
      }
   }

   public int getScrollX2() {
      // Returns the decoded horizontal scroll offset.
      return this.scrollX * -55221445;
   }

   public int getScrollY2() {
      // Returns the decoded vertical scroll offset.
      return this.scrollY * -196577819;
   }

   public int getScrollY3() {
      return this.scrollY * -196577819;
   }

   public int getWrapWidth2() {
      // Returns the buffer's wrap width.
      return this.buffer.getWidth((byte)125);
   }

   public int getWrapWidth3() {
      return this.buffer.getWidth((byte)124);
   }

   public int getMaxLength4() {
      // Returns the decoded glyph limit.
      return this.maxLength * -1179114785;
   }

   public void setLineMode2(int mode, int guard) {
      try {
         // Sets the main buffer's alignment mode.
         this.buffer.setAlignment(mode, (byte)2);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ny.cv(" + ')');
      }
   }

   public int getLineHeight4() {
      return this.lineHeight * -2056491476;
   }

   /**
    * Moves to the end of the next word, looking up cursor + 1 as selectOnFlag7 does.
    */
   public void selectWordForward2(boolean extend) {
      if (1649332565 * this.cursorPos < this.buffer.glyphCount((byte)1)) {
         this.moveCursor((Integer)findWordBounds(this, 1 + 1649332565 * this.cursorPos, (byte)123).second, extend, 1453649024);
      }

   }

   public void setLineHeight2(int value) {
      // Stores the value read back by the getLineHeight getters.
      this.lineHeight = 646864875 * value;
   }

   public void setLineHeight3(int value) {
      this.lineHeight = 646864875 * value;
   }

   public int getSpacing2() {
      // Returns TextLayout.getAlignmentStatic for the buffer.
      return TextLayout.getAlignmentStatic(this.buffer, -1459822328);
   }

   /**
    * Marks the editor detached.
    */
   public void clearAttached() {
      this.attached = false;
   }

   public void selectWordForward3(boolean extend, int guard) {
      try {
         // Check-value form of selectWordForward2: the end of the word holding cursor + 1.
         if (1649332565 * this.cursorPos < this.buffer.glyphCount((byte)1)) {
            if (guard <= 1693504473) {
               return;
            }

            this.moveCursor((Integer)findWordBounds(this, 1 + 1649332565 * this.cursorPos, (byte)16).second, extend, 1453649024);
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ny.bl(" + ')');
      }
   }

   /**
    * Line bounds around pos, with the same result as findLineBounds.
    */
   Pair findLineBounds3(int pos) {
      int length = this.buffer.glyphCount((byte)1);
      int start = 0;
      int end = length;

      for(int i = pos; i > 0; --i) {
         if (this.buffer.glyphAt(i - 1, -445261770).separator == '\n') {
            start = i;
            break;
         }
      }

      for(int i = pos; i < length; ++i) {
         if (this.buffer.glyphAt(i, 1965206263).separator == '\n') {
            end = i;
            break;
         }
      }

      return new Pair(start, end);
   }

   public int getLineHeight5(int guard) {
      try {
         return this.lineHeight * -245706557;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ny.cl(" + ')');
      }
   }

   boolean replaceLine3(String text) {
      // Sets the hint text unfiltered and returns true.
      this.hintLayout.setText(text, (short)-2785);
      return true;
   }

   /**
    * Sets the main buffer's alignment mode.
    */
   public void setLineMode3(int mode) {
      this.buffer.setAlignment(mode, (byte)2);
   }

   public int getCharFilter2() {
      return 197583781 * this.charFilter;
   }

   public void selectPageDown(boolean extend, int guard) {
      try {
         // Page down by the visible row count, skipped at the end of the text.
         if (1649332565 * this.cursorPos < this.buffer.glyphCount((byte)1)) {
            if (guard == 48808822) {
               throw new IllegalStateException();
            }

            int lines = this.getLineHeight(1638513091);
            this.moveCursor(this.buffer.nextWordBoundary(this.cursorPos * 1649332565, lines, -221028138), extend, 1453649024);
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ny.bk(" + ')');
      }
   }

   public int getHeight2() {
      // Returns the buffer's total text height in pixels.
      return this.buffer.totalHeight(1635391708);
   }

   public int getHeight3() {
      // Returns the buffer's total text height in pixels.
      return this.buffer.totalHeight(2031953411);
   }

   public boolean hasMultipleLines3() {
      // True when the buffer's line limit is above one.
      return this.getLineCount((byte)5) > 1;
   }

   public void handleDragMove2(int x, int y) {
      if (this.attached && this.isFocused(1513433440)) {
         int px = x + 1754410668 * this.scrollX;
         int py = y + 1437101991 * this.scrollY;
         Pair origin = this.getTextOrigin(191987285);
         int offset = this.buffer.lineAtPoint(px - (Integer)origin.first, py - (Integer)origin.second, (byte)-9);
         switch(this.dragMode * -1388579572) {
         case 0:
            this.setSelection(-2133956231 * this.selectionAnchor, offset, (byte)76);
            break;
         case 1:
            this.selectBetween(findWordBounds(this, this.dragAnchor * 10165359, (byte)25), findWordBounds(this, offset, (byte)125), (byte)100);
            break;
         case 2:
            this.selectBetween(this.findLineBounds(-1770761172 * this.dragAnchor, 1412497598), this.findLineBounds(offset, 1702268995), (byte)102);
            break;
         default:
            break;
         }
      }

   }

   public boolean hasMultipleLines4() {
      // True when the buffer's line limit is above one.
      return this.getLineCount((byte)19) > 1;
   }

   void tickBlink4() {
      this.blinkCounter = 39747393 * ((1 + this.blinkCounter * 1912849263) % BLINK_PERIOD);
      if (this.clickCooldown * 26428443 > 0) {
         this.clickCooldown -= 1940681421;
      }

   }

   /**
    * Check-value form of setCharFilterStatic: set the filter, re-filter the text, and apply it
    * only when characters were dropped.
    */
   public boolean setCharFilter(int filter, byte guard) {
      try {
         this.charFilter = filter * 816277393;
         String text = this.buffer.toText((short)10438);
         int length = text.length();
         String filtered = filterPrintableStatic(this, text, -1484324009);
         if (filtered.length() != length) {
            if (guard >= 78) {
               throw new IllegalStateException();
            }

            this.buffer.setText(filtered, (short)-12426);
            this.setScrollPosition(-55221445 * this.scrollX, -196577819 * this.scrollY, 354035380);
            updateScroll(this, 1087881694);
            this.notifyChanged((byte)43);
            return true;
         }

         return false;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ny.au(" + ')');
      }
   }

   public void selectOnFlag32(boolean extend) {
      Pair end = this.buffer.rangeOf(0, this.cursorPos * 1473394803, -196117675).getSize((byte)1);
      this.moveCursor(this.buffer.lineAtPoint((Integer)end.first, this.scrollY * -592662053, (byte)-32), extend, 1453649024);
   }

   /**
    * Same filter as filterPrintable.
    */
   String filterPrintable2(String text) {
      StringBuilder builder = new StringBuilder(text.length());

      for(int i = 0; i < text.length(); ++i) {
         char c = text.charAt(i);
         if (this.isAllowedChar(c, 1200864942)) {
            builder.append(c);
         }
      }

      return builder.toString();
   }

   /**
    * Same filter as filterPrintable.
    */
   String filterPrintable3(String text) {
      StringBuilder builder = new StringBuilder(text.length());

      for(int i = 0; i < text.length(); ++i) {
         char c = text.charAt(i);
         if (this.isAllowedChar(c, -179126741)) {
            builder.append(c);
         }
      }

      return builder.toString();
   }

   /**
    * Filter used by the editing methods: keeps accepted characters in their order. An empty input
    * gives an empty result.
    */
   public static String filterPrintableStatic(TextEditor editor, String text, int guard) {
      if (editor == null) {
         editor.filterPrintable5(text, guard);
      }

      try {
         StringBuilder builder = new StringBuilder(text.length());

         for(int i = 0; i < text.length(); ++i) {
            if (guard != -1484324009) {
               throw new IllegalStateException();
            }

            char c = text.charAt(i);
            if (editor.isAllowedChar(c, 1023827655)) {
               if (guard != -1484324009) {
                  throw new IllegalStateException();
               }

               builder.append(c);
            }
         }

         return builder.toString();
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ny.cb(" + ')');
      }
   }

   /**
    * Same filter as filterPrintable.
    */
   String filterPrintable4(String text) {
      StringBuilder builder = new StringBuilder(text.length());

      for(int i = 0; i < text.length(); ++i) {
         char c = text.charAt(i);
         if (this.isAllowedChar(c, 1342408989)) {
            builder.append(c);
         }
      }

      return builder.toString();
   }

   public static TextLayout getAltBufferStatic(TextEditor editor) {
      // Returns the hint layout.
      return editor.hintLayout;
   }

   public void selectWordBackward(boolean extend, int guard) {
      try {
         // Moves to the start of the word holding the glyph before the caret: in "foo bar", a
         // caret at 7 goes to 4 and a caret at 4 goes to 0, crossing the space. Skipped at offset
         // 0.
         if (1649332565 * this.cursorPos > 0) {
            if (guard != -564384179) {
               throw new IllegalStateException();
            }

            this.moveCursor((Integer)findWordBounds(this, 1649332565 * this.cursorPos - 1, (byte)62).first, extend, 1453649024);
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ny.bb(" + ')');
      }
   }

   /**
    * Joins two units so both are fully selected, with the same ordering rule as selectRange.
    */
   void selectBetween2(Pair from, Pair to) {
      if ((Integer)to.first < (Integer)from.first) {
         this.setSelection((Integer)from.second, (Integer)to.first, (byte)14);
      } else {
         this.setSelection((Integer)from.first, (Integer)to.second, (byte)69);
      }

   }

   /**
    * Same as selectBetween2.
    */
   void selectBetween3(Pair from, Pair to) {
      if ((Integer)to.first < (Integer)from.first) {
         this.setSelection((Integer)from.second, (Integer)to.first, (byte)112);
      } else {
         this.setSelection((Integer)from.first, (Integer)to.second, (byte)62);
      }

   }

   /**
    * Both modes must be in 0 to 2; otherwise false is returned and the buffer is untouched.
    */
   public boolean setAlignment3(int horizontal, int vertical) {
      boolean valid = true;
      if (horizontal < 0 || horizontal > 2) {
         valid = false;
      }

      if (vertical < 0 || vertical > 2) {
         valid = false;
      }

      if (valid) {
         return this.buffer.setJustifyAndWrapMode(horizontal, vertical, (byte)-58);
      }

      return false;
   }

   /**
    * Same limit pass as updateScroll(TextEditor, int) without check values: the length trim, then
    * the line trim, then the selection clamp.
    */
   boolean enforceLimits3() {
      if (!isFocusedChecked(this, (byte)32)) {
         return false;
      }

      boolean changed = false;
      if (this.buffer.glyphCount((byte)1) > -1179114785 * this.maxLength) {
         this.buffer.deleteRangeChecked(-1179114785 * this.maxLength, this.buffer.glyphCount((byte)1), 305533675);
         changed = true;
      }

      int maxLines = this.getLineCount((byte)55);
      if (this.buffer.visibleLineCount(829431372) > maxLines) {
         int start = this.buffer.nextWordBoundary(0, maxLines, 2034760033) - 1;
         this.buffer.deleteRangeChecked(start, this.buffer.glyphCount((byte)1), 305533675);
         changed = true;
      }

      if (changed) {
         int cursor = this.cursorPos * 1649332565;
         int anchor = this.selectionAnchor * -2133956231;
         int length = this.buffer.glyphCount((byte)1);
         if (1649332565 * this.cursorPos > length) {
            cursor = length;
         }

         if (this.selectionAnchor * -2133956231 > length) {
            anchor = length;
         }

         this.setSelection(anchor, cursor, (byte)29);
      }

      return changed;
   }

   boolean hasSelection2() {
      // True when anchor and cursor differ.
      return this.cursorPos * 1649332565 != this.selectionAnchor * -2133956231;
   }

   public static void cutStatic(TextEditor editor, Clipboard clipboard) {
      if (editor == null) {
         editor.clampScrollX2();
         return;
      }

      // Cut in static form: copy to the clipboard, then delete the selection.
      if (editor.hasSelection((byte)126)) {
         editor.copyToClipboard(clipboard, 16711935);
         deleteSelectionStatic(editor, (byte)23);
      }

   }

   public static boolean setHintTextStatic(TextEditor editor, String text, int guard) {
      if (editor == null) {
         return editor.setHintText(text, guard);
      }

      try {
         // Sets the hint text unfiltered; no limit pass or listener call follows.
         editor.hintLayout.setText(text, (short)-7187);
         return true;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ny.as(" + ')');
      }
   }

   public static void selectPageStatic(TextEditor editor, boolean extend, byte guard) {
      if (editor == null) {
         editor.selectToLineEndAlt(extend, guard);
      }

      try {
         // Page down by pixels in static form: the caret's x at y = scrollY + viewHeight.
         Pair end = editor.buffer.rangeOf(0, editor.cursorPos * 1649332565, 575351820).getSize((byte)1);
         editor.moveCursor(editor.buffer.lineAtPoint((Integer)end.first, -1992134023 * editor.viewHeight + editor.scrollY * -196577819, (byte)-16), extend, 1453649024);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ny.bu(" + ')');
      }
   }

   void moveCursor2(int pos, boolean extend) {
      if (extend) {
         this.setSelection(this.selectionAnchor * 497181376, pos, (byte)121);
      } else {
         this.setSelection(pos, pos, (byte)60);
      }

   }

   int getVisibleLines2() {
      // Visible row count, viewHeight / line spacing, the same as getLineHeight(int).
      return this.viewHeight * -1992134023 / TextLayout.getLineSpacing(this.buffer, (short)301);
   }

   /**
    * Limit pass. While detached it returns false at once. Attached, it first cuts the text to
    * maxLength glyphs, then cuts rows past the line limit, then pulls a caret or anchor that now
    * lies beyond the text back to the new length. It returns true if anything was cut.
    */
   public static boolean updateScroll(TextEditor editor, int guard) {
      if (editor == null) {
         editor.enforceHintLimits(guard);
      }

      try {
         if (!isFocusedChecked(editor, (byte)32)) {
            if (guard != 1087881694) {
               throw new IllegalStateException();
            }

            return false;
         }

         boolean changed = false;
         if (editor.buffer.glyphCount((byte)1) > -1179114785 * editor.maxLength) {
            if (guard != 1087881694) {
               throw new IllegalStateException();
            }

            // Everything from maxLength to the end is deleted: with a limit of 8 and 12 glyphs,
            // offsets 8 to 11 go.
            editor.buffer.deleteRangeChecked(-1179114785 * editor.maxLength, editor.buffer.glyphCount((byte)1), 305533675);
            changed = true;
         }

         int maxLines = editor.getLineCount((byte)117);
         if (editor.buffer.visibleLineCount(829431372) > maxLines) {
            if (guard != 1087881694) {
               throw new IllegalStateException();
            }

            // nextWordBoundary moves maxLines rows from offset 0. Deletion starts one glyph before
            // that, so the glyph ending the last kept row goes too.
            int start = editor.buffer.nextWordBoundary(0, maxLines, 1481354401) - 1;
            editor.buffer.deleteRangeChecked(start, editor.buffer.glyphCount((byte)1), 305533675);
            changed = true;
         }

         // The selection is clamped last because both cuts shorten the text; a caret at 12 after
         // trimming to 8 becomes 8.
         if (changed) {
            if (guard != 1087881694) {
               throw new IllegalStateException();
            }

            int cursor = editor.cursorPos * 1649332565;
            int anchor = editor.selectionAnchor * -2133956231;
            int length = editor.buffer.glyphCount((byte)1);
            if (1649332565 * editor.cursorPos > length) {
               if (guard != 1087881694) {
                  throw new IllegalStateException();
               }

               cursor = length;
            }

            if (editor.selectionAnchor * -2133956231 > length) {
               if (guard != 1087881694) {
                  throw new IllegalStateException();
               }

               anchor = length;
            }

            // setSelection itself clamps again and notifies changeListener only if an end moved.
            editor.setSelection(anchor, cursor, (byte)6);
         }

         return changed;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ny.cm(" + ')');
      }
   }

   /**
    * Same caret-box scrolling as scrollToCursorStatic on this instance.
    */
   void scrollToCursor2() {
      Pair end = this.buffer.rangeOf(0, 1649332565 * this.cursorPos, -2036904441).getSize((byte)1);
      int rowHeight = TextLayout.getLineSpacing(this.buffer, (short)301);
      int left = (Integer)end.first - 10;
      int right = left + 20;
      int top = (Integer)end.second - 3;
      int bottom = rowHeight + (top + 6);
      int viewLeft = this.scrollX * -55221445;
      int viewRight = viewLeft + -1070716707 * this.viewWidth;
      int viewTop = this.scrollY * -196577819;
      int viewBottom = viewTop + this.viewHeight * -1992134023;
      int newX = -55221445 * this.scrollX;
      int newY = this.scrollY * -196577819;
      if (left < viewLeft) {
         newX = left;
      } else if (right > viewRight) {
         newX = right - -1070716707 * this.viewWidth;
      }

      if (top < viewTop) {
         newY = top;
      } else if (bottom > viewBottom) {
         newY = bottom - -1992134023 * this.viewHeight;
      }

      this.setScrollPosition(newX, newY, 1351351552);
   }

   /**
    * Same caret-box scrolling as scrollToCursorStatic on this instance.
    */
   void scrollToCursor3() {
      Pair end = this.buffer.rangeOf(0, 1649332565 * this.cursorPos, -85494710).getSize((byte)1);
      int rowHeight = TextLayout.getLineSpacing(this.buffer, (short)301);
      int left = (Integer)end.first - 10;
      int right = left + 20;
      int top = (Integer)end.second - 3;
      int bottom = rowHeight + (top + 6);
      int viewLeft = this.scrollX * -55221445;
      int viewRight = viewLeft + -1070716707 * this.viewWidth;
      int viewTop = this.scrollY * -196577819;
      int viewBottom = viewTop + this.viewHeight * -1992134023;
      int newX = -55221445 * this.scrollX;
      int newY = this.scrollY * -196577819;
      if (left < viewLeft) {
         newX = left;
      } else if (right > viewRight) {
         newX = right - -1070716707 * this.viewWidth;
      }

      if (top < viewTop) {
         newY = top;
      } else if (bottom > viewBottom) {
         newY = bottom - -1992134023 * this.viewHeight;
      }

      this.setScrollPosition(newX, newY, -498685162);
   }

   /**
    * Same caret-box scrolling as scrollToCursorStatic on this instance.
    */
   void scrollToCursor4() {
      Pair end = this.buffer.rangeOf(0, 1649332565 * this.cursorPos, -979983106).getSize((byte)1);
      int rowHeight = TextLayout.getLineSpacing(this.buffer, (short)301);
      int left = (Integer)end.first - 10;
      int right = left + 20;
      int top = (Integer)end.second - 3;
      int bottom = rowHeight + (top + 6);
      int viewLeft = this.scrollX * -55221445;
      int viewRight = viewLeft + -1070716707 * this.viewWidth;
      int viewTop = this.scrollY * -196577819;
      int viewBottom = viewTop + this.viewHeight * -1992134023;
      int newX = -55221445 * this.scrollX;
      int newY = this.scrollY * -196577819;
      if (left < viewLeft) {
         newX = left;
      } else if (right > viewRight) {
         newX = right - -1070716707 * this.viewWidth;
      }

      if (top < viewTop) {
         newY = top;
      } else if (bottom > viewBottom) {
         newY = bottom - -1992134023 * this.viewHeight;
      }

      this.setScrollPosition(newX, newY, 1817907169);
   }

   boolean isWhitespace3(int ch) {
      return 1697126423 == ch || 10 == ch || ch == 9;
   }

   /**
    * Same as moveCaret3 without a check value: set the line limit, trim and notify.
    */
   public boolean setMaxLines4(int lines) {
      TextLayout.setMaxLengthStatic(this.buffer, lines, 1906658321);
      if (updateScroll(this, 1087881694)) {
         this.notifyChanged((byte)17);
         return true;
      }

      return false;
   }

   public int getHeight4() {
      // Returns the buffer's total text height in pixels.
      return this.buffer.totalHeight(1834212867);
   }

   /**
    * Tells pendingListener about a text change when one is set.
    */
   void notifyChanged2() {
      if (this.pendingListener != null) {
         this.pendingListener.setLevel(458773224);
      }

   }

   Pair getTextOrigin2() {
      int originX = TextLayout.alignOffset(this.buffer, -631850225 * this.viewWidth, 1895116976);
      int originY = TextLayout.scaledOffset(this.buffer, this.viewHeight * -1004928517, 240935801);
      return new Pair(originX, originY);
   }

   public static void setLineModeStatic(TextEditor editor, int mode) {
      // Sets the main buffer's alignment mode; hintLayout is left as it is.
      editor.buffer.setAlignment(mode, (byte)2);
   }

   public boolean isEnabled() {
      // Returns enabled.
      return this.enabled;
   }

   /**
    * Sets the hint text unfiltered and returns true; the static setHintTextStatic forwards here
    * only for a null editor.
    */
   boolean setHintText(String text, int guard) {
      try {
         this.hintLayout.setText(text, (short)-7187);
         return true;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ny.as(" + ')');
      }
   }

   public void selectLineDownAlt(boolean extend, byte guard) {
      try {
         if (1649332565 * this.viewHeight < this.hintLayout.contentWidth((byte)1)) {
            if (guard >= 0) {
               return;
            }

            this.moveCursor(this.buffer.nextWordBoundary(this.viewWidth * 1649332565, 1, -244679782), extend, 1453649024);
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ny.bh(" + ')');
      }
   }

   /**
    * Check-value form of setAlignment2: both modes must be in 0 to 2; otherwise false is returned
    * without calling the buffer.
    */
   public boolean setAlignment(int horizontal, int vertical, byte guard) {
      try {
         boolean valid = true;
         if (horizontal >= 0) {
            if (guard <= 4) {
               throw new IllegalStateException();
            }

            if (horizontal > 2) {
               if (guard <= 4) {
                  throw new IllegalStateException();
               }

               valid = false;
            }
         } else {
            valid = false;
         }

         if (vertical >= 0) {
            if (guard <= 4) {
               throw new IllegalStateException();
            }

            if (vertical > 2) {
               if (guard <= 4) {
                  throw new IllegalStateException();
               }

               valid = false;
            }
         } else {
            valid = false;
         }

         if (valid) {
            if (guard <= 4) {
               throw new IllegalStateException();
            }

            return this.buffer.setJustifyAndWrapMode(horizontal, vertical, (byte)-18);
         }

         return false;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ny.aw(" + ')');
      }
   }

   boolean deleteSelectionAlt(byte guard) {
      try {
         if (!this.hasSelection((byte)103)) {
            if (guard == 1) {
               throw new IllegalStateException();
            }

            return false;
         }

         int pos = this.buffer.nextWordBoundary(-2133956231 * this.clickCooldown, 1649332565 * this.scrollY, 305533675);
         this.notifyChanged((byte)87);
         this.setSelection(pos, pos, (byte)80);
         return true;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ny.ai(" + ')');
      }
   }

   /**
    * Instance form of findWordBounds, with the same scans and the same results for the same pos.
    */
   Pair findWordBounds2(int pos, byte guard) {
      try {
         int length = this.buffer.glyphCount((byte)1);
         int start = 0;
         int end = length;
         int back = pos;

         while(back > 0) {
            if (guard <= 12) {
               throw new IllegalStateException();
            }

            if (!isWhitespaceStatic(this, this.buffer.glyphAt(back - 1, -414816336).separator, -825213715)) {
               --back;
               continue;
            }

            if (guard <= 12) {
               throw new IllegalStateException();
            }

            start = back;
            break;
         }

         int forward = pos;

         while(forward < length) {
            if (guard <= 12) {
               throw new IllegalStateException();
            }

            if (!isWhitespaceStatic(this, this.buffer.glyphAt(forward, -656471395).separator, 2134163789)) {
               ++forward;
               continue;
            }

            if (guard <= 12) {
               throw new IllegalStateException();
            }

            end = forward;
            break;
         }

         return new Pair(start, end);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ny.co(" + ')');
      }
   }

   public void selectToLineStartAlt(boolean extend, byte guard) {
      try {
         this.moveCursor((Integer)this.findLineBounds(this.blinkCounter * 1649332565, -294294226).first, extend, 1453649024);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ny.az(" + ')');
      }
   }

   public void selectPageUpAlt(boolean extend, byte guard) {
      try {
         if (1649332565 * this.blinkCounter > 0) {
            if (guard >= 6) {
               throw new IllegalStateException();
            }

            int lines = this.getLineHeight(1638513091);
            this.moveCursor(this.buffer.deleteRangeChecked(1649332565 * this.dragAnchor, -lines, 784103663), extend, 1453649024);
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ny.ba(" + ')');
      }
   }

   public boolean setFocusedChecked(boolean focus, int guard) {
      try {
         boolean value;
         if (focus) {
            if (guard != -1033712177) {
               throw new IllegalStateException();
            }

            if (this.enabled) {
               if (guard != -1033712177) {
                  throw new IllegalStateException();
               }

               value = true;
            } else {
               value = false;
            }
         } else {
            value = false;
         }

         boolean changed;
         if (value != this.focused) {
            if (guard != -1033712177) {
               throw new IllegalStateException();
            }

            changed = true;
         } else {
            changed = false;
         }

         this.attached = value;
         if (!this.attached) {
            if (guard != -1033712177) {
               throw new IllegalStateException();
            }

            this.setSelection(this.lineHeight * 1649332565, 1649332565 * this.scrollY, (byte)74);
         }

         return changed;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ny.an(" + ')');
      }
   }

   /**
    * True for space (32), line feed (10) and tab (9) only; the word scans stop on these.
    */
   public static boolean isWhitespaceStatic(TextEditor editor, int ch, int guard) {
      if (editor == null) {
         editor.setAlignment4(ch, ch);
      }

      try {
         if (32 != ch) {
            if (guard <= -1805960664) {
               throw new IllegalStateException();
            }

            if (10 != ch) {
               if (guard <= -1805960664) {
                  throw new IllegalStateException();
               }

               if (ch != 9) {
                  return false;
               }

               if (guard <= -1805960664) {
                  throw new IllegalStateException();
               }
            }
         }

         return true;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ny.cy(" + ')');
      }
   }

   public boolean hasSelectionAlt(byte guard) {
      try {
         boolean selected;
         if (this.scrollY * 1649332565 != this.cursorPos * -2133956231) {
            if (guard <= 100) {
               throw new IllegalStateException();
            }

            selected = true;
         } else {
            selected = false;
         }

         return selected;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ny.cr(" + ')');
      }
   }

   public int getInsertOption(int guard) {
      try {
         return this.insertOption * -1179114785;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ny.ca(" + ')');
      }
   }

   /**
    * Returns the hint layout's content width.
    */
   public int getHintWidth(int guard) {
      try {
         return this.hintLayout.contentWidth((byte)124);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ny.cc(" + ')');
      }
   }

   /**
    * Passes value to TextLayout.setFirstIndentStatic on the hint layout, mirroring setCharFlag on
    * the main buffer.
    */
   public void setHintStyle(int value, byte guard) {
      try {
         TextLayout.setFirstIndentStatic(this.hintLayout, value, 476170392);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ny.ck(" + ')');
      }
   }

   /**
    * Instance form of filterPrintableStatic: accepted characters in their order, and empty for
    * empty input.
    */
   String filterPrintable5(String text, int guard) {
      try {
         StringBuilder builder = new StringBuilder(text.length());

         for(int i = 0; i < text.length(); ++i) {
            if (guard != -1484324009) {
               throw new IllegalStateException();
            }

            char c = text.charAt(i);
            if (this.isAllowedChar(c, 1023827655)) {
               if (guard != -1484324009) {
                  throw new IllegalStateException();
               }

               builder.append(c);
            }
         }

         return builder.toString();
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ny.cb(" + ')');
      }
   }

   public static void selectPageDownStatic(TextEditor editor, boolean extend) {
      // Page down by the visible row count, skipped at the end of the text.
      if (1649332565 * editor.cursorPos < editor.buffer.glyphCount((byte)1)) {
         int lines = editor.getLineHeight(1638513091);
         editor.moveCursor(editor.buffer.nextWordBoundary(editor.cursorPos * 1649332565, lines, -557979577), extend, 1453649024);
      }

   }

   boolean enforceHintLimits(int guard) {
      try {
         if (!isFocusedChecked(this, (byte)32)) {
            if (guard != 1087881694) {
               throw new IllegalStateException();
            }

            return false;
         }

         boolean changed = false;
         if (this.hintLayout.contentWidth((byte)1) > -1179114785 * this.charFilter) {
            if (guard != 1087881694) {
               throw new IllegalStateException();
            }

            this.hintLayout.deleteRangeChecked(-1179114785 * this.viewWidth, this.buffer.contentWidth((byte)1), 305533675);
            changed = true;
         }

         int maxLines = this.getLineCount((byte)117);
         if (this.hintLayout.visibleLineCount(829431372) > maxLines) {
            if (guard != 1087881694) {
               throw new IllegalStateException();
            }

            int start = this.buffer.nextWordBoundary(0, maxLines, 1481354401) - 1;
            this.hintLayout.nextWordBoundary(start, this.buffer.glyphCount((byte)1), 305533675);
            changed = true;
         }

         if (changed) {
            if (guard != 1087881694) {
               throw new IllegalStateException();
            }

            int cursor = this.dragAnchor * 1649332565;
            int anchor = this.scrollX * -2133956231;
            int width = this.hintLayout.getWidth((byte)1);
            if (1649332565 * this.charFilter > width) {
               if (guard != 1087881694) {
                  throw new IllegalStateException();
               }

               cursor = width;
            }

            if (this.selectionAnchor * -2133956231 > width) {
               if (guard != 1087881694) {
                  throw new IllegalStateException();
               }

               anchor = width;
            }

            this.setAlignment(anchor, cursor, (byte)6);
         }

         return changed;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ny.cm(" + ')');
      }
   }

   /**
    * Both modes must be in 0 to 2; otherwise false is returned and the buffer is untouched.
    */
   boolean setAlignment4(int horizontal, int vertical) {
      boolean valid = true;
      if (horizontal < 0 || horizontal > 2) {
         valid = false;
      }

      if (vertical < 0 || vertical > 2) {
         valid = false;
      }

      if (valid) {
         return this.buffer.setJustifyAndWrapMode(horizontal, vertical, (byte)-35);
      }

      return false;
   }

   public void selectToLineEndAlt(boolean extend, byte guard) {
      try {
         this.moveCursor((Integer)this.findLineBounds(this.viewWidth * 1649332565, -294294226).second, extend, 1453649024);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ny.az(" + ')');
      }
   }

   public void deleteForwardAlt(byte guard) {
      try {
         if (!deleteSelectionStatic(this, (byte)-35)) {
            if (guard != 2) {
               return;
            }

            if (this.maxLength * 1649332565 < this.buffer.contentWidth((byte)1)) {
               if (guard != 2) {
                  return;
               }

               int pos = this.buffer.removeAt(this.blinkCounter * 1649332565, -980189282);
               this.notifyChanged((byte)100);
               this.setSelection(pos, pos, (byte)20);
            }
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ny.ay(" + ')');
      }
   }

   /**
    * Sets pendingListener, the text-change listener.
    */
   public void setListener3(LevelController listener) {
      this.pendingListener = listener;
   }

   public void selectLineUpAlt(boolean extend) {
      if (this.charFilter * -755416706 > 0) {
         this.moveCursor(this.hintLayout.nextWordBoundary(this.scrollX * 1649332565, -1, -1079442585), extend, 1453649024);
      }

   }

   public void scrollDownAlt2() {
      this.maxLength = Math.min(Math.max(0, this.buffer.visibleLineCount(1856632877) - this.cursorPos * -1992134023), -196577819 * this.lineHeight + TextLayout.getLineSpacing(this.buffer, (short)301)) * -707674131;
   }

   public static boolean setTextStatic(TextEditor editor, String text) {
      if (!editor.buffer.toText((short)10438).equals(text)) {
         String filtered = filterPrintableStatic(editor, text, -1484324009);
         editor.buffer.setText(filtered, (short)-25278);
         editor.setSelection(1654655189 * editor.selectionAnchor, editor.cursorPos * 2118658493, (byte)106);
         editor.setScrollPosition(-55221445 * editor.scrollX, -29546525 * editor.scrollY, -444057082);
         updateScroll(editor, 1087881694);
         editor.notifyChanged((byte)47);
         return true;
      }

      return false;
   }

   public int getInsertOption2() {
      return this.insertOption * -196577819;
   }

   void scrollToCursorAlt(int guard) {
      try {
         Pair end = this.buffer.rangeOf(0, 1649332565 * this.lineHeight, 625528480).getSize((byte)1);
         int rowHeight = TextLayout.getLineSpacing(this.buffer, (short)301);
         int left = (Integer)end.second - 10;
         int right = left + 20;
         int top = (Integer)end.second - 3;
         int bottom = rowHeight + (top + 6);
         int viewLeft = this.clickCooldown * -55221445;
         int viewRight = viewLeft + -1070716707 * this.scrollY;
         int viewTop = this.dragMode * -196577819;
         int viewBottom = viewTop + this.clickCooldown * -1992134023;
         int newX = -55221445 * this.viewWidth;
         int newY = this.scrollY * -196577819;
         if (left < viewLeft) {
            newX = left;
         } else if (right > viewRight) {
            if (guard == 2085687577) {
               throw new IllegalStateException();
            }

            newX = right - -1070716707 * this.dragMode;
         }

         if (top < viewTop) {
            if (guard == 2085687577) {
               throw new IllegalStateException();
            }

            newY = top;
         } else if (bottom > viewBottom) {
            if (guard == 2085687577) {
               throw new IllegalStateException();
            }

            newY = bottom - -1992134023 * this.viewWidth;
         }

         this.setScrollPosition(newX, newY, 1023216241);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ny.ce(" + ')');
      }
   }

   Pair findWordBoundsAlt(int pos) {
      int width = this.buffer.getWidth((byte)1);
      int start = 0;
      int end = width;

      for(int i = pos; i > 0; --i) {
         if (isWhitespaceStatic(this, this.hintLayout.glyphAt(i - 1, -1779264603).separator, 464665394)) {
            start = i;
            break;
         }
      }

      for(int i = pos; i < width; ++i) {
         if (isWhitespaceStatic(this, this.buffer.glyphAt(i, -2121177282).separator, 1024992557)) {
            end = i;
            break;
         }
      }

      return new Pair(start, end);
   }

   public void selectAllAlt(byte guard) {
      try {
         this.setSelection(0, this.buffer.getWidth((byte)1), (byte)29);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ny.ad(" + ')');
      }
   }
}
