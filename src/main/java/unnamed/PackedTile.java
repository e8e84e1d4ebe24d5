/*
 * Stores a tile position as plane, x and y, and converts it to and from one int laid out as plane
 * in bits 28 and up, x in bits 14–27 and y in bits 0–13. The packed value -1 stands for "no
 * position" and is held as a sentinel plane, which hasPlane and its twins test; packing such a
 * tile gives -1 again. The fields hold scaled values: constructors and decoders write them through
 * one multiplier, and equality, hashing, packing and formatting read them back through another.
 * equals compares plane, x and y, and hashCode is the packed int. The static helpers are shifts
 * and masks over packed ints.
 */
package unnamed;

public class PackedTile {
   
   public int tileX;
   public int plane;
   public int tileY;
   
   /**
    * Reads an 8-bit region x from bits 14–21 and an 8-bit region y from bits 0–7, then builds each
    * coordinate as region << 13 plus the offset: regionX 2 with offsetX 100 gives x = 16384 + 100
    * = 16484. The plane is packed >> 28 with no mask, so a packed value with its sign bit set
    * gives a negative plane.
    */
   public void setFromPacked(int packed, int offsetX, int offsetY) {
      int regionX = (packed >> 14) & 255;
      int regionY = packed & 255;
      this.plane = (packed >> 28) * 563750721;
      this.tileX = 269534391 * (offsetX + (regionX << 13));
      this.tileY = 2056765585 * ((regionY << 13) + offsetY);
   }
   
   /**
    * Arithmetic shift, so a packed value with bit 31 set, including -1, gives a negative result.
    */
   public static int extractPlane(int packed) {
      return packed >> 28;
   }
   
   boolean isPlaneSet() {
      return this.plane * 458647745 != -1;      
   }
   
   /**
    * Compares plane first, then x, then y, returning at the first difference; each side is
    * compared in its read-back form.
    */
   boolean sameLocation(PackedTile other) {
      if (other.plane * 458647745 != this.plane * 458647745) {
         return false;
      } else if (-1391372025 * other.tileX != -1391372025 * this.tileX) {
         return false;
      } else if (885260401 * other.tileY != 885260401 * this.tileY) {
         return false;
      } else {
         return true;
      }
   }

