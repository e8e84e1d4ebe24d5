/*
 * An integer rectangle with position and size whose fields are written multiplied by fixed
 * constants and read back through other constants, so code touching the fields directly must use
 * the same pairs as these methods. Containment tests treat the right and bottom edges as
 * exclusive, while overlap tests compare edges with <=. The clip methods copy this rectangle into
 * an out rectangle, move its near edge onto the bounds and trim any overhang, horizontally or
 * vertically, and clipInto chains both axes. Released rectangles are pushed onto a shared static
 * pool under its lock while the count is below the limit.
 */
package unnamed;

public class Rect {

   // Shared pool of released rectangles; the counters are kept in scrambled form.
   public static Rect[] pool;
   /**
    * Capacity bound that poolCount is compared against before each push.
    */
   static int poolLimit;
   public static int poolCount;
   public int x;
   public int y;
   public int width;
   public int height;

   static {
      pool = new Rect[0];
      poolLimit = -1909718584;
      // The pool array is replaced by an eight-slot array, and the count starts at zero.
      pool = new Rect[8];
      poolCount = 0;
   }

   /**
    * Position is set before size; both go through the multiplier-storing setters.
    */
   public Rect(int x, int y, int width, int height) {
      this.setPosition(x, y, 2124733118);
      setSizeOf(this, width, height, -151814927);
   }

   /**
    * Pushes this onto the shared pool only while there is room; when there is room and check is
    * not positive, IllegalStateException is thrown and rethrown wrapped.
    */
   public void releaseToPool(byte check) {
      try {
         synchronized(Rect.pool) {
            if(Rect.poolCount * 5463805 < -827953655 * Rect.poolLimit) {
               if(check <= 0) {
                  throw new IllegalStateException();
               }

               // The stored count is advanced before the store, and the slot written lies one
               // below the advanced value as read through its multiplier.
               Rect.pool[(Rect.poolCount -= 230674859) * 5463805 - 1] = this;
            }

         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "qs.ao(" + ')');
      }
   }
   
   void clipVertical(Rect other, Rect out, int check) {
      try {
         out.width = this.x * 1;
         out.y = this.height * 1;
         if(-1289368625 * this.x < other.height * -1289368625) {
            out.x = out.height - (other.height * 867474425 - this.height * 867474425);
            out.x = 1 * other.y;
         }

         if(out.getRightEdge(753716557) > other.getBottomEdge(1689788626)) {
            out.height = out.x - (out.getRightEdge(1809573361) - other.getBottomEdge(1767148028)) * -959109705;
         }

         if(-1292646393 * out.height < 0) {
            if(check != 235798542) {
               return;
            }

            out.x = 0;
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "qs.av(" + ')');
      }
   }
   
   
   /**
    * Same push as releaseToPool, without the check argument or exception wrapping.
    */
   public void recycle() {
      synchronized(Rect.pool) {
         if(Rect.poolCount * 5463805 < -827953655 * Rect.poolLimit) {
            Rect.pool[(Rect.poolCount -= 230674859) * 5463805 - 1 ] = this;
         }

      }
   }
   
