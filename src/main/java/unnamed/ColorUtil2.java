/*
 * Converts HSL colours to packed 24-bit RGB ints in three variants, and decodes a bit-packed actor
 * update packet into the scene's actors. The HSL methods share one piecewise formula and differ
 * only in whether each channel is capped at 255 before packing. readActorUpdates reads in a fixed
 * order: an 8-bit actor count, a per-actor bit section that sorts actors into the changed list or
 * the extra list, then a mask-driven block of fields for each changed actor, and finally a cleanup
 * pass over the extra list. The changed and extra counts and id arrays live in client static
 * state, are reset at the start of each call and are read back later in the same call. The read
 * order must match the sender's exactly: the call ends by comparing the buffer position with the
 * packet length.
 */
package unnamed;

import java.util.Arrays;

import net.runelite.api.events.AnimationChanged;

public class ColorUtil2 {
   public static final int RGB_CHANNEL_COUNT = 3;
    
   /**
    * Expects h, s and l in [0, 1]. q and p are the upper and lower bounds of the channel curve.
    * Each channel samples that curve at the hue shifted by +1/3 (red), 0 (green) or -1/3 (blue),
    * wrapped back into [0, 1].
    */
   public static final int hslToRgb(final double h, final double s, final double l) {
	   
      double red;
      double green;
      double blue;
      
      // Zero saturation skips the curve, and every channel equals the lightness, giving a grey.
      if (0 != s) {
         double q;
         // Below half lightness q grows from l, otherwise it shrinks towards 1. For example, l =
         // 0.25 and s = 0.5 give q = 0.25 * 1.5 = 0.375, and then p = 0.5 - 0.375 = 0.125.
         if (l < 0.5) {
            q = l * (1+s);
         } else {
            q = (l + s) - (s * l);
         }

         final double p = 2 * l - q;
         // Only one wrap is applied, so h must already be in [0, 1] for the shifted hue to land
         // there.
         double tempR = h + 1.0/3.0;
         if (tempR > 1) {
            tempR--;
         }

         double tempG = h;
         double tempB = h - 1.0/3.0;
         if (tempB < 0) {
            tempB++;
         }

         // The curve rises linearly from p to q below 1/6, stays at q below 1/2, falls linearly
         // back to p below 2/3 and stays at p after that. The same four-way test repeats for green
         // and blue.
         if ((6 * tempR) < 1) {
            red = p + (q - p) * 6 * tempR;
         } else if ((2 * tempR < 1)) {
            red = q;
         } else if ((3 * tempR) < 2) {
            red = (p + (q - p) * (2.0/3.0 - tempR) * 6);
         } else {
            red = p;
         }

         if ((6 * tempG) < 1) {
            green = p + (q - p) * 6 * tempG;
         } else if ((2 * tempG < 1)) {
            green = q;
         } else if ((3 * tempG) < 2) {
            green = (p + (q - p) * (2.0/3.0 - tempG) * 6);
         } else {
            green = p;
         }

         if ((6 * tempB) < 1) {
            blue = p + (q - p) * 6 * tempB;
         } else if ((2 * tempB < 1)) {
            blue = q;
         } else if ((3 * tempB) < 2) {
            blue = (p + (q - p) * (2.0/3.0 - tempB) * 6);
         } else {
            blue = p;
         }
      } else {
         // Grey case: the three channels are assigned in a chain from the lightness.
         red = l;
         green = red;
         blue = red;
      }

      // Scaling by 256 and truncating maps a channel in [0, 1] to 0..255, with 1.0 capped at 255.
      final int r = Math.min((int) (red * 256), 255);
      final int g = Math.min((int) (green * 256), 255);
      final int b = Math.min((int) (blue * 256), 255);
      // Red goes in bits 16 to 23, green in bits 8 to 15 and blue in bits 0 to 7. For example, s =
      // 0 and l = 0.25 give 64 for each channel, which packs to 64 + 16384 + 4194304 = 4210752
      // (0x404040).
      return b + (g << 8) + (r << 16);
   }
   
   /**
    * Same curve and packing as hslToRgb, but without the cap at 255. The caller must keep each
    * channel below 1.0, or the scaled value of 256 no longer fits in its 8 bits.
    */
   public static final int hslToRgbAlt(final double h, final double s, final double l) {
	   
      double red;
      double green;
      double blue;
      
      if (0 != s) {
         double q;
         if (l < 0.5) {
            q = l * (1+s);
         } else {
            q = (l + s) - (s * l);
         }

         final double p = 2 * l - q;
         double tempR = h + 1.0/3.0;
         if (tempR > 1) {
            tempR--;
         }

         double tempG = h;
         double tempB = h - 1.0/3.0;
         if (tempB < 0) {
            tempB++;
         }

         if ((6 * tempR) < 1) {
            red = p + (q - p) * 6 * tempR;
         } else if ((2 * tempR < 1)) {
            red = q;
         } else if ((3 * tempR) < 2) {
            red = (p + (q - p) * (2.0/3.0 - tempR) * 6);
         } else {
            red = p;
         }

         if ((6 * tempG) < 1) {
            green = p + (q - p) * 6 * tempG;
         } else if ((2 * tempG < 1)) {
            green = q;
         } else if ((3 * tempG) < 2) {
            green = (p + (q - p) * (2.0/3.0 - tempG) * 6);
         } else {
            green = p;
         }

         if ((6 * tempB) < 1) {
            blue = p + (q - p) * 6 * tempB;
         } else if ((2 * tempB < 1)) {
            blue = q;
         } else if ((3 * tempB) < 2) {
            blue = (p + (q - p) * (2.0/3.0 - tempB) * 6);
         } else {
            blue = p;
         }
      } else {
         red = l;
         green = red;
         blue = red;
      }

      // Each channel is truncated without clamping, so a channel of exactly 1.0 yields 256 here.
      final int r = (int) (red * 256);
      final int g = (int) (green * 256);
      final int b = (int) (blue * 256);
      return b + (g << 8) + (r << 16);
   }