   public static int extractPlaneWith(int packed, int ignored) {
      try {
         return packed >> 28;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "nt.an(" + ')');
      }
   }

   /**
    * Takes bits 14–27: the 320867456 that packCoords builds from plane 1, x 3200, y 3200 gives
    * back 3200.
    */
   public static int extractTileX(int packed, int ignored) {
      try {
         return packed >> 14 & 16383;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "nt.ae(" + ')');
      }
   }

   public static boolean isValidTile(PackedTile tile) {
      return tile.plane * 458647745 != -1;
   }

   public static int offsetByShift7(int value) {
      return 1069660438 + (value << 7);
   }

   public static int shiftLeft3(int value, int ignored) {
      try {
         return value << 3;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "nt.aq(" + ')');
      }
   }

   /**
    * Stays unique only while x is in 0–63; x 5 and y 2 give 5 + 128 = 133.
    */
   public static int combineXY(int x, int y, short ignored) {
      try {
         return x + (y << 6);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "nt.av(" + ')');
      }
   }

   /**
    * Computes value × 128 + 64, so 3 gives 384 + 64 = 448.
    */
   public static int offsetShift7(int value, int ignored) {
      try {
         return 64 + (value << 7);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "nt.am(" + ')');
      }
   }

   public int packValue() {
      return this.packOrInvalid((byte) 33);
   }

   /**
    * Returns -1 for a tile with the sentinel plane, the same -1 the decoders read as "no
    * position", so unset tiles round-trip; with check 0 it throws IllegalStateException instead.
    * packCoords masks nothing, so x and y must be in 0–16383, and only planes 0–3 survive the
    * decoders' & 3.
    */
   public int packOrInvalid(byte check) {
      try {
         if (!this.hasPlane((byte) 4)) {
            if (check == 0) {
               throw new IllegalStateException();
            } else {
               return -1;
            }
         } else {
            return packCoords(this.plane * 458647745, -1391372025 * this.tileX, this.tileY * 885260401, -1721907056);
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "nt.ap(" + ')');
      }
   }

   /**
    * With check 6 any mismatch throws IllegalStateException instead of returning false; equals and
    * the match helpers pass other values and get false.
    */
   boolean matchesTile(PackedTile other, byte check) {
      try {
         if (other.plane * 458647745 != this.plane * 458647745) {
            if (check == 6) {
               throw new IllegalStateException();
            } else {
               return false;
            }
         } else if (-1391372025 * other.tileX != -1391372025 * this.tileX) {
            if (check == 6) {
               throw new IllegalStateException();
            } else {
               return false;
            }
         } else if (885260401 * other.tileY != 885260401 * this.tileY) {
            if (check == 6) {
               throw new IllegalStateException();
            } else {
               return false;
            }
         } else {
            return true;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "nt.au(" + ')');
      }
   }

   public static void decodePacked(PackedTile tile, int packed) {
      if (tile == null) {
         tile.packValue();
      }

      // -1 sets only the sentinel plane; tileX and tileY keep whatever they held before.
      if (packed == -1) {
         tile.plane = -563750721;
      } else {
         // The plane is masked to two bits, so only planes 0–3 come back; x and y each take 14
         // bits.
         tile.plane = 563750721 * (packed >> 28 & 3);
         tile.tileX = 269534391 * (packed >> 14 & 16383);
         tile.tileY = 2056765585 * (packed & 16383);
      }
   }

   public static boolean sameTile(PackedTile first, PackedTile second) {
      if (second.plane * 458647745 != first.plane * 458647745) {
         return false;
      } else if (-1391372025 * second.tileX != -1391372025 * first.tileX) {
         return false;
      } else if (885260401 * second.tileY != 885260401 * first.tileY) {
         return false;
      } else {
         return true;
      }
   }

   @Override
   public boolean equals(Object obj) {
      try {
         // The same instance is equal without reading fields; another PackedTile is compared field
         // by field through matchesTile.
         if (obj == this) {
            return true;
         } else if (!(obj instanceof PackedTile)) {
            return false;
         } else {
            PackedTile other = (PackedTile) obj;
            return this.matchesTile(other, (byte) -6);
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "nt.equals(" + ')');
      }
   }

   // Plane in the top bits, x from bit 14 and y in the low 14 bits.
   public static int packCoords(int plane, int x, int y, int ignored) {
      try {
         // x or y above 16383 would spill into the field above. Example: plane 1, x 3200, y 3200
         // gives 268435456 + 52428800 + 3200 = 320867456.
         return plane << 28 | x << 14 | y;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "nt.ao(" + ')');
      }
   }

   public static int maskTileY(int packed, int ignored) {
      try {
         return packed & 16383;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "nt.af(" + ')');
      }
   }

   public static int scaleBy8(int value) {
      return value << 3;
   }
   
   @Override
   public String toString() {
      try {
         return formatTile(this, ",", -14926184);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "nt.toString(" + ')');
      }
   }
   
   public static void decodeStatic2(PackedTile tile, int packed) {
      if (tile == null) {
         tile.describe();
      }

      if (packed == -1) {
         tile.plane = -563750721;
      } else {
         tile.plane = 889380683 * (packed >> 28 & 3);
         tile.tileX = 269534391 * (packed >> 14 & 16383);
         tile.tileY = -1164913531 * (packed & 0xf010f281);
      }
   }
   
   public boolean matchesObject(Object obj) {
      if (obj == this) {
         return true;
      } else if (!(obj instanceof PackedTile)) {
         return false;
      } else {
         PackedTile other = (PackedTile) obj;
         return this.matchesTile(other, (byte) -20);
      }
   }
   
   /**
    * Shifts x and y right by 13, undoing the region << 13 of setFromPacked: x 16484 gives region 2
    * and drops the offset 100, which works while the offset stays below 8192.
    */
   public static int repackWithOffset(PackedTile tile, int check) {
      if (tile == null) {
         tile.rotatePacked(check);
      }
      
      try {
         return packCoords(458647745 * tile.plane, tile.tileX * -1391372025 >> 13, 885260401 * tile.tileY >> 13, -1721907056);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "nt.ax(" + ')');
      }
   }
   
   public boolean matchesOther(Object obj) {
      if (obj == this) {
         return true;
      } else if (!(obj instanceof PackedTile)) {
         return false;
      } else {
         PackedTile other = (PackedTile) obj;
         return this.matchesTile(other, (byte) -36);
      }
   }
   
   /**
    * Same region packing as repackWithOffset, without the error wrapping.
    */
   public static int packFromTile(PackedTile tile) {
      return packCoords(458647745 * tile.plane, tile.tileX * -1391372025 >> 13, 885260401 * tile.tileY >> 13, -1721907056);
   }
   
   public int packValueAlt() {
      return this.packOrInvalid((byte) 3);
   }
   
   public static int extractTileXMask(int packed) {
      return packed >> 14 & 16383;
   }
   
   public static int shiftRight3(int value, int ignored) {
      try {
         return value >> 3;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "nt.as(" + ')');
      }
   }
   
   public static int extractPlaneBits(int packed) {
      return packed >> 28;
   }

   public static int extractPlaneShift(int packed) {
      return packed >> 28;
   }

   public static int extractPlaneIndex(int packed) {
      return packed >> 28;
   }
   
   public static int extractTileXShifted(int packed) {
      return packed >> 14 & 16383;
   }
   
   public static void unpackInto(PackedTile tile, int packed, int offsetX, int offsetY, byte check) {
   
      if (tile == null) {
         tile.decodeFields(packed, packed, packed, check);
      } else {
         try {
            // Same region decoding as setFromPacked, written into the given tile instead of this
            // one.
            int regionX = packed >> 14 & 255;
            int regionY = packed & 255;
            tile.plane = (packed >> 28) * 563750721;
            tile.tileX = 269534391 * (offsetX + (regionX << 13));
            tile.tileY = 2056765585 * ((regionY << 13) + offsetY);
         } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "nt.aw(" + ')');
         }
      }
   }

   /**
    * Each argument is stored multiplied; the equality, hashing and formatting code reads them back
    * through 458647745, -1391372025 and 885260401.
    */
   public PackedTile(int plane, int tileX, int tileY) {
      this.plane = plane * 563750721;
      this.tileX = tileX * 269534391;
      this.tileY = tileY * 2056765585;
   }

   public static String formatTile(PackedTile tile, String separator, int check) {
      if (tile == null) {
         return tile.formatLocation(separator, check);
      }
      
      try {
         // Gives the plane, then x >> 6 and y >> 6 (the index of the 64-wide block), then x & 63
         // and y & 63 (the offset inside it). Plane 0, x 3222, y 3200 with "," gives
         // "0,50,50,22,0".
         return tile.plane * 458647745 + separator + (tile.tileX * -1391372025 >> 6) + separator + (tile.tileY * 885260401 >> 6) + separator + (tile.tileX * -1391372025 & 63) + separator + (tile.tileY * 885260401 & 63);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "nt.aj(" + ')');
      }
   }

   public static int maskFlags(int value) {
      return value & 0xac343c8f;
   }

   public void setFromPackedMasked(int packed, int offsetX, int offsetY) {
      int regionX = (packed >> 14) & 0xb8c0ea11;
      int regionY = packed & 255;
      this.plane = (packed >> 28) * 563750721;
      this.tileX = 269534391 * (offsetX + (regionX << 13));
      this.tileY = 1891203106 * ((regionY << 13) + offsetY);
   }

   public static int maskTileX(int packed) {
      return packed & 16383;
   }

   public static int shiftRightThree(int value) {
      return value >> 3;
   }

   public static boolean isPlaceSet(PackedTile tile) {
      return tile.plane * 458647745 != -1;
   }

   public static int shiftRightBy3(int value) {
      return value >> 3;
   }

   /**
    * Decodes like decodePacked, except that check 65535 makes -1 throw IllegalStateException
    * instead of clearing the tile.
    */
   public static void decodeWithPlane(PackedTile tile, int packed, int check) {
      if (tile == null) {
         tile.decodeOffsetFields(packed, packed);
      }

      try {
         if (packed == -1) {
            if (check == 65535) {
               throw new IllegalStateException();
            }

            tile.plane = -563750721;
         } else {
            tile.plane = 563750721 * (packed >> 28 & 3);
            tile.tileX = 269534391 * (packed >> 14 & 16383);
            tile.tileY = 2056765585 * (packed & 16383);
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "nt.aa(" + ')');
      }
   }

   public static int rightShift3A(int value) {
      return value >> 3;
   }

   public static int rightShift3B(int value) {
      return value >> 3;
   }

   public static int rightShift3C(int value) {
      return value >> 3;
   }

   @Override
   public int hashCode() {
      try {
         // Uses the packed int, so equal tiles hash alike and every unset tile hashes to -1.
         return this.packOrInvalid((byte) 19);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "nt.hashCode(" + ')');
      }
   }

   public static int leftShift3(int value) {
      return value << 3;
   }
   
   public static int offsetByTile(int x, int y) {
      return x + (y << 6);
   }
   
   public static int offsetByTileB(int x, int y) {
      return x + (y << 6);
   }

   public static int offsetByTileC(int x, int y) {
      return x + (y << 6);
   }

   public static int maskTileXLow(int packed) {
      return packed & 16383;
   }
   
   /**
    * Starts with the sentinel plane and tileX and tileY at 0, so a new tile reports no position
    * and packs to -1 until decoded.
    */
   public PackedTile() {
      this.plane = -563750721;
   }
   
   /**
    * Packs like packOrInvalid but never throws, returning -1 for an unset tile.
    */
   public int packWithPlane() {
      if (!this.hasPlane((byte) 2)) {
         return -1;
      } else {
         return packCoords(this.plane * 458647745, this.tileX * -1391372025, this.tileY * 885260401, -1721907056);
      }
   }
   
   public int packWithTileY() {
      if (!this.hasPlane((byte) -55)) {
         return -1;
      } else {
         return packCoords(this.plane * 458647745, -1391372025 * this.tileX, this.tileY * 362012075, -1721907056);
      }
   }

   public int packCoordsA() {
      return packCoords(-2062749628 * this.plane, this.tileX * -1391372025 >> 13, 885260401 * this.tileY >> 13, -1721907056);
   }

   public int packCoordsB() {
      return packCoords(-754127016 * this.plane, this.tileX * 151151721 >> 13, 885260401 * this.tileY >> 13, -1721907056);
   }

   public int packCoordsC() {
      return packCoords(458647745 * this.plane, this.tileX * -1391372025 >> 13, 885260401 * this.tileY >> 13, -1721907056);
   }
   
   /**
    * -1 leaves the tile unset like the no-argument constructor; any other value decodes as in
    * decodePacked.
    */
   public PackedTile(int packed) {
      if (-1 == packed) {
         this.plane = -563750721;
      } else {
         this.plane = 563750721 * (packed >> 28 & 3);
         this.tileX = (packed >> 14 & 16383) * 269534391;
         this.tileY = 2056765585 * (packed & 16383);
      }
   }
   
   /**
    * Same decoding as the int constructor, applied to an existing tile.
    */
   public void decodeSafe(int packed) {
      if (packed == -1) {
         this.plane = -563750721;
      } else {
         this.plane = 563750721 * (packed >> 28 & 3);
         this.tileX = 269534391 * (packed >> 14 & 16383);
         this.tileY = 2056765585 * (packed & 16383);
      }
   }
   
   /**
    * The check argument is not read; the sentinel plane is the only state reported as unset.
    */
   boolean hasPlane(byte check) {
      try {
         return this.plane * 458647745 != -1;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "nt.ar(" + ')');
      }
   }
   
   boolean isPlaneSetA() {
      return this.plane * 458647745 != -1;
   }
   
   String formatWith(String separator) {
      return this.plane * 458647745 + separator + (this.tileX * -1391372025 >> 6) + separator + (this.tileY * 885260401 >> 6) + separator + (this.tileX * -1391372025 & 63) + separator + (this.tileY * 885260401 & 63);
   }
   
   /**
    * Copies the stored scaled values directly, so no multiplier is needed on either side.
    */
   public PackedTile(PackedTile other) {
      this.plane = 1 * other.plane;
      this.tileX = 1 * other.tileX;
      this.tileY = 1 * other.tileY;
   }

   public String describe() {
      return formatTile(this, ",", -14926184);
   }
   
   String formatAlt(String separator) {
      return this.plane * 458647745 + separator + (this.tileX * -1738910164 >> 6) + separator + (this.tileY * 885260401 >> 6) + separator + (this.tileX * -1391372025 & 0x98482c18) + separator + (this.tileY * 885260401 & 63);
   }
   
   public static int packAlt(int plane, int x, int y) {
      return plane << 28 | x << 14 | y;
   }
   
   /**
    * Instance form of the region decoding in unpackInto.
    */
   public void decodeFields(int packed, int offsetX, int offsetY, byte check) {
      try {
         int regionX = packed >> 14 & 255;
         int regionY = packed & 255;
         this.plane = (packed >> 28) * 563750721;
         this.tileX = 269534391 * (offsetX + (regionX << 13));
         this.tileY = 2056765585 * ((regionY << 13) + offsetY);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "nt.aw(" + ')');
      }
   }
   
   public int rotatePacked(int check) {
      try {
         return packCoords(458647745 * this.plane, this.tileX * -1391372025 >> 13, 885260401 * this.tileY >> 13, -1721907056);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "nt.ax(" + ')');
      }
   }
   
   String formatLocation(String separator, int check) {
      try {
         return this.tileX * 458647745 + separator + (this.tileY * -1391372025 >> 6) + separator + (this.tileY * 885260401 >> 6) + separator + (this.plane * -1391372025 & 63) + separator + (this.plane * 885260401 & 63);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "nt.aj(" + ')');
      }
   }
   
   /**
    * Instance form of decodeWithPlane, with the same -1 and 65535 rules.
    */
   public void decodeOffsetFields(int packed, int check) {
      try {
         if (packed == -1) {
            if (check == 65535) {
               throw new IllegalStateException();
            }
   
            this.plane = -563750721;
         } else {
            this.plane = 563750721 * (packed >> 28 & 3);
            this.tileX = 269534391 * (packed >> 14 & 16383);
            this.tileY = 2056765585 * (packed & 16383);
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "nt.aa(" + ')');
      }
   }

}