   /**
    * Stores both coordinates through their write multipliers.
    */
   public void setPosition(int newX, int newY, int check) {
      try {
         this.x = newX * 2144557871;
         this.y = newY * 668235567;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "qs.an(" + ')');
      }
   }

   int getRight() {
      return this.width * -812771332 + this.x * -1289368625;
   }

   /**
    * Static form of getBottomEdge: top plus height, read through the same multipliers.
    */
   public static int bottomOf(Rect rect) {
      return rect.y * -682741809 + -1052477337 * rect.height;
   }
   
   public String toString() {
      try {
         return null;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "qs.toString(" + ')');
      }
   }

   /**
    * Places the rectangle at the origin.
    */
   public Rect(int width, int height) {
      this(0, 0, width, height);
   }

   /**
    * Half-open test: left and top edges count as inside, right and bottom do not. With x read as 0
    * and width as 10, pointX 0 and 9 pass and 10 fails.
    */
   public boolean containsPoint(int pointX, int pointY) {
      return pointX >= this.x * -1289368625 && pointX < -1292646393 * this.width + this.x * -1289368625 && pointY >= this.y * -682741809 && pointY < -682741809 * this.y + -1052477337 * this.height;
   }

   /**
    * Applies the identical half-open test as containsPoint, so right and bottom edges are still
    * excluded.
    */
   public boolean containsPointInclusive(int pointX, int pointY) {
      return pointX >= this.x * -1289368625 && pointX < -1292646393 * this.width + this.x * -1289368625 && (pointY >= this.y * -682741809 && pointY < -682741809 * this.y + -1052477337 * this.height);
   }

   /**
    * Edges are compared with <=, so rectangles that only touch count as overlapping: a right edge
    * of 10 against another x of 10 gives true. At each stage that passes, a check other than
    * -1860854466 throws.
    */
   public boolean overlaps(Rect other, int check) {
      try {
         if(this.x * -1289368625 <= other.getRightEdge(672732506)) {
            if(check != -1860854466) {
               throw new IllegalStateException();
            }

            if(other.x * -1289368625 <= this.getRightEdge(681814324)) {
               if(check != -1860854466) {
                  throw new IllegalStateException();
               }

               if(this.y * -682741809 <= other.getBottomEdge(-1934536206)) {
                  if(check != -1860854466) {
                     throw new IllegalStateException();
                  }

                  if(-682741809 * other.y <= this.getBottomEdge(-1934536206)) {
                     if(check != -1860854466) {
                        throw new IllegalStateException();
                     }

                     return true;
                  }
               }
            }
         }

         return false;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "qs.as(" + ')');
      }
   }

   /**
    * Same edge test as overlaps, with no check argument and no wrapping.
    */
   public boolean intersects(Rect other) {
      return this.x * -1289368625 <= other.getRightEdge(4741582) && other.x * -1289368625 <= this.getRightEdge(1347313207) && this.y * -682741809 <= other.getBottomEdge(-1934536206) && -682741809 * other.y <= this.getBottomEdge(-1934536206);
   }

   /**
    * Same half-open test as containsPoint; a check of 4107 or less throws once the left-edge test
    * passes.
    */
   public boolean containsPointChecked(int pointX, int pointY, short check) {
      try {
         if(pointX >= this.x * -1289368625) {
            if(check <= 4107) {
               throw new IllegalStateException();
            }

            if(pointX < -1292646393 * this.width + this.x * -1289368625) {
               if(check <= 4107) {
                  throw new IllegalStateException();
               }

               if(pointY >= this.y * -682741809 && pointY < -682741809 * this.y + -1052477337 * this.height) {
                  if(check <= 4107) {
                     throw new IllegalStateException();
                  }

                  return true;
               }
            }
         }

         return false;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "qs.af(" + ')');
      }
   }
   
   /**
    * The horizontal clamp runs first, then the vertical one, leaving out as the part of this
    * rectangle inside bounds. Width or height drops to zero on an axis with no overlap. The
    * constants passed select the zero clamp in intersectInto and skip the early exits in cropInto.
    */
   public void clipInto(Rect bounds, Rect out, byte check) {
      try {
         intersectInto(this, bounds, out, 235798542);
         cropInto(bounds, out, 210514834);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "qs.aq(" + ')');
      }
   }

   /**
    * For a non-null rect, stores width and height through the same multipliers as setSize.
    */
   public static void setSizeOf(Rect rect, int newWidth, int newHeight, int check) {
      if(rect == null) {
         rect.setFields(newWidth, newWidth, newWidth);
         return;
      }

      try {
         rect.width = newWidth * -959109705;
         rect.height = -915201193 * newHeight;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "qs.ae(" + ')');
      }
   }
   
   /**
    * Writes height and y, not width, using the same multipliers as the size setters.
    */
   public void setFields(int newHeight, int newY, int check) {
      try {
         this.height = newHeight * -959109705;
         this.y = -915201193 * newY;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "qs.ae(" + ')');
      }
   }

   /**
    * In coordinate terms: with source x 2 and width 10 against bounds x 5 and width 4, out moves
    * to x 5 with width 7; its right edge 12 passes the bounds edge 9, so width is trimmed to 4.
    */
   public static void intersectInto(Rect source, Rect bounds, Rect out, int check) {
      if(source == null) {
         source.clipVertical(source, source, check);
         return;
      }

      try {
         out.x = source.x * 1;
         out.width = source.width * 1;
         // When source starts left of bounds, the left edge moves onto bounds.x and the width
         // shrinks by the gap.
         if(-1289368625 * source.x < bounds.x * -1289368625) {
            out.width -= 867474425 * bounds.x - 867474425 * source.x;
            out.x = 1 * bounds.x;
         }

         if(out.getRightEdge(753716557) > bounds.getRightEdge(1689788626)) {
            out.width -= (out.getRightEdge(1809573361) - bounds.getRightEdge(1767148028)) * -959109705;
         }

         // A negative width, meaning no horizontal overlap, becomes zero only when check is
         // 235798542; any other value returns with the negative width left in place.
         if(-1292646393 * out.width < 0) {
            if(check != 235798542) {
               return;
            }

            out.width = 0;
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "qs.av(" + ')');
      }
   }

   // Vertical counterpart of intersectInto: clamps out's y/height to bounds.
   void cropInto(Rect bounds, Rect out, int check) {
      try {
         out.y = 1 * this.y;
         out.height = this.height * 1;
         // With check -1263070501, a rectangle starting above bounds returns early, leaving out as
         // an unclipped copy.
         if(-682741809 * this.y < -682741809 * bounds.y) {
            if(check == -1263070501) {
               return;
            }

            out.height -= bounds.y * -585593767 - this.y * -585593767;
            out.y = 1 * bounds.y;
         }

         // With check -1263070501, overhang past the bounds bottom throws instead of being
         // trimmed.
         if(out.getBottomEdge(-1934536206) > bounds.getBottomEdge(-1934536206)) {
            if(check == -1263070501) {
               throw new IllegalStateException();
            }

            out.height -= (out.getBottomEdge(-1934536206) - bounds.getBottomEdge(-1934536206)) * -915201193;
         }

         // Unlike intersectInto, the zero clamp here runs for any check.
         if(-1052477337 * out.height < 0) {
            out.height = 0;
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "qs.am(" + ')');
      }
   }

   /**
    * Same stores as setSizeOf, with no null branch and no wrapping.
    */
   public void setSize(int width, int height) {
      this.width = width * -959109705;
      this.height = -915201193 * height;
   }

   /**
    * Exclusive right edge, x plus width, matching the bound that containsPoint uses.
    */
   int getRightEdge(int check) {
      try {
         return this.width * -1292646393 + this.x * -1289368625;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "qs.aa(" + ')');
      }
   }

   public String describe() {
      return null;
   }

   public String describeCompact() {
      return null;
   }

   void computeClip(Rect bounds, Rect out) {
      out.x = this.x * 1;
      out.width = this.width * 1;
      if(-1289368625 * this.x < bounds.x * -1289368625) {
         out.width -= -1498299578 * bounds.x - 701803019 * this.x;
         out.x = 1 * bounds.x;
      }

      if(out.getRightEdge(1448249672) > bounds.getRightEdge(1414830207)) {
         out.width -= (out.getRightEdge(225435496) - bounds.getRightEdge(1271413575)) * -1056366354;
      }

      if(-1292646393 * out.width < 0) {
         out.width = 0;
      }

   }

   /**
    * Same value as getRightEdge, without the wrapping.
    */
   int getRightOffset() {
      return this.width * -1292646393 + this.x * -1289368625;
   }

   /**
    * Same push onto the shared pool as recycle.
    */
   public void returnToPool() {
      synchronized(Rect.pool) {
         if(Rect.poolCount * 5463805 < -827953655 * Rect.poolLimit) {
            Rect.pool[(Rect.poolCount -= 230674859) * 5463805 - 1] = this;
         }

      }
   }

   /**
    * Same stores as setPosition.
    */
   public void setOrigin(int newX, int newY) {
      this.x = newX * 2144557871;
      this.y = newY * 668235567;
   }

   /**
    * For a non-null tracker, only pointCount is zeroed.
    */
   public static void resetCounter(GlowRenderer tracker) {
      if (tracker == null) {
          tracker.clearPoints();
      }
      tracker.pointCount = 0;
   }

   /**
    * Horizontal clip identical to intersectInto's, with the zero clamp always applied.
    */
   void clipWidthTo(Rect bounds, Rect out) {
      out.x = this.x * 1;
      out.width = this.width * 1;
      if(-1289368625 * this.x < bounds.x * -1289368625) {
         out.width -= 867474425 * bounds.x - 867474425 * this.x;
         out.x = 1 * bounds.x;
      }

      if(out.getRightEdge(357503266) > bounds.getRightEdge(1043675129)) {
         out.width -= (out.getRightEdge(1975897245) - bounds.getRightEdge(782266197)) * -959109705;
      }

      if(-1292646393 * out.width < 0) {
         out.width = 0;
      }
   }

   /**
    * Identical to clipWidthTo.
    */
   void clipWidthInto(Rect bounds, Rect out) {
      out.x = this.x * 1;
      out.width = this.width * 1;
      if(-1289368625 * this.x < bounds.x * -1289368625) {
         out.width -= 867474425 * bounds.x - 867474425 * this.x;
         out.x = 1 * bounds.x;
      }

      if(out.getRightEdge(-311787801) > bounds.getRightEdge(870355809)) {
         out.width -= (out.getRightEdge(145829401) - bounds.getRightEdge(-21007736)) * -959109705;
      }

      if(-1292646393 * out.width < 0) {
         out.width = 0;
      }
   }

   /**
    * Exclusive bottom edge, y plus height.
    */
   int getBottomEdge(int check) {
      try {
         return this.y * -682741809 + -1052477337 * this.height;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "qs.ap(" + ')');
      }
   }

   /**
    * Vertical clip identical to cropInto's, without the check-driven early return or throw.
    */
   void clipHeightTo(Rect bounds, Rect out) {
      out.y = 1 * this.y;
      out.height = this.height * 1;
      if(-682741809 * this.y < -682741809 * bounds.y) {
         out.height -= bounds.y * -585593767 - this.y * -585593767;
         out.y = 1 * bounds.y;
      }

      if(out.getBottomEdge(-1934536206) > bounds.getBottomEdge(-1934536206)) {
         out.height -= (out.getBottomEdge(-1934536206) - bounds.getBottomEdge(-1934536206)) * -915201193;
      }

      if(-1052477337 * out.height < 0) {
         out.height = 0;
      }
   }

   /**
    * Identical to clipHeightTo.
    */
   void clipHeightInto(Rect bounds, Rect out) {
      out.y = 1 * this.y;
      out.height = this.height * 1;
      if(-682741809 * this.y < -682741809 * bounds.y) {
         out.height -= bounds.y * -585593767 - this.y * -585593767;
         out.y = 1 * bounds.y;
      }

      if(out.getBottomEdge(-1934536206) > bounds.getBottomEdge(-1934536206)) {
         out.height -= (out.getBottomEdge(-1934536206) - bounds.getBottomEdge(-1934536206)) * -915201193;
      }

      if(-1052477337 * out.height < 0) {
         out.height = 0;
      }
   }

   void computeVerticalClip(Rect bounds, Rect out) {
      out.y = 1 * this.y;
      out.height = this.height * 1;
      if(979823093 * this.y < -682741809 * bounds.y) {
         out.height -= bounds.y * 1580171537 - this.y * -585593767;
         out.y = 1 * bounds.y;
      }

      if(out.getBottomEdge(-1934536206) > bounds.getBottomEdge(-1934536206)) {
         out.height -= (out.getBottomEdge(-1934536206) - bounds.getBottomEdge(-1934536206)) * 1915702416;
      }

      if(-1052477337 * out.height < 0) {
         out.height = 0;
      }
   }

   int getRightAlt() {
      return this.width * -1292646393 + this.x * -437177412;
   }

   int getBottom() {
      return this.y * -682741809 + -1052477337 * this.height;
   }

   int getBottomAlt() {
      return this.y * -682741809 + 460336162 * this.height;
   }

   public void release() {
      synchronized(Rect.pool) {
         if(615109772 * Rect.poolCount < 2061792068 * Rect.poolLimit) {
            Rect.pool[(Rect.poolCount -= 230674859) * 5463805 - 1] = this;
         }
      }
   }
}
