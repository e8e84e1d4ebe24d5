/*
 * Relates one block of coordinates, chosen by minTileX and minTileY, to a second block, chosen by
 * originX and originY, on a span of planes that starts at level. Each block covers 64 by 64
 * points, because every test compares x >> 6 and y >> 6. The read methods fill all six fields from
 * a buffer in one fixed order. tileAt and getCoord shift a point of the minTile block into a
 * PackedTile, while getPosition and getOffsetTile shift the other way once plane and origin block
 * are checked. Fields are stored multiplied by a constant and read through another constant, so
 * compare them only through the same expressions.
 */
package unnamed;

public class ClipZone implements SceneDataSource {
   /**
    * First plane of the zone. containsPosition accepts planes from this scaled value up to, but
    * not including, it plus the scaled levelCount.
    */
   int level;
   int levelCount;
   /**
    * originX and originY are block indices that containsPosition and isWalkable compare with x >>
    * 6 and y >> 6.
    */
   int originX;
   int originY;
   /**
    * minTileX and minTileY name the block used by contains, the covers tests, the tileAt
    * conversions and the bounds widening.
    */
   int minTileX;
   int minTileY;
   static ImageBuffer[] zones;
   static int zoneCount;
   static byte[][] zoneData;

   /**
    * True when the point lies in the minTile block. The shift by 6 is floor division by 64, so
    * tileX 130 gives block 2 and tileX -1 gives block -1.
    */
   public boolean coversTile(int tileX, int tileY) {
      return -1873948687 * this.minTileX == tileX >> 6 && this.minTileY * 946119287 == tileY >> 6;
   }

   /**
    * Reads an unsigned byte each for level and levelCount, then unsigned shorts for originX,
    * originY, minTileX and minTileY. The order must match the data's layout.
    */
   public void readState(Buffer buffer) {
      this.level = buffer.readUnsignedByte(2117026568) * 552851381;
      this.levelCount = buffer.readUnsignedByte(1125121246) * 1888086017;
      this.originX = buffer.readUnsignedShort(1060488984) * 1714558249;
      this.originY = buffer.readUnsignedShort(1534508573) * -591256251;
      this.minTileX = buffer.readUnsignedShort(-330883065) * -2103885551;
      this.minTileY = buffer.readUnsignedShort(1825039870) * 1640224583;
      this.onLoaded(-1141622087);
   }

