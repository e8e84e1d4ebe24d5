/*
 * Parses a byte array into parallel arrays of entry indices and X, Y and Z deltas, guided by the
 * entry types in a GameOptionTable. Two buffers read the same data: header supplies one flag byte
 * per entry, and body supplies the values that the flag bits select. Results are first gathered in
 * shared static scratch arrays and then copied into per-instance arrays sized to the final count.
 * reset is unrelated: it returns a Message's bounds and collections to their default state.
 */
package unnamed;

public class ModelDataReader {
   GameOptionTable table = null;
   int count;
   int[] deltaX;
   /**
    * These scratch arrays are shared by every constructor call and have length 500, so one parse
    * can hold at most 500 entries, including inserted ones.
    */
   static int[] tempX;
   static int[] tempY;
   static int[] tempZ;
   boolean hasType5;
   int[] indices;
   int[] deltaY;
   int[] deltaZ;
   static int[] tempIndices = new int[500];

   /**
    * For example, with types [0, 1, 3] and flags 0, 1, 2, entry 1 first pulls in entry 0 with zero
    * deltas and then gets a read X with Y = Z = 0. Entry 2 finds no type-0 entry after the last
    * recorded one, so it gets X = Z = 128 and a read Y, giving a count of 3.
    */
   ModelDataReader(byte[] data, GameOptionTable table) {
      this.count = -1;
      this.hasType5 = false;
      this.table = table;
      PacketBuffer2 header = new PacketBuffer2(data);
      PacketBuffer2 body = new PacketBuffer2(data);
      header.position = 59399494;
      int length = header.readUnsignedByte(1452141797);
      int last = -1;
      int total = 0;
      body.position = (length + header.position * -2066221813) * 29699747;

      for(int index = 0; index < length; ++index) {
         int flags = header.readUnsignedByte(724310277);
         if(flags > 0) {
            int k;
            if(this.table.types[index] != 0) {
               // For a non-zero type, the nearest type-0 entry after the last recorded index is
               // inserted first with zero deltas, so one flagged entry can use two scratch slots.
               for(k = index - 1; k > last; --k) {
                  if(this.table.types[k] == 0) {
                     tempIndices[total] = k;
                     tempX[total] = 0;
                     tempY[total] = 0;
                     tempZ[total] = 0;
                     ++total;
                     break;
                  }
               }
            }

            tempIndices[total] = index;
            k = 0;
            // An axis without its flag bit defaults to 128 for type 3 and to 0 for every other
            // type.
            if(this.table.types[index] == 3) {
               k = 128;
            }

            if((flags & 1) != 0) {
               tempX[total] = body.readSmartOffset(2120279100);
            } else {
               tempX[total] = k;
            }

            if((flags & 2) != 0) {
               tempY[total] = body.readSmartOffset(1006057769);
            } else {
               tempY[total] = k;
            }

            if((flags & 4) != 0) {
               tempZ[total] = body.readSmartOffset(-1036049693);
            } else {
               tempZ[total] = k;
            }

            last = index;
            ++total;
            if(this.table.types[index] == 5) {
               this.hasType5 = true;
            }
         }
      }

      // If the scaled body position does not equal data.length, the whole parse fails with
      // RuntimeException, so unread or overrun body bytes are never accepted.
      if(body.position * -2066221813 != data.length) {
         throw new RuntimeException();
      } else {
         this.count = total;
         this.indices = new int[total];
         this.deltaX = new int[total];
         this.deltaY = new int[total];
         this.deltaZ = new int[total];

         for(int index = 0; index < total; ++index) {
            this.indices[index] = tempIndices[index];
            this.deltaX[index] = tempX[index];
            this.deltaY[index] = tempY[index];
            this.deltaZ[index] = tempZ[index];
         }

         header.position = 1 * body.position;
      }
   }

   public static void reset(Message message) {
      // throws when message is null
      if(message == null) {
         message.reset();
      }

      message.endpoint = null;
      message.clickBounds[0] = 0.0F;
      message.clickBounds[1] = 0.0F;
      message.clickBounds[2] = 1.0F;
      message.clickBounds[3] = 1.0F;
      message.behaviours.clear();
      message.images.clear();
      message.labels.clear();
      message.numbers.clear();
      message.strings.clear();
   }

   static {
      tempX = new int[500];
      tempY = new int[500];
      tempZ = new int[500];
   }
}
