/*
 * Runs the script opcodes 3181, 3182 and 3200 to 3222, which read, change and describe client
 * options, and also holds a few factory helpers that turn a coordinate into a LengthCodec.
 * executeOpcode takes its operands from the shared ScriptStack.intStack at the position held in
 * Buffer.intStackSize, and writes results back to that same stack, so callers must push operands
 * in the order each opcode reads them. Option ids are resolved against either the device option
 * list from BlockFile.getCodecs or the game option list from GameOptionTable.getOptions.
 * DeviceOption.NONE and Orientation.DIR_NEG are used as placeholders meaning "not chosen".
 * Settings live in the shared RenderableEntity.preferences store and in several static setters,
 * and every handled opcode returns 1.
 */
package unnamed;

import java.util.ArrayList;

public final class OptionOpcodes {
   static final int blockSize = 24;
   public static int currentIndex = 0;
   static StackOpcodes sharedState;
   static final double scaleFactor = 0.0003834951969714103;

   /**
    * Multiplies xCoord by a fixed constant and switches on the product. A product of zero, as when
    * xCoord is 0, returns a freshly allocated LengthCodec, and any other product throws
    * IllegalArgumentException.
    */
   public static ByteTransform createPrimary(Coordinate coord) {
      switch(-1907958196 * coord.xCoord) {
      case 0:
         return new LengthCodec();
      default:
         throw new IllegalArgumentException();
      }
   }

   /**
    * Makes the same choice as createPrimary but with a different multiplier. An xCoord of 0 gives
    * a new LengthCodec, and every other product throws IllegalArgumentException.
    */
   public static ByteTransform createSecondary(Coordinate coord) {
      switch(coord.xCoord * -770302669) {
      case 0:
         return new LengthCodec();
      default:
         throw new IllegalArgumentException();
      }
   }

   /**
    * Same selection as createSecondary with the operands swapped, which gives the same product.
    * Zero yields a new LengthCodec.
    */
   public static ByteTransform createTertiary(Coordinate coord) {
      switch(-770302669 * coord.xCoord) {
      case 0:
         return new LengthCodec();
      default:
         throw new IllegalArgumentException();
      }
   }

