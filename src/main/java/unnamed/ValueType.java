/*
 * Maps three Java classes (Integer, Long, String) to the codec that reads each one. The lookups
 * scan a new array from all and compare classes by identity. The serializer lookups turn a miss
 * into an exception, while the typeOf scans return null. The read methods pass a PacketBuffer2 to
 * the matched codec. The file also holds static client helpers that do not use the registry: a
 * menu-entry forwarder, processState, buildModel and resolveRecord. processState reads one scene
 * update from the shared network bit buffer. buildModel turns the loader's first frame into pixels
 * and clears the loader statics. resolveRecord loads sprites through a cache.
 */
package unnamed;

/**
 * Fixed registry of three value kinds, each pairing a Java class with the Codec used to read
 * it. No other instances are created here, so class lookups can only ever match Integer, Long or
 * String.
 */
public class ValueType implements ValueSource {
   /**
    * Each constant passes the same number as both type id and size (0, 1, 2). The constructor
    * scales both numbers before storing them, so size is read back through valueAt, count or size,
    * not from the raw field.
    */
   public static final ValueType INTEGER = new ValueType(0, 0, Integer.class, new IntegerSerializer());
   public static final ValueType LONG = new ValueType(1, 1, Long.class, new LongCodec());
   public static final ValueType STRING = new ValueType(2, 2, String.class, new StringCodec());
   static final int CODE_LIMIT = 41;
   static Widget2 cachedWidget;
   /**
    * The widget under the pointer whose tooltip is shown (EntityRenderer).
    */
   static Widget3 tooltipWidget;
   static final int MAX_CHUNK = 1000;
   /**
    * Every lookup compares this field with == against the requested class, so only the exact class
    * object matches. A subclass finds nothing, and so does a primitive class such as int.class,
    * because it is a different object from Integer.class.
    */
   public final Class type;
   public final int typeId;
   public final int size;
   /**
    * Returned directly by the serializer lookups and used by every read method, so all callers
    * share this one codec instance for the type.
    */
   final Codec codec;

