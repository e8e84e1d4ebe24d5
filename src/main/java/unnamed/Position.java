/*
 * Holds a point as x, y, height and level, each stored multiplied by a constant and read back
 * through another constant. Tile coordinates come from getX or getY shifted right by 7. Moves add
 * scaled deltas, and level updates keep only 11 bits. The copy methods move the four stored fields
 * between instances without rescaling. The class also hosts static helpers for widget option text
 * and float sorting.
 */
package unnamed;

public class Position {
   int height;
   int x;
   int y;
   int level;
   static short[][][] tileFlags;
   static int[] scratch;

   /**
    * Equals getX() >> 7, which is floor division by 128: an x of 300 gives tile 2, and -1 gives
    * -1.
    */
   public int getTileX() {
      return x * -1828580065 >> 7;
   }

   /**
    * dummy is not read. This returns the same value as getYRaw and getYChecked.
    */
   public int getY(int dummy) {
      try {
         return y * -1101149553;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "kz.ae(" + ')');
      }
   }

   /**
    * Copies other's stored fields into this. The multiplication by 1 leaves them unchanged, so
    * nothing is rescaled.
    */
   public void copyFrom(Position other) {
      level = other.level * 1;
      x = 1 * other.x;
      height = other.height * 1;
      y = 1 * other.y;
   }

   /**
    * Also writes other's fields into this, exactly like copyFrom, and leaves other unchanged.
    */
   public void copyInto(Position other) {
      level = other.level * 1;
      x = 1 * other.x;
      height = other.height * 1;
      y = 1 * other.y;
   }

   public int getTileXAt(int dummy) {
      try {
         return x * -1828580065 >> 7;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "kz.af(" + ')');
      }
   }

   /**
    * Stores the height scaled. getHeight and getHeightScaled read it through their own multiplier.
    */
   public void setHeight(int newHeight, int dummy) {
      try {
         this.height = newHeight * 1671131325;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "kz.ap(" + ')');
      }
   }

   /**
    * Adds scaled deltas to the stored x and y and leaves height and level unchanged. int
    * arithmetic wraps on overflow instead of throwing.
    */
   public void shiftXY(int dx, int dy, int dummy) {
      try {
         this.x += dx * 391325407;
         this.y += -1352788881 * dy;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "kz.ax(" + ')');
      }
   }

   /**
    * Equals getY >> 7, so a y of 256 gives tile 2.
    */
   public int getTileY(byte dummy) {
      try {
         return -1101149553 * this.y >> 7;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "kz.as(" + ')');
      }
   }

   public int getX() {
      return -1828580065 * this.x;
   }

   public static void setHeightOf(Position _this, int height) {
      if (_this == null) {
         _this.offsetXYRaw(height, height);
      }

      _this.height = height * 1671131325;
   }

   /**
    * Adds the three scaled deltas, then sets level to (getLevel() + dlevel) masked to 11 bits. A
    * sum of 2049 stores 1, and -1 stores 2047.
    */
   public static void moveBy(Position _this, int dx, int dheight, int dy, int dlevel) {
      if (_this == null) {
         _this.getLevelChecked(dx);
      }

      _this.x += dx * 391325407;
      _this.height += 1671131325 * dheight;
      _this.y += -1352788881 * dy;
      _this.setLevelPacked(dlevel + 72054689 * _this.level, (short)-14193);
   }

   public int getHeight() {
      return this.height * 1453329045;
   }

   /**
    * dummy is not read. x and y are stored with the same multipliers as setXYPacked.
    */
   public void setXY(int newX, int newY, byte dummy) {
      try {
         this.x = newX * 391325407;
         this.y = newY * -1352788881;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "kz.aa(" + ')');
      }
   }

   public int getHeightScaled() {
      return this.height * 1453329045;
   }

   /**
    * Copies source's four stored fields into _this. The height argument is not read on this path.
    */
   public static void copyPosition(Position _this, Position source, int height) {
      if (_this == null) {
         _this.copyPositionChecked(_this, height);
         return;
      }

      try {
         _this.level = source.level * 1;
         _this.x = 1 * source.x;
         _this.height = source.height * 1;
         _this.y = 1 * source.y;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "kz.am(" + ')');
      }
   }

   public int getYRaw() {
      return this.y * -1101149553;
   }

   public int getHeightRaw() {
      return this.height * -312388032;
   }

   /**
    * Keeps only the low 11 bits, range 0 to 2047, so 2050 becomes 2. setLevelMasked and
    * setLevelPacked store the same way.
    */
   public void setLevel(int level) {
      this.level = 400043105 * (level & 2047);
   }

   public int getTileXFast() {
      return this.x * 1443395228 >> 7;
   }

   /**
    * Every field starts at 0, and 0 stays 0 under any multiplier, so each getter starts out
    * reporting 0.
    */
   public Position() {
      this.level = 0;
      this.x = 0;
      this.y = 0;
      this.height = 0;
   }

   /**
    * moveBy and the other level-moving methods add their delta to this value before masking.
    */
   public int getLevel() {
      return this.level * 72054689;
   }

   public void setLevelMasked(int level) {
      this.level = 400043105 * (level & 2047);
   }

   public static void copyPositionFrom(Position _this, Position source) {
      if (_this == null) {
         _this.getTileX();
      }

      _this.level = source.level * 1;
      _this.x = 1 * source.x;
      _this.height = source.height * 1;
      _this.y = 1 * source.y;
   }

   public void copyFromOther(Position other) {
      this.level = other.level * 1;
      this.x = 1 * other.x;
      this.height = other.height * 1;
      this.y = 1 * other.y;
   }

   public int getTileXShifted() {
      return this.x * -1828580065 >> 7;
   }

   public int getTileXAlt() {
      return this.x * -1828580065 >> 7;
   }

   public int getLevelChecked(int dummy) {
      try {
         return this.level * 72054689;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "kz.aq(" + ')');
      }
   }

   /**
    * Masking happens before scaling, so any int packed ends up in the 0..2047 range.
    */
   public void setLevelPacked(int packed, short dummy) {
      try {
         this.level = 400043105 * (packed & 2047);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "kz.av(" + ')');
      }
   }

   public void setXYPacked(int newX, int newY) {
      this.x = newX * 391325407;
      this.y = newY * -1352788881;
   }

   public void setXYAlt(int newX, int newY) {
      this.x = newX * 391325407;
      this.y = newY * -1352788881;
   }

   public void setHeightAlt(int newHeight) {
      this.height = newHeight * 1671131325;
   }

   public void setHeightBis(int newHeight) {
      this.height = newHeight * 1671131325;
   }

   public int getX2(int dummy) {
      try {
         return -1828580065 * this.x;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "kz.ao(" + ')');
      }
   }

   public void offsetXY(int dx, int dy) {
      this.x += dx * 391325407;
      this.y += -1352788881 * dy;
   }

   public static void resetFrame(PlayerState playerState) {
      if (playerState == null) {
         playerState.clearDirty();
      }

      playerState.flush(1425421713);
   }

   public static int getHeightOf(Position _this, int dummy) {
      if (_this == null) {
         _this.getYChecked(dummy);
      }

      try {
         return _this.height * 1453329045;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "kz.an(" + ')');
      }
   }

   public void offsetXYRaw(int dx, int dy) {
      this.x += dx * 391325407;
      this.y += -1352788881 * dy;
   }

   /**
    * Does the same as moveBy on this instance. dummy is not read.
    */
   public void moveWithLevel(int dx, int dheight, int dy, int dlevel, int dummy) {
      try {
         this.x += dx * 391325407;
         this.height += 1671131325 * dheight;
         this.y += -1352788881 * dy;
         this.setLevelPacked(dlevel + 72054689 * this.level, (short)2576);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "kz.aw(" + ')');
      }
   }

   public void offsetXYScaled(int dx, int dy) {
      this.x += dx * -1513301896;
      this.y += 1905123757 * dy;
   }

   /**
    * Copies source into this through copyPosition.
    */
   public void copyPositionFrom2(Position source) {
      copyPosition(this, source, -1018986386);
   }

   /**
    * Does the same as moveBy on this instance.
    */
   public void moveByLevel(int dx, int dheight, int dy, int dlevel) {
      this.x += dx * 391325407;
      this.height += 1671131325 * dheight;
      this.y += -1352788881 * dy;
      this.setLevelPacked(dlevel + 72054689 * this.level, (short)21486);
   }

   /**
    * Does the same as moveBy on this instance.
    */
   public void moveByLevelAlt(int dx, int dheight, int dy, int dlevel) {
      this.x += dx * 391325407;
      this.height += 1671131325 * dheight;
      this.y += -1352788881 * dy;
      this.setLevelPacked(dlevel + 72054689 * this.level, (short)-13599);
   }

   /**
    * Returns the action text at index, or null. An option whose flag bit is clear still qualifies
    * when the widget has a listener for its ops (actionArguments, which SpawnState.sendInteraction
    * runs for the op's row). A check of -1355339613 makes every path throw
    * IllegalStateException before anything is returned.
    */
   static String getOption(Widget3 widget, int index, int check) {
      try {
         // bit (index + 1) of the widget's flags enables the option
         boolean enabled = 0 != (Decoder.getWidgetFlags(widget, (byte)-19) >> 1 + index & 1);
         // In Java, + binds tighter than >> and >> tighter than &, so this tests (flags >> (index
         // + 1)) & 1. For index 2 and flags 8, bit 3 is set, so the option counts as enabled.
         if(enabled) {
            if(check == -1355339613) {
               throw new IllegalStateException();
            }
         } else {
            if(check == -1355339613) {
               throw new IllegalStateException();
            }

            if(widget.actionArguments == null) {
               if(check == -1355339613) {
                  throw new IllegalStateException();
               }

               return null;
            }
         }

         // Text is returned only when actions is non-null, index is below its length and the entry
         // is non-null. A negative index makes the array access throw, and the catch wraps that
         // error.
         if(widget.actions != null) {
            if(check == -1355339613) {
               throw new IllegalStateException();
            }

            if(widget.actions.length > index) {
               if(check == -1355339613) {
                  throw new IllegalStateException();
               }

               if(null != widget.actions[index]) {
                  if(check == -1355339613) {
                     throw new IllegalStateException();
                  }

                  // An entry of only whitespace counts as absent and gives null. The untrimmed
                  // string is what gets returned.
                  if(!widget.actions[index].trim().isEmpty()) {
                     return widget.actions[index];
                  }

                  if(check == -1355339613) {
                     throw new IllegalStateException();
                  }
               }
            }
         }

         return null;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "kz.of(" + ')');
      }
   }

   /**
    * Passes the full range 0 to keys.length - 1 to ScriptDecoder.sort; for an empty array the
    * upper bound is -1. A null keys array throws NullPointerException, which is rethrown through
    * ErrorWrapper.wrap.
    */
   public static void sortFloats(float[] keys, int[] values, short dummy) {
      try {
         ScriptDecoder.sort(keys, values, 0, keys.length - 1, -219781331);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "kz.as(" + ')');
      }
   }

   public static void offsetPosition(Position _this, int dx, int dy) {
      if (_this == null) {
         _this.getX();
      }

      _this.x += -866428468 * dx;
      _this.y += -273436276 * dy;
   }

   public int getZ() {
      return this.x * 72054689;
   }

   /**
    * height is not read. The result equals getYRaw.
    */
   public int getYChecked(int height) {
      try {
         return this.y * -1101149553;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "kz.an(" + ')');
      }
   }

   /**
    * Copies the argument's four stored fields into this. height is not read.
    */
   public void copyPositionChecked(Position _this, int height) {
      try {
         this.level = _this.level * 1;
         this.x = 1 * _this.x;
         this.height = _this.height * 1;
         this.y = 1 * _this.y;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "kz.am(" + ')');
      }
   }
}
