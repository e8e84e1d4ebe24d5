/*
 * Static UI helpers: clearing a widget subtree, picking a color tag from the difference of two
 * numbers, handling and then clearing the pending menu entry, and emptying glyph and color caches.
 * The guarded methods catch RuntimeException and rethrow it through ErrorWrapper.wrap, tagged with
 * the method. The constructor only throws.
 */
package unnamed;

public class UiUtils {
	public static final int BUFFER_LIMIT = 1000000;
	static final int MAX_BYTES = 5000000;

    UiUtils() throws Throwable {
      throw new Error();
   }

   /**
    * Returns the grid's own costs array, not a copy.
    */
   public static int[][] getGrid(DistanceGrid grid) {
      return grid.costs;
   }

   /**
    * Passes Coordinate.pendingMenuEntry with slot and option to MinimapMenuUtil, clears it so it
    * is not handled again, then calls client.refresh(-1).
    */
   static void resetSlot(int slot, int option, int unused) {
      try {
         MinimapMenuUtil.handleMenuEntry(Coordinate.pendingMenuEntry, slot, option, (byte) 29);
         Coordinate.pendingMenuEntry = null;
         client.refresh(-1);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "mn.mu(" + ')');
      }
   }

   /**
    * Maps delta = other - base to one of nine color tags, banded as below -9, -9 to -7, -6 to -4,
    * -3 to -1, zero, 1 to 3, 4 to 6, 7 to 9 and above 9. Base 10 and other 15 give delta 5, the 4
    * to 6 band. A guard of 838804878 throws IllegalStateException for any nonzero delta.
    */
   static final String colorForDelta(int base, int other, int guard) {
         try {
            int delta = other - base;
            if (delta < -9) {if (guard == 838804878) {throw new IllegalStateException();} else { return ColorCodec.colorTag(16711680, -1886885488);}
         } else if (delta < -6) { if (guard == 838804878) {throw new IllegalStateException();} else { return ColorCodec.colorTag(16723968, -1866400685);}
         } else if (delta < -3) { if (guard == 838804878) {throw new IllegalStateException();} else { return ColorCodec.colorTag(16740352, -2107302742);}
         } else if (delta < 0) { if (guard == 838804878) {throw new IllegalStateException();} else { return ColorCodec.colorTag(16756736, -1714114742);}
         } else if (delta > 9) { if (guard == 838804878) {throw new IllegalStateException();} else { return ColorCodec.colorTag(65280, -1088369488);}
         } else if (delta > 6) { if (guard == 838804878) {throw new IllegalStateException();} else { return ColorCodec.colorTag(4259584, -1735393769);}
         } else if (delta > 3) { if (guard == 838804878) {throw new IllegalStateException();} else { return ColorCodec.colorTag(8453888, -1310963135);}
         } else if (delta > 0) { if (guard == 838804878) {throw new IllegalStateException();} else { return ColorCodec.colorTag(12648192, -1718220891);}
         } else {
            return ColorCodec.colorTag(16776960, -1589869754);}
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "mn.lt(" + ')');
      }
   }

   /**
    * When widget.type scales to zero, scans root.children from childStart to childEnd. It recurses
    * into each child whose scaled parentIndex matches this widget's scaled childIndex, then nulls
    * the widget's own slot, so children are cleared before their parent. A guard of 1260029855
    * returns before anything is cleared when that type test holds; recursive calls pass a
    * different guard so they run to completion.
    */
   static void clearSubtree(Widget3 widget, Widget3 root, int guard) {
         try {
            if (72144301 * widget.type == 0) {
               if (guard == 1260029855) { return;}

               for (int index = widget.childStart * 1398998085; index <= widget.childEnd * 1145268223; ++index) {
                   if (guard == 1260029855) { return;}
                  Widget3 child = root.children[index];
                  if (widget.childIndex * -1626125685 == -360011791 * child.parentIndex) {clearSubtree(child, root, 164167042);}
               }
            }

            root.children[-1626125685 * widget.childIndex] = null;
         } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "mn.cw(" + ')');
         }
      }

   /**
    * Empties the layout's glyphs collection.
    */
   public static void clearHandles(TextLayout layout) {
      layout.glyphs.clear();
   }

   /**
    * Clears the shared HslColor.cache; the byte argument is not used.
    */
   public static void flushStore(byte unused) {
         try {
            HslColor.cache.clear();
         } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "mn.ae(" + ')');
         }
      }
}