   /**
    * Forwards the two strings and four ints to insertMenuEntry and fixes the remaining arguments
    * at -1, false and -1. The guard byte is not used. Any RuntimeException is passed to
    * ErrorWrapper.wrap with this method's tag, and the result is thrown.
    */
   public static final int worldEntry(String first, String second, int arg0, int arg1, int arg2, int arg3, byte guard) {
      try {
         return PriorityComparator2.insertMenuEntry(first, second, arg0, arg1, arg2, arg3, -1, false, -1, -1804096229);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "vh.lh(" + ')');
      }
   }

   /**
    * Scans the array from all in its order LONG, INTEGER, STRING and returns the first entry whose
    * class is identical to cls, or null on a miss. For example, typeOf(Long.class) stops at index
    * 0, while typeOf(Short.class) checks all three entries and returns null. A null cls also
    * returns null, because no entry holds a null class.
    */
   public static ValueType typeOf(Class cls) {
      ValueType[] types = all((byte)13);

      for(int index = 0; index < types.length; ++index) {
         ValueType candidate = types[index];
         if (candidate.type == cls) {
            return candidate;
         }
      }

      return null;
   }

   @Override
   public int valueAt(int guard) {
      try {
         return -924494775 * this.size;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "vh.ao(" + ')');
      }
   }

   /**
    * Same identity scan as typeOf. all ignores the byte it is given, so this method returns the
    * same result as typeOf for every class.
    */
   public static ValueType typeOfClass(Class cls) {
      ValueType[] types = all((byte)75);

      for(int index = 0; index < types.length; ++index) {
         ValueType candidate = types[index];
         if (candidate.type == cls) {
            return candidate;
         }
      }

      return null;
   }

   /**
    * Unlike the typeOf scans, a miss is an error here: an unknown or null class raises
    * IllegalArgumentException. The guard passed to findByType is not the one findByType rejects,
    * so the scan runs normally.
    */
   public static Codec serializerFor(Class cls) {
      ValueType found = findByType(cls, 892116708);
      if (found == null) {
         throw new IllegalArgumentException();
      } else {
         return found.codec;
      }
   }

   /**
    * Reads one value of this kind from the buffer with this type's codec, so the buffer must be
    * positioned at such a value. How many bytes the read consumes depends on the codec.
    */
   public Object decodeValue(PacketBuffer2 buffer) {
      return this.codec.readAt(buffer, 1114112952);
   }

   /**
    * Same identity scan as typeOf and typeOfClass, with the same result for every class.
    */
   public static ValueType typeOfAlt(Class cls) {
      ValueType[] types = all((byte)51);

      for(int index = 0; index < types.length; ++index) {
         ValueType candidate = types[index];
         if (candidate.type == cls) {
            return candidate;
         }
      }

      return null;
   }

   @Override
   public int count() {
      return -924494775 * this.size;
   }

   @Override
   public int size() {
      return -924494775 * this.size;
   }

   /**
    * Another copy of the identity scan. It returns the matching entry or null, as typeOf does.
    */
   public static ValueType typeOfOther(Class cls) {
      ValueType[] types = all((byte)9);

      for(int index = 0; index < types.length; ++index) {
         ValueType candidate = types[index];
         if (candidate.type == cls) {
            return candidate;
         }
      }

      return null;
   }

   /**
    * Builds a new three-element array on each call, so a caller may reorder or overwrite it
    * without affecting later lookups. The order LONG, INTEGER, STRING decides which entry a scan
    * meets first. The guard byte is ignored.
    */
   public static ValueType[] all(byte guard) {
      try {
         return new ValueType[]{LONG, INTEGER, STRING};
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "vh.af(" + ')');
      }
   }

   /**
    * Same identity scan, except for the guard. If guard equals 601466273, the first loop pass
    * throws IllegalStateException. The array always has three entries, so that guard value fails
    * on every call. Any RuntimeException, including that one, leaves through ErrorWrapper.wrap
    * with this method's tag.
    */
   public static ValueType findByType(Class cls, int guard) {
      try {
         ValueType[] types = all((byte)104);

         for(int index = 0; index < types.length; ++index) {
            if (guard == 601466273) {
               throw new IllegalStateException();
            }

            ValueType candidate = types[index];
            if (candidate.type == cls) {
               if (guard == 601466273) {
                  throw new IllegalStateException();
               }

               return candidate;
            }
         }

         return null;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "vh.as(" + ')');
      }
   }

   /**
    * Works like decodeValue, but errors from the codec are passed through ErrorWrapper.wrap with
    * this method's tag. The guard is ignored.
    */
   public Object readObject(PacketBuffer2 buffer, int guard) {
      try {
         return this.codec.readAt(buffer, -651548546);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "vh.av(" + ')');
      }
   }

   /**
    * Same contents and order as all, in a new array on each call. allTypesCopy below is identical.
    */
   public static ValueType[] allTypes() {
      return new ValueType[]{LONG, INTEGER, STRING};
   }

   public static ValueType[] allTypesCopy() {
      return new ValueType[]{LONG, INTEGER, STRING};
   }

   // Applies one zone update read from the network buffer; tile coordinates arrive packed as (x << 4 | y) relative to the zone base.
   static final void processState(GameState state, int guard) {
      // Each branch reads its fields in a fixed order before checking the tile's range. A packet
      // for a tile outside the scene is therefore still consumed in full, and the buffer stays
      // aligned for the next packet. guard must stay below 2074741202. At or above it, each branch
      // stops at its first guard test by returning or throwing IllegalStateException.
      try {
         // One shared bit buffer is read for every state, so the caller must have positioned it at
         // the start of this update's payload.
         BitPacketBuffer buffer = client.network.bits;
         if (GameState.LOADING == state) {
            if (guard >= 2074741202) {
               throw new IllegalStateException();
            }

            // This branch reads fourteen fields. It draws an object from the source tile to a
            // destination tile shifted by two signed deltas.
            int shortA = buffer.readUnsignedShortA(-774097659);
            int unsignedShort = buffer.readUnsignedShort(841155551);
            int intA = buffer.readIntA(-1842122924);
            int firstScaled = buffer.readSmall(894797606) * 4;
            int shortValue = PacketBuffer2.readShortValue(buffer, (short)136);
            int flagValue = buffer.readBitFlag((byte)1);
            byte deltaX = buffer.readSignedByte((byte)0);
            byte deltaY = buffer.readSignedByteA((byte)-59);
            int byteValue = PacketBuffer2.readByteValue(buffer, -2145391511);
            int secondScaled = buffer.readSmall(669350296) * 4;
            // Bits 4..6 of the packed byte give the x offset and bits 0..2 give the y offset, each
            // added to the scaled zone base. For example, packed 53 (0x35) gives offsets 3 and 5.
            // Masking with 7 keeps both offsets in 0..7.
            int packedCoords = buffer.readUnsignedByte(1954383070);
            int x = (packedCoords >> 4 & 7) + -617234207 * SceneSlots.zoneBaseX;
            int y = (packedCoords & 7) + 1718488003 * ProtocolVersionHolderAlt.zoneBaseY;
            int secondShortValue = PacketBuffer2.readShortValue(buffer, (short)136);
            // The destination is the source tile moved by the signed deltas. For example, x 20
            // with deltaX -3 gives destX 17. Both the source and the destination must lie inside
            // the region's scaled width and height before anything is drawn.
            int destX = deltaX + x;
            int destY = deltaY + y;
            if (x >= 0) {
               if (guard >= 2074741202) {
                  return;
               }

               if (y >= 0 && x < -762638669 * RegionHolder.regionData.sizeX) {
                  if (guard >= 2074741202) {
                     return;
                  }

                  if (y < RegionHolder.regionData.sizeY * 976750293) {
                     if (guard >= 2074741202) {
                        throw new IllegalStateException();
                     }

                     if (destX >= 0) {
                        if (guard >= 2074741202) {
                           return;
                        }

                        if (destY >= 0) {
                           if (guard >= 2074741202) {
                              throw new IllegalStateException();
                           }

                           if (destX < RegionHolder.regionData.sizeX * -762638669) {
                              if (guard >= 2074741202) {
                                 throw new IllegalStateException();
                              }

                              if (destY < 976750293 * RegionHolder.regionData.sizeY) {
                                 if (guard >= 2074741202) {
                                    throw new IllegalStateException();
                                 }

                                 // When flagValue is 65535 nothing is drawn, although every field
                                 // has already been read.
                                 if (flagValue != 65535) {
                                    if (guard >= 2074741202) {
                                       throw new IllegalStateException();
                                    }

                                    int plane;
                                    // When currentPlane, after its multiplier, is -1, the region's
                                    // own plane is used; otherwise the current plane is used.
                                    // Almost every branch below repeats this choice.
                                    if (-1 == -470888663 * client.currentPlane) {
                                       if (guard >= 2074741202) {
                                          throw new IllegalStateException();
                                       }

                                       plane = -1445092353 * RegionHolder.regionData.plane;
                                    } else {
                                       plane = -470888663 * client.currentPlane;
                                    }

                                    int selectedPlane = plane;
                                    ChatMessage.addDrawObject(selectedPlane, x, y, destX, destY, shortA, flagValue, firstScaled, secondScaled, secondShortValue, unsignedShort, byteValue, shortValue, intA, (byte)51);
                                 }
                              }
                           }
                        }
                     }
                  }
               }

               return;
            }

            return;
         }

         if (state == GameState.RECONNECTING) {
            if (guard >= 2074741202) {
               throw new IllegalStateException();
            }

            // This branch checks against a fixed bound of 103 instead of the region's size. It
            // reads three values and updates or places an object of a given type and rotation.
            int packedCoords = buffer.readSmall(1112762141);
            int x = SceneSlots.zoneBaseX * -617234207 + (packedCoords >> 4 & 7);
            int y = 1718488003 * ProtocolVersionHolderAlt.zoneBaseY + (packedCoords & 7);
            int shortValue = PacketBuffer2.readShortValue(buffer, (short)136);
            // The low two bits are the rotation and the remaining bits are the type. For example,
            // 22 gives type 5 and rotation 2. The type then selects the plane offset from
            // client.planeOffsets.
            int typeAndRotation = PacketBuffer2.readByteValue(buffer, -2076736495);
            int type = typeAndRotation >> 2;
            int rotation = typeAndRotation & 3;
            int planeOffset = client.planeOffsets[type];
            if (0 <= x) {
               if (guard >= 2074741202) {
                  throw new IllegalStateException();
               }

               if (x < 103) {
                  if (guard >= 2074741202) {
                     throw new IllegalStateException();
                  }

                  if (0 <= y) {
                     if (guard >= 2074741202) {
                        return;
                     }

                     if (y < 103) {
                        if (guard >= 2074741202) {
                           throw new IllegalStateException();
                        }

                        int plane;
                        if (-1 == -470888663 * client.currentPlane) {
                           if (guard >= 2074741202) {
                              throw new IllegalStateException();
                           }

                           plane = -1445092353 * RegionHolder.regionData.plane;
                        } else {
                           plane = -470888663 * client.currentPlane;
                        }

                        int selectedPlane = plane;
                        // Looks for an existing node at this tile and plane offset. If one exists
                        // and its definition is visible, the placement is attempted and the node's
                        // counter is set, whether or not tryPlace succeeds.
                        StringTable entry = FireEffect.findMatchingNode(RegionHolder.regionData, selectedPlane, x, y, planeOffset, -661758699);
                        if (entry != null) {
                           if (guard >= 2074741202) {
                              throw new IllegalStateException();
                           }

                           if (LocDefs.loadDefinition(entry.locId * 908337675, -175591207).visible) {
                              ClientConfig.tryPlace(selectedPlane, x, y, type, rotation, planeOffset, shortValue, 1499027712);
                              entry.counter = 1080418781 * shortValue;
                              return;
                           }
                        }

                        // With no node, or with an invisible one, a successful tryPlace ends the
                        // update. Only when tryPlace fails is an existing node's counter
                        // overwritten with the new value.
                        if (ClientConfig.tryPlace(selectedPlane, x, y, type, rotation, planeOffset, shortValue, 1499027712)) {
                           if (guard >= 2074741202) {
                              throw new IllegalStateException();
                           }

                           return;
                        }

                        if (entry != null) {
                           if (guard >= 2074741202) {
                              return;
                           }

                           entry.counter = shortValue * 1080418781;
                        }
                     }
                  }
               }
            }

            return;
         }

         if (GameState.KICKED == state) {
            if (guard >= 2074741202) {
               throw new IllegalStateException();
            }

            // This branch changes the flags of a ground item and then calls removeObjectAt for the
            // tile.
            int itemId = buffer.readShortA(-953986572);
            int packedCoords = buffer.readShortB(753082810);
            int x = -617234207 * SceneSlots.zoneBaseX + (packedCoords >> 4 & 7);
            int y = 1718488003 * ProtocolVersionHolderAlt.zoneBaseY + (packedCoords & 7);
            int flags = buffer.readUnsignedByte(1772930131);
            // The ground-item search below uses the region's plane directly. The removeObjectAt
            // call picks its plane with the currentPlane rule, so the two planes can differ when
            // currentPlane is set.
            int defaultPlane = -1445092353 * RegionHolder.regionData.plane;
            if (x >= 0) {
               if (guard >= 2074741202) {
                  throw new IllegalStateException();
               }

               if (y >= 0) {
                  if (guard >= 2074741202) {
                     return;
                  }

                  if (x < RegionHolder.regionData.sizeX * -762638669) {
                     if (guard >= 2074741202) {
                        throw new IllegalStateException();
                     }

                     if (y < 976750293 * RegionHolder.regionData.sizeY) {
                        if (guard >= 2074741202) {
                           return;
                        }

                        LinkList tileItems = RegionHolder.regionData.groundTiles[defaultPlane][x][y];
                        if (tileItems != null) {
                           // Walks the tile's linked items from the first one. Only the first item
                           // whose id matches gets the new flags, because the loop breaks right
                           // after it. An empty tile leaves tileItems null and skips the loop.
                           for(GroundItem item = (GroundItem)tileItems.first(); item != null; item = (GroundItem)LinkList.nextInList(tileItems)) {
                              if (guard >= 2074741202) {
                                 throw new IllegalStateException();
                              }

                              // Only the low 15 bits of itemId take part in the comparison. For
                              // example, 0x8005 & 32767 is 5, which matches an item whose scaled
                              // id is 5.
                              if (-2066494245 * item.id == (itemId & 32767)) {
                                 GroundItem.setFlagsOf(item, flags, 1574702239);
                                 break;
                              }
                           }
                        }

                        // These checks repeat bounds already passed above. The removal runs only
                        // after them.
                        if (x >= 0) {
                           if (guard >= 2074741202) {
                              throw new IllegalStateException();
                           }

                           if (y >= 0) {
                              if (guard >= 2074741202) {
                                 throw new IllegalStateException();
                              }

                              if (x < RegionHolder.regionData.sizeX * -762638669) {
                                 if (guard >= 2074741202) {
                                    throw new IllegalStateException();
                                 }

                                 if (y < RegionHolder.regionData.sizeY * 976750293) {
                                    WorldMapIconArea.removeObjectAt(-470888663 * client.currentPlane == -1 ? -1445092353 * RegionHolder.regionData.plane : client.currentPlane * -470888663, x, y, itemId, flags, (byte)9);
                                 }
                              }
                           }
                        }

                        return;
                     }
                  }
               }
            }

            return;
         }

         if (GameState.LOGIN == state) {
            if (guard >= 2074741202) {
               throw new IllegalStateException();
            }

            // This branch reads nine values and adds a tile entry on the selected plane.
            int byteValue = PacketBuffer2.readByteValue(buffer, -2076855334);
            int packedCoords = PacketBuffer2.readByteValue(buffer, -2097388791);
            int x = -617234207 * SceneSlots.zoneBaseX + (packedCoords >> 4 & 7);
            int y = 1718488003 * ProtocolVersionHolderAlt.zoneBaseY + (packedCoords & 7);
            int unsignedByte = buffer.readUnsignedByte(2040648461);
            int firstFlag = buffer.readBitFlag((byte)1);
            int intB = buffer.readIntB(234632528);
            boolean enabled;
            // Only a byte of exactly 1 sets enabled. A 0 or any other value gives false.
            if (buffer.readUnsignedByte(1594581105) == 1) {
               if (guard >= 2074741202) {
                  return;
               }

               enabled = true;
            } else {
               enabled = false;
            }

            int secondFlag = buffer.readBitFlag((byte)1);
            int unsignedShort = buffer.readUnsignedShort(-314580173);
            if (x >= 0) {
               if (guard >= 2074741202) {
                  return;
               }

               if (y >= 0) {
                  if (guard >= 2074741202) {
                     throw new IllegalStateException();
                  }

                  if (x < RegionHolder.regionData.sizeX * -762638669) {
                     if (guard >= 2074741202) {
                        return;
                     }

                     if (y < RegionHolder.regionData.sizeY * 976750293) {
                        if (guard >= 2074741202) {
                           return;
                        }

                        int plane;
                        if (-1 == client.currentPlane * -470888663) {
                           if (guard >= 2074741202) {
                              throw new IllegalStateException();
                           }

                           plane = -1445092353 * RegionHolder.regionData.plane;
                        } else {
                           plane = -470888663 * client.currentPlane;
                        }

                        int selectedPlane = plane;
                        SceneLoader.addTileEntry(selectedPlane, x, y, secondFlag, intB, byteValue, firstFlag, unsignedShort, unsignedByte, enabled, (short)29783);
                     }
                  }
               }
            }

            return;
         }

         if (GameState.UPDATING == state) {
            if (guard >= 2074741202) {
               throw new IllegalStateException();
            }

            // This branch reads eleven values, resolves an actor and places an object of the given
            // type and rotation linked to that actor.
            byte byteA = buffer.readByteA(1247862986);
            int typeAndRotation = PacketBuffer2.readByteValue(buffer, -2140970922);
            int type = typeAndRotation >> 2;
            int rotation = typeAndRotation & 3;
            int planeOffset = client.planeOffsets[type];
            int firstFlag = buffer.readBitFlag((byte)1);
            int secondFlag = buffer.readBitFlag((byte)1);
            byte secondByteA = buffer.readByteA(1683050350);
            byte byteB = buffer.readByteB(-1441585000);
            int actorIndex = buffer.readBitFlag((byte)1);
            int packedCoords = buffer.readUnsignedByte(-26380442);
            int x = (packedCoords >> 4 & 7) + SceneSlots.zoneBaseX * -617234207;
            int y = 1718488003 * ProtocolVersionHolderAlt.zoneBaseY + (packedCoords & 7);
            byte signedByteA = buffer.readSignedByteA((byte)78);
            int unsignedShort = buffer.readUnsignedShort(-1424383587);
            Actor2 actor;
            // The local player's index maps to the shared local actor. Any other index is looked
            // up in the region's entity map. When no actor is found, nothing is placed. The fields
            // are still read in full beforehand.
            if (actorIndex == client.localPlayerIndex * 1020825481) {
               if (guard >= 2074741202) {
                  return;
               }

               actor = Script2.sharedState;
            } else {
               actor = (Actor2)RegionHolder.regionData.entityMap.get(actorIndex);
            }

            if (actor != null) {
               if (guard >= 2074741202) {
                  throw new IllegalStateException();
               }

               int plane;
               if (client.currentPlane * -470888663 == -1) {
                  if (guard >= 2074741202) {
                     throw new IllegalStateException();
                  }

                  plane = -1445092353 * RegionHolder.regionData.plane;
               } else {
                  plane = -470888663 * client.currentPlane;
               }

               int selectedPlane = plane;
               SceneBuilder2.placeObject(selectedPlane, x, y, type, rotation, planeOffset, firstFlag, secondFlag, unsignedShort, byteB, signedByteA, byteA, secondByteA, actor, -1098880456);
            }
         }

         if (GameState.MAP_LOAD == state) {
            if (guard >= 2074741202) {
               throw new IllegalStateException();
            }

            // This branch checks against the fixed 104-tile bound, not the region's size. The
            // removal uses the region's plane when currentPlane is -1.
            int packedCoords = buffer.readShortB(-728289560);
            int x = (packedCoords >> 4 & 7) + SceneSlots.zoneBaseX * -617234207;
            int y = ProtocolVersionHolderAlt.zoneBaseY * 1718488003 + (packedCoords & 7);
            int intB = buffer.readIntB(-588605240);
            int shortValue = PacketBuffer2.readShortValue(buffer, (short)136);
            int defaultPlane = -1445092353 * RegionHolder.regionData.plane;
            if (0 <= x) {
               if (guard >= 2074741202) {
                  throw new IllegalStateException();
               }

               if (x < 104) {
                  if (guard >= 2074741202) {
                     throw new IllegalStateException();
                  }

                  if (0 <= y) {
                     if (guard >= 2074741202) {
                        throw new IllegalStateException();
                     }

                     if (y < 104) {
                        RasterBase.removeLocation(client.currentPlane * -470888663 == -1 ? defaultPlane : -470888663 * client.currentPlane, x, y, shortValue, intB, 2001982731);
                     }
                  }
               }
            }

            return;
         }

         if (state == GameState.CONNECTING) {
            if (guard >= 2074741202) {
               return;
            }

            // This branch reads five values and spawns an object on the selected plane when the
            // tile lies inside the region.
            int largeA = buffer.readLargeA((byte)69);
            int packedCoords = buffer.readUnsignedByte(710430869);
            int x = SceneSlots.zoneBaseX * -617234207 + (packedCoords >> 4 & 7);
            int y = 1718488003 * ProtocolVersionHolderAlt.zoneBaseY + (packedCoords & 7);
            int shortValue = PacketBuffer2.readShortValue(buffer, (short)136);
            int intB = buffer.readIntB(-1934303300);
            if (x >= 0) {
               if (guard >= 2074741202) {
                  return;
               }

               if (y >= 0) {
                  if (guard >= 2074741202) {
                     return;
                  }

                  if (x < -762638669 * RegionHolder.regionData.sizeX) {
                     if (guard >= 2074741202) {
                        throw new IllegalStateException();
                     }

                     if (y < RegionHolder.regionData.sizeY * 976750293) {
                        if (guard >= 2074741202) {
                           return;
                        }

                        int plane;
                        if (-1 == -470888663 * client.currentPlane) {
                           if (guard >= 2074741202) {
                              throw new IllegalStateException();
                           }

                           plane = -1445092353 * RegionHolder.regionData.plane;
                        } else {
                           plane = client.currentPlane * -470888663;
                        }

                        int selectedPlane = plane;
                        ObjectSpawner.spawnObject(selectedPlane, x, y, shortValue, largeA, intB, (byte)7);
                     }
                  }
               }
            }

            return;
         }

         if (GameState.LOGGED_OUT == state) {
            // Reads every field before the first guard test.
            int packedCoords = buffer.readUnsignedByte(457713083);
            int x = (packedCoords >> 4 & 7) + -617234207 * SceneSlots.zoneBaseX;
            int y = (packedCoords & 7) + 1718488003 * ProtocolVersionHolderAlt.zoneBaseY;
            int heightOffset = buffer.readShortB(-1205995519);
            int firstUnsignedShort = buffer.readUnsignedShort(-1362381697);
            int secondUnsignedShort = buffer.readUnsignedShort(-2093413181);
            if (x >= 0) {
               if (guard >= 2074741202) {
                  throw new IllegalStateException();
               }

               if (y >= 0) {
                  if (guard >= 2074741202) {
                     return;
                  }

                  if (x < -762638669 * RegionHolder.regionData.sizeX) {
                     if (guard >= 2074741202) {
                        throw new IllegalStateException();
                     }

                     if (y < 976750293 * RegionHolder.regionData.sizeY) {
                        if (guard >= 2074741202) {
                           throw new IllegalStateException();
                        }

                        // Both tile coordinates are converted with offsetShift7 before use. The
                        // animation's height is the interpolated ground height at those converted
                        // coordinates minus heightOffset. Its start time is taken from
                        // client.cycle.
                        int fineX = PackedTile.offsetShift7(x, 2143210487);
                        int fineY = PackedTile.offsetShift7(y, 2145106296);
                        int plane;
                        if (client.currentPlane * -470888663 == -1) {
                           if (guard >= 2074741202) {
                              throw new IllegalStateException();
                           }

                           plane = -1445092353 * RegionHolder.regionData.plane;
                        } else {
                           plane = client.currentPlane * -470888663;
                        }

                        int selectedPlane = plane;
                        SpotAnimation animation = new SpotAnimation(secondUnsignedShort, selectedPlane, fineX, fineY, SpotAnimation.interpolateHeight(RegionHolder.regionData, fineX, fineY, selectedPlane, 1841255509) - heightOffset, firstUnsignedShort, client.cycle * -1542355843);
                        // The animation is stored in the region's spotAnimations list, so it
                        // belongs to the current regionData.
                        RegionHolder.regionData.spotAnimations.add(animation);
                     }
                  }
               }
            }

            return;
         }

         if (state == GameState.TIMEOUT) {
            if (guard >= 2074741202) {
               throw new IllegalStateException();
            }

            // This branch reads only a tile and a type/rotation byte. The other arguments to
            // addEntry are fixed values.
            int packedCoords = buffer.readShortB(14880207);
            int x = (packedCoords >> 4 & 7) + -617234207 * SceneSlots.zoneBaseX;
            int y = (packedCoords & 7) + 1718488003 * ProtocolVersionHolderAlt.zoneBaseY;
            int typeAndRotation = buffer.readSmall(1736935794);
            int type = typeAndRotation >> 2;
            int rotation = typeAndRotation & 3;
            int planeOffset = client.planeOffsets[type];
            if (x >= 0 && y >= 0) {
               if (guard >= 2074741202) {
                  return;
               }

               if (x < -762638669 * RegionHolder.regionData.sizeX) {
                  if (guard >= 2074741202) {
                     throw new IllegalStateException();
                  }

                  if (y < RegionHolder.regionData.sizeY * 976750293) {
                     if (guard >= 2074741202) {
                        throw new IllegalStateException();
                     }

                     int plane;
                     if (-1 == -470888663 * client.currentPlane) {
                        if (guard >= 2074741202) {
                           throw new IllegalStateException();
                        }

                        plane = RegionHolder.regionData.plane * -1445092353;
                     } else {
                        plane = client.currentPlane * -470888663;
                     }

                     int selectedPlane = plane;
                     // Passes fixed defaults (-1, 31, no options, 0, -1) where the IDLE branch
                     // passes values read from the packet.
                     ConfigOption.addEntry(RegionHolder.regionData, selectedPlane, x, y, planeOffset, -1, type, rotation, 31, null, 0, -1, (byte)-23);
                  }
               }
            }

            return;
         }

         if (GameState.BANNED == state) {
            if (guard >= 2074741202) {
               throw new IllegalStateException();
            }

            int packedCoords = PacketBuffer2.readByteValue(buffer, -2129237974);
            int x = SceneSlots.zoneBaseX * -617234207 + (packedCoords >> 4 & 7);
            int y = (packedCoords & 7) + 1718488003 * ProtocolVersionHolderAlt.zoneBaseY;
            // Masking with 31 keeps the radius in 0..31, so the range checked below (radius + 1)
            // is 1..32 tiles.
            int radius = PacketBuffer2.readByteValue(buffer, -2074897199) & 31;
            int firstByte = PacketBuffer2.readByteValue(buffer, -2084521650);
            int secondByte = PacketBuffer2.readByteValue(buffer, -2061411065);
            int eventTime = buffer.readShortB(-1050244493);
            int eventType = buffer.readBitFlag((byte)1);
            if (x >= 0) {
               if (guard >= 2074741202) {
                  throw new IllegalStateException();
               }

               if (y >= 0) {
                  if (guard >= 2074741202) {
                     throw new IllegalStateException();
                  }

                  if (x < -762638669 * RegionHolder.regionData.sizeX) {
                     if (guard >= 2074741202) {
                        throw new IllegalStateException();
                     }

                     if (y < RegionHolder.regionData.sizeY * 976750293) {
                        if (guard >= 2074741202) {
                           return;
                        }

                        // Only queue the event when the local player is within range of the tile.
                        int range = radius + 1;
                        // Compares the local player's first path entry with a square of side 2 *
                        // range + 1 around the tile. For example, x 40 with radius 4 gives range 5
                        // and accepts pathX values 35..45. The same test applies to y.
                        if (Script2.sharedState.pathX[0] >= x - range) {
                           if (guard >= 2074741202) {
                              throw new IllegalStateException();
                           }

                           if (Script2.sharedState.pathX[0] <= range + x) {
                              if (guard >= 2074741202) {
                                 throw new IllegalStateException();
                              }

                              if (Script2.sharedState.pathY[0] >= y - range) {
                                 if (guard >= 2074741202) {
                                    throw new IllegalStateException();
                                 }

                                 if (Script2.sharedState.pathY[0] <= y + range) {
                                    if (guard >= 2074741202) {
                                       throw new IllegalStateException();
                                    }

                                    // Nothing is queued when the area volume is 0 or when
                                    // eventTime is not positive.
                                    if (RenderableEntity.preferences.getAreaVolume((byte)-85) != 0 && eventTime > 0) {
                                       if (guard >= 2074741202) {
                                          throw new IllegalStateException();
                                       }

                                       // The queue holds at most 50 entries, and events that
                                       // arrive while 50 are queued are dropped. The count is
                                       // stored scaled: its slot is read as queuedSoundCount *
                                       // 625311657, and the count is advanced by adding 738301081.
                                       if (client.queuedSoundCount * 625311657 < 50) {
                                          if (guard >= 2074741202) {
                                             throw new IllegalStateException();
                                          }

                                          client.eventTypes[625311657 * client.queuedSoundCount] = eventType;
                                          client.eventObjects[client.queuedSoundCount * 625311657] = null;
                                          // Packs x from bit 16 upward, y into bits 8..15 and the
                                          // radius into the low bits. For example, x 50, y 60 and
                                          // radius 5 give 3276800 + 15360 + 5 = 3292165. The
                                          // fields stay apart while y is below 256 and the radius
                                          // below 256.
                                          client.eventData[client.queuedSoundCount * 625311657] = radius + (x << 16) + (y << 8);
                                          client.eventTimes[client.queuedSoundCount * 625311657] = eventTime;
                                          client.eventX[client.queuedSoundCount * 625311657] = firstByte;
                                          client.eventY[client.queuedSoundCount * 625311657] = secondByte;
                                          client.queuedSoundCount += 738301081;
                                          // Runs after every enqueue, once all six slot arrays and
                                          // the count have been updated.
                                          client.flushEvents(-1);
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }

            return;
         }

         if (GameState.LOBBY == state) {
            if (guard >= 2074741202) {
               throw new IllegalStateException();
            }

            // This branch reads nine values and updates a ground item. It checks against the fixed
            // 104-tile bound.
            int unsignedShort = buffer.readUnsignedShort(-1537259346);
            int firstShort = buffer.readShort((short)-18183);
            int shortA = buffer.readShortA(-953986572);
            int packedCoords = buffer.readShortB(1743268189);
            int x = (packedCoords >> 4 & 7) + -617234207 * SceneSlots.zoneBaseX;
            int y = 1718488003 * ProtocolVersionHolderAlt.zoneBaseY + (packedCoords & 7);
            short secondShort = (short)buffer.readShort((short)-25265);
            int mediumA = buffer.readMediumA(-417301952);
            int thirdShort = buffer.readShort((short)-13882);
            // The cast keeps only the low 16 bits and reads them as a signed value, as the cast on
            // secondShort above does.
            short shortD = (short)buffer.readShortD(-816842342);
            if (x >= 0) {
               if (guard >= 2074741202) {
                  return;
               }

               if (y >= 0 && x < 104) {
                  if (guard >= 2074741202) {
                     return;
                  }

                  if (y < 104) {
                     if (guard >= 2074741202) {
                        throw new IllegalStateException();
                     }

                     int plane;
                     if (-470888663 * client.currentPlane == -1) {
                        if (guard >= 2074741202) {
                           return;
                        }

                        plane = -1445092353 * RegionHolder.regionData.plane;
                     } else {
                        plane = -470888663 * client.currentPlane;
                     }

                     InputKind.updateGroundItem(plane, x, y, shortA, mediumA, shortD, firstShort, secondShort, thirdShort, unsignedShort, (byte)-117);
                  }
               }
            }

            return;
         }

         if (state == GameState.IDLE) {
            if (guard >= 2074741202) {
               throw new IllegalStateException();
            }

            // This branch reads an optional list of up to five option strings before the object's
            // fields, then adds an entry built from all of them.
            int small = buffer.readSmall(1102981179);
            int optionCount = buffer.readSmall(481223996);
            String[] options = null;
            // The options array exists only when optionCount is positive. With zero or a negative
            // count, null is passed on to addEntry.
            if (optionCount > 0) {
               options = new String[5];

               // Every option string is read even when its slot is outside 0..4, which keeps the
               // buffer aligned. Out-of-range slots are dropped, and a repeated slot keeps the
               // last string read for it.
               for(int index = 0; index < optionCount; ++index) {
                  if (guard >= 2074741202) {
                     throw new IllegalStateException();
                  }

                  int slot = buffer.readSmall(1200902756);
                  String option = buffer.readString(-1963099599);
                  if (slot >= 0) {
                     if (guard >= 2074741202) {
                        return;
                     }

                     if (slot < 5) {
                        options[slot] = option;
                     }
                  }
               }
            }

            int shortA = buffer.readShortA(-953986572);
            int typeAndRotation = buffer.readSmall(954384612);
            int type = typeAndRotation >> 2;
            int rotation = typeAndRotation & 3;
            int planeOffset = client.planeOffsets[type];
            int packedCoords = buffer.readSmall(1343945357);
            int x = SceneSlots.zoneBaseX * -617234207 + (packedCoords >> 4 & 7);
            int y = 1718488003 * ProtocolVersionHolderAlt.zoneBaseY + (packedCoords & 7);
            if (x >= 0) {
               if (guard >= 2074741202) {
                  throw new IllegalStateException();
               }

               if (y >= 0 && x < RegionHolder.regionData.sizeX * -762638669) {
                  if (guard >= 2074741202) {
                     return;
                  }

                  if (y < RegionHolder.regionData.sizeY * 976750293) {
                     if (guard >= 2074741202) {
                        throw new IllegalStateException();
                     }

                     int plane;
                     if (-470888663 * client.currentPlane == -1) {
                        if (guard >= 2074741202) {
                           throw new IllegalStateException();
                        }

                        plane = RegionHolder.regionData.plane * -1445092353;
                     } else {
                        plane = client.currentPlane * -470888663;
                     }

                     int selectedPlane = plane;
                     ConfigOption.addEntry(RegionHolder.regionData, selectedPlane, x, y, planeOffset, shortA, type, rotation, small, options, 0, -1, (byte)-39);
                  }
               }
            }

            return;
         }

         if (state == GameState.WAITING) {
            if (guard >= 2074741202) {
               throw new IllegalStateException();
            }

            // This branch reads three values and removes a location on the selected plane. It
            // checks against the fixed 104-tile bound.
            int flagValue = buffer.readBitFlag((byte)1);
            int intB = buffer.readIntB(50097829);
            int packedCoords = buffer.readShortB(-1787566583);
            int x = SceneSlots.zoneBaseX * -617234207 + (packedCoords >> 4 & 7);
            int y = ProtocolVersionHolderAlt.zoneBaseY * 1718488003 + (packedCoords & 7);
            if (x >= 0) {
               if (guard >= 2074741202) {
                  return;
               }

               if (y >= 0) {
                  if (guard >= 2074741202) {
                     return;
                  }

                  if (x < 104) {
                     if (guard >= 2074741202) {
                        throw new IllegalStateException();
                     }

                     if (y < 104) {
                        if (guard >= 2074741202) {
                           throw new IllegalStateException();
                        }

                        int plane;
                        if (client.currentPlane * -470888663 == -1) {
                           if (guard >= 2074741202) {
                              return;
                           }

                           plane = RegionHolder.regionData.plane * -1445092353;
                        } else {
                           plane = -470888663 * client.currentPlane;
                        }

                        int selectedPlane = plane;
                        GroundTiles.removeLocation(selectedPlane, x, y, flagValue, intB, 1876396716);
                     }
                  }
               }
            }

            return;
         }
      } catch (RuntimeException e) {
         // Any RuntimeException from a branch, including the guard IllegalStateExceptions, is
         // passed to ErrorWrapper.wrap with this method's tag and then thrown.
         throw ErrorWrapper.wrap(e, "vh.jc(" + ')');
      }
   }

   /**
    * On a miss, guard selects the exception: 1445494295 gives IllegalArgumentException, and any
    * other value gives IllegalStateException. Both are thrown inside the try, so they leave
    * through ErrorWrapper.wrap like any other failure.
    */
   public static Codec serializerOrThrow(Class cls, int guard) {
      try {
         ValueType found = findByType(cls, 1045180116);
         if (found == null) {
            if (guard != 1445494295) {
               throw new IllegalStateException();
            }

            throw new IllegalArgumentException();
         } else {
            return found.codec;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "vh.aq(" + ')');
      }
   }

   /**
    * Stores typeId and size multiplied by fixed constants. Readers of size go through valueAt,
    * count or size, which apply a different multiplier.
    */
   ValueType(int typeId, int size, Class type, Codec codec) {
      this.typeId = typeId * -207542845;
      this.size = -1983980039 * size;
      this.type = type;
      this.codec = codec;
   }

   // Builds a model from the first loaded frame, then releases the loader's static buffers.
   static Model2 buildModel(byte guard) {
      try {
         // Uses only index 0 of each loader array, so one call builds exactly one frame.
         Model2 model = new Model2();
         model.fullWidth = SpriteLoader.canvasWidth * 128894263;
         model.fullHeight = 1135730219 * MathUtil.canvasHeight;
         model.offsetX = AuthScheme.buffer[0];
         model.offsetY = ChannelMixer.scratchSamples[0];
         model.width = SpriteLoader.frameWidths[0];
         model.height = FrameData.heights[0];
         // The pixel count is height times width. For example, a 32 by 20 frame gives 640 pixels,
         // each filled from the palette below.
         int pixelCount = model.height * model.width;
         byte[] indices = SpriteLoader.pixelIndices[0];
         model.pixels = new int[pixelCount];

         for(int index = 0; index < pixelCount; ++index) {
            // guard must be 1. Any other value throws on the first pixel, but an empty frame never
            // enters the loop and so never throws.
            if (guard != 1) {
               throw new IllegalStateException();
            }

            // Masking with 255 reads each byte index as 0..255, so palette entries above 127 are
            // reached instead of negative indexes.
            model.pixels[index] = Flags.flags[indices[index] & 255];
         }

         // Clears the loader statics once the copy is done. A second call before the loader
         // refills them fails on the first array read with NullPointerException, which is then
         // wrapped like any other error.
         AuthScheme.buffer = null;
         ChannelMixer.scratchSamples = null;
         SpriteLoader.frameWidths = null;
         FrameData.heights = null;
         Flags.flags = null;
         SpriteLoader.pixelIndices = null;
         return model;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "vh.aw(" + ')');
      }
   }

   /**
    * Static form of decodeValue. A null valueType throws NullPointerException before any byte is
    * read.
    */
   public static Object readValue(ValueType valueType, PacketBuffer2 buffer) {
      return valueType.codec.readAt(buffer, 1679400527);
   }

   public static ClippedSprite resolveRecord(ObjectDefinition2 definition) {
      // A scaled textureId of -1 means no sprite, so null is returned without touching the cache.
      if (-1 == -49596865 * definition.textureId) {
         return null;
      } else {
         // The cache is keyed by the scaled texture id. A hit returns the stored sprite without
         // loading it again.
         ClippedSprite cached = (ClippedSprite)ObjectDefinition2.spriteCache.get(-49596865 * definition.textureId);
         if (cached != null) {
            return cached;
         } else {
            ClippedSprite loaded = SpriteLoader.loadSpriteSheet(PriorityComparator3.itemIndex, ClientUtils.currentPanel, -49596865 * definition.textureId, 0);
            // Only successful loads are cached, so a sprite that fails to load is requested again
            // on every call.
            if (loaded != null) {
               ObjectDefinition2.spriteCache.put(loaded, -49596865 * definition.textureId);
            }

            return loaded;
         }
      }
   }
}