   /**
    * Every construction ends in an Error, so the class is usable only through its static methods.
    */
   ColorUtil2() throws Throwable {
      throw new Error();
   }
   
   /**
    * Converts HSL values to 8 bit RGB int representation.
    *
    * @param h floating point hue in range [0, 1]
    * @param s floating point saturation in range [0, 1]
    * @param l floating point lightness in range [0, 1]
    * @return 8 bit rgb int
    */
   public static final int hslToRgbCopy(final double h, final double s, final double l) {
	   
      // The body repeats hslToRgbAlt step for step, including the unclamped scaling at the end.
      double red;
      double green;
      double blue;
      
      if (0 != s) {
         double q;
         if (l < 0.5) {
            q = l * (1+s);
         } else {
            q = (l + s) - (s * l);
         }

         final double p = 2 * l - q;
         double tempR = h + 1.0/3.0;
         if (tempR > 1) {
            tempR--;
         }

         double tempG = h;
         double tempB = h - 1.0/3.0;
         if (tempB < 0) {
            tempB++;
         }

         if ((6 * tempR) < 1) {
            red = p + (q - p) * 6 * tempR;
         } else if ((2 * tempR < 1)) {
            red = q;
         } else if ((3 * tempR) < 2) {
            red = (p + (q - p) * (2.0/3.0 - tempR) * 6);
         } else {
            red = p;
         }

         if ((6 * tempG) < 1) {
            green = p + (q - p) * 6 * tempG;
         } else if ((2 * tempG < 1)) {
            green = q;
         } else if ((3 * tempG) < 2) {
            green = (p + (q - p) * (2.0/3.0 - tempG) * 6);
         } else {
            green = p;
         }

         if ((6 * tempB) < 1) {
            blue = p + (q - p) * 6 * tempB;
         } else if ((2 * tempB < 1)) {
            blue = q;
         } else if ((3 * tempB) < 2) {
            blue = (p + (q - p) * (2.0/3.0 - tempB) * 6);
         } else {
            blue = p;
         }
      } else {
         red = l;
         green = red;
         blue = red;
      }

      final int r = (int) (red * 256);
      final int g = (int) (green * 256);
      final int b = (int) (blue * 256);
      return b + (g << 8) + (r << 16);
   }
   
