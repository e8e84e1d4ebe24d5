/*
 * Decodes a codec's three collections from packet buffers: a set of CameraX records, a set of
 * MapRegion2 records and an ordered list of SceneLocation entries. Each decode first runs the
 * inherited load on the header buffer, then reads from the body a count and that many records for
 * each set, and finally the entry list. The body must hold the sections in that order. A record
 * whose read throws IllegalStateException is left out rather than ending the decode. The class
 * also queues a client state packet built from walk coordinates and held keys, and clears three
 * ObjectDefinition2 caches.
 */
package unnamed;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

public class SetListCodec extends WorldMapRegion2 {
   /**
    * CameraX records from the first body section. Each decode replaces the set with a new one
    * rather than adding to it.
    */
   HashSet keyedRecords;
   /**
    * MapRegion2 records from the second body section, replaced in the same way as keyedRecords.
    */
   HashSet secondaryRecords;
   /**
    * SceneLocation entries in buffer order. Each read of the entry section assigns a new
    * LinkedList, so earlier entries are dropped, and a count of zero leaves an empty list.
    */
   List entries;
   static ClippedSprite listeners;
   static SystemInfo systemInfo = new SystemInfo();

   /**
    * Each entry is a large smart id, a 4-byte packed tile and a flag byte, and all three are read
    * even for skipped entries so the buffer stays aligned. Only a flag byte of exactly 1 counts as
    * flagged, so 2 is treated as unflagged. Example: count 2 with flags 1 and 0 and includeFlagged
    * false keeps only the second entry.
    */
   void readEntries(PacketBuffer2 buffer, boolean includeFlagged) {
      this.entries = new LinkedList();
      int count = buffer.readUnsignedShort(-584058482);

      for(int index = 0; index < count; ++index) {
         int entryId = PacketBuffer2.readLargeSmartStatic2(buffer, -1798115445);
         PackedTile tile = new PackedTile(buffer.readInt((byte)-14));
         int flagged = buffer.readUnsignedByte(1527820945) == 1?1:0;
         if(includeFlagged || flagged == 0) {
            this.entries.add(new SceneLocation(null, tile, entryId, null));
         }
      }

   }

   /**
    * Same entry format and filter as readEntries, with the guard tested on each pass. Every caller
    * in this class passes a guard below -1515870976 (for example -1605554026), so none of the
    * guard branches fire.
    */
   void readEntriesChecked(PacketBuffer2 buffer, boolean includeFlagged, int guard) {
      try {
         this.entries = new LinkedList();
         int count = buffer.readUnsignedShort(-1828742056);

         for(int index = 0; index < count; ++index) {
            if(guard >= -1515870976) {
               throw new IllegalStateException();
            }

            int entryId = PacketBuffer2.readLargeSmartStatic2(buffer, -1798115445);
            PackedTile tile = new PackedTile(buffer.readInt((byte)18));
            boolean flaggedValue;
            if(buffer.readUnsignedByte(1425747950) == 1) {
               // Leaving the loop here keeps the entries added so far and stops reading the
               // remaining entries.
               if(guard >= -1515870976) {
                  break;
               }

               flaggedValue = true;
            } else {
               flaggedValue = false;
            }

            boolean flagged = flaggedValue;
            if(!includeFlagged) {
               if(guard >= -1515870976) {
                  throw new IllegalStateException();
               }

               if(!flagged) {
                  this.entries.add(new SceneLocation(null, tile, entryId, null));
               }
            } else {
               this.entries.add(new SceneLocation(null, tile, entryId, null));
            }
         }

         return;
      } catch (RuntimeException exception) {
         // Any RuntimeException, including a guard failure, is rethrown wrapped with a tag naming
         // this method.
         throw ErrorWrapper.wrap(exception, "lk.cb(" + ')');
      }
   }

   /**
    * Runs the full decode: header load, keyed section, secondary section, then entries, all from
    * the same body buffer.
    */
   public static void decodeSetsWithInit(SetListCodec codec, PacketBuffer2 header, PacketBuffer2 body, int loadArg, boolean includeFlagged) {
      if(codec == null) {
         codec.readSetsChecked(header, header, loadArg, includeFlagged, loadArg);
      }

      // load consumes the header before any body read. The body counts and records are read
      // afterwards, in section order.
      codec.load(header, loadArg, 1895190936);
      int count = body.readUnsignedShort(-1703927669);
      // The count only sizes the HashSet's initial capacity. The set can end up smaller when reads
      // fail or records compare equal.
      codec.keyedRecords = new HashSet(count);

      int index;
      CameraX keyedRecord;
      for(index = 0; index < count; ++index) {
         keyedRecord = new CameraX();

         try {
            // On IllegalStateException the record is not added and the loop moves on to the next
            // index.
            keyedRecord.readSessionHeader(body, -1039166194);
         } catch (IllegalStateException ignored) {
            continue;
         }

         codec.keyedRecords.add(keyedRecord);
      }

      count = body.readUnsignedShort(-444234180);
      codec.secondaryRecords = new HashSet(count);

      for(index = 0; index < count; ++index) {
         MapRegion2 secondaryRecord = new MapRegion2();

         try {
            secondaryRecord.readHeader(body, -1479396428);
         } catch (IllegalStateException ignored) {
            continue;
         }

         codec.secondaryRecords.add(secondaryRecord);
      }

      // The entry section is read last, so it has to follow both record sections in the body.
      codec.readEntriesChecked(body, includeFlagged, -1605554026);
   }