   /**
    * Returns 3 * value + 600 in int arithmetic, so 10 gives 630 and -200 gives 0, and very large
    * inputs wrap around. The second argument is ignored, and a RuntimeException is rethrown
    * through ErrorWrapper.wrap with a fixed tag.
    */
   static int scaleOffset(int value, int unused) {
      try {
         return 3 * value + 600;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "as.gv(" + ')');
      }
   }

   /**
    * Same multiplier and zero case as createSecondary. Each call returns a new LengthCodec or
    * throws IllegalArgumentException.
    */
   public static ByteTransform createQuaternary(Coordinate coord) {
      switch(coord.xCoord * -770302669) {
      case 0:
         return new LengthCodec();
      default:
         throw new IllegalArgumentException();
      }
   }

   /**
    * Same as createQuaternary. A zero product is the only case that does not throw.
    */
   public static ByteTransform createQuinary(Coordinate coord) {
      switch(coord.xCoord * -770302669) {
      case 0:
         return new LengthCodec();
      default:
         throw new IllegalArgumentException();
      }
   }

   /**
    * Throws Error on every construction, so the class is only reached through its static members.
    */
   OptionOpcodes() throws Throwable {
      throw new Error();
   }

   /**
    * Runs one opcode against the shared int stack. Returns 1 when the opcode belongs to this
    * group, or 2 when it does not, so the caller can pass the opcode to another handler. Along
    * every path that checks it, guard must equal 389442125, or IllegalStateException is thrown. An
    * option id that is not found, or one outside the switch tables below, throws RuntimeException,
    * and the outer catch wraps it.
    */
   static int executeOpcode(int opcode, Script2 script, boolean flag, int guard) {
      try {
         if(opcode == 3200) {
            if(guard != 389442125) {
               throw new IllegalStateException();
            }

            // Lowers intStackSize, then reads three consecutive slots from the new top, so the
            // operand pushed first becomes queueEvent's first argument.
            Buffer.intStackSize -= -267912631;
            ServerUtil.queueEvent(ScriptStack.intStack[Buffer.intStackSize * 673925099], ScriptStack.intStack[1 + 673925099 * Buffer.intStackSize], ScriptStack.intStack[Buffer.intStackSize * 673925099 + 2], 1694845322);
            return 1;
         } else if(opcode == 3201) {
            if(guard != 389442125) {
               throw new IllegalStateException();
            }

            // Reads five operands in push order. Only the first goes into the list, and the other
            // four are passed as separate arguments, unlike 3221, which puts two values in the
            // list.
            Buffer.intStackSize -= -1878176817;
            int first = ScriptStack.intStack[673925099 * Buffer.intStackSize];
            int second = ScriptStack.intStack[Buffer.intStackSize * 673925099 + 1];
            int third = ScriptStack.intStack[673925099 * Buffer.intStackSize + 2];
            int fourth = ScriptStack.intStack[3 + 673925099 * Buffer.intStackSize];
            int fifth = ScriptStack.intStack[673925099 * Buffer.intStackSize + 4];
            ArrayList values = new ArrayList();
            values.add(Integer.valueOf(first));
            ConfigType.applyList(values, second, third, fourth, fifth, 677099023);
            return 1;
         } else if(opcode == 3202) {
            if(guard != 389442125) {
               throw new IllegalStateException();
            }

            // Reads two operands, lower slot first, and hands them to DeviceOption.apply.
            Buffer.intStackSize -= -1610264186;
            DeviceOption.apply(ScriptStack.intStack[Buffer.intStackSize * 673925099], ScriptStack.intStack[Buffer.intStackSize * 673925099 + 1], 1347649591);
            return 1;
         } else {
            // Opcode 3212 and the set group 3213, 3209, 3181, 3203, 3205 and 3207 share the setter
            // code near the end. The get group 3214, 3215, 3210, 3182, 3204, 3206 and 3208 shares
            // the reader code, and the remaining opcodes are handled one by one in between.
            if(opcode != 3212) {
               // every opcode but 3212 checks the guard before touching the stack
               if(guard != 389442125) {
                  throw new IllegalStateException();
               }

               // Opcodes in this list skip both inner blocks and fall through to the setter code
               // below.
               if(opcode != 3213 && opcode != 3209 && opcode != 3181 && opcode != 3203 && opcode != 3205 && opcode != 3207) {
                  // Opcodes in this list skip to the reader code, which pushes one current value.
                  if(opcode != 3214 && opcode != 3215 && opcode != 3210 && opcode != 3182 && opcode != 3204 && opcode != 3206 && opcode != 3208) {
                     // Opcode 3211 counts as handled but leaves both the stack and the preferences
                     // untouched.
                     if(3211 == opcode) {
                        if(guard != 389442125) {
                           throw new IllegalStateException();
                        }

                        return 1;
                     }

                     if(3216 == opcode) {
                        if(guard != 389442125) {
                           throw new IllegalStateException();
                        }

                        // Pops an option id and looks it up in the device option list. The result
                        // is 1 only when a match exists and is not the NONE placeholder, and 0
                        // otherwise, so an unknown id does not throw here.
                        int optionId = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
                        int result = 0;
                        DeviceOption option = (DeviceOption)ResourceQueue.findMatchingNode(BlockFile.getCodecs(1849131944), optionId, -991559505);
                        if(option != null) {
                           if(guard != 389442125) {
                              throw new IllegalStateException();
                           }

                           result = option != DeviceOption.NONE?1:0;
                        }

                        // Pushes the 0/1 flag back in place of the popped id, so the stack depth
                        // ends where it started.
                        ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = result;
                        return 1;
                     }

                     if(3218 == opcode) {
                        if(guard != 389442125) {
                           throw new IllegalStateException();
                        }

                        // Same existence test as 3216, but against the game option list, with
                        // DIR_NEG as the placeholder that counts as absent.
                        int optionId = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
                        int result = 0;
                        Orientation option = (Orientation)ResourceQueue.findMatchingNode(GameOptionTable.getOptions(-1084586555), optionId, -1543068022);
                        if(null != option) {
                           if(guard != 389442125) {
                              throw new IllegalStateException();
                           }

                           result = option != Orientation.DIR_NEG?1:0;
                        }

                        ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = result;
                        return 1;
                     }

                     // Opcodes 3217 and 3219 skip the remaining single opcodes and go to the range
                     // query below. Every other opcode is tested here.
                     if(opcode != 3217) {
                        if(guard != 389442125) {
                           throw new IllegalStateException();
                        }

                        if(opcode != 3219) {
                           if(3220 == opcode) {
                              // Reads two operands in push order for resetScene.
                              Buffer.intStackSize -= -1610264186;
                              ChannelHelper.resetScene(ScriptStack.intStack[Buffer.intStackSize * 673925099], ScriptStack.intStack[Buffer.intStackSize * 673925099 + 1], (byte)75);
                              return 1;
                           }

                           if(opcode == 3221) {
                              if(guard != 389442125) {
                                 throw new IllegalStateException();
                              }

                              // Reads six operands. The first two go into the list and the last
                              // four are passed separately: pushing 7, 8, 1, 2, 3, 4 gives the
                              // list [7, 8] and the arguments 1, 2, 3, 4.
                              Buffer.intStackSize -= -535825262;
                              int first = ScriptStack.intStack[Buffer.intStackSize * 673925099];
                              int second = ScriptStack.intStack[673925099 * Buffer.intStackSize + 1];
                              int third = ScriptStack.intStack[2 + 673925099 * Buffer.intStackSize];
                              int fourth = ScriptStack.intStack[Buffer.intStackSize * 673925099 + 3];
                              int fifth = ScriptStack.intStack[4 + Buffer.intStackSize * 673925099];
                              int sixth = ScriptStack.intStack[5 + 673925099 * Buffer.intStackSize];
                              ArrayList values = new ArrayList();
                              values.add(Integer.valueOf(first));
                              values.add(Integer.valueOf(second));
                              ConfigType.applyList(values, third, fourth, fifth, sixth, 677099023);
                              return 1;
                           }

                           if(3222 == opcode) {
                              // Reads four operands in push order and passes them to
                              // configureSlots.
                              Buffer.intStackSize -= 1074438924;
                              CacheManager.configureSlots(ScriptStack.intStack[Buffer.intStackSize * 673925099], ScriptStack.intStack[1 + 673925099 * Buffer.intStackSize], ScriptStack.intStack[2 + 673925099 * Buffer.intStackSize], ScriptStack.intStack[3 + 673925099 * Buffer.intStackSize], (byte)39);
                              return 1;
                           }

                           // Reached only by opcodes outside this group. Returning 2 instead of
                           // throwing lets the caller treat the opcode as unhandled.
                           return 2;
                        }

                        if(guard != 389442125) {
                           throw new IllegalStateException();
                        }
                     }

                     // The placeholders record which list the id resolved to. The range table
                     // below is chosen by whether gameOption was replaced.
                     DeviceOption deviceOption = DeviceOption.NONE;
                     Orientation gameOption = Orientation.DIR_NEG;
                     int unusedLow = -1;
                     int unusedHigh = -1;
                     if(opcode == 3217) {
                        if(guard != 389442125) {
                           throw new IllegalStateException();
                        }

                        // Pops the id for a device range query. An id missing from the device list
                        // throws rather than falling back to a default range.
                        int optionId = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
                        deviceOption = (DeviceOption)ResourceQueue.findMatchingNode(BlockFile.getCodecs(1849131944), optionId, -1359741727);
                        if(deviceOption == null) {
                           if(guard != 389442125) {
                              throw new IllegalStateException();
                           }

                           throw new RuntimeException(String.format("Unrecognized device option %d", new Object[]{Integer.valueOf(optionId)}));
                        }
                     }

                     if(opcode == 3219) {
                        if(guard != 389442125) {
                           throw new IllegalStateException();
                        }

                        // Game variant of the same lookup. Opcode 3219 never consults the device
                        // list.
                        int optionId = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
                        gameOption = (Orientation)ResourceQueue.findMatchingNode(GameOptionTable.getOptions(-1038436697), optionId, 1761903954);
                        if(gameOption == null) {
                           if(guard != 389442125) {
                              throw new IllegalStateException();
                           }

                           throw new RuntimeException(String.format("Unrecognized game option %d", new Object[]{Integer.valueOf(optionId)}));
                        }
                     }

                     int minimum;
                     int maximum;
                     // When no game option was chosen, the device option's id picks the range. Ids
                     // 1 to 3 are on/off flags, 4 accepts any non-negative int, 5 runs from 0 to
                     // 100, and any other id throws.
                     if(Orientation.DIR_NEG == gameOption) {
                        if(guard != 389442125) {
                           throw new IllegalStateException();
                        }

                        switch(-807320721 * deviceOption.id) {
                        case 1:
                        case 2:
                        case 3:
                           minimum = 0;
                           maximum = 1;
                           break;
                        case 4:
                           minimum = 0;
                           maximum = Integer.MAX_VALUE;
                           break;
                        case 5:
                           minimum = 0;
                           maximum = 100;
                           break;
                        default:
                           throw new RuntimeException(String.format("Unkown device option: %s.", new Object[]{deviceOption}));
                        }
                     } else {
                        // Game option 1 is an on/off flag and options 2 to 4 are percentages,
                        // matching the 0 to 100 clamp the setter applies to them.
                        switch(-1952042991 * gameOption.index) {
                        case 1:
                           minimum = 0;
                           maximum = 1;
                           break;
                        case 2:
                        case 3:
                        case 4:
                           minimum = 0;
                           maximum = 100;
                           break;
                        default:
                           throw new RuntimeException(String.format("Unkown game option: %s.", new Object[]{gameOption}));
                        }
                     }

                     // pushes the lower bound, then the upper bound
                     ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = minimum;
                     // Because the maximum is pushed last, a script reading the pair finds the
                     // maximum in the top slot and the minimum just below it.
                     ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = maximum;
                     return 1;
                  }

                  // Reader code. It resolves one option, reads its current value from the
                  // preferences or the device state, and pushes exactly one int.
                  DeviceOption deviceOption = DeviceOption.NONE;
                  Orientation gameOption = Orientation.DIR_NEG;
                  int unused = 0;
                  if(opcode == 3214) {
                     if(guard != 389442125) {
                        throw new IllegalStateException();
                     }

                     // Opcode 3214 pops an id that must be a device option, while 3215 below
                     // requires a game option. Either mismatch throws.
                     int optionId = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
                     deviceOption = (DeviceOption)ResourceQueue.findMatchingNode(BlockFile.getCodecs(1849131944), optionId, 323578707);
                     if(null == deviceOption) {
                        if(guard != 389442125) {
                           throw new IllegalStateException();
                        }

                        throw new RuntimeException(String.format("Unrecognized device option %d", new Object[]{Integer.valueOf(optionId)}));
                     }
                  }

                  if(opcode == 3215) {
                     if(guard != 389442125) {
                        throw new IllegalStateException();
                     }

                     int optionId = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
                     gameOption = (Orientation)ResourceQueue.findMatchingNode(GameOptionTable.getOptions(-1213004832), optionId, -391408263);
                     if(null == gameOption) {
                        throw new RuntimeException(String.format("Unrecognized game option %d", new Object[]{Integer.valueOf(optionId)}));
                     }
                  }

                  if(opcode == 3210) {
                     // Opcode 3210 accepts either kind of id and tries the device list first, so
                     // an id present in both lists is read as a device option.
                     int optionId = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
                     deviceOption = (DeviceOption)ResourceQueue.findMatchingNode(BlockFile.getCodecs(1849131944), optionId, 1246934536);
                     if(deviceOption == null) {
                        if(guard != 389442125) {
                           throw new IllegalStateException();
                        }

                        gameOption = (Orientation)ResourceQueue.findMatchingNode(GameOptionTable.getOptions(-1311157767), optionId, 851834025);
                        if(gameOption == null) {
                           throw new RuntimeException(String.format("Unrecognized client option %d", new Object[]{Integer.valueOf(optionId)}));
                        }
                     }
                  } else if(3182 == opcode) {
                     // Opcodes 3182, 3204, 3206 and 3208 take no operand and read a fixed option.
                     deviceOption = DeviceOption.SHORTCUT;
                  } else if(opcode == 3204) {
                     gameOption = Orientation.DIR_SEVEN;
                  } else if(3206 == opcode) {
                     gameOption = Orientation.DIR_EIGHT;
                  } else if(3208 == opcode) {
                     if(guard != 389442125) {
                        throw new IllegalStateException();
                     }

                     gameOption = Orientation.DIR_NINE;
                  }

                  int result;
                  if(Orientation.DIR_NEG == gameOption) {
                     if(guard != 389442125) {
                        throw new IllegalStateException();
                     }

                     // Device flags are pushed as 1 or 0. Id 4 pushes the stored layout value as
                     // it is, and id 5 pushes the current device level.
                     switch(-807320721 * deviceOption.id) {
                     case 1:
                        result = PreferencesStore.isHideUsernameStatic(RenderableEntity.preferences, (byte)39)?1:0;
                        break;
                     case 2:
                        result = RenderableEntity.preferences.isDisplayed(-2043158209)?1:0;
                        break;
                     case 3:
                        result = RenderableEntity.preferences.isEnabled(1406217520)?1:0;
                        break;
                     case 4:
                        result = RenderableEntity.preferences.getLayoutValue(-1813332705);
                        break;
                     case 5:
                        result = DeviceLevels.getDeviceLevel(-433338230);
                        break;
                     case 6:
                        result = PreferencesStore.isNotificationsStatic(RenderableEntity.preferences, -713942908)?1:0;
                        break;
                     default:
                        throw new RuntimeException(String.format("Unkown device option: %s.", new Object[]{deviceOption}));
                     }
                  } else {
                     // Game option 1 is a flag, and options 2 to 4 turn a stored volume into a
                     // rounded percentage.
                     switch(-1952042991 * gameOption.index) {
                     case 1:
                        result = RenderableEntity.preferences.isLoaded(-374695084)?1:0;
                        break;
                     case 2:
                        // Music volume is stored on a 0 to 255 scale, so a stored 128 reads back
                        // as round(12800 / 255.0) = 50.
                        result = Math.round(100 * PreferencesStore.getMusicVolumeStatic(RenderableEntity.preferences, 806990073) / 255.0F);
                        break;
                     case 3:
                        // Effects volume uses a 0 to 127 scale, so a stored 64 gives round(6400 /
                        // 127.0) = 50.
                        result = Math.round(100 * RenderableEntity.preferences.getEffectsVolume((short)1371) / 127.0F);
                        break;
                     case 4:
                        // Area volume is converted the same way as effects volume.
                        result = Math.round(RenderableEntity.preferences.getAreaVolume((byte)77) * 100 / 127.0F);
                        break;
                     default:
                        throw new RuntimeException(String.format("Unkown game option: %s.", new Object[]{gameOption}));
                     }
                  }

                  // One push replaces the popped id, or adds a value for the fixed opcodes that
                  // popped nothing.
                  ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = result;
                  return 1;
               }
            }

            // Setter code for 3212 and the set group. The new value is popped first, so it must be
            // the last thing pushed, sitting above the option id when an id is needed.
            DeviceOption deviceOption = DeviceOption.NONE;
            Orientation gameOption = Orientation.DIR_NEG;
            int value = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
            int optionId;
            if(opcode == 3212) {
               if(guard != 389442125) {
                  throw new IllegalStateException();
               }

               // Opcode 3212 requires a device option id and 3213 a game option id. A missing id
               // throws before any setting changes, although both slots have already been popped.
               optionId = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
               deviceOption = (DeviceOption)ResourceQueue.findMatchingNode(BlockFile.getCodecs(1849131944), optionId, -1951936389);
               if(null == deviceOption) {
                  if(guard != 389442125) {
                     throw new IllegalStateException();
                  }

                  throw new RuntimeException(String.format("Unrecognized device option %d", new Object[]{Integer.valueOf(optionId)}));
               }
            }

            if(opcode == 3213) {
               if(guard != 389442125) {
                  throw new IllegalStateException();
               }

               optionId = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
               gameOption = (Orientation)ResourceQueue.findMatchingNode(GameOptionTable.getOptions(-1240838613), optionId, 300279514);
               if(null == gameOption) {
                  if(guard != 389442125) {
                     throw new IllegalStateException();
                  }

                  throw new RuntimeException(String.format("Unrecognized game option %d", new Object[]{Integer.valueOf(optionId)}));
               }
            }

            if(3209 == opcode) {
               if(guard != 389442125) {
                  throw new IllegalStateException();
               }

               // Opcode 3209 accepts either kind of id and tries the device list first, matching
               // reader opcode 3210.
               optionId = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
               deviceOption = (DeviceOption)ResourceQueue.findMatchingNode(BlockFile.getCodecs(1849131944), optionId, 2010565108);
               if(null == deviceOption) {
                  if(guard != 389442125) {
                     throw new IllegalStateException();
                  }

                  gameOption = (Orientation)ResourceQueue.findMatchingNode(GameOptionTable.getOptions(-1238084848), optionId, -1535581560);
                  if(gameOption == null) {
                     if(guard != 389442125) {
                        throw new IllegalStateException();
                     }

                     throw new RuntimeException(String.format("Unrecognized client option %d", new Object[]{Integer.valueOf(optionId)}));
                  }
               }
            } else if(3181 == opcode) {
               if(guard != 389442125) {
                  throw new IllegalStateException();
               }

               // Opcodes 3181, 3203, 3205 and 3207 target fixed options and pop only the value.
               deviceOption = DeviceOption.SHORTCUT;
            } else if(3203 == opcode) {
               if(guard != 389442125) {
                  throw new IllegalStateException();
               }

               gameOption = Orientation.DIR_SEVEN;
            } else if(3205 == opcode) {
               if(guard != 389442125) {
                  throw new IllegalStateException();
               }

               gameOption = Orientation.DIR_EIGHT;
            } else if(opcode == 3207) {
               if(guard != 389442125) {
                  throw new IllegalStateException();
               }

               gameOption = Orientation.DIR_NINE;
            }

            // An unchanged DIR_NEG means the target is a device option.
            if(gameOption == Orientation.DIR_NEG) {
               if(guard != 389442125) {
                  throw new IllegalStateException();
               }

               switch(deviceOption.id * -807320721) {
               case 1:
                  PreferencesStore store = RenderableEntity.preferences;
                  boolean enabled;
                  // Only exactly 1 enables the flag, so 0, 2 and -1 all disable it.
                  if(value == 1) {
                     if(guard != 389442125) {
                        throw new IllegalStateException();
                     }

                     enabled = true;
                  } else {
                     enabled = false;
                  }

                  store.setHideUsername(enabled, -2044665876);
                  break;
               case 2:
                  store = RenderableEntity.preferences;
                  if(value == 1) {
                     if(guard != 389442125) {
                        throw new IllegalStateException();
                     }

                     enabled = true;
                  } else {
                     enabled = false;
                  }

                  PreferencesStore.setDisplayed(store, enabled, (byte)-11);
                  break;
               case 3:
                  store = RenderableEntity.preferences;
                  if(1 == value) {
                     if(guard != 389442125) {
                        throw new IllegalStateException();
                     }

                     enabled = true;
                  } else {
                     enabled = false;
                  }

                  PreferencesStore.setEnabledStatic(store, enabled, -281105554);
                  break;
               case 4:
                  // Negative layout values are raised to 0, keeping them within the 0 to
                  // Integer.MAX_VALUE range that 3217 reports.
                  if(value < 0) {
                     if(guard != 389442125) {
                        throw new IllegalStateException();
                     }

                     value = 0;
                  }

                  RenderableEntity.preferences.setLayoutDirect(value, 392022919);
                  break;
               case 5:
                  // The device level is passed to Bits.setDeviceLevel as given, with no clamping
                  // in this method.
                  Bits.setDeviceLevel(value, -1549406081);
                  break;
               case 6:
                  store = RenderableEntity.preferences;
                  if(1 == value) {
                     if(guard != 389442125) {
                        throw new IllegalStateException();
                     }

                     enabled = true;
                  } else {
                     enabled = false;
                  }

                  store.setNotifications(enabled, 917764153);
                  break;
               default:
                  throw new RuntimeException(String.format("Unkown device option: %s.", new Object[]{deviceOption}));
               }
            } else {
               switch(gameOption.index * -1952042991) {
               case 1:
                  PreferencesStore store = RenderableEntity.preferences;
                  boolean enabled;
                  // Uses the same exactly-1 rule as the device flags.
                  if(value == 1) {
                     if(guard != 389442125) {
                        throw new IllegalStateException();
                     }

                     enabled = true;
                  } else {
                     enabled = false;
                  }

                  store.setLoaded(enabled, (byte)81);
                  break;
               case 2:
                  // Clamps the percentage to 0 to 100 and scales it to 0 to 255. So 50 becomes
                  // round(12750 / 100.0) = 128, and 150 is clamped to 100 and becomes 255.
                  GroundTiles.setLevel(Math.round((float)(255 * Math.min(Math.max(value, 0), 100)) / 100.0F), -379428117);
                  break;
               case 3:
                  // Clamps to 0 to 100 and scales to 0 to 127, so 50 becomes round(63.5) = 64,
                  // which the reader turns back into 50.
                  SoundControl.setVolume(Math.round(Math.min(Math.max(value, 0), 100) * 127 / 100.0F), (byte)98);
                  break;
               case 4:
                  // Same clamping and scaling as effects volume, here passed to
                  // FrameRateTracker.setVolume.
                  FrameRateTracker.setVolume(Math.round(Math.min(Math.max(value, 0), 100) * 127 / 100.0F), 1029715908);
                  break;
               default:
                  throw new RuntimeException(String.format("Unkown game option: %s.", new Object[]{gameOption}));
               }
            }

            return 1;
         }
      } catch (RuntimeException e) {
         // Every RuntimeException from the handlers is rethrown through ErrorWrapper.wrap with a
         // fixed tag, including IllegalStateException from a wrong guard and the
         // unrecognised-option errors. Some operands may already have been popped by then.
         throw ErrorWrapper.wrap(e, "as.bp(" + ')');
      }
   }
}