   /**
    * Decodes one actor update packet from buffer into scene. guard is only compared against 16.
    * flag, scene and buffer are passed through to the client hooks and to the tile-object decoder.
    * Any RuntimeException raised while decoding is rethrown through ErrorWrapper.wrap.
    */
   static final void readActorUpdates(Scene scene, boolean flag, BitPacketBuffer buffer, byte guard) {
      // prepareUpdate runs before the try block, so a failure in it is not wrapped by the handler
      // at the end.
      client.prepareUpdate(scene, flag, buffer);

      // A guard of 16 or more makes the checks below throw or end the update early.
      try {
         // Both id lists are rebuilt from zero on every call, and all later loops in this call
         // read only the entries added here.
         client.extraCount = 0;
         client.changedCount = 0;
         buffer.markPosition(1986441760);
         // This count is the number of already-tracked actors the packet still updates. It is
         // compared against the size of the index set before the indexes are cleared.
         int _updateCount = buffer.readBits(8, 23932440);

         int index;
         int actorIndex;

         // Tracked actors past the count are dropped by the packet. They go onto the extra list
         // and are marked dirty, and the cleanup loop near the end removes their definitions.
         if(_updateCount < scene.indexSet.size()) {
            if (guard >= 16) {
               throw new IllegalStateException();
            }
            for(index = _updateCount; index < scene.indexSet.size(); ++index) {
               if (guard >= 16) {
                  throw new IllegalStateException();
               }
               actorIndex = scene.indexSet.indexAt(index, (byte) 100);
               client.extraIds[(client.extraCount += 309722031) * 1682586447 - 1] = actorIndex;
               SceneObject localOther = (SceneObject) scene.npcs.get(actorIndex);
               localOther.dirty = true;
            }
         }

         // A count larger than the tracked set cannot be matched to existing actors, so decoding
         // stops here with an exception.
         if(_updateCount > scene.indexSet.size()) {
            if (guard >= 16) {
               throw new IllegalStateException();
            }
            throw new RuntimeException("");
         }

         // After clearing, only actors that the loop below flags again stay flagged. Update type 3
         // never re-flags its actor.
         scene.indexSet.clearIndexes((byte)-122);

         int updateType;
         for(index = 0; index < _updateCount; ++index) {
            if (guard >= 16) {
               client.abortUpdate(scene, flag, buffer);
               return;
            }
            actorIndex = scene.indexSet.indexAt(index, (byte)74);

            SceneObject other = (SceneObject) scene.npcs.get(actorIndex);

            // A single 0 bit means no change: the actor is only re-flagged and gets no mask block.
            if(0 == buffer.readBits(1, 751611229)) {
               if (guard >= 16) {
                  throw new IllegalStateException();
               }
               scene.indexSet.setIndexFlag(actorIndex, -1775452516);
            } else {
               // A 2-bit type follows. Type 0 re-flags the actor and queues it for a mask block.
               // Type 1 reads one 3-bit step. Type 2 reads one or two steps. Type 3 removes the
               // actor.
               updateType = buffer.readBits(2, 164887087);
               if(updateType == 0) {
                  scene.indexSet.setIndexFlag(actorIndex, -1775452516);
                  client.changedIds[(client.changedCount += 1965818675) * 162770939 - 1] = actorIndex;
               } else if(1 == updateType) {
                  if (guard >= 16) {
                     throw new IllegalStateException();
                  }
                  scene.indexSet.setIndexFlag(actorIndex, -1775452516);
                  // The 3-bit value is passed to playAnim at LEVEL_1. A further bit decides
                  // whether the actor also gets a mask block.
                  int step = buffer.readBits(3, 1334813336);
                  SceneObject.playAnim(other, step, ZoomLevel.LEVEL_1, -241987045);
                  if(buffer.readBits(1, 1842941415) == 1) {
                     client.changedIds[(client.changedCount += 1965818675) * 162770939 - 1] = actorIndex;
                  }
               } else if(updateType == 2) {
                  if (guard >= 16) {
                     client.abortUpdate(scene, flag, buffer);
                     return;
                  }
                  scene.indexSet.setIndexFlag(actorIndex, -1775452516);
                  // A set bit means two 3-bit steps at LEVEL_2. A clear bit means one step at
                  // LEVEL_HALF.
                  if(buffer.readBits(1, 1772742394) == 1) {
                     if (guard >= 16) {
                        throw new IllegalStateException();
                     }
                     SceneObject.playAnim(other, buffer.readBits(3, 30039363), ZoomLevel.LEVEL_2, -241987045);
                     SceneObject.playAnim(other, buffer.readBits(3, 735441470), ZoomLevel.LEVEL_2, -241987045);
                  } else {
                     SceneObject.playAnim(other, buffer.readBits(3, 1336942237), ZoomLevel.LEVEL_HALF, -241987045);
                  }

                  if(buffer.readBits(1, 1949290535) == 1) {
                     if (guard >= 16) {
                        throw new IllegalStateException();
                     }
                     client.changedIds[(client.changedCount += 1965818675) * 162770939 - 1] = actorIndex;
                  }
               } else if(updateType == 3) {
                  if (guard >= 16) {
                     throw new IllegalStateException();
                  }
                  // A removed actor joins the extra list and is marked dirty. It is not added to
                  // the changed list, so no mask block is read for it.
                  client.extraIds[(client.extraCount += 309722031) * 1682586447 - 1] = actorIndex;
                  other.dirty = true;
               }
            }
         }

         // Runs on the same buffer between the per-actor bit section and the mask section, so it
         // must stay in this position.
         MapObjectDefinition.decodeTileObjects(scene, flag, buffer, -537194846);

         // Mask blocks are read in the order the actors were added to changedIds during the bit
         // section.
         for(index = 0; index < 162770939 * client.changedCount; ++index) {
            actorIndex = client.changedIds[index];
            SceneObject actor = (SceneObject) scene.npcs.get(actorIndex);
            // The mask is one to three bytes long. Bit 64 pulls in a second byte at bits 8 to 15,
            // and bit 32768, bit 7 of that second byte, pulls in a third byte at bits 16 to 23.
            // For example, a first byte of 80 (64 + 16) and a second byte of 128 give 80 + 32768 =
            // 32848, so a third byte is read.
            int mask = buffer.readUnsignedByte(689489868);
            if(0 != (mask & 64)) {
               if (guard >= 16) {
                  client.abortUpdate(scene, flag, buffer);
                  return;
               }
               mask += buffer.readUnsignedByte(976103772) << 8;
            }

            if ((mask & 32768) != 0) {
               if (guard >= 16) {
                  throw new IllegalStateException();
               }
               mask += buffer.readUnsignedByte(-873849469) << 16;
            }

            // Block 128 holds two lists. The first list is a byte count of entries passed to
            // applyUpdate. The second is a small count of entries passed to applyPlaneWrite or
            // applyTick.
            if ((mask & 128) != 0) {
               if (guard >= 16) {
                  throw new IllegalStateException();
               }
               int _points = buffer.readUnsignedByte(33887740);
               if (_points > 0) {
                  if (guard >= 16) {
                     throw new IllegalStateException();
                  }
                  for (int point = 0; point < _points; ++point) {
                     if (guard >= 16) {
                        throw new IllegalStateException();
                     }
                     int third = -1;
                     int second = -1;
                     int fourth = -1;
                     // The first smart value selects the entry form. 32767 means four more smarts
                     // are read, replacing first and filling second through fourth. 32766 means
                     // first becomes -1 and no second is read. Any other value reads just second.
                     int first = PacketBuffer2.readSmartRaw(buffer, -960606295);
                     if (32767 == first) {
                        first = PacketBuffer2.readSmartRaw(buffer, -1118239010);
                        second = PacketBuffer2.readSmartRaw(buffer, 1133174023);
                        third = PacketBuffer2.readSmartRaw(buffer, 454360326);
                        fourth = PacketBuffer2.readSmartRaw(buffer, 914238482);
                     } else if (first != 32766) {
                        if (guard >= 16) {
                           throw new IllegalStateException();
                        }
                        second = PacketBuffer2.readSmartRaw(buffer, -579017121);
                     } else {
                        first = -1;
                     }

                     // Every entry ends with one more smart, which is passed to applyUpdate
                     // together with the current client cycle.
                     int last = PacketBuffer2.readSmartRaw(buffer, -2096939869);
                     actor.applyUpdate(first, second, third, fourth, client.cycle * -1542355843, last, (byte) 102);
                  }
               }

               // Second list of block 128.
               _points = buffer.readSmallCount(1577053718);
               if (_points > 0) {
                  if (guard >= 16) {
                     client.abortUpdate(scene, flag, buffer);
                     return;
                  }
                  for (int point = 0; point < _points; ++point) {
                     int effectId = PacketBuffer2.readSmartRaw(buffer, -1478300267);
                     int effectValue = PacketBuffer2.readSmartRaw(buffer, -948405130);
                     // An effectValue of 32767 marks a short entry that reads nothing more and
                     // calls applyTick with only the id.
                     if (32767 != effectValue) {
                        if (guard >= 16) {
                           throw new IllegalStateException();
                        }
                        int effectArg = PacketBuffer2.readSmartRaw(buffer, 1518293162);
                        int count = buffer.readSmallCount(1581402729);

                        int extraCount;
                        // When effectValue is positive, the last count is read from the buffer.
                        // Otherwise it repeats the small count just read, and no byte is consumed.
                        if(effectValue > 0) {
                           if (guard >= 16) {
                              throw new IllegalStateException();
                           }
                           extraCount = buffer.readUnsignedByte(-502664407);
                        } else {
                           extraCount = count;
                        }

                        int effectCount = extraCount;
                        Actor3.applyPlaneWrite(actor, effectId, client.cycle * -1542355843, effectArg, effectValue, count, effectCount, -1253221793);
                     } else {
                        actor.applyTick(effectId, 1186735777);
                     }
                  }
               }
            }

            // The short and the int are read and discarded. They must still be consumed so that
            // the later blocks start at the right offset.
            if((mask & 4) != 0) {
               if (guard >= 16) {
                  client.abortUpdate(scene, flag, buffer);
                  return;
               }
               buffer.readShort(-953986572);
               buffer.skipInt((byte) 121);
            }

            ANIMATION:
            {
               if(0 != (mask & 16)) {
                  if (guard >= 16) {
                     throw new IllegalStateException();
                  }
                  // The animation id is an unsigned short followed by a one-byte counter. The
                  // counter is used by every branch that resets the secondary frame fields.
                  int animId = buffer.readUnsignedShort(1237236286);
                  // 65535 is the wire form of -1, meaning no animation.
                  if(65535 == animId) {
                     if (guard >= 16) {
                        throw new IllegalStateException();
                     }
                     animId = -1;
                  }

                  int counter = buffer.readUnsignedByte(-407190372);
                  // If the animation is already playing, the loaded definition's priority decides
                  // what happens. Priority 1 restarts the secondary frame fields with the new
                  // counter, priority 2 only zeroes the loop counter, and any other value changes
                  // nothing.
                  if(-2046318331 * actor.animation == animId && -1 != animId) {
                     int priority = 1474348511 * Orientation.loadObject(animId, 189754039).priority;
                     if(1 == priority) {
                        if (guard >= 16) {
                           throw new IllegalStateException();
                        }
                        actor.secondaryFrameIndex = 0;
                        actor.secondaryFrameDelay = 0;
                        actor.secondaryCounter = counter * -582287651;
                        actor.secondaryLoopCounter = 0;
                     }

                     if(priority == 2) {
                        if (guard >= 16) {
                           client.abortUpdate(scene, flag, buffer);
                           return;
                        }
                        actor.secondaryLoopCounter = 0;
                     }
                  } else {
                     // The priority comparison needs both ids to be real. Clearing to -1, or
                     // replacing a -1 current animation, always goes through.
                     if(animId != -1) {
                        if (guard >= 16) {
                           throw new IllegalStateException();
                        }
                        if(-1 != actor.animation * -2046318331) {
                           if (guard >= 16) {
                              throw new IllegalStateException();
                           }
                           // A lower-weighted animation does not replace the current one.
                           if(Orientation.loadObject(animId, 78627751).priority * 61351155 < Orientation.loadObject(actor.animation * -2046318331, 1795650079).priority * 61351155) {
                              break ANIMATION;
                           }
                           if (guard >= 16) {
                              throw new IllegalStateException();
                           }
                        }
                     }

                     // From here on the new id is stored, and the secondary frame fields are reset
                     // with the counter.
                     actor.animation = -964969523 * animId;

                     // Checked against actor.getId(), not against the animation id.
                     int lenassAnims[] = new int[] {
                           8615, 8616, 8617, 8618, 8619, 8620, 8621, 8622
                     };

                     boolean lenassAnim = false;
                     if(actor instanceof SceneObject) {
                        // An actor whose id matches any listed value gets neither the flag nor the
                        // event.
                        lenassAnim = Arrays.stream(lenassAnims).anyMatch(elm -> elm == actor.getId());
                     }

                     // When Actor3.skipEvents is set, bit 2 is set in actor.flags instead of
                     // posting AnimationChanged through the client callbacks.
                     if(!lenassAnim) {
                        if(Actor3.skipEvents) {
                           actor.flags |= 2;
                        } else {
                           final AnimationChanged event = new AnimationChanged();
                           event.setActor(actor);
                           ClientContext.clientRef.getCallbacks().post(event);
                        }
                     }

                     actor.secondaryFrameIndex = 0;
                     actor.secondaryFrameDelay = 0;
                     actor.secondaryCounter = -582287651 * counter;
                     actor.secondaryLoopCounter = 0;
                     // pauseDuration is taken from pendingMoves. The 512 block below later sets
                     // both fields to zero.
                     actor.pauseDuration = actor.pendingMoves * 1049168633;
                  }
               }
            }

            if(0 != (mask & 1)) {
               if (guard >= 16) {
                  client.abortUpdate(scene, flag, buffer);
                  return;
               }
               // Changing the definition also refreshes the fields copied from it. Later blocks
               // that fall back to actor.definition therefore see the new definition.
               LocDefinition definition = MapLoader.getDefinition(buffer.readSmartShort((byte)1), (byte)-10);
               actor.setDefinition(definition);
               actor.definition = definition;
               ClientUtils.copyFromDefinition(actor, -154470972);
            }

            if ((mask & 32) != 0) {
               if (guard >= 16) {
                  throw new IllegalStateException();
               }
               // The text is read as a string value, then refresh(-1) runs, and the display cycle
               // is set to a fixed value.
               actor.overheadText = buffer.readStringValue(456750465);
               actor.refresh(-1);
               actor.overheadTextCycle = 1510593724;
            }

            if (0 != (mask & 8)) {
               if (guard >= 16) {
                  throw new IllegalStateException();
               }
               // The two shorts, named width and height, are stored as destTileX and destTileY. A
               // following byte equal to 1 sets snapFacing, and any other value clears it.
               int width = PacketBuffer2.readShortStatic2(buffer, (short)136);
               int height = buffer.readShort(-953986572);
               actor.snapFacing = buffer.readUnsignedByte(1552426558) == 1;
               actor.destTileX = -1491502473 * width;
               actor.destTileY = height * 573639757;
            }

            if((mask & 16384) != 0) {
               if (guard >= 16) {
                  throw new IllegalStateException();
               }
               // The combat level is read as a big-endian int.
               actor.combatLevel = buffer.readIntBE(-1796611078) * 1472268389;
            }

            if(0 != (mask & 1024)) {
               if (guard >= 16) {
                  client.abortUpdate(scene, flag, buffer);
                  return;
               }
               // In the flags byte, bit 1 clears the models and ends the block with no further
               // reads. Otherwise bits 2, 4, 8 and 16 each add an optional part in that order, and
               // a part whose bit is clear stays null or false.
               int flags = buffer.readFlagByte(1236437285);
               if((flags & 1) == 1) {
                  actor.clearModels(1613609532);
               } else {
                  int[] models = null;
                  if(2 == (flags & 2)) {
                     if (guard >= 16) {
                        client.abortUpdate(scene, flag, buffer);
                        return;
                     }
                     // A byte count of model shorts follows, and 65535 in that list means -1.
                     int size = buffer.readFlagByte(803660980);
                     models = new int[size];

                     for(int i = 0; i < size; ++i) {
                        if (guard >= 16) {
                           throw new IllegalStateException();
                        }
                        int value = buffer.readShort(-953986572);
                        int model;
                        if (value == 65535) {
                           if (guard >= 16) {
                              throw new IllegalStateException();
                           }
                           model = -1;
                        } else {
                           model = value;
                        }
                        models[i] = model;
                     }
                  }

                  short[] colorsA = null;
                  if(4 == (flags & 4)) {
                     int size = 0;
                     // The colour counts come from actor.definition, not from the buffer. The definition
                     // must match the sender's, or the rest of the packet is misread. A null list
                     // means zero entries.
                     if (null != actor.definition.recolorFrom) {
                        if (guard >= 16) {
                           throw new IllegalStateException();
                        }
                        size = actor.definition.recolorFrom.length;
                     }

                     colorsA = new short[size];

                     for(int i = 0; i < size; ++i) {
                        if (guard >= 16) {
                           throw new IllegalStateException();
                        }
                        colorsA[i] = (short) buffer.readUnsignedShort(-663864682);
                     }
                  }

                  short[] colorsB = null;
                  // The retexture count is taken from definition.retextureFrom, under the same
                  // rule as the recolour count above.
                  if((flags & 8) == 8) {
                     if (guard >= 16) {
                        throw new IllegalStateException();
                     }
                     int size = 0;
                     if (actor.definition.retextureFrom != null) {
                        size = actor.definition.retextureFrom.length;
                     }

                     colorsB = new short[size];

                     for (int i = 0; i < size; ++i) {
                        colorsB[i] = (short) PacketBuffer2.readShortStatic2(buffer, (short)136);
                     }
                  }

                  boolean temp = false;
                  if(0 != (flags & 16)) {
                     if (guard >= 16) {
                        throw new IllegalStateException();
                     }
                     // Only a byte equal to 1 sets temp. Any other value leaves it false.
                     if(buffer.readFlagByte(-1214971685) == 1) {
                        if (guard >= 16) {
                           throw new IllegalStateException();
                        }
                        temp = true;
                     }
                  }

                  // The ActorExtra id comes from SceneObject.extraIdCounter, which is advanced on
                  // every build here. The 2048 block uses stateIdCounter instead.
                  ActorExtra exta = new ActorExtra((SceneObject.extraIdCounter += 1998784077) * 1586864773 - 1, models, colorsA, colorsB, temp);
                  actor.setExtra(exta, -1520386917);
               }
            }

            if((mask & 262144) != 0) {
               if (guard >= 16) {
                  throw new IllegalStateException();
               }
               // A byte count of entries follows. Each entry is a small count, a short and an int,
               // passed to applyMove.
               int count = buffer.readUnsignedByte(1566319025);

               for(int i = 0; i < count; ++i) {
                  if (guard >= 16) {
                     throw new IllegalStateException();
                  }
                  int soundId = buffer.readSmallCount(1240625933);
                  int soundArg = PacketBuffer2.readShortStatic2(buffer, (short)136);
                  int packed = buffer.readInt((byte)59);
                  // The int is split into its high and low 16 bits. For example, 0x00030005 gives
                  // high 3 and low 5. The arithmetic shift keeps the sign, so a negative packed
                  // value gives a negative high half.
                  int high = packed >> 16;
                  int low = packed & 65535;
                  actor.applyMove(soundId, soundArg, high, low, (byte)107);
               }
            }

            if ((mask & 4096) != 0) {
               // Both bounds are stored as the current client cycle plus a short read from the
               // buffer, so they are absolute cycles rather than delays.
               actor.boundsX = (-1542355843 * client.cycle + buffer.readShort(-953986572)) * -1230209701;
               actor.boundsY = (client.cycle * -1542355843 + PacketBuffer2.readShortStatic2(buffer, (short)136)) * -555971031;

               // The four bytes are read with different readers, each matching its position in the
               // packet, and are stored together in boundsBox.
               byte dur = buffer.readByte(-1479289395);
               byte colour = buffer.readSignedByte((byte)25);
               byte feather = buffer.readSignedByte((byte)14);
               byte sysCycle = (byte)PacketBuffer2.readUnsignedByteStatic(buffer, -2068325050);

               actor.boundsBox.setAll(dur, colour, feather, sysCycle);
            }

            if((mask & 512) != 0) {
               if (guard >= 16) {
                  client.abortUpdate(scene, flag, buffer);
                  return;
               }
               // The four coordinate bytes are offsets. They are added to pathX[0] and pathY[0]
               // below, so the stored points are relative to the actor's first path point.
               actor.newX = buffer.readByte(-1716502688) * 1584576451;
               actor.newY = buffer.readComplementByte((byte)0) * -1781495375;
               actor.curX = buffer.readByte(-1872429164) * -106721111;
               actor.curY = buffer.readSignedByte((byte)-18) * 784596103;
               // The two velocity values are stored as the client cycle plus a value read from the
               // buffer, like the bounds in block 4096.
               actor.velX = (buffer.readShort(-953986572) + client.cycle * -1542355843) * -1269909141;
               actor.velY = (buffer.readUnsignedShort(-880056498) + -1542355843 * client.cycle) * -1929402105;
               actor.accel = buffer.readShort(-953986572) * -1098690239;
               // Any queued moves and any pause are cleared when this block is applied.
               actor.pendingMoves = 0;
               actor.pauseDuration = 0;
               actor.newX += actor.pathX[0] * 1584576451;
               actor.newY += -1781495375 * actor.pathY[0];
               actor.curX += -106721111 * actor.pathX[0];
               actor.curY += actor.pathY[0] * 784596103;
            }

            if((mask & 2) != 0) {
               if (guard >= 16) {
                  throw new IllegalStateException();
               }
               // The low 16 bits of the target id come from a short, and the high byte comes from
               // a separate byte shifted left by 16.
               actor.targetId = PacketBuffer2.readShortStatic2(buffer, (short)136) * -267468297;
               // applyReset runs after the low 16 bits are set, and again after the high byte is
               // added.
               actor.applyReset(-1);
               actor.targetId += (buffer.readFlagByte(-423402513) << 16) * -267468297;
               actor.applyReset(-1);
               // The 24-bit value with every bit set is replaced by a fixed target id, and
               // applyReset runs a third time.
               if(16777215 == -206286905 * actor.targetId) {
                  if (guard >= 16) {
                     throw new IllegalStateException();
                  }
                  actor.targetId = 267468297;
                  actor.applyReset(-1);
               }
            }

            if (0 != (mask & 8192)) {
               if (guard >= 16) {
                  client.abortUpdate(scene, flag, buffer);
                  return;
               }
               // A string read from the buffer is passed to setPhase.
               actor.setPhase(buffer.readStringValue(540558420), (byte)55);
            }

            if((mask & 65536) != 0) {
               if (guard >= 16) {
                  client.abortUpdate(scene, flag, buffer);
                  return;
               }
               // Each of the 8 bits in the slot byte marks one overlay slot. 0 clears every
               // overlay. Otherwise, for example, slots = 5 reads an id and a value for slots 0
               // and 2, and the other six slots get -1.
               int slots = PacketBuffer2.readUnsignedByteStatic(buffer, -2067305989);
               if(0 == slots) {
                  actor.clearOverlay(704883236);
               } else {
                  int[] overlayIds = new int[8];
                  short[] overlayValues = new short[8];

                  for (int i = 0; i < 8; ++i) {
                     if (guard >= 16) {
                        client.abortUpdate(scene, flag, buffer);
                        return;
                     }
                     if(0 != (slots & 1 << i)) {
                        if (guard >= 16) {
                           throw new IllegalStateException();
                        }
                        overlayIds[i] = PacketBuffer2.readLargeSmartStatic2(buffer, -1798115445);
                        overlayValues[i] = (short) PacketBuffer2.readSmartStatic(buffer, 617684205);
                     } else {
                        overlayIds[i] = -1;
                        overlayValues[i] = -1;
                     }
                  }

                  actor.setOverlays(overlayIds, overlayValues, -19477797);
               }
            }

            if(0 != (mask & 2048)) {
               // The flag layout matches the 1024 block, but each part uses a different reader.
               // Models are read with readSmartShort, recolours with readShortStatic2 and
               // retextures with readUnsignedShort, so each block has to follow its own wire
               // format.
               int flags = PacketBuffer2.readUnsignedByteStatic(buffer, -2126329353);
               if((flags & 1) == 1) {
                  if (guard >= 16) {
                     throw new IllegalStateException();
                  }
                  actor.clearState((byte)-12);
               } else {
                  int[] models = null;
                  if(2 == (flags & 2)) {
                     if (guard >= 16) {
                        throw new IllegalStateException();
                     }
                     int size = buffer.readUnsignedByte(-296990435);
                     models = new int[size];

                     for(int i = 0; i < size; ++i) {
                        if (guard >= 16) {
                           client.abortUpdate(scene, flag, buffer);
                           return;
                        }
                        int value = buffer.readSmartShort((byte)1);
                        int model;
                        if (value == 65535) {
                           if (guard >= 16) {
                              throw new IllegalStateException();
                           }
                           model = -1;
                        } else {
                           model = value;
                        }
                        models[i] = model;
                     }
                  }

                  short[] colorsA = null;
                  if(4 == (flags & 4)) {
                     if (guard >= 16) {
                        throw new IllegalStateException();
                     }
                     int size = 0;
                     if (actor.definition.recolorFrom != null) {
                        if (guard >= 16) {
                           client.abortUpdate(scene, flag, buffer);
                           return;
                        }
                        size = actor.definition.recolorFrom.length;
                     }

                     colorsA = new short[size];

                     for(int i = 0; i < size; ++i) {
                        if (guard >= 16) {
                           client.abortUpdate(scene, flag, buffer);
                           return;
                        }
                        colorsA[i] = (short) PacketBuffer2.readShortStatic2(buffer, (short)136);
                     }
                  }

                  short[] colorsB = null;
                  if (8 == (flags & 8)) {
                     int size = 0;
                     if (actor.definition.retextureFrom != null) {
                        if (guard >= 16) {
                           throw new IllegalStateException();
                        }
                        size = actor.definition.retextureFrom.length;
                     }

                     colorsB = new short[size];

                     for (int i = 0; i < size; ++i) {
                        if (guard >= 16) {
                           throw new IllegalStateException();
                        }
                        colorsB[i] = (short) buffer.readUnsignedShort(1635735512);
                     }
                  }

                  boolean temp = false;
                  if ((flags & 16) != 0) {
                     if (guard >= 16) {
                        client.abortUpdate(scene, flag, buffer);
                        return;
                     }
                     if (buffer.readUnsignedByte(-843267119) == 1) {
                        if (guard >= 16) {
                           throw new IllegalStateException();
                        }
                        temp = true;
                     }
                  }

                  // The id comes from stateIdCounter, and the result is applied through
                  // SceneObject.applyExtra rather than actor.setExtra.
                  long extraId = (SceneObject.stateIdCounter += 352650189) * -1869635323 - 1;
                  ActorExtra extra = new ActorExtra(extraId, models, colorsA, colorsB, temp);
                  SceneObject.applyExtra(actor, extra, -1433095305);
               }
            }

            if(0 != (mask & 131072)) {
               // This is a 32-bit field mask. Each set bit from 1 to 16384 reads its field from
               // the buffer, in the order below. Each clear bit takes the default from actor.definition,
               // which must not be null.
               int fields = buffer.readInt((byte)23);
               int widthB;
               if (0 != (fields & 1)) {
                  if (guard >= 16) {
                     throw new IllegalStateException();
                  }
                  widthB = PacketBuffer2.readShortStatic2(buffer, (short)136);
               } else {
                  widthB = -48944315 * actor.definition.scaleY;
               }
               // Bit 1 fills nextAnim, with definition.scaleY as its fallback. Bits 2 and 4 fill
               // animAlt and animDefault from scaleZ and originZ. Bits 8 to 32 fill sizeX to sizeZ
               // from rotationX to rotationZ.
               actor.nextAnim = widthB * -1776833957;
               int heightA = 0 != (fields & 2)?PacketBuffer2.readShortStatic2(buffer, (short)136):838820823 * actor.definition.scaleZ;
               actor.animAlt = heightA * 154355339;
               int bandX = 0 != (fields & 4)?buffer.readSmartShort((byte)1):-825028049 * actor.definition.originZ;
               actor.animDefault = bandX * 1946665553;
               int sizeX;
               if (0 != (fields & 8)) {
                  if (guard >= 16) {
                     throw new IllegalStateException();
                  }
                  sizeX = buffer.readShort(-953986572);
               } else {
                  sizeX = actor.definition.rotationX * 168332879;
               }
               actor.sizeX = sizeX * -808946601;
               int sizeY;
               if (0 != (fields & 16)) {
                  if (guard >= 16) {
                     throw new IllegalStateException();
                  }
                  sizeY = buffer.readShort(-953986572);
               } else {
                  sizeY = -1380561967 * actor.definition.rotationY;
               }
               actor.sizeY = sizeY * 537257341;
               int sizeZ;
               if (0 != (fields & 32)) {
                  if (guard >= 16) {
                     throw new IllegalStateException();
                  }
                  sizeZ = buffer.readShort(-953986572);
               } else {
                  sizeZ = -817827055 * actor.definition.rotationZ;
               }
               actor.sizeZ = sizeZ * 1940265613;
               int offX;
               if (0 != (fields & 64)) {
                  if (guard >= 16) {
                     throw new IllegalStateException();
                  }
                  offX = buffer.readShort(-953986572);
               } else {
                  offX = 334626719 * actor.definition.offsetX;
               }
               // Bits 64 to 256 fill offX, offY and offZ, falling back to the definition's
               // offsets.
               actor.offX = offX * 1540830961;
               int offY;
               if (0 != (fields & 128)) {
                  if (guard >= 16) {
                     throw new IllegalStateException();
                  }
                  offY = PacketBuffer2.readShortStatic2(buffer, (short)136);
               } else {
                  offY = actor.definition.offsetY * 307301969;
               }
               actor.offY = offY * 780924943;
               int offZ;
               if (0 != (fields & 256)) {
                  if (guard >= 16) {
                     throw new IllegalStateException();
                  }
                  offZ = buffer.readShort(-953986572);
               } else {
                  offZ = 149220747 * actor.definition.offsetZ;
               }
               actor.offZ = offZ * -1370006847;
               int scaleX = 0 != (fields & 512)? buffer.readSmartShort((byte)1):actor.definition.colorA * 1837757159;
               // Bits 512 to 16384 fill scaleX, scaleY, rotA, rotB, rotC and movementSequence,
               // falling back to colorA through colorE and then scaleX. The fields are read in bit
               // order, so a set bit's value is taken from the buffer at this point.
               actor.scaleX = scaleX * 1146517737;
               int scaleY = 0 != (fields & 1024)?PacketBuffer2.readShortStatic2(buffer, (short)136):4966457 * actor.definition.colorB;
               actor.scaleY = scaleY * 1300259671;
               int rotA;
               if (0 != (fields & 2048)) {
                  if (guard >= 16) {
                     throw new IllegalStateException();
                  }
                  rotA = buffer.readSmartShort((byte)1);
               } else {
                  rotA = actor.definition.colorC * -634818637;
               }
               actor.rotA = rotA * -1526399931;
               int rotB;
               if (0 != (fields & 4096)) {
                  if (guard >= 16) {
                     throw new IllegalStateException();
                  }
                  rotB = buffer.readShort(-953986572);
               } else {
                  rotB = -1370611315 * actor.definition.colorD;
               }
               actor.rotB = rotB * -482758361;
               int rotC;
               if (0 != (fields & 8192)) {
                  if (guard >= 16) {
                     throw new IllegalStateException();
                  }
                  rotC = PacketBuffer2.readShortStatic2(buffer, (short)136);
               } else {
                  rotC = actor.definition.colorE * 381248087;
               }
               actor.rotC = rotC * -405801279;
               int rotD;
               if (0 != (fields & 16384)) {
                  if (guard >= 16) {
                     throw new IllegalStateException();
                  }
                  rotD = buffer.readUnsignedShort(1014687943);
               } else {
                  rotD = 1086958793 * actor.definition.scaleX;
               }
               actor.movementSequence = rotD * -681324117;
            }

            if (0 != (mask & 256)) {
               if (guard >= 16) {
                  throw new IllegalStateException();
               }
               // A small count read from the buffer is passed to setRate.
               actor.setRate(buffer.readSmallCount(1985941228), -2106331653);
            }
         }

         // Cleanup pass over the actors dropped by the packet. Only an actor still marked dirty
         // loses its definition and is reset.
         for(index = 0; index < client.extraCount * 1682586447; ++index) {
            if (guard >= 16) {
               throw new IllegalStateException();
            }
            actorIndex = client.extraIds[index];
            SceneObject other = (SceneObject) scene.npcs.get(actorIndex);
            if(other.dirty) {
               if (guard >= 16) {
                  throw new IllegalStateException();
               }
               other.setDefinition((LocDefinition)null);
               other.definition = null;
               other.resetActor();
            }
         }

         // After all blocks, the buffer position must equal the packet length. Any mismatch means
         // some block read more or fewer bytes than the sender wrote, and the exception message
         // carries both numbers joined by ChatMessage.SEPARATOR.
         if(buffer.position * -2066221813 != client.clientState.packetLength * -1056703755) {
            if (guard >= 16) {
               client.abortUpdate(scene, flag, buffer);
               return;
            }
            throw new RuntimeException(new StringBuilder().append(buffer.position * -2066221813).append(ChatMessage.SEPARATOR)
                  .append(-1056703755 * client.clientState.packetLength).toString());
         }

         // abortUpdate also runs on the normal path, after the length check has passed.
         client.abortUpdate(scene, flag, buffer);
      } catch (RuntimeException e) {
         // Every RuntimeException from the decoding is wrapped with a fixed tag string before it
         // is rethrown.
         throw ErrorWrapper.wrap(e, "ld.kq(" + ')');
      }
   }
}
