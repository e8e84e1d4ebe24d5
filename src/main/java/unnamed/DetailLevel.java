/*
 * DetailLevel has three fixed instances, NONE, MEDIUM and HIGH, each holding three stored ints.
 * Static lookups map a code value back to one of these instances, and instance methods compare a
 * float against a stored field. The class also holds unrelated static helpers. Two script opcode
 * dispatchers pop arguments from ScriptStack's int and string stacks, consult LocTypeLoader or
 * client state, and push results. The other helpers are a neighbour-weighted noise smoother,
 * power-of-two rounding, Horner polynomial evaluation and a 24-byte read from
 * CacheManager.randomFile. Most methods catch RuntimeException and rethrow it through
 * ErrorWrapper.wrap with a fixed tag string.
 */
package unnamed;

import java.io.IOException;

public class DetailLevel {
   /**
    * Built from its field initializer; MEDIUM and HIGH are assigned later in the static block.
    */
   public static final DetailLevel NONE = new DetailLevel(0, 0, 4);
   public static final DetailLevel MEDIUM;
   /**
    * Read only by exceedsMinThreshold, which decodes it with its own multiplier before comparing.
    */
   final int minDistance;
   public static final DetailLevel HIGH;
   /**
    * The value matched by the lookup methods. fromCode, findByCodeChecked and fromRawCode decode
    * it with one multiplier; fromAltCode uses another.
    */
   final int code;
   /**
    * Compared by reachesMaxThreshold, reachesMinThreshold, reachesLimit and exceedsThreshold, each
    * decoding it with the same multiplier.
    */
   final int threshold;
   static final int STEP = 2;
   static final int LIMIT = 56;
   static FireEffect current;

   // Field values are stored multiplied by fixed constants and decoded on read.
   DetailLevel(int minDistance, int code, int threshold) {
      this.minDistance = minDistance * -1479644333;
      this.code = code * -1472411597;
      this.threshold = threshold * -530383425;
   }

   static {
      // Java runs static initializers in textual order, so this block runs after NONE is assigned.
      // Once class initialization finishes, all three levels are non-null, and the lookup arrays
      // depend on that.
      MEDIUM = new DetailLevel(1, 1, 2);
      HIGH = new DetailLevel(2, 2, 0);
   }

   /**
    * Scans the levels one by one and returns the first whose decoded code equals value. Returns
    * null when none match, so callers must handle a missing level.
    */
   static DetailLevel fromCode(int value) {
      DetailLevel[] levels;
      // A new array is built on every call. The order MEDIUM, NONE, HIGH decides which level wins
      // if two decoded codes were ever equal.
      int count = (levels = new DetailLevel[]{MEDIUM, NONE, HIGH}).length;

      for(int index = 0; index < count; ++index) {
         DetailLevel level = levels[index];
         if(1253798651 * level.code == value) {
            return level;
         }
      }

      return null;
   }

   /**
    * Uses the same scan as fromCode but multiplies code by a different constant before comparing.
    * The same value is therefore tested against different products, and a value that fromCode
    * resolves need not resolve here.
    */
   static DetailLevel fromAltCode(int value) {
      DetailLevel[] levels;
      int count = (levels = new DetailLevel[]{MEDIUM, NONE, HIGH}).length;

      for(int index = 0; index < count; ++index) {
         DetailLevel level = levels[index];
         if(989116708 * level.code == value) {
            return level;
         }
      }

      return null;
   }

