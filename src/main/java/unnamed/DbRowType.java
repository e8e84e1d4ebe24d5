/*
 * Decodes and caches database rows. An uncached row gets its bytes from index 38 of the
 * Message.context archive, which setArchive and setCacheArchive assign. It then reads
 * opcode-tagged fields until opcode 0. lookup, loadTypeById and loadTypeFromCache share one path:
 * check the shared LruCache, otherwise decode a new row, call init, and cache it under its id.
 * Opcode 3 fills per-column values along with the type ids used to read them, and opcode 4 sets
 * the table id. The id is stored scaled and rescaled by getTableID.
 */
package unnamed;

import net.runelite.api.dbtable.DBRowConfig;

public class DbRowType extends LinkNode implements DBRowConfig {
   /**
    * Indexed by column. Each entry is a flat array of valueCount rows times that column's type
    * count, laid out row by row.
    */
   Object[][] values;
   static LruCache cache;
   static final int VERSION = 1002;
   public int tableId;
   /**
    * Per-column type ids, at the same column index as values.
    */
   int[][] columnTypes;

   static {
      cache = new LruCache(64);
   }

   DbRowType() {
      // The default table id, kept in the same scaled form as any decoded one.
      this.tableId = -56206281;
   }

   /**
    * Returns the decoded column, or null when no opcode 3 was read. The guard value -864887543
    * turns the null case into an exception instead.
    */
   public static Object[] getRowValuesOf(DbRowType row, int index, int guard) {
      if(row == null) {
         return row.getRowValuesAt(index, index);
      } else {
         try {
            if(row.values == null) {
               if(guard == -864887543) {
                  throw new IllegalStateException();
               } else {
                  return null;
               }
            } else {
               return row.values[index];
            }
         } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "vc.as(" + ')');
         }
      }
   }

   public Object[] getRowValuesRaw(int index) {
      return this.values == null?null:this.values[index];
   }

   public static DbRowType lookup(int id) {
      DbRowType cached = (DbRowType)cache.get(id);
      if(null != cached) {
         return cached;
      } else {
         // When no bytes come back, the row keeps no values and the default table id, yet it is
         // still cached, so later calls return it without reloading.
         byte[] data = Archive.loadBytes(Message.context, 38, id, (byte) 52);
         DbRowType type = new DbRowType();
         if(null != data) {
            type.decodeAllOpcodes(new PacketBuffer2(data), (byte) -64);
         }

         type.init(-1587414406);
         // The argument order is the object first, then the key.
         cache.put(type, id);
         return type;
      }
   }

   void decodeValue(PacketBuffer2 buffer, int opcode, byte guard) {
      try {
         if(opcode == 3) {
            if(guard != 0) {
               throw new IllegalStateException();
            }

            // The column count sizes the arrays only on the first opcode 3. Later column indices
            // must stay below that count, or the array store throws and the exception is wrapped.
            int columnCount = buffer.readUnsignedByte(1872201028);
            if(null == this.values) {
               if(guard != 0) {
                  throw new IllegalStateException();
               }

               this.values = new Object[columnCount][];
               this.columnTypes = new int[columnCount][];
            }

            // The column list ends at the sentinel value 255, and each pass decodes one column.
            for(int column = buffer.readUnsignedByte(590240512); 255 != column; column = buffer.readUnsignedByte(335937488)) {
               if(guard != 0) {
                  throw new IllegalStateException();
               }

               int typeCount = buffer.readUnsignedByte(1697874309);
               int[] types = new int[typeCount];

               for(int typeIndex = 0; typeIndex < typeCount; ++typeIndex) {
                  types[typeIndex] = PacketBuffer2.readSmartRaw(buffer, 1176953009);
               }

               Object[][] target = this.values;
               int slot = column;
               int valueCount = PacketBuffer2.readSmartRaw(buffer, -1904943279);
               // Example: with 2 types and 3 values the array has 6 slots, and the value for row
               // 1, type 0 lands at index 2.
               Object[] columnValues = new Object[valueCount * types.length];

               for(int valueIndex = 0; valueIndex < valueCount; ++valueIndex) {
                  for(int typeIndex = 0; typeIndex < types.length; ++typeIndex) {
                     // Each value is read by the reader that ObjectDefinition.getTileType picks
                     // for that slot's type id.
                     columnValues[types.length * valueIndex + typeIndex] = ObjectDefinition.getTileType(types[typeIndex], 1852116267).readObject(buffer, 1080775832);
                  }
               }

               target[slot] = columnValues;
               this.columnTypes[column] = types;
            }
         } else if(4 == opcode) {
            // Any opcode other than 3 or 4 reads nothing, so the buffer is left where it was.
            this.tableId = buffer.readVarIntUnbounded((byte) 0) * 56206281;
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "vc.aq(" + ')');
      }
   }

   public static void setCacheArchive(Archive archive) {
      Message.context = archive;
   }

   /**
    * The body is empty, so the call only goes through the exception wrapper.
    */
   void init(int guard) {
      try {
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "vc.av(" + ')');
      }
   }

   void decodeAllOpcodes(PacketBuffer2 buffer, byte guard) {
      try {
         while(true) {
            int opcode = buffer.readUnsignedByte(-715432027);
            if(0 == opcode) {
               return;
            }

            // Passing 0 means none of the guard checks inside decodeValue can throw.
            this.decodeValue(buffer, opcode, (byte) 0);
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "vc.af(" + ')');
      }
   }

   public static DbRowType loadTypeById(int id) {
      DbRowType cached = (DbRowType)cache.get(id);
      if(null != cached) {
         return cached;
      } else {
         byte[] data = Archive.loadBytes(Message.context, 38, id, (byte) 97);
         DbRowType type = new DbRowType();
         if(null != data) {
            type.decodeAllOpcodes(new PacketBuffer2(data), (byte) -123);
         }

         type.init(238934317);
         cache.put(type, id);
         return type;
      }
   }

   public static DbRowType loadTypeFromCache(int id) {
      DbRowType cached = (DbRowType)cache.get(id);
      if(null != cached) {
         return cached;
      } else {
         byte[] data = Archive.loadBytes(Message.context, 38, id, (byte) 72);
         DbRowType type = new DbRowType();
         if(null != data) {
            type.decodeAllOpcodes(new PacketBuffer2(data), (byte) -41);
         }

         type.init(150100002);
         cache.put(type, id);
         return type;
      }
   }

   public static void clearCache() {
      // Empties the shared row cache, so later lookups decode again from the archive.
      cache.clear();
   }

   public Object[] getRowValues(int index) {
      return getRowValuesOf(this, index, 379427096);
   }

   public static void clearCacheAll() {
      cache.clear();
   }

   /**
    * The same loop as decodeAllOpcodes, without the exception wrapping.
    */
   void decodeAll(PacketBuffer2 buffer) {
      while(true) {
         int opcode = buffer.readUnsignedByte(189258132);
         if(0 == opcode) {
            return;
         }

         this.decodeValue(buffer, opcode, (byte) 0);
      }
   }

   public static WidgetDefinition getDefinitionOf(Widget3 widget) {
      // Returns null when the widget has no subState.
      return null != widget.subState?widget.subState.definition:null;
   }

   void onPreLoad() {
   }

   public static void setArchive(Archive archive) {
      Message.context = archive;
   }

   void onPostLoad() {
   }

   public Object[] getRowValuesAt(int index, int guard) {
      try {
         if(this.values == null) {
            if(guard == -864887543) {
               throw new IllegalStateException();
            }

            return null;
         }

         // The index is not range-checked. An out-of-range index throws, and the exception is
         // wrapped.
         return this.values[index];
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "vc.as(" + ')');
      }
   }

   void onFinish() {
   }

   @Override
   public int getTableID() {
      // Rescales the stored table id before returning it.
      return this.tableId * 354674297;
   }

   /**
    * The same decoding as decodeValue, without the guard checks or the exception wrapping.
    */
   void decodeValueNoFlag(PacketBuffer2 buffer, int opcode) {
      if(opcode == 3) {
         int columnCount = buffer.readUnsignedByte(277211593);
         if(null == this.values) {
            this.values = new Object[columnCount][];
            this.columnTypes = new int[columnCount][];
         }

         for(int column = buffer.readUnsignedByte(1445212396); 255 != column; column = buffer.readUnsignedByte(-593272574)) {
            int typeCount = buffer.readUnsignedByte(1459219362);
            int[] types = new int[typeCount];

            for(int typeIndex = 0; typeIndex < typeCount; ++typeIndex) {
               types[typeIndex] = PacketBuffer2.readSmartRaw(buffer, -1731826246);
            }

            Object[][] target = this.values;
            int slot = column;
            int valueCount = PacketBuffer2.readSmartRaw(buffer, -819057879);
            Object[] columnValues = new Object[valueCount * types.length];

            for(int valueIndex = 0; valueIndex < valueCount; ++valueIndex) {
               for(int typeIndex = 0; typeIndex < types.length; ++typeIndex) {
                  columnValues[types.length * valueIndex + typeIndex] = ObjectDefinition.getTileType(types[typeIndex], 2006631894).readObject(buffer, 1080775832);
               }
            }

            target[slot] = columnValues;
            this.columnTypes[column] = types;
         }
      } else if(4 == opcode) {
         this.tableId = buffer.readVarIntUnbounded((byte) 0) * 56206281;
      }

   }
}