   /**
    * Clears the definition, model and sprite caches in that order. If one clear throws, the later
    * caches stay filled and the exception is wrapped with this method's tag.
    */
   public static void flushCaches(int guard) {
      try {
         ObjectDefinition2.definitionCache.clear();
         ObjectDefinition2.modelCache.clear();
         ObjectDefinition2.spriteCache.clear();
      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrap(exception, "lk.ae(" + ')');
      }
   }

   /**
    * Same body decode as decodeSetsWithInit, differing only in the argument values passed to each
    * read.
    */
   public static void decodeSetsFromChannel(SetListCodec codec, PacketBuffer2 header, PacketBuffer2 body, int loadArg, boolean includeFlagged) {
      if(codec == null) {
         codec.readEntriesFiltered(header, includeFlagged);
      }

      codec.load(header, loadArg, 446552009);
      int count = body.readUnsignedShort(1967815733);
      codec.keyedRecords = new HashSet(count);

      int index;
      CameraX keyedRecord;
      for(index = 0; index < count; ++index) {
         keyedRecord = new CameraX();

         try {
            keyedRecord.readSessionHeader(body, -2060201824);
         } catch (IllegalStateException ignored) {
            continue;
         }

         codec.keyedRecords.add(keyedRecord);
      }

      count = body.readUnsignedShort(1237666826);
      codec.secondaryRecords = new HashSet(count);

      for(index = 0; index < count; ++index) {
         MapRegion2 secondaryRecord = new MapRegion2();

         try {
            secondaryRecord.readHeader(body, 408886438);
         } catch (IllegalStateException ignored) {
            continue;
         }

         codec.secondaryRecords.add(secondaryRecord);
      }

      codec.readEntriesChecked(body, includeFlagged, -1594335451);
   }

   void readEntriesFiltered(PacketBuffer2 buffer, boolean includeFlagged) {
      this.entries = new LinkedList();
      int count = buffer.readUnsignedShort(1664093629);

      for(int index = 0; index < count; ++index) {
         int entryId = PacketBuffer2.readLargeSmartStatic2(buffer, -1798115445);
         PackedTile tile = new PackedTile(buffer.readInt((byte)86));
         int flagged = buffer.readUnsignedByte(1360690069) == 1?1:0;
         if(includeFlagged || flagged == 0) {
            this.entries.add(new SceneLocation(null, tile, entryId, null));
         }
      }

   }

   SetListCodec() {}

   /**
    * If key 82 is held and guard is not 0, this returns before enqueueing. Nothing is sent and
    * the walk destination (destinationX, destinationY) keeps its old value.
    */
   static void sendClientState(int x, int y, int firstByte, int secondByte, byte guard) {
      try {
         // The packet is taken from the pool with the client state kind and the packet writer's
         // cipher, then its payload is written field by field below.
         PooledNode packet = GroundObjectImpl.obtainPoolEntry(TypeKind.clientStateKind, client.packetWriter.cipher, (byte)23);
         PacketBuffer2.writeByteStatic(packet.buffer, 18, -282004781);
         // x is offset by a value derived from the current scene's baseX before it is written. y
         // gets the same treatment with baseY further down.
         packet.buffer.writeSmartOffset(x + 1702914355 * SceneManager.currentScene.baseX, 1419093965);
         BitPacketBuffer packetBuffer = packet.buffer;
         // 0 when key 82 is up, 1 when only key 82 is held, 2 when keys 82 and 81 are both held
         int modifierState;
         if(KeyInputBuffer.isKeyDownChecked(client.pressedKeys, 82, (short)-1265)) {
            if(guard != 0) {
               return;
            }

            modifierState = KeyInputBuffer.isKeyDownChecked(client.pressedKeys, 81, (short)-673)?2:1;
         } else {
            modifierState = 0;
         }

         // The modifier byte sits between the two coordinates, so the field order here has to
         // match whatever reads the packet.
         packetBuffer.writeByteAlt(modifierState, 1729777757);
         packet.buffer.writeSmartOffset(y + SceneManager.currentScene.baseY * -1095873273, -775090990);
         PacketBuffer2.writeByteStatic(packet.buffer, firstByte, -1934197527);
         PacketBuffer2.writeByteStatic(packet.buffer, secondByte, -1785235327);
         // The camera yaw comes after the two caller-supplied bytes and before the fixed bytes 57,
         // 0, 0, 89 and the shared fine X and Y.
         packet.buffer.writeShort(1999980363 * client.cameraYaw, -756823701);
         PacketBuffer2.writeByteStatic(packet.buffer, 57, -869310290);
         PacketBuffer2.writeByteStatic(packet.buffer, 0, -623491568);
         PacketBuffer2.writeByteStatic(packet.buffer, 0, -1755647095);
         PacketBuffer2.writeByteStatic(packet.buffer, 89, -1946477040);
         packet.buffer.writeShort(Script2.sharedState.fineX * 1935452939, -756823701);
         packet.buffer.writeShort(1785639253 * Script2.sharedState.fineY, -756823701);
         PacketBuffer2.writeByteStatic(packet.buffer, 63, 1795001949);
         // The destination is updated only after the packet is queued. A RuntimeException
         // before that leaves it unchanged.
         client.packetWriter.enqueue(packet, -976934489);
         // The stored destination keeps the unoffset x and y arguments, scaled by constants, not
         // the scene-offset values written into the packet.
         client.destinationX = x * -762278821;
         client.destinationY = y * 1644359813;
      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrap(exception, "lk.hj(" + ')');
      }
   }

