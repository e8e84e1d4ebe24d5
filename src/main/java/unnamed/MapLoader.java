/*
 * Loads location definitions through a shared cache, decodes one tile's terrain record from a
 * buffer, and reads a camera-derived offset. getDefinition returns a cached LocDefinition or
 * builds one from archive data, then stores it in that cache. decodeTile walks an opcode stream
 * until a terminating opcode. It writes heights and overlays into the given Scene and tile shape,
 * rotation and flag data into static arrays on other classes. For a tile outside the height grid,
 * it consumes the same stream without storing anything.
 */
package unnamed;

import java.awt.event.WindowEvent;

public class MapLoader extends LinkNode {

   static MapState mapState;
   public static LruCache cache = new LruCache(64);

   /**
    * Every call throws, so the class is only used through its static members.
    */
   MapLoader() throws Throwable {
      throw new Error();
   }

   /**
    * On a cache miss, the definition is built, finished by postDecode and cached even when the
    * archive returns no data, so later lookups for that id hit the cache.
    */
   public static LocDefinition getDefinition(int packedId, byte check) {
      try {
         LocDefinition cached = (LocDefinition)LocDefinition.cache.get(packedId);
         if(null != cached) {
            if(check == 5) {
               throw new IllegalStateException();
            } else {
               return cached;
            }
         } else {
            byte[] data = Archive.readFile(LocDefinition.archive, 9, packedId, (byte)110);
            LocDefinition loadedDefinition = new LocDefinition();
            loadedDefinition.id = packedId * 2067510889;
            if(null != data) {
               if(check == 5) {
                  throw new IllegalStateException();
               }

               // Decoding only happens when data exists; a definition with no data keeps its
               // constructor defaults before postDecode.
               loadedDefinition.decode(new PacketBuffer2(data), -2124174053);
            }

            loadedDefinition.postDecode(-1300700023);
            LocDefinition.cache.put(loadedDefinition, packedId);
            return loadedDefinition;
         }
      } catch (RuntimeException e) {
         // Runtime failures are rethrown through ErrorWrapper, tagged with this method's label;
         // the other methods do the same.
         throw ErrorWrapper.wrap(e, "ib.ao(" + ')');
      }
   }

   static final void decodeTile(Scene scene, PacketBuffer2 buffer, int layer, int localX, int localY, int origX, int origY, int rotation, int corners) {
      try {
         int[][][] heights = scene.heights;
         byte[][][] overlays = scene.overlays;
         if(layer >= 0) {
            if(corners <= 1652961625) {
               throw new IllegalStateException();
            }

            if(layer < 4) {
               if(corners <= 1652961625) {
                  return;
               }

               // The upper bounds exclude the last row and column, so valid local coordinates run
               // from 0 to length minus 2 on each axis.
               if(localX >= 0 && localX < heights[0].length - 1 && localY >= 0) {
                  if(corners <= 1652961625) {
                     return;
                  }

                  if(localY < heights[0][0].length - 1) {
                     // The overlay is reset before reading, so a record with no overlay opcode
                     // leaves this tile with overlay 0.
                     overlays[layer][localX][localY] = 0;

                     while(true) {
                        int op = buffer.readUnsignedShort(-2042325900);
                        if(op == 0) {
                           if(corners <= 1652961625) {
                              throw new IllegalStateException();
                           }

                           if(0 == layer) {
                              if(corners <= 1652961625) {
                                 throw new IllegalStateException();
                              }

                              // Layer 0 with no explicit height takes a height from three noise
                              // octaves at offset world coordinates. The result is clamped to
                              // 10..60 and stored as height times -8, giving -80 down to -480.
                              int[] h = heights[0][localX];
                              int tx = origX + 932731;
                              int ty = 556238 + origY;
                              int height = (int)((double)((NoiseUtil.noise(45365 + tx, 91923 + ty, 4, (byte) -55) - 128) + (NoiseUtil.noise(10294 + tx, 37821 + ty, 2, (byte) -33) - 128 >> 1) + (NoiseUtil.noise(tx, ty, 1, (byte) -117) - 128 >> 2)) * 0.3D) + 35;
                              if(height < 10) {
                                 height = 10;
                              } else if(height > 60) {
                                 if(corners <= 1652961625) {
                                    throw new IllegalStateException();
                                 }

                                 height = 60;
                              }

                              h[localY] = height * -8;
                              return;
                           }

                           // Upper layers without an explicit height sit 240 above the layer
                           // below, since height decreases upward.
                           heights[layer][localX][localY] = heights[layer - 1][localX][localY] - 240;
                           return;
                        }

                        if(op == 1) {
                           if(corners <= 1652961625) {
                              return;
                           }

                           int height = buffer.readUnsignedByte(752368453);
                           // An encoded height of 1 is treated as 0. For example, a byte of 5
                           // gives -40 on layer 0, or the lower layer's height minus 40 otherwise.
                           if(1 == height) {
                              height = 0;
                           }

                           if(0 == layer) {
                              if(corners <= 1652961625) {
                                 throw new IllegalStateException();
                              }

                              heights[0][localX][localY] = -height * 8;
                              return;
                           }

                           heights[layer][localX][localY] = heights[layer - 1][localX][localY] - height * 8;
                           return;
                        }

                        if(op <= 49) {
                           if(corners <= 1652961625) {
                              throw new IllegalStateException();
                           }

                           // Opcodes 2..49 carry a short flag value; shape is (op - 2) / 4 and
                           // rotation is (op - 2 + rotation) & 3. For example, op 7 with rotation
                           // 1 gives shape 1 and rotation 2.
                           Position.tileFlags[layer][localX][localY] = (short) buffer.readShort((short) -27416);
                           LocAnimator.shapes[layer][localX][localY] = (byte)((op - 2) / 4);
                           PaletteUtil.regionData[layer][localX][localY] = (byte)(op - 2 + rotation & 3);
                           continue;
                        }

                        if(op <= 81) {
                           if(corners <= 1652961625) {
                              throw new IllegalStateException();
                           }

                           // Opcodes 50..81 give overlay ids 1..32, so op 50 stores 1.
                           overlays[layer][localX][localY] = (byte)(op - 49);
                           continue;
                        }

                        // Opcodes above 81 store op - 81 and read no payload, so 82 stores 1.
                        OverlayFlags.values[layer][localX][localY] = (short)(op - 81);
                     }
                  }
               }
            }
         }

         // Tile outside the map: read past its data without storing it
         while(true) {
            // The skip loop stops at opcode 0 or 1 and reads the payload sizes that the storing
            // loop uses, so the buffer ends at the same position either way.
            int op = buffer.readUnsignedShort(-218003929);
            if(op == 0) {
               break;
            }

            if(op == 1) {
               if(corners <= 1652961625) {
                  throw new IllegalStateException();
               }

               buffer.readUnsignedByte(1039520257);
               break;
            }

            if(op <= 49) {
               if(corners <= 1652961625) {
                  return;
               }

               // Opcodes above 49 carry no payload, so only this range needs an extra read.
               buffer.readShort((short) -16123);
            }
         }

         return;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ib.av(" + ')');
      }
   }

   public static void dispatchWindowEvent(GameApplet applet, WindowEvent evt) {
      if (applet == null) {
         applet.rebuildCanvas();
         return;
      }

   }

   static final int getTileOffset(byte check) {
      try {
         // The result is Camera.originY multiplied by a fixed constant.
         return Camera.originY * -47929649;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ib.au(" + ')');
      }
   }
}
