/*
 * Decodes a byte array into a count, one type byte per entry, a variable-length list of label
 * bytes per entry, and an optional trailing UiScreen. The count is stored multiplied by a constant
 * and read back the same way everywhere. The static loadOption fetches a StructType from a cache
 * or decodes it from an archive. It then posts a PostStructComposition event for structs whose id
 * reads -1.
 */
package unnamed;

import net.runelite.api.events.PostStructComposition;

public class GameOptionTable extends LinkedNode3 {
   public static final int KIND_SEVEN = 7;
   public static final int KIND_ONE = 1;
   public static final int KIND_THREE = 3;
   public static final int KIND_TWO = 2;
   public static final int KIND_FIVE = 5;
   int count;
   int[] types;
   int[][] labels;
   static int loadCount;
   UiScreen screen;

   /**
    * Builds a new five-element array on every call; flags is not read.
    */
   static Orientation[] getOptions(int flags) {
      try {
         return new Orientation[]{Orientation.DIR_EIGHT, Orientation.DIR_NINE, Orientation.DIR_NEG, Orientation.DIR_ONE, Orientation.DIR_SEVEN};
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "hl.af(" + ')');
      }
   }

   /**
    * Returns the same value as getCount; flags is not read.
    */
   public int secondaryCount(int flags) {
      try {
         return this.count * 974602179;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "hl.ao(" + ')');
      }
   }

   public GameOptionTable(int id, byte[] data) {
      PacketBuffer2 buffer = new PacketBuffer2(data);
      // The count is a single unsigned byte, so there are 0 to 255 entries; zero gives empty
      // arrays and skips all three passes.
      this.count = buffer.readUnsignedByte(-155763367) * -1587140373;
      this.types = new int[this.count * 974602179];
      this.labels = new int[974602179 * this.count][];

      int index;
      // The three passes must stay in this order. For example, bytes 02 0A 14 01 02 05 06 07 give
      // types {10, 20} and labels {{5}, {6, 7}}.
      for(index = 0; index < this.count * 974602179; ++index) {
         this.types[index] = buffer.readUnsignedByte(1276805047);
      }

      for(index = 0; index < this.count * 974602179; ++index) {
         this.labels[index] = new int[buffer.readUnsignedByte(1935868788)];
      }

      for(index = 0; index < this.count * 974602179; ++index) {
         for(int inner = 0; inner < this.labels[index].length; ++inner) {
            this.labels[index][inner] = buffer.readUnsignedByte(1668089197);
         }
      }

      // an optional trailing screen section follows when bytes remain
      if(buffer.position * -2066221813 < buffer.buffer.length) {
         // A size of zero means no screen, and screen stays null.
         int size = buffer.readUnsignedShort(-1818013189);
         if(size > 0) {
            this.screen = new UiScreen(buffer, size);
         }
      }

   }

   public int getCount() {
      return this.count * 974602179;
   }

   public UiScreen getScreen() {
      return this.screen;
   }

   public UiScreen getScreenRef() {
      return this.screen;
   }

   /**
    * Checks StructType.cache first; on a miss it reads file key of archive group 34. If the
    * archive returns null it skips decode, but still runs postDecode on the empty struct and
    * caches it, so later calls for that id hit the cache and do not reread the archive.
    */
   public static StructType loadOption(int id, byte flags) {
      int key = id;
      int flag = -111;

      StructType result;
      try {
         StructType cached = (StructType)StructType.cache.get(key);
         if (cached != null) {
            if (flag == 1) {
               throw new IllegalStateException();
            }

            result = cached;
         } else {
            byte[] data = Archive.takeFile(StructType.archive, 34, key, (byte) 75);
            StructType fresh = new StructType();
            if (data != null) {
               if (flag == 1) {
                  throw new IllegalStateException();
               }

               StructType.decode(fresh, new PacketBuffer2(data), (short) 7604);
            }

            fresh.postDecode(-1842441410);
            StructType.cache.put(fresh, key);
            result = fresh;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "hl.an(" + ')');
      }

      StructType resolved = result;
      // A struct whose id reads -1 gets the requested id and is announced once through the client
      // callbacks, so listeners see the composition after it is decoded.
      if (resolved.getId() == -1) {
         resolved.id = id;
         PostStructComposition composition = new PostStructComposition();
         composition.setStructComposition(resolved);
         SeedGenerator.clientRef.getCallbacks().post(composition);
      }

      return resolved;
   }

   /**
    * Returns the table's screen, which is null when the data had no trailing screen section.
    */
   public static UiScreen primaryGroup(GameOptionTable table, byte flags) {
      if(table == null) {
         table.getScreenChecked(flags);
      }

      try {
         return table.screen;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "hl.an(" + ')');
      }
   }

   public UiScreen getScreenValue() {
      return this.screen;
   }

   public UiScreen getScreenChecked(byte flags) {
      try {
         return this.screen;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "hl.an(" + ')');
      }
   }

}