   /**
    * Same body decode as decodeSetsWithInit, with different argument values for load and the
    * reads.
    */
   public static void decodeSetsFromStream(SetListCodec codec, PacketBuffer2 header, PacketBuffer2 body, int loadArg, boolean includeFlagged) {
      if(codec == null) {
         codec.readSetsInstance(header, header, loadArg, includeFlagged);
      }

      codec.load(header, loadArg, 1346789654);
      int count = body.readUnsignedShort(1636393589);
      codec.keyedRecords = new HashSet(count);

      int index;
      CameraX keyedRecord;
      for(index = 0; index < count; ++index) {
         keyedRecord = new CameraX();

         try {
            keyedRecord.readSessionHeader(body, 1093026519);
         } catch (IllegalStateException ignored) {
            continue;
         }

         codec.keyedRecords.add(keyedRecord);
      }

      count = body.readUnsignedShort(908905836);
      codec.secondaryRecords = new HashSet(count);

      for(index = 0; index < count; ++index) {
         MapRegion2 secondaryRecord = new MapRegion2();

         try {
            secondaryRecord.readHeader(body, -991943321);
         } catch (IllegalStateException ignored) {
            continue;
         }

         codec.secondaryRecords.add(secondaryRecord);
      }

      codec.readEntriesChecked(body, includeFlagged, -2036569869);
   }

   /**
    * Guarded version of the body decode: it runs the same steps inside a try when codec is
    * non-null.
    */
   public static void decodeSetsChecked(SetListCodec codec, PacketBuffer2 header, PacketBuffer2 body, int loadArg, boolean includeFlagged, int guard) {
      if(codec == null) {
         codec.readSetsChecked(header, header, loadArg, includeFlagged, loadArg);
      } else {
         try {
            codec.load(header, loadArg, 1993897889);
            int count = body.readUnsignedShort(-352705541);
            codec.keyedRecords = new HashSet(count);

            int index;
            CameraX keyedRecord;
            for(index = 0; index < count; ++index) {
               // This guard throw sits outside the inner try that skips bad records, so it is not
               // swallowed there. Instead it reaches the outer catch and is wrapped.
               if(guard >= -1931612265) {
                  throw new IllegalStateException();
               }

               keyedRecord = new CameraX();

               try {
                  keyedRecord.readSessionHeader(body, 1441408121);
               } catch (IllegalStateException ignored) {
                  continue;
               }

               codec.keyedRecords.add(keyedRecord);
            }

            count = body.readUnsignedShort(-560808277);
            codec.secondaryRecords = new HashSet(count);

            for(index = 0; index < count; ++index) {
               if(guard >= -1931612265) {
                  throw new IllegalStateException();
               }

               MapRegion2 secondaryRecord = new MapRegion2();

               try {
                  secondaryRecord.readHeader(body, -967859595);
               } catch (IllegalStateException ignored) {
                  continue;
               }

               codec.secondaryRecords.add(secondaryRecord);
            }

            // This call's guard, -1830303755, is below the -1515870976 threshold in
            // readEntriesChecked, so the entry read runs unguarded.
            codec.readEntriesChecked(body, includeFlagged, -1830303755);
         } catch (RuntimeException exception) {
            throw ErrorWrapper.wrap(exception, "lk.cr(" + ')');
         }
      }
   }

