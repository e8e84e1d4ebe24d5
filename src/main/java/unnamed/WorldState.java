/*
 * Holds an axis-aligned box as a centre and an extent on each of three axes. Each value is stored
 * multiplied by a constant in the constructor, and the AABB getters multiply it back. Static
 * helpers clear one item container, walk an actor along a path from the client's path finder, and
 * unpack archive data that is stored raw, copied through BlockFile, or inflated.
 */
package unnamed;

import net.runelite.api.AABB;

public class WorldState implements AABB {
   static final int CHUNK_SIZE = 32;
   static int sharedCount;
   int centerX;
   WorldState link;
   /**
    * Set once in the constructor and not exposed by any of the AABB getters.
    */
   final int baseX;
   int extremeX;
   int centerY;
   int extremeY;
   int centerZ;
   int extremeZ;

   @Override
   public int getExtremeY() {
      return this.extremeY * -2090029763;
   }

   @Override
   public int getExtremeX() {
      return this.extremeX * 1000135391;
   }

   @Override
   public int getExtremeZ() {
      return this.extremeZ * -1835153565;
   }

   /**
    * Does nothing when no container has this id. Otherwise it sets every item id to -1 and every
    * stack size to 0, so stackSizes must be at least as long as itemIds. A flags value at or below
    * -1915754500 throws IllegalStateException.
    */
   static void clearItemStacks(int id, int flags) {
      try {
         ContainerEntry container = (ContainerEntry)ByteBuffer.getNode(ContainerEntry.containers, id);
         if(null == container) {
            if(flags <= -1915754500) {
               throw new IllegalStateException();
            }

            return;
         }

         for(int index = 0; index < container.itemIds.length; ++index) {
            if(flags <= -1915754500) {
               throw new IllegalStateException();
            }

            container.itemIds[index] = -1;
            container.stackSizes[index] = 0;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "hq.as(" + ')');
      }
   }

   @Override
   public int getCenterY() {
      return this.centerY * 354217903;
   }

   /**
    * Starts from the actor's first path entry and uses its size as a margin. Both start and target
    * must lie at least that margin inside the current plane's collision map on each axis, or the
    * actor does not move. For example, with size 1 on a map 104 wide, coordinates 1 to 102 pass
    * the check. Flag 8 throws IllegalStateException on the first check it reaches.
    */
   static final void walkActor(Scene scene, Actor2 actor, int targetX, int targetY, ZoomLevel zoom, byte flag) {
      try {
         int startX = actor.pathX[0];
         int startY = actor.pathY[0];
         int offset = actor.size * -2010502167;
         CollisionMap collision = scene.collisionMaps[scene.plane * -1445092353];
         if(startX >= offset) {
            if(flag == 8) {
               throw new IllegalStateException();
            }

            if(startX < collision.sizeX * -1214420363 - offset) {
               if(flag == 8) {
                  throw new IllegalStateException();
               }

               if(startY >= offset) {
                  if(flag == 8) {
                     throw new IllegalStateException();
                  }

                  if(startY < collision.sizeY * -115819245 - offset) {
                     if(targetX >= offset) {
                        if(flag == 8) {
                           throw new IllegalStateException();
                        }

                        if(targetX < -1214420363 * collision.sizeX - offset) {
                           if(flag == 8) {
                              throw new IllegalStateException();
                           }

                           if(targetY >= offset) {
                              if(flag == 8) {
                                 throw new IllegalStateException();
                              }

                              if(targetY < collision.sizeY * -115819245 - offset) {
                                 PathFinder pathFinder = client.pathFinder;
                                 int fromX = startX;
                                 int fromY = startY;
                                 int fromSize = offset;
                                 // The destination is stored multiplied by constants, like the
                                 // other routeTarget fields set below.
                                 client.routeTarget.destX = 1365974925 * targetX;
                                 client.routeTarget.destY = targetY * -655680119;
                                 client.routeTarget.sizeX = -1960569025;
                                 client.routeTarget.sizeY = -191540167;
                                 // The path finder fills the client's shared path buffers and
                                 // returns the number of steps written; a result below 1 means
                                 // there is no route.
                                 int pathLength = pathFinder.findPath(fromX, fromY, fromSize, client.routeTarget, collision, true, client.pathXBuffer, client.pathYBuffer, (byte)0);
                                 if(pathLength < 1) {
                                    return;
                                 }

                                 // Stops one short of pathLength, so a path of 4 steps issues
                                 // moves for steps 0, 1 and 2.
                                 for(int step = 0; step < pathLength - 1; ++step) {
                                    if(flag == 8) {
                                       throw new IllegalStateException();
                                    }

                                    actor.moveStep(client.pathXBuffer[step], client.pathYBuffer[step], zoom, (byte) -49);
                                 }

                                 return;
                              }
                           }
                        }
                     }

                     // Reached when the start is inside the map but the target is outside the
                     // margin.
                     return;
                  }

                  if(flag == 8) {
                     throw new IllegalStateException();
                  }
               }
            }
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "hq.ks(" + ')');
      }
   }

   /**
    * Reads a mode byte and a stored size; a negative size throws RuntimeException. Mode 0 returns
    * the next size bytes unchanged, so mode 0 with size 3 yields three bytes. Other modes read an
    * unpacked size next, which must also be non-negative. Mode 1 then fills the output with
    * BlockFile.copyBytes, and any other mode inflates through the shared decompressor.
    */
   static final byte[] unpack(byte[] data, int flags) {
      PacketBuffer2 buffer = new PacketBuffer2(data);
      int mode = buffer.readUnsignedByteD();
      int size = buffer.readSmartFixed();
      if(size >= 0) {
         byte[] output;
         // mode 0 is stored as is; other modes carry the unpacked size first
         if(mode == 0) {
            output = new byte[size];
            buffer.readBytesDefault(output, 0, size);
            return output;
         } else {
            int uncompressedSize = buffer.readSmartFixed();
            if(uncompressedSize < 0) {
               throw new RuntimeException();
            } else {
               output = new byte[uncompressedSize];
               if(mode == 1) {
                  BlockFile.copyBytes(output, uncompressedSize, data, size, 9);
               } else {
                  // Archive.decompressor is a single static instance, so the lock keeps concurrent
                  // unpacks from sharing its state.
                  synchronized(Archive.decompressor) {
                     Archive.decompressor.inflateUnchecked(buffer, output);
                  }
               }

               return output;
            }
         }
      } else {
         throw new RuntimeException();
      }
   }

   @Override
   public int getCenterZ() {
      return this.centerZ * 620147901;
   }

   @Override
   public int getCenterX() {
      return this.centerX * -175871675;
   }

   /**
    * Each argument is multiplied by a fixed constant before it is stored; the matching getter
    * multiplies by another constant to return the value.
    */
   WorldState(int baseX, int centerX, int centerY, int centerZ, int extremeX, int extremeY, int extremeZ) {
      this.baseX = baseX * 522238033;
      this.centerX = centerX * 582074765;
      this.centerY = 1435486031 * centerY;
      this.centerZ = centerZ * -602675563;
      this.extremeX = -62037729 * extremeX;
      this.extremeY = -1459777003 * extremeY;
      this.extremeZ = 318370379 * extremeZ;
   }
}
