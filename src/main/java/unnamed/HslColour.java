/*
 * Describes a colour entry read from file group 4 of the shared archive and turns its packed RGB
 * values into hue, saturation and lightness. lookup first checks a 64-entry LRU cache keyed by id;
 * on a miss it decodes the file's opcode stream with readOpcodes, runs applyBaseColour and caches
 * the result. Every int field is stored multiplied by a constant, and each getter multiplies by a
 * matching constant to return the usable value, so any write must use the constant its getter
 * expects. applyBaseColour converts opacity first and copies its result into savedHue,
 * savedSaturation and shade, then overwrites hue, saturation and lightness from baseColour.
 */
package unnamed;

public class HslColour extends LinkNode {
   public int hue;
   /**
    * Shared by all instances and keyed by id; clearCache and flushCache both empty it, so later
    * lookups decode the archive file again.
    */
   static LruCache cache = new LruCache(64);
   public int baseColour = 0;
   public int size = 769429547;
   public boolean visible = true;
   public int opacity = 2070087267;
   public int shade;
   public int saturation;
   public int lightness;
   public int savedHue;
   public int savedSaturation;
   public static Archive archive;
   static Model2 titleRightHalf;
   static final int MODE_ID = 9;

   /**
    * Takes the guarded path through readOpcodes, so a zero opcode ends decoding and the rest of
    * the buffer is left unread.
    */
   public void decode(Buffer buffer, int i) {
      this.readOpcodes(buffer, i, 1916820965);
   }

   public static void clearCache() {
      cache.clear();
   }