   /**
    * Same body decode as decodeSetsFromChannel, with different argument values passed to each
    * read.
    */
   public static void decodeSetsPlain(SetListCodec codec, PacketBuffer2 header, PacketBuffer2 body, int loadArg, boolean includeFlagged) {
      if(codec == null) {
         codec.readEntriesFiltered(header, includeFlagged);
      }

      codec.load(header, loadArg, 1868693250);
      int count = body.readUnsignedShort(-1532580631);
      codec.keyedRecords = new HashSet(count);

      int index;
      CameraX keyedRecord;
      for(index = 0; index < count; ++index) {
         keyedRecord = new CameraX();

         try {
            keyedRecord.readSessionHeader(body, 1882654671);
         } catch (IllegalStateException ignored) {
            continue;
         }

         codec.keyedRecords.add(keyedRecord);
      }

      count = body.readUnsignedShort(-430043598);
      codec.secondaryRecords = new HashSet(count);

      for(index = 0; index < count; ++index) {
         MapRegion2 secondaryRecord = new MapRegion2();

         try {
            secondaryRecord.readHeader(body, -1628322061);
         } catch (IllegalStateException ignored) {
            continue;
         }

         codec.secondaryRecords.add(secondaryRecord);
      }

      codec.readEntriesChecked(body, includeFlagged, -1639569720);
   }

   /**
    * Instance decode that reads the body in a different format from the static decoders. The first
    * count comes from readComplementUnsignedByte, the second from readSmartOrInt, and records use
    * decodeSection instead of readSessionHeader or readHeader.
    */
   void readSetsChecked(PacketBuffer2 header, PacketBuffer2 body, int loadArg, boolean includeFlagged, int guard) {
      try {
         this.load(header, loadArg, 1993897889);
         int count = body.readComplementUnsignedByte(-352705541);
         // If the count read is negative, the HashSet constructor throws IllegalArgumentException,
         // and the outer catch wraps it.
         this.keyedRecords = new HashSet(count);

         int index;
         CameraX keyedRecord;
         for(index = 0; index < count; ++index) {
            // As in decodeSetsChecked, this throw escapes the per-record catch and ends the whole
            // decode through the outer wrapper.
            if(guard >= -1931612265) {
               throw new IllegalStateException();
            }

            keyedRecord = new CameraX();

            try {
               keyedRecord.decodeSection(body, 1441408121);
            } catch (IllegalStateException ignored) {
               continue;
            }

            this.keyedRecords.add(keyedRecord);
         }

         // Both sets are rebuilt even when decoding fails partway, because each is assigned before
         // its records are read.
         count = body.readSmartOrInt(-560808277);
         this.secondaryRecords = new HashSet(count);

         for(index = 0; index < count; ++index) {
            if(guard >= -1931612265) {
               throw new IllegalStateException();
            }

            MapRegion2 secondaryRecord = new MapRegion2();

            try {
               secondaryRecord.decodeSection(body, -967859595);
            } catch (IllegalStateException ignored) {
               continue;
            }

            this.secondaryRecords.add(secondaryRecord);
         }

         this.readEntriesChecked(body, includeFlagged, -1830303755);
      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrap(exception, "lk.cr(" + ')');
      }
   }

   /**
    * Unguarded instance decode with no wrapping catch. The first count comes from readSmartOffset,
    * the second from readMediumSigned, and records are read with decodeSection.
    */
   void readSetsInstance(PacketBuffer2 header, PacketBuffer2 body, int loadArg, boolean includeFlagged) {
      this.load(header, loadArg, 1346789654);
      int count = body.readSmartOffset(1636393589);
      this.keyedRecords = new HashSet(count);

      int index;
      CameraX keyedRecord;
      for(index = 0; index < count; ++index) {
         keyedRecord = new CameraX();

         try {
            keyedRecord.decodeSection(body, 1093026519);
         } catch (IllegalStateException ignored) {
            continue;
         }

         this.keyedRecords.add(keyedRecord);
      }

      // A negative signed count makes the HashSet constructor throw IllegalArgumentException.
      // Nothing here catches it, so it reaches the caller unwrapped.
      count = body.readMediumSigned(908905836);
      this.secondaryRecords = new HashSet(count);

      for(index = 0; index < count; ++index) {
         MapRegion2 secondaryRecord = new MapRegion2();

         try {
            secondaryRecord.decodeSection(body, -991943321);
         } catch (IllegalStateException ignored) {
            continue;
         }

         this.secondaryRecords.add(secondaryRecord);
      }

      // The entries are read after both record sections, from the same body buffer.
      this.readEntriesChecked(body, includeFlagged, -2036569869);
   }
}
