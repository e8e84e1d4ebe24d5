/*
 * Holds a hasExtra flag decoded from an opcode stream, a UTF-8 style string encoder, and the step
 * that starts or polls the client's map load. The decode methods read one unsigned byte opcode at
 * a time until a zero byte, passing each opcode to decodeOp, which only reacts to opcode 2.
 * startLoadTask is called repeatedly: with no load in progress it creates and starts a MapLoad,
 * and later calls finish it once isComplete reports true. Three clear methods empty the same
 * 64-entry cache.
 */
package unnamed;

public class ResourceDecoder extends CacheNode2 {
   public boolean hasExtra;
   static EntryList2 cachedEntries;
   public static LruCache cache = new LruCache(64);
   static WorkState pendingState;
   static SettingOption pendingOption;
   public static Archive handler;
   public static final int DEFAULT_SIZE = 17;

   public ResourceDecoder() {
      this.hasExtra = false;
   }

   static void startLoadTask(Scene actor, int salt) {
      int state = SeedGenerator.clientRef.currentState();
      // With assertions on, the client must be in state 25 or 30 and must be awaiting a map load.
      if (!client.assertionsOff && state != 25 && state != 30) {
         throw new AssertionError();
      } else if (!client.assertionsOff && !client.awaitingMapLoad) {
         throw new AssertionError();
      } else {
         if (client.mapLoad != null) {
            // The in-flight load is detached and mapLoadStarted cleared before completeMapLoad
            // runs. awaitingMapLoad and the loading scene are reset only afterwards. An incomplete
            // load leaves everything unchanged for the next call.
            if (client.mapLoad.isComplete()) {
               MapLoad finished = client.mapLoad;
               client.mapLoad = null;
               client.mapLoadStarted = false;
               client.completeMapLoad(finished);
               client.awaitingMapLoad = false;
               RangeSlot.loadingScene = null;
            }

         } else {
            MapLoad task = new MapLoad(client.mapLoadContext, 0, actor, ClientSnapshot.create(false));
            actor.mapTables = task.layout.mapTables;
            actor.mapEnabled = task.layout.enabled;
            actor.mapSizes = task.layout.sizes;
            if (!client.assertionsOff && RegionHolder.regionData != actor) {
               throw new AssertionError();
            } else {
               task.plane = RegionHolder.regionData.plane * -1445092353;
               if (!client.assertionsOff && RangeSlot.loadingScene != actor) {
                  throw new AssertionError();
               } else if (!client.assertionsOff && client.mapLoadStarted) {
                  throw new AssertionError();
               } else {
                  // mapLoadStarted is set before mapLoad is stored and the task started, and the
                  // assertion above requires it to be false on entry.
                  client.mapLoadStarted = true;
                  if (!client.assertionsOff && client.mapLoad != null) {
                     throw new AssertionError();
                  } else {
                     client.mapLoad = task;
                     task.start();
                  }
               }
            }
         }
      }
   }

   public void decodeLoop(PacketBuffer2 source, int end) {
      try {
         while(true) {
            int opcode = source.readUnsignedByte(193525357);
            if (0 == opcode) {
               // A zero opcode ends the stream, except that end equal to -2015353427 throws
               // IllegalStateException instead.
               if (end == -2015353427) {
                  throw new IllegalStateException();
               }
               break;
            }

            this.decodeOp(source, opcode, (byte)-6);
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "jz.ae(" + ')');
      }
   }

   void decodeOp(PacketBuffer2 buffer, int opcode, byte salt) {
      try {
         // Only opcode 2 has an effect, and no opcode reads further bytes, so each entry in the
         // stream is a single opcode byte. Salt must be negative when opcode 2 arrives, or
         // IllegalStateException is thrown.
         if (opcode == 2) {
            if (salt >= 0) {
               throw new IllegalStateException();
            }

            this.hasExtra = true;
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "jz.af(" + ')');
      }
   }

   public static void setHandler(Archive handlerRef) {
      ResourceDecoder.handler = handlerRef;
   }

   public static void clearBuffers() {
      cache.clear();
   }

   public static void clearPool() {
      cache.clear();
   }

   public static void clearTables() {
      cache.clear();
   }

   /**
    * Has the same effect as decodeOp's opcode 2 case, but reads nothing from the buffer and checks
    * no salt.
    */
   void readFlag(PacketBuffer2 buf, int flag) {
      if (flag == 2) {
         this.hasExtra = true;
      }
   }

   public static void decodeInto(ResourceDecoder target, PacketBuffer2 source) {
      if (target == null) {
         target.decodeAll(source);
      } else {
         while(true) {
            int opcode = source.readUnsignedByte(106118678);
            if (0 == opcode) {
               break;
            }

            target.decodeOp(source, opcode, (byte)-70);
         }

      }
   }

   /**
    * Writes each char as one byte if it is up to 127, two bytes up to 2047, and three bytes above
    * that, then returns the number of bytes written; 'é' (233) becomes 195 then 169. Each
    * surrogate char is encoded on its own in three bytes, so output needs room for up to three
    * times the input length from offset. Salt must exceed 673925099 for non-empty input, while
    * empty input returns 0 unchecked.
    */
   public static int encodeUtf8(byte[] output, int offset, CharSequence input, int salt) {
      try {
         int length = input.length();
         int position = offset;

         for(int i = 0; i < length; ++i) {
            if (salt <= 673925099) {
               throw new IllegalStateException();
            }

            char c = input.charAt(i);
            if (c <= 127) {
               if (salt <= 673925099) {
                  throw new IllegalStateException();
               }

               output[position++] = (byte)c;
            } else if (c <= 2047) {
               if (salt <= 673925099) {
                  throw new IllegalStateException();
               }

               output[position++] = (byte)(192 | c >> 6);
               output[position++] = (byte)(128 | c & 63);
            } else {
               output[position++] = (byte)(224 | c >> 12);
               output[position++] = (byte)(128 | c >> 6 & 63);
               output[position++] = (byte)(128 | c & 63);
            }
         }

         return position - offset;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "jz.an(" + ')');
      }
   }

   static void setOwner(StackOpcodes owner, int salt) {
      try {
         if (OptionOpcodes.sharedState == owner) {
            return;
         }

         OptionOpcodes.sharedState = owner;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "jz.oy(" + ')');
      }

   }

   public void decodeAll(PacketBuffer2 source) {
      while(true) {
         int opcode = source.readUnsignedByte(-346004068);
         if (0 == opcode) {
            return;
         }

         this.decodeOp(source, opcode, (byte)-108);
      }
   }

   void readMarker(PacketBuffer2 buffer, int opcode) {
      if (opcode == 2) {
         this.hasExtra = true;
      }

   }
}