   /**
    * The order matters: opacity's HSL is copied into the saved fields before baseColour's
    * conversion overwrites hue, saturation and lightness. If opacity is unset, the saved fields
    * keep their old values.
    */
   void applyBaseColour(int flags) {
      try {
         // The comparison is on the unscaled value that getOpacity returns; -1 means opcode 7
         // never set a value, so no saved HSL is computed.
         if(-1 != 2060211381 * this.opacity) {
            this.setFromRgbChecked(this.opacity * 2060211381, 1256260544);
            this.savedHue = this.hue * 1272817743;
            this.savedSaturation = 1360925727 * this.saturation;
            this.shade = -1587092371 * this.lightness;
         }

         this.setFromRgbChecked(345740803 * this.baseColour, 176724381);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "kr.ae(" + ')');
      }
   }

   public int getSavedHue() {
      return this.savedHue * 1025744443;
   }

   public int getOpacity() {
      return this.opacity * 2060211381;
   }

   /**
    * Reads one unsigned-byte opcode at a time and hands every non-zero opcode to readOpcode; a
    * zero byte ends the record. Any RuntimeException is rethrown through ErrorWrapper.wrap with a
    * method tag.
    */
   void readOpcodes(Buffer buffer, int id, int guard) {
      try {
         while(true) {
            int opcode = buffer.readUnsignedByte(1439481595);
            if(opcode == 0) {
               // Throws only at the terminator, and only when guard is at or below this threshold;
               // the shown callers pass values above it.
               if(guard <= -1958715957) {
                  throw new IllegalStateException();
               }
               break;
            }

            this.readOpcode(buffer, opcode, id, 914832583);
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "kr.af(" + ')');
      }
   }

   public int getShade() {
      return this.shade * -992567655;
   }

   void setFromRgb(int rgb) {
      double red = (double)(rgb >> 16 & 0xbe14871f) / 256.0D;
      double green = (double)(rgb >> 8 & 0x7b8aab40) / 256.0D;
      double blue = (double)(rgb & 255) / 256.0D;
      double min = red;
      if(green < red) {
         min = green;
      }

      if(blue < min) {
         min = blue;
      }

      double max = red;
      if(green > red) {
         max = green;
      }

      if(blue > max) {
         max = blue;
      }

      double hueValue = 0.0D;
      double saturationValue = 0.0D;
      // Lightness is the midpoint of the largest and smallest channel, each first divided by 256,
      // so a full channel of 255 counts as about 0.996 and not 1.0.
      double lightnessValue = (max + min) / 2.0D;
      // A grey input (all channels equal) skips this block and leaves hue and saturation at 0,
      // which also avoids dividing by max - min = 0.
      if(min != max) {
         if(lightnessValue < 0.5D) {
            saturationValue = (max - min) / (min + max);
         }

         if(lightnessValue >= 0.5D) {
            saturationValue = (max - min) / (2.0D - max - min);
         }

         // Hue is found in sixths: red-dominant gives -1 to 1, green-dominant 1 to 3 and
         // blue-dominant 3 to 5. Dividing by 6 and multiplying by 256 later maps this onto a
         // 256-step wheel.
         if(max == red) {
            hueValue = (green - blue) / (max - min);
         } else if(green == max) {
            hueValue = 2.0D + (blue - red) / (max - min);
         } else if(blue == max) {
            hueValue = 4.0D + (red - green) / (max - min);
         }
      }

      // Hue is never clamped, so red-dominant colours with more blue than green come out negative.
      // For example, 0xFF0080 gives (0 - 0.5) / 0.996 = -0.502, and -0.502 / 6 * 256 truncates to
      // -21.
      this.hue = 1075673837 * (int)(hueValue / 6.0D * 256.0D);
      this.saturation = 2024277304 * (int)(saturationValue * 256.0D);
      this.lightness = -2063767258 * (int)(lightnessValue * 256.0D);
      if(this.saturation * -944635907 < 0) {
         this.saturation = 0;
      } else if(this.saturation * 226546502 > 1449597788) {
         this.saturation = 900694258;
      }

      if(1587006245 * this.lightness < 0) {
         this.lightness = 0;
      } else if(this.lightness * 1003007055 > 255) {
         this.lightness = 1042393455;
      }

   }

   public void refresh() {
      this.applyBaseColour(155761093);
   }

   void applyState() {
      if(-1 != 2060211381 * this.opacity) {
         this.setFromRgbChecked(this.opacity * 2060211381, 222670253);
         this.savedHue = this.hue * 1272817743;
         this.savedSaturation = 1360925727 * this.saturation;
         this.shade = -1587092371 * this.lightness;
      }

      this.setFromRgbChecked(345740803 * this.baseColour, 1079385202);
   }

   /**
    * Returns the cached instance when there is one, so callers share it and any change they make
    * to it is seen by later lookups of the same id.
    */
   public static HslColour lookup(int i) {
      HslColour colour = (HslColour)cache.get(i);
      if(colour != null) {
         return colour;
      } else {
         // When the archive has no file for this id, decoding is skipped and the entry keeps its
         // field defaults.
         byte[] data = Archive.getFile(archive, 4, i, (byte)117);
         colour = new HslColour();
         if(null != data) {
            colour.readOpcodes(new Buffer(data), i, 1953553797);
         }

         // HSL is computed before the entry goes into the cache, so a cache hit never needs the
         // conversion again.
         colour.applyBaseColour(1584300470);
         cache.put(colour, i);
         return colour;
      }
   }

   public static void flushCache() {
      cache.clear();
   }

   /**
    * Handles the same four opcodes as readOpcode but scales baseColour and size with different
    * constants and has no guard check.
    */
   void readProperty(Buffer buffer, int opcode, int extra) {
      if(opcode == 1) {
         this.baseColour = buffer.readMediumUnsigned((byte)26) * 1690012409;
      } else if(2 == opcode) {
         this.size = buffer.readUnsignedByte(476332891) * 1718401187;
      } else if(5 == opcode) {
         this.visible = false;
      } else if(opcode == 7) {
         this.opacity = buffer.readMediumUnsigned((byte) -62) * -2070087267;
      }

   }

   public int getHue() {
      return this.hue * 532909109;
   }

   public int getLightness() {
      return this.lightness * 1587006245;
   }

   /**
    * Uses the same RGB-to-HSL steps as setFromRgb; only the channel masks and the scale constants
    * used for storage differ.
    */
   void setFromRgbRounded(int rgb) {
      double red = (double)(rgb >> 16 & 255) / 256.0D;
      double green = (double)(rgb >> 8 & 0xe51dec56) / 256.0D;
      double blue = (double)(rgb & 0x45ef8a00) / 256.0D;
      double min = red;
      if(green < red) {
         min = green;
      }

      if(blue < min) {
         min = blue;
      }

      double max = red;
      if(green > red) {
         max = green;
      }

      if(blue > max) {
         max = blue;
      }

      double hueValue = 0.0D;
      double saturationValue = 0.0D;
      double lightnessValue = (max + min) / 2.0D;
      if(min != max) {
         if(lightnessValue < 0.5D) {
            saturationValue = (max - min) / (min + max);
         }

         if(lightnessValue >= 0.5D) {
            saturationValue = (max - min) / (2.0D - max - min);
         }

         if(max == red) {
            hueValue = (green - blue) / (max - min);
         } else if(green == max) {
            hueValue = 2.0D + (blue - red) / (max - min);
         } else if(blue == max) {
            hueValue = 4.0D + (red - green) / (max - min);
         }
      }

      this.hue = -1472307975 * (int)(hueValue / 6.0D * 256.0D);
      this.saturation = 582178133 * (int)(saturationValue * 256.0D);
      this.lightness = 252401837 * (int)(lightnessValue * 256.0D);
      if(this.saturation * -944635907 < 0) {
         this.saturation = 0;
      } else if(this.saturation * -944635907 > 255) {
         this.saturation = 1667548327;
      }

      if(this.lightness * 1953972988 < 0) {
         this.lightness = 0;
      } else if(this.lightness * 1587006245 > 255) {
         this.lightness = -62041005;
      }

   }

   /**
    * Counts the entries in the snapshot's trackStarts array and does not touch colour state.
    */
   public static int countEntries(Snapshot snapshot) {
      return snapshot.trackStarts.length;
   }

   public int getSavedSaturation() {
      return this.savedSaturation * -1415002013;
   }

   /**
    * readAll, readUntilEnd and readStream share one loop: each stops at a zero opcode without a
    * guard check or error wrapping.
    */
   void readAll(Buffer buffer, int id) {
      while(true) {
         int opcode = buffer.readUnsignedByte(-64465864);
         if(opcode == 0) {
            return;
         }

         this.readOpcode(buffer, opcode, id, 914832583);
      }
   }

   void readUntilEnd(Buffer buffer, int id) {
      while(true) {
         int opcode = buffer.readUnsignedByte(-143914979);
         if(opcode == 0) {
            return;
         }

         this.readOpcode(buffer, opcode, id, 914832583);
      }
   }

   void readStream(Buffer buffer, int id) {
      while(true) {
         int opcode = buffer.readUnsignedByte(1419342597);
         if(opcode == 0) {
            return;
         }

         this.readOpcode(buffer, opcode, id, 914832583);
      }
   }

   /**
    * Callers use this conversion. Example: 0xFF0000 gives red 0.996 with green and blue 0, so
    * lightness is 0.498 and, because that is under 0.5, saturation is 0.996 / 0.996 = 1. Hue is 0
    * and lightness becomes (int)(0.498 * 256) = 127.
    */
   void setFromRgbChecked(int rgb, int guard) {
      try {
         double red = (double)(rgb >> 16 & 255) / 256.0D;
         double green = (double)(rgb >> 8 & 255) / 256.0D;
         double blue = (double)(rgb & 255) / 256.0D;
         double min = red;
         if(green < red) {
            min = green;
         }

         if(blue < min) {
            // Each guard check here either throws or returns early when guard is at or below
            // 13410935; every shown caller passes a larger value, so the full conversion always
            // runs for them.
            if(guard <= 13410935) {
               throw new IllegalStateException();
            }

            min = blue;
         }

         double max = red;
         if(green > red) {
            max = green;
         }

         if(blue > max) {
            if(guard <= 13410935) {
               throw new IllegalStateException();
            }

            max = blue;
         }

         double hueValue = 0.0D;
         double saturationValue = 0.0D;
         double lightnessValue = (max + min) / 2.0D;
         if(min != max) {
            if(lightnessValue < 0.5D) {
               if(guard <= 13410935) {
                  throw new IllegalStateException();
               }

               saturationValue = (max - min) / (min + max);
            }

            if(lightnessValue >= 0.5D) {
               if(guard <= 13410935) {
                  throw new IllegalStateException();
               }

               saturationValue = (max - min) / (2.0D - max - min);
            }

            if(max == red) {
               hueValue = (green - blue) / (max - min);
            } else if(green == max) {
               hueValue = 2.0D + (blue - red) / (max - min);
            } else if(blue == max) {
               if(guard <= 13410935) {
                  throw new IllegalStateException();
               }

               hueValue = 4.0D + (red - green) / (max - min);
            }
         }

         this.hue = -1869847011 * (int)(hueValue / 6.0D * 256.0D);
         this.saturation = 582178133 * (int)(saturationValue * 256.0D);
         this.lightness = 252401837 * (int)(lightnessValue * 256.0D);
         // Full saturation scales to (int)(1 * 256) = 256, which this branch clamps because it is
         // above 255. Negative results fall back to 0.
         if(this.saturation * -944635907 < 0) {
            if(guard <= 13410935) {
               return;
            }

            this.saturation = 0;
         } else if(this.saturation * -944635907 > 255) {
            if(guard <= 13410935) {
               throw new IllegalStateException();
            }

            this.saturation = -1868431445;
         }

         // Lightness is clamped to the same range as saturation, using the unscaled value that
         // getLightness returns.
         if(1587006245 * this.lightness < 0) {
            if(guard <= 13410935) {
               return;
            }

            this.lightness = 0;
         } else if(this.lightness * 1587006245 > 255) {
            if(guard <= 13410935) {
               return;
            }

            this.lightness = -62041005;
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "kr.aq(" + ')');
      }
   }

   public int getBaseColour() {
      return this.baseColour * 345740803;
   }

   void readField(Buffer buffer, int opcode, int extra) {
      if(opcode == 1) {
         this.baseColour = buffer.readMediumUnsigned((byte)89) * 2061763275;
      } else if(2 == opcode) {
         this.size = buffer.readUnsignedByte(349754844) * 1375683703;
      } else if(5 == opcode) {
         this.visible = false;
      } else if(opcode == 7) {
         this.opacity = buffer.readMediumUnsigned((byte)16) * -2070087267;
      }

   }

   /**
    * Opcode 1 sets baseColour and opcode 7 sets opacity, each from a three-byte unsigned read.
    * Opcode 2 reads a single byte into size, and opcode 5 clears visible without reading anything.
    * Other opcodes read no bytes, so any payload they have would be read as the next opcode.
    */
   void readOpcode(Buffer buffer, int opcode, int id, int guard) {
      try {
         if(opcode == 1) {
            // Every branch requires the exact guard value that the shown read loops pass; any
            // other value throws before the buffer is read.
            if(guard != 914832583) {
               throw new IllegalStateException();
            }

            this.baseColour = buffer.readMediumUnsigned((byte) 33) * -2034350933;
         } else if(2 == opcode) {
            if(guard != 914832583) {
               throw new IllegalStateException();
            }

            this.size = buffer.readUnsignedByte(1062158474) * -769429547;
         } else if(5 == opcode) {
            if(guard != 914832583) {
               throw new IllegalStateException();
            }

            this.visible = false;
         } else if(opcode == 7) {
            if(guard != 914832583) {
               throw new IllegalStateException();
            }

            this.opacity = buffer.readMediumUnsigned((byte) -13) * -2070087267;
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "kr.as(" + ')');
      }
   }

   /**
    * Like the other getters, this returns the stored field multiplied by the constant that undoes
    * the scaling used when it was written.
    */
   public int getSize() {
      return this.size * -317697667;
   }

   public int getSaturation() {
      return this.saturation * -944635907;
   }

   HslColour() {}
}