   /**
    * True only when the scaled plane lies in [level, level + levelCount) and both x >> 6 and y >>
    * 6 match the origin block. A plane below level returns false at once. Otherwise a check of 0
    * or less throws IllegalStateException, which the catch hands to ErrorWrapper.wrap.
    */
   @Override
   public boolean containsPosition(int x, int y, int plane, byte check) {
      try {
         if(plane >= this.level * 1810341533) {
            if(check <= 0) {
               throw new IllegalStateException();
            }

            // A levelCount of 0 stays 0 after any multiplier, so the span is empty and no plane
            // passes.
            if(plane < 1810341533 * this.level + -1313466367 * this.levelCount) {
               boolean result;
               if(-621586663 * this.originX == x >> 6 && y >> 6 == -576936563 * this.originY) {
                  if(check <= 0) {
                     throw new IllegalStateException();
                  }

                  result = true;
               } else {
                  result = false;
               }

               return result;
            }

            if(check <= 0) {
               throw new IllegalStateException();
            }
         }

         return false;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "lb.an(" + ')');
      }
   }

   /**
    * Uses the same block test as coversTile. A match with check at or below 425644479 throws,
    * while a miss returns false whatever check is. Callers in this class pass larger values, so
    * they get the plain result.
    */
   @Override
   public boolean contains(int x, int y, int check) {
      try {
         boolean result;
         if(-1873948687 * this.minTileX == x >> 6 && this.minTileY * 946119287 == y >> 6) {
            if(check <= 425644479) {
               throw new IllegalStateException();
            }

            result = true;
         } else {
            result = false;
         }

         return result;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "lb.ae(" + ')');
      }
   }

   /**
    * Returns null outside the minTile block. Otherwise it adds a delta built only from originX and
    * minTileX (and originY and minTileY for y), so every point of the block moves by the same
    * amount. The plane of the result is the scaled level.
    */
   public PackedTile tileAt(int x, int y) {
      if(!this.contains(x, y, 1483631162)) {
         return null;
      } else {
         int newX = x + (this.originX * -1126840768 - 326368320 * this.minTileX);
         int newY = this.originY * 1730765632 - this.minTileY * 422092224 + y;
         return new PackedTile(this.level * 1810341533, newX, newY);
      }
   }

   /**
    * Widens region until its bounds reach the minTile block: minX is lowered or maxX raised to
    * block X, and minY and maxY likewise to block Y. For example, bounds 10..11 with block X 12
    * become 10..12. Any bound changes only when check is above 1.
    */
   @Override
   public void expandBounds(WorldMapRegion2 region, byte check) {
      try {
         if(1102233749 * region.minX > this.minTileX * -1873948687) {
            if(check <= 1) {
               throw new IllegalStateException();
            }

            region.minX = this.minTileX * 787214061;
         }

         if(1138477033 * region.maxX < this.minTileX * -1873948687) {
            if(check <= 1) {
               throw new IllegalStateException();
            }

            region.maxX = -721368375 * this.minTileX;
         }

         if(region.minY * 1284830663 > this.minTileY * 946119287) {
            if(check <= 1) {
               return;
            }

            region.minY = this.minTileY * 265039313;
         }

         if(region.maxY * -1159324307 < this.minTileY * 946119287) {
            if(check <= 1) {
               throw new IllegalStateException();
            }

            region.maxY = 1508181235 * this.minTileY;
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "lb.ao(" + ')');
      }
   }

   /**
    * Uses the same layout as readState, read from a PacketBuffer2. If a read fails midway, the
    * fields already assigned keep their new values and the error comes out through
    * ErrorWrapper.wrap.
    */
   @Override
   public void readFrom(PacketBuffer2 buffer, int dummy) {
      try {
         this.level = buffer.readUnsignedByte(1466020564) * 552851381;
         this.levelCount = buffer.readUnsignedByte(2142117721) * 1888086017;
         this.originX = buffer.readUnsignedShort(815860579) * 1714558249;
         this.originY = buffer.readUnsignedShort(-1763212689) * -591256251;
         this.minTileX = buffer.readUnsignedShort(-673306495) * -2103885551;
         this.minTileY = buffer.readUnsignedShort(-579670821) * 1640224583;
         this.onLoaded(-1062625591);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "lb.aq(" + ')');
      }
   }

   void onLoaded(int dummy) {
      try {
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "lb.av(" + ')');
      }
   }

   /**
    * Widens region the same way as expandBounds but takes no check argument. A region that already
    * spans the block is left unchanged.
    */
   public void clampBox(WorldMapRegion2 region) {
      if(1102233749 * region.minX > this.minTileX * -1873948687) {
         region.minX = this.minTileX * 787214061;
      }

      if(1138477033 * region.maxX < this.minTileX * -1873948687) {
         region.maxX = -721368375 * this.minTileX;
      }

      if(region.minY * 1284830663 > this.minTileY * 946119287) {
         region.minY = this.minTileY * 265039313;
      }

      if(region.maxY * -1159324307 < this.minTileY * 946119287) {
         region.maxY = 1508181235 * this.minTileY;
      }

   }

   public boolean isWalkable(int plane, int x, int y) {
      // Same test as containsPosition but without the check argument: plane must lie in the half-open
      // level span, and x and y in the origin block.
      return plane >= this.level * 1810341533 && plane < 1810341533 * this.level + -1313466367 * this.levelCount?-621586663 * this.originX == x >> 6 && y >> 6 == -576936563 * this.originY:false;
   }

   ClipZone() {
   }

   void reset() {
   }

   /**
    * Reads the same layout as readState.
    */
   public void readFlags(Buffer buffer) {
      this.level = buffer.readUnsignedByte(124865930) * 552851381;
      this.levelCount = buffer.readUnsignedByte(-828840045) * 1888086017;
      this.originX = buffer.readUnsignedShort(1511390880) * 1714558249;
      this.originY = buffer.readUnsignedShort(984693695) * -591256251;
      this.minTileX = buffer.readUnsignedShort(826253969) * -2103885551;
      this.minTileY = buffer.readUnsignedShort(-486162307) * 1640224583;
      this.onLoaded(-1251238774);
   }

   /**
    * Runs the same test as coversTile.
    */
   public boolean coversTileAlt(int tileX, int tileY) {
      return -1873948687 * this.minTileX == tileX >> 6 && this.minTileY * 946119287 == tileY >> 6;
   }

   /**
    * Runs the same test as coversTile.
    */
   public boolean coversTileOffset(int tileX, int tileY) {
      return -1873948687 * this.minTileX == tileX >> 6 && this.minTileY * 946119287 == tileY >> 6;
   }

   /**
    * Runs the same test as coversTile.
    */
   public boolean coversTileLoose(int tileX, int tileY) {
      return -1873948687 * this.minTileX == tileX >> 6 && this.minTileY * 946119287 == tileY >> 6;
   }

   /**
    * Runs the same test as coversTile.
    */
   public boolean coversTileShifted(int tileX, int tileY) {
      return -1873948687 * this.minTileX == tileX >> 6 && this.minTileY * 946119287 == tileY >> 6;
   }

   /**
    * Returns null unless containsPosition accepts both the plane and the origin block. The check
    * of 75 is positive, so that call never throws here.
    */
   public int[] getOffsetTile(int plane, int x, int y) {
      if(!this.containsPosition(x, y, plane, (byte)75)) {
         return null;
      } else {
         // This delta is the exact negation of the one in getCoord, so the two methods
         // convert in opposite directions between the blocks.
         return new int[]{x + (326368320 * this.minTileX - this.originX * -1126840768), y + (this.minTileY * 422092224 - 1730765632 * this.originY)};
      }
   }

   /**
    * Does the same as getOffsetTile. Its check of 24 is also positive.
    */
   public int[] getOffsetTileAlt(int plane, int x, int y) {
      if(!this.containsPosition(x, y, plane, (byte)24)) {
         return null;
      } else {
         return new int[]{x + (326368320 * this.minTileX - this.originX * -1126840768), y + (this.minTileY * 422092224 - 1730765632 * this.originY)};
      }
   }

   /**
    * Does the same as tileAt. Its check of 797406553 is above the threshold in contains.
    */
   public PackedTile tileAtAlt(int x, int y) {
      if(!this.contains(x, y, 797406553)) {
         return null;
      } else {
         int newX = x + (this.originX * -1126840768 - 326368320 * this.minTileX);
         int newY = this.originY * 1730765632 - this.minTileY * 422092224 + y;
         return new PackedTile(this.level * 1810341533, newX, newY);
      }
   }

   /**
    * Reads the same layout as readState.
    */
   public void readTiles(Buffer buffer) {
      this.level = buffer.readUnsignedByte(-830549977) * 552851381;
      this.levelCount = buffer.readUnsignedByte(-795220053) * 1888086017;
      this.originX = buffer.readUnsignedShort(-916239071) * 1714558249;
      this.originY = buffer.readUnsignedShort(1379133382) * -591256251;
      this.minTileX = buffer.readUnsignedShort(-43776506) * -2103885551;
      this.minTileY = buffer.readUnsignedShort(275043076) * 1640224583;
      this.onLoaded(-1675086270);
   }

   /**
    * Converts the same way as tileAt. For a point outside the block, a check at or below
    * -1378695340 throws instead of returning null.
    */
   @Override
   public PackedTile getCoord(int x, int y, int check) {
      try {
         if(!this.contains(x, y, 838422886)) {
            if(check <= -1378695340) {
               throw new IllegalStateException();
            }

            return null;
         } else {
            int newX = x + (this.originX * -1126840768 - 326368320 * this.minTileX);
            int newY = this.originY * 1730765632 - this.minTileY * 422092224 + y;
            return new PackedTile(this.level * 1810341533, newX, newY);
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "lb.as(" + ')');
      }
   }

   /**
    * Reads the same layout as readState.
    */
   public void readBlock(Buffer buffer) {
      this.level = buffer.readUnsignedByte(131798259) * 552851381;
      this.levelCount = buffer.readUnsignedByte(-182921046) * 1888086017;
      this.originX = buffer.readUnsignedShort(962938954) * 1714558249;
      this.originY = buffer.readUnsignedShort(935339575) * -591256251;
      this.minTileX = buffer.readUnsignedShort(492074129) * -2103885551;
      this.minTileY = buffer.readUnsignedShort(1785835114) * 1640224583;
      this.onLoaded(-1755665205);
   }

   /**
    * Shifts in the opposite direction to getCoord and uses containsPosition, so the plane also
    * matters. On a miss, a check at or below 1704829658 throws, and only larger values return
    * null.
    */
   @Override
   public int[] getPosition(int x, int y, int plane, int check) {
      try {
         if(!this.containsPosition(x, y, plane, (byte)12)) {
            if(check <= 1704829658) {
               throw new IllegalStateException();
            } else {
               return null;
            }
         } else {
            return new int[]{x + (326368320 * this.minTileX - this.originX * -1126840768), y + (this.minTileY * 422092224 - 1730765632 * this.originY)};
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "lb.af(" + ')');
      }
   }
}