   // Weighted average of the noise at (x, y) and its eight neighbours.
   static final int smoothHeight(int x, int y, byte guard) {
      try {
         // Corners weigh 1/16 each, sides 1/8 each and the centre 1/4. The weights sum to 4/16 +
         // 4/8 + 1/4 = 1.
         int corners = Location.hashNoise(x - 1, y - 1, 929356335) + Location.hashNoise(1 + x, y - 1, 1548053479) + Location.hashNoise(x - 1, 1 + y, -1168590287) + Location.hashNoise(1 + x, 1 + y, -974801665);
         int sides = Location.hashNoise(x - 1, y, 1920068944) + Location.hashNoise(1 + x, y, -1382834392) + Location.hashNoise(x, y - 1, 812334849) + Location.hashNoise(x, 1 + y, -2005589910);
         int center = Location.hashNoise(x, y, 33084513);
         // Integer division is applied to each group sum, not to the total, so each group
         // truncates on its own. For example, a corner sum of 15 adds 0, a side sum of 15 adds 1
         // and a centre of 15 adds 3, giving 4.
         return corners / 16 + sides / 8 + center / 4;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "kh.aj(" + ')');
      }
   }

   /**
    * Matches like fromCode. When guard equals -794490939, the check inside the loop throws
    * IllegalStateException on the first iteration, before any level is compared, and the outer
    * catch wraps it.
    */
   static DetailLevel findByCodeChecked(int value, int guard) {
      try {
         DetailLevel[] levels;
         int count = (levels = new DetailLevel[]{MEDIUM, NONE, HIGH}).length;

         for(int index = 0; index < count; ++index) {
            if(guard == -794490939) {
               throw new IllegalStateException();
            }

            DetailLevel level = levels[index];
            if(1253798651 * level.code == value) {
               if(guard == -794490939) {
                  throw new IllegalStateException();
               }

               return level;
            }
         }

         return null;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "kh.ao(" + ')');
      }
   }

   /**
    * Converts the int product to float and compares; true when value is at least the decoded
    * threshold. reachesMinThreshold and reachesLimit perform the same comparison.
    */
   boolean reachesMaxThreshold(float value) {
      return value >= -142872001 * this.threshold;
   }

   static DetailLevel fromRawCode(int value) {
      DetailLevel[] levels;
      int count = (levels = new DetailLevel[]{MEDIUM, NONE, HIGH}).length;

      for(int index = 0; index < count; ++index) {
         DetailLevel level = levels[index];
         if(1253798651 * level.code == value) {
            return level;
         }
      }

      return null;
   }

   boolean reachesMinThreshold(float value) {
      return value >= -142872001 * this.threshold;
   }

   // Returns 1 when the opcode was handled here, 2 otherwise.
   static int executeScriptOp(int opcode, Script2 script, boolean flag, byte guard) {
      // Any RuntimeException from stack indexing or type lookup in the branches below is rethrown
      // through ErrorWrapper.wrap.
      try {
         if(4200 == opcode) {
            // 4200 reads an id from the top of the int stack and pushes that type's name onto the
            // string stack. The int stack ends one entry shorter.
            int id = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
            ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1] = LocTypeLoader.loadLocType(id, 698230921).name;
            return 1;
         } else if(opcode == 4201) {
            // Moves the int stack pointer back once by a larger step, then reads the id at the new
            // top and the slot in the entry after it. Both arguments leave the stack together.
            Buffer.intStackSize -= -1610264186;
            int id = ScriptStack.intStack[Buffer.intStackSize * 673925099];
            int slot = ScriptStack.intStack[673925099 * Buffer.intStackSize + 1];
            ConfigType type = LocTypeLoader.loadLocType(id, 1212868064);
            // The slot is 1-based, and only 1 to 5 index groundActions. For example, slot 3 reads
            // groundActions[2].
            if(slot >= 1) {
               if(guard != 0) {
                  throw new IllegalStateException();
               }

               if(slot <= 5) {
                  if(guard != 0) {
                     throw new IllegalStateException();
                  }

                  if(null != type.groundActions[slot - 1]) {
                     ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1] = type.groundActions[slot - 1];
                     return 1;
                  }
               }
            }

            // Fallback for an out-of-range slot or a null action. The string stack grows by one
            // entry on every path, so scripts can rely on one result.
            ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1] = "";
            return 1;
         } else if(4202 == opcode) {
            // 4202 follows the 4201 pattern, but reads inventoryActions.
            Buffer.intStackSize -= -1610264186;
            int id = ScriptStack.intStack[673925099 * Buffer.intStackSize];
            int slot = ScriptStack.intStack[673925099 * Buffer.intStackSize + 1];
            ConfigType type = LocTypeLoader.loadLocType(id, -594644460);
            if(slot >= 1 && slot <= 5) {
               if(guard != 0) {
                  throw new IllegalStateException();
               }

               if(type.inventoryActions[slot - 1] != null) {
                  if(guard != 0) {
                     throw new IllegalStateException();
                  }

                  ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1] = type.inventoryActions[slot - 1];
                  return 1;
               }
            }

            ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1] = "";
            return 1;
         } else if(4222 == opcode) {
            if(guard != 0) {
               throw new IllegalStateException();
            } else {
               // 4222 pulls three arguments from consecutive entries: id, slot and subSlot.
               Buffer.intStackSize -= -267912631;
               int id = ScriptStack.intStack[Buffer.intStackSize * 673925099];
               int slot = ScriptStack.intStack[1 + Buffer.intStackSize * 673925099];
               int subSlot = ScriptStack.intStack[Buffer.intStackSize * 673925099 + 2];
               ConfigType type = LocTypeLoader.loadLocType(id, 1586174269);
               String subAction = null;
               // A sub-action is read only if inventoryActions and subActions both have an entry
               // for this slot, and subSlot lies between 1 and that entry's length. For example,
               // slot 2 with subSlot 1 reads subActions[1][0].
               if(slot >= 1 && slot <= 5) {
                  if(guard != 0) {
                     throw new IllegalStateException();
                  }

                  if(type.inventoryActions[slot - 1] != null) {
                     if(guard != 0) {
                        throw new IllegalStateException();
                     }

                     if(type.subActions != null) {
                        if(guard != 0) {
                           throw new IllegalStateException();
                        }

                        if(type.subActions[slot - 1] != null) {
                           if(guard != 0) {
                              throw new IllegalStateException();
                           }

                           if(subSlot >= 1) {
                              if(guard != 0) {
                                 throw new IllegalStateException();
                              }

                              if(subSlot <= type.subActions[slot - 1].length) {
                                 subAction = type.subActions[slot - 1][subSlot - 1];
                              }
                           }
                        }
                     }
                  }
               }

               String[] stack = ScriptStack.stringStack;
               int index = (WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1;
               String result;
               // subAction stays null when any check above failed, and the empty string is then
               // pushed instead.
               if(null != subAction) {
                  if(guard != 0) {
                     throw new IllegalStateException();
                  }

                  result = subAction;
               } else {
                  result = "";
               }

               stack[index] = result;
               return 1;
            }
         } else if(opcode == 4203) {
            int id = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
            // 4203 pops the id and pushes the decoded price into the same stack position.
            ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = LocTypeLoader.loadLocType(id, 1293985515).price * 80915929;
            return 1;
         } else if(opcode == 4204) {
            if(guard != 0) {
               throw new IllegalStateException();
            } else {
               int id = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
               int[] stack = ScriptStack.intStack;
               int index = (Buffer.intStackSize += 1342351555) * 673925099 - 1;
               int result;
               // Pushes 1 only when the decoded stackable value is exactly 1; any other value
               // pushes 0.
               if(LocTypeLoader.loadLocType(id, 1782126803).stackable * 226299109 == 1) {
                  if(guard != 0) {
                     throw new IllegalStateException();
                  }

                  result = 1;
               } else {
                  result = 0;
               }

               stack[index] = result;
               return 1;
            }
         } else if(4205 == opcode) {
            if(guard != 0) {
               throw new IllegalStateException();
            } else {
               int id = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
               ConfigType type = LocTypeLoader.loadLocType(id, -1272431507);
               // When notedTemplate decodes to -1 and notedId is non-negative, 4205 pushes
               // notedId. Otherwise it pushes the input id back unchanged.
               if(-295588255 * type.notedTemplate == -1) {
                  if(guard != 0) {
                     throw new IllegalStateException();
                  }

                  if(-2130349613 * type.notedId >= 0) {
                     if(guard != 0) {
                        throw new IllegalStateException();
                     }

                     ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = -2130349613 * type.notedId;
                     return 1;
                  }
               }

               ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = id;
               return 1;
            }
         } else if(4206 == opcode) {
            if(guard != 0) {
               throw new IllegalStateException();
            } else {
               int id = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
               ConfigType type = LocTypeLoader.loadLocType(id, -1703159482);
               // 4206 mirrors 4205 but needs a non-negative notedTemplate. For any one type, only
               // one of these two opcodes can take the notedId path.
               if(type.notedTemplate * -295588255 >= 0) {
                  if(guard != 0) {
                     throw new IllegalStateException();
                  }

                  if(type.notedId * -2130349613 >= 0) {
                     if(guard != 0) {
                        throw new IllegalStateException();
                     }

                     ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = type.notedId * -2130349613;
                     return 1;
                  }
               }

               ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = id;
               return 1;
            }
         } else if(opcode == 4207) {
            if(guard != 0) {
               throw new IllegalStateException();
            } else {
               int id = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
               int[] stack = ScriptStack.intStack;
               int index = (Buffer.intStackSize += 1342351555) * 673925099 - 1;
               int result;
               // Converts the membersOnly flag to 1 or 0 so it fits the int stack.
               if(LocTypeLoader.loadLocType(id, 116650630).membersOnly) {
                  if(guard != 0) {
                     throw new IllegalStateException();
                  }

                  result = 1;
               } else {
                  result = 0;
               }

               stack[index] = result;
               return 1;
            }
         } else if(4208 == opcode) {
            if(guard != 0) {
               throw new IllegalStateException();
            } else {
               int id = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
               ConfigType type = LocTypeLoader.loadLocType(id, -2058011796);
               // 4208 and 4209 repeat the 4205/4206 pattern with underlayTemplate and underlayId.
               // Each falls back to pushing the input id.
               if(-1 == 1648901351 * type.underlayTemplate) {
                  if(guard != 0) {
                     throw new IllegalStateException();
                  }

                  if(type.underlayId * 293019419 >= 0) {
                     ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 293019419 * type.underlayId;
                     return 1;
                  }
               }

               ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = id;
               return 1;
            }
         } else if(opcode == 4209) {
            if(guard != 0) {
               throw new IllegalStateException();
            } else {
               int id = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
               ConfigType type = LocTypeLoader.loadLocType(id, -29928646);
               if(1648901351 * type.underlayTemplate >= 0) {
                  if(guard != 0) {
                     throw new IllegalStateException();
                  }

                  if(type.underlayId * 293019419 >= 0) {
                     if(guard != 0) {
                        throw new IllegalStateException();
                     }

                     ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = type.underlayId * 293019419;
                     return 1;
                  }
               }

               ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = id;
               return 1;
            }
         } else if(4210 == opcode) {
            // 4210 pops the query string first, then an int flag. The flag counts as enabled only
            // when it equals exactly 1.
            String query = ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize -= 1181831999) * -710402881];
            boolean enabled;
            if(1 == ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099]) {
               if(guard != 0) {
                  throw new IllegalStateException();
               }

               enabled = true;
            } else {
               enabled = false;
            }

            CacheLoader.searchItems(query, enabled, (byte)1);
            // The pushed value is the same decoded AnimationClearer.savedRegion that 4211 uses as
            // the upper bound for its cursor.
            ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = AnimationClearer.savedRegion * 1175638291;
            return 1;
         } else if(opcode == 4211) {
            if(guard != 0) {
               throw new IllegalStateException();
            } else {
               // 4211 treats ScriptOpHandler.instanceCount as a cursor into
               // EntryList.itemSearchResults. It pushes -1 when there are no results or the cursor
               // has reached the bound.
               if(null != EntryList.itemSearchResults && -1069868261 * ScriptOpHandler.instanceCount < AnimationClearer.savedRegion * 1175638291) {
                  // Advances the cursor, then reads the entry before the new position. The &
                  // 0xffff keeps only the low 16 bits, so a stored -1 would come out as 65535.
                  ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = EntryList.itemSearchResults[(ScriptOpHandler.instanceCount += 38913811) * -1069868261 - 1] & 0xffff;
               } else {
                  ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = -1;
               }

               return 1;
            }
         } else if(opcode == 4212) {
            if(guard != 0) {
               throw new IllegalStateException();
            } else {
               // 4212 resets the cursor so the next 4211 call starts again from the first result.
               ScriptOpHandler.instanceCount = 0;
               return 1;
            }
         } else if(opcode == 4213) {
            if(guard != 0) {
               throw new IllegalStateException();
            } else {
               int id = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
               ConfigType type = LocTypeLoader.loadLocType(id, 845348442);
               // A -1 from findIndex is pushed as is; any other index is pushed plus one. For
               // example, index 0 becomes 1, so scripts see 1-based positions with -1 meaning
               // none.
               int index = type.findIndex(-1888429340);
               if(-1 == index) {
                  if(guard != 0) {
                     throw new IllegalStateException();
                  }

                  ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = index;
               } else {
                  ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = index + 1;
               }

               return 1;
            }
         } else if(4214 == opcode) {
            if(guard != 0) {
               throw new IllegalStateException();
            } else {
               int id = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
               // 4214 to 4217 each pop an id and push one decoded numeric field of its type:
               // wearSlot, primaryKind, secondaryKind or weight.
               ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = LocTypeLoader.loadLocType(id, 245537589).wearSlot * -1294039511;
               return 1;
            }
         } else if(opcode == 4215) {
            if(guard != 0) {
               throw new IllegalStateException();
            } else {
               int id = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
               ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = LocTypeLoader.loadLocType(id, 1984086648).primaryKind * 874688619;
               return 1;
            }
         } else if(4216 == opcode) {
            if(guard != 0) {
               throw new IllegalStateException();
            } else {
               int id = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
               ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = LocTypeLoader.loadLocType(id, 856071003).secondaryKind * 499053879;
               return 1;
            }
         } else if(opcode == 4217) {
            if(guard != 0) {
               throw new IllegalStateException();
            } else {
               int id = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
               ConfigType type = LocTypeLoader.loadLocType(id, 404303245);
               ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = type.weight * 1678243603;
               return 1;
            }
         } else if(opcode == 4218) {
            if(guard != 0) {
               throw new IllegalStateException();
            } else {
               int id = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
               // 4218 pushes the type's description onto the string stack. The int stack ends one
               // entry shorter.
               ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1] = LocTypeLoader.loadLocType(id, 1579885405).description;
               return 1;
            }
         } else {
            // Opcodes not handled here return 2 and leave both stacks untouched, so the caller can
            // try another handler.
            return 2;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "kh.bc(" + ')');
      }
   }

   static boolean checkRegion(int x1, int y1, int x2, int y2, int x3, int y3, int guard) {
      try {
         // Passes all six coordinates, with the decoded plane from RegionHolder.regionData, to
         // ClientConfig.tryPlace and returns its answer.
         return ClientConfig.tryPlace(-1445092353 * RegionHolder.regionData.plane, x1, y1, x2, y2, x3, y3, 1499027712);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "kh.ky(" + ')');
      }
   }

   // Reads the first 24 bytes of the file; on failure or if all are zero, returns 24 bytes of -1.
   public static byte[] loadBuffer(int guard) {
      try {
         byte[] data = new byte[24];

         try {
            // Seeks to offset 0, so the read starts at the file start whatever position earlier
            // use left behind.
            CacheManager.randomFile.seek(0L);
            BufferedFile.readFullyQuiet(CacheManager.randomFile, data, (byte)0);

            int index;
            // Stops at the first non-zero byte, which leaves index below 24. Only an all-zero
            // buffer runs the loop to 24.
            for(index = 0; index < 24; ++index) {
               if(guard >= 45540424) {
                  throw new IllegalStateException();
               }

               if(0 != data[index]) {
                  if(guard >= 45540424) {
                     throw new IllegalStateException();
                  }
                  break;
               }
            }

            if(index >= 24) {
               if(guard >= 45540424) {
                  throw new IllegalStateException();
               }

               // This IOException is caught by the inner catch, so an all-zero buffer is filled
               // with -1 the same way a failed read is.
               throw new IOException();
            }
         } catch (Exception e) {
            // The inner catch also catches IllegalStateException from the guard checks. The fill
            // loop then repeats the guard check, so that exception escapes to the outer handler
            // instead of returning a buffer.
            for(int index = 0; index < 24; ++index) {
               if(guard >= 45540424) {
                  throw new IllegalStateException();
               }

               data[index] = -1;
            }
         }

         return data;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "kh.as(" + ')');
      }
   }

   /**
    * Rounds up to the next power of two by spreading the highest set bit of value - 1 into every
    * lower bit, then adding one.
    */
   public static int nextPowerOfTwo(int value, int guard) {
      try {
         // Subtracting first keeps exact powers unchanged. For example, 8 becomes 7 (0b111), stays
         // 7 and returns 8, while 5 becomes 4, spreads to 7 and returns 8.
         --value;
         value |= value >>> 1;
         value |= value >>> 2;
         value |= value >>> 4;
         value |= value >>> 8;
         value |= value >>> 16;
         // Edge cases: 0 and negative inputs spread to -1 and return 0. An input above 2^30
         // spreads to Integer.MAX_VALUE and wraps to Integer.MIN_VALUE.
         return value + 1;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "kh.av(" + ')');
      }
   }

   public static boolean exceedsThreshold(DetailLevel level, float value, int guard) {
      if(level == null) {
         return level.exceedsMinThreshold(value, guard);
      } else {
         try {
            boolean result;
            // Uses the same threshold comparison as reachesMaxThreshold. When the comparison is
            // true and guard is at most 1805560051, it throws instead of returning; a false result
            // does not depend on guard.
            if(value >= -142872001 * level.threshold) {
               if(guard <= 1805560051) {
                  throw new IllegalStateException();
               }

               result = true;
            } else {
               result = false;
            }

            return result;
         } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "kh.an(" + ')');
         }
      }
   }

   /**
    * Evaluates coefficients[0] + coefficients[1]*x + … + coefficients[degree]*x^degree, which
    * requires degree to be a valid index. For example, {1, 2, 3} with degree 2 and x = 2 gives 3,
    * then 2 + 3*2 = 8, then 1 + 8*2 = 17.
    */
   static float hornerEvaluate(float[] coefficients, int degree, float x, byte guard) {
      try {
         float result = coefficients[degree];

         for(int index = degree - 1; index >= 0; --index) {
            // Checked only inside the loop. With degree 0 the loop does not run, so any guard
            // returns coefficients[0].
            if(guard != 14) {
               throw new IllegalStateException();
            }

            result = coefficients[index] + result * x;
         }

         return result;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "kh.an(" + ')');
      }
   }

   static int executeClientOp(int opcode, Script2 script, boolean flag, byte guard) {
      try {
         if(opcode == 7900) {
            // 7900 pops an int and clamps negatives to 0 before storing it, so client.configValue
            // decodes to a non-negative number.
            int value = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
            value = Math.max(value, 0);
            client.configValue = value * -1409625335;
            return 1;
         } else if(7901 == opcode) {
            if(guard == 0) {
               throw new IllegalStateException();
            } else {
               // 7901 pushes the decoded client.configValue. When guard is 0 it throws instead,
               // and only this opcode checks guard.
               ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = client.configValue * 1957735225;
               return 1;
            }
         } else {
            // Other opcodes return 2 without touching the int stack.
            return 2;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "kh.cp(" + ')');
      }
   }

   boolean reachesLimit(float value) {
      return value >= -142872001 * this.threshold;
   }

   boolean exceedsMinThreshold(float value, int guard) {
      try {
         boolean result;
         // Compares against the decoded minDistance rather than threshold. It throws when the
         // comparison is true and guard is at most 1805560051, the same guard rule as
         // exceedsThreshold.
         if(value >= this.minDistance * -740880165) {
            if(guard <= 1805560051) {
               throw new IllegalStateException();
            }

            result = true;
         } else {
            result = false;
         }

         return result;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "kh.an(" + ')');
      }
   }
}
