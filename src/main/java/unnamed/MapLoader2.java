/*
 * Checks whether every location definition named in a packed map location list can be used yet,
 * and holds a 64-entry LruCache along with static terrain fields. loadLocations reads the data at
 * two levels: an outer run of location ids, and for each id an inner run of packed tile positions.
 * Each id is checked against LocDefs at most once, at its first entry that lands inside the tile
 * bounds. A definition that is not ready raises client.pendingLocCount and makes the result false.
 * The constructor always throws, so only the static members are used.
 */
package unnamed;

public class MapLoader2 extends CacheNode2 {
   static final int REGION_SIZE = 320;
   static final int PLANE_BITS = 15;
   static int[] heights;
   public static LruCache cache;
   static final int BUFFER_LIMIT = 262144;
   static final int BASE_HEIGHT = 72;
   static byte[][] landscapeData;
   static final int LIMIT_MAX = 1020;

   MapLoader2() throws Throwable {
      throw new Error();
   }

   static {
      cache = new LruCache(64);
   }

   public static boolean isNotInGroup(CoordOverlay overlay, int key) {
      return !overlay.hiddenCategories.contains(key);
   }

   // returns false if any referenced location definition is not ready yet
   static final boolean loadLocations(byte[] data, int baseX, int baseY, int salt) {
      try {
         boolean allReady = true;
         PacketBuffer2 buffer = new PacketBuffer2(data);
         int locId = -1;

         while(true) {
            // Ids are stored as deltas from the previous id, starting at -1, so a first delta of 5
            // gives id 4. A zero delta ends the whole list.
            int idDelta = buffer.readLargeSmart(-959692548);
            if (0 == idDelta) {
               // Each guarded branch throws IllegalStateException when salt is 49773960 or less,
               // so a caller must pass a larger value for the parse to finish.
               if (salt <= 49773960) {
                  throw new IllegalStateException();
               }

               return allReady;
            }

            locId += idDelta;
            int position = 0;
            int skipRest = 0;

            while(true) {
               // Once one in-bounds entry of this id has been checked, the id's remaining entries
               // are read without decoding. Each non-zero position delta is followed by the one
               // attribute byte read below, and a zero delta ends the id.
               if (skipRest != 0) {
                  if (salt <= 49773960) {
                     throw new IllegalStateException();
                  }

                  if (PacketBuffer2.readSmartRaw(buffer, -1854675112) == 0) {
                     if (salt <= 49773960) {
                        throw new IllegalStateException();
                     }
                     break;
                  }

                  buffer.readUnsignedByte(2026946825);
                  continue;
               }

               int positionDelta = PacketBuffer2.readSmartRaw(buffer, -1725693027);
               if (positionDelta == 0) {
                  break;
               }

               // Positions accumulate as delta minus one. The low six bits give local y and the
               // next six bits give local x, so a single delta of 4161 gives position 4160, local
               // x 1 and local y 0. Higher bits are ignored here.
               position += positionDelta - 1;
               int localY = position & 63;
               int localX = position >> 6 & 63;
               // The attribute byte's top six bits form the type, and its low two bits are
               // dropped.
               int type = buffer.readUnsignedByte(-268732925) >> 2;
               int tileX = baseX + localX;
               int tileY = baseY + localY;
               if (tileX > 0) {
                  if (salt <= 49773960) {
                     throw new IllegalStateException();
                  }

                  if (tileY > 0) {
                     if (salt <= 49773960) {
                        throw new IllegalStateException();
                     }

                     // Only tiles strictly between 0 and 103 on both axes are checked. An entry
                     // outside those bounds has its byte read and is passed over without marking
                     // the id done.
                     if (tileX < 103 && tileY < 103) {
                        if (salt <= 49773960) {
                           throw new IllegalStateException();
                        }

                        LocDef def = LocDefs.loadDefinition(locId, 988337660);
                        // In low detail, a type-22 location is skipped when its interactive value
                        // is zero, its interactType is not 1 and it is not forceLoad. skipRest
                        // stays 0 in that case, so a later entry of the same id can still be
                        // checked.
                        if (type == 22 && client.lowDetail) {
                           if (salt <= 49773960) {
                              throw new IllegalStateException();
                           }

                           if (0 == def.interactive * -2100004923) {
                              if (salt <= 49773960) {
                                 throw new IllegalStateException();
                              }

                              if (def.interactType * 752544281 != 1) {
                                 if (salt <= 49773960) {
                                    throw new IllegalStateException();
                                 }

                                 if (!def.forceLoad) {
                                    if (salt <= 49773960) {
                                       throw new IllegalStateException();
                                    }
                                    continue;
                                 }
                              }
                           }
                        }

                        if (!def.isReady((byte)7)) {
                           if (salt <= 49773960) {
                              throw new IllegalStateException();
                           }

                           client.pendingLocCount += 429395139;
                           allReady = false;
                        }

                        // The id is marked done whether or not its definition was ready.
                        skipRest = 1;
                     }
                  }
               }
            }
         }
      } catch (RuntimeException e) {
         // Runtime errors are rethrown through ErrorWrapper with a tag naming this method.
         throw ErrorWrapper.wrap(e, "jx.am(" + ')');
      }
   }
}
