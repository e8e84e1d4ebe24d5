/*
 * Runs script opcodes that change or read properties of a widget, taking arguments from and
 * pushing results onto the static ScriptStack int and string stacks, whose sizes are held in
 * Buffer.intStackSize and WavLoadThreadFactory.stringStackSize. execComponentOp picks its target
 * widget in one of two ways: for opcodes of 2000 and up it subtracts 1000 and uses a widget looked
 * up by a popped id, and otherwise it uses one of two static widgets chosen by the primary flag.
 * It then dispatches on the opcode to set options, texts, flags and per-slot byte or int data.
 * readComponentOp always uses the static widgets and pushes one widget property. Each returns 1
 * for an opcode it handles and 2 for any other, and rethrows a RuntimeException through
 * ErrorWrapper.wrap.
 */
package unnamed;

import java.util.concurrent.locks.ReentrantLock;

public class ComponentOps {
   TileRange context;
   /**
    * Equals the number of slot indices, 0 to 9, that the option opcodes accept, although the range
    * checks use literal bounds.
    */
   static final int SLOT_COUNT = 10;
   ReentrantLock lock;
   VorbisStream state;
   /**
    * readComponentOp compares check against 104, and the check must be greater than it wherever
    * that comparison is made.
    */
   public static final int BYTE_GATE = 104;
   static final int ROW_SIZE = 17;

   ComponentOps(VorbisStream state, TileRange context) {
      this.state = state;
      this.context = context;
      // Each instance gets its own lock, so instances never contend on it.
      this.lock = new ReentrantLock();
   }

   // Converts an angle in 2048 steps per turn to radians.
   public static float toRadians(int angle, byte check) {
      try {
         // Only the low 11 bits of the angle count, so angles wrap every 2048 steps. For example,
         // 512 gives 0.25 of a turn, about 1.5708 radians. 2560 masks to 512 and gives the same
         // result, and -512 masks to 1536, about 4.7124 radians.
         return (float)(6.283185307179586D * (double)((float)(angle & 2047) / 2048.0F));
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "bo.ao(" + ')');
      }
   }

   static int execComponentOp(int opcode, Script2 scriptContext, boolean primary, byte check) {
      try {
         // Stays 1 only when the widget comes from a static field rather than from a popped id.
         // Opcode 1350 uses it to decide how many byte pairs to read.
         int implicitTarget = 1;
         Widget3 widget;
         // An opcode such as 2300 runs the same branch as 1300, but on the widget whose id is
         // popped first.
         if(opcode >= 2000) {
            opcode -= 1000;
            widget = Client.worldData.getWidget(ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099], 195402525);
            implicitTarget = 0;
         } else {
            widget = primary?ByteSlotOp.lastNode:ResourceLoader.synthesizer;
         }

         if(1300 == opcode) {
            // Script slots are 1-based. A value of 1 maps to slot 0, and 10 maps to slot 9.
            int slot = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099] - 1;
            if(slot >= 0) {
               if(check >= 3) {
                  throw new IllegalStateException();
               }

               if(slot <= 9) {
                  widget.setOption(slot, ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize -= 1181831999) * -710402881], 1947849005);
                  return 1;
               }
            }

            // When the slot is out of range, the string argument is still discarded, so the string
            // stack stays balanced and the call still counts as handled.
            WavLoadThreadFactory.stringStackSize -= 1181831999;
            return 1;
         } else if(1301 == opcode) {
            if(check >= 3) {
               throw new IllegalStateException();
            } else {
               // One adjustment exposes both ints. They are read at the new position and the one
               // after it, in the order they are passed to getChild.
               Buffer.intStackSize -= -1610264186;
               int first = ScriptStack.intStack[673925099 * Buffer.intStackSize];
               int second = ScriptStack.intStack[673925099 * Buffer.intStackSize + 1];
               widget.linkedComponent = Client.worldData.getChild(first, second, 1499784156);
               return 1;
            }
         } else if(opcode == 1302) {
            if(check >= 3) {
               throw new IllegalStateException();
            } else {
               // Only an exact 1 gives true, so any other value, including 2 or -1, clears the
               // flag.
               widget.stateFlag = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099] == 1;
               return 1;
            }
         } else if(opcode == 1303) {
            if(check >= 3) {
               throw new IllegalStateException();
            } else {
               // The popped value is multiplied by a fixed constant before it is stored, so the
               // field does not hold the raw script value. Opcode 1304 does the same with a
               // different constant.
               widget.primaryValue = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099] * -1539863675;
               return 1;
            }
         } else if(opcode == 1304) {
            if(check >= 3) {
               throw new IllegalStateException();
            } else {
               widget.secondaryValue = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099] * -973014891;
               return 1;
            }
         } else if(1305 == opcode) {
            if(check >= 3) {
               throw new IllegalStateException();
            } else {
               widget.primaryText = ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize -= 1181831999) * -710402881];
               return 1;
            }
         } else if(opcode == 1306) {
            if(check >= 3) {
               throw new IllegalStateException();
            } else {
               widget.secondaryText = ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize -= 1181831999) * -710402881];
               return 1;
            }
         } else if(opcode == 1307) {
            if(check >= 3) {
               throw new IllegalStateException();
            } else {
               // Clears the per-slot byte data and option strings together by dropping both
               // arrays.
               widget.frameData = null;
               widget.optionStrings = null;
               return 1;
            }
         } else if(1308 == opcode) {
            if(check >= 3) {
               throw new IllegalStateException();
            } else {
               Widget3 target = widget;
               boolean flag;
               // As with 1302, only a popped value of 1 sets the flag.
               if(ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099] == 1) {
                  if(check >= 3) {
                     throw new IllegalStateException();
                  }

                  flag = true;
               } else {
                  flag = false;
               }

               target.toggleFlag = flag;
               return 1;
            }
         } else if(1309 == opcode) {
            if(check >= 3) {
               throw new IllegalStateException();
            } else {
               // Consumes one int argument and leaves the widget unchanged.
               Buffer.intStackSize -= 1342351555;
               return 1;
            }
         } else if(1310 == opcode) {
            if(check >= 3) {
               throw new IllegalStateException();
            } else {
               int slot = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099] - 1;
               if(slot >= 0 && slot <= 9) {
                  if(check >= 3) {
                     throw new IllegalStateException();
                  }

                  // Out-of-range slots, and widgets without an optionStrings array, are ignored
                  // without error, and the call still returns 1.
                  if(widget.optionStrings != null) {
                     widget.optionStrings[slot] = null;
                     return 1;
                  }

                  if(check >= 3) {
                     throw new IllegalStateException();
                  }
               }

               return 1;
            }
         } else if(opcode == 1311) {
            if(check >= 3) {
               throw new IllegalStateException();
            } else {
               // subIndex is read before slot, so it comes from the later of the two adjustments.
               int subIndex = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099] - 1;
               int slot = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099] - 1;
               if(slot >= 0) {
                  if(check >= 3) {
                     throw new IllegalStateException();
                  }

                  if(slot <= 9) {
                     if(check >= 3) {
                        throw new IllegalStateException();
                     }

                     // The string is popped only when both indices are valid. Otherwise a
                     // RuntimeException is thrown, which the catch block wraps, and the string is
                     // left on its stack.
                     if(subIndex >= 0) {
                        widget.setOptionString(slot, subIndex, ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize -= 1181831999) * -710402881], 1915180059);
                        return 1;
                     }

                     if(check >= 3) {
                        throw new IllegalStateException();
                     }
                  }
               }

               throw new RuntimeException();
            }
         } else if(opcode == 1312) {
            if(check >= 3) {
               throw new IllegalStateException();
            } else {
               int value = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
               if(-1 == value) {
                  if(check >= 3) {
                     throw new IllegalStateException();
                  }

                  // This constant is -1 times the multiplier used for values 1 to 10, so an input
                  // of -1 is stored as if it were slot index -1. Inputs of 0, above 10, or below
                  // -1 leave selectedSlot unchanged.
                  widget.selectedSlot = -812147445;
               } else if(value >= 1) {
                  if(check >= 3) {
                     throw new IllegalStateException();
                  }

                  if(value <= 10) {
                     if(check >= 3) {
                        throw new IllegalStateException();
                     }

                     widget.selectedSlot = (value - 1) * 812147445;
                  }
               }

               return 1;
            }
         } else if(opcode == 1350) {
            if(check >= 3) {
               throw new IllegalStateException();
            } else {
               byte[] firstBytes = null;
               byte[] secondBytes = null;
               int index;
               int pos;
               if(implicitTarget != 0) {
                  if(check >= 3) {
                     throw new IllegalStateException();
                  }

                  Buffer.intStackSize -= 538613662;

                  // Count leading value pairs until a negative entry is found.
                  for(index = 0; index < 10; index += 2) {
                     if(check >= 3) {
                        throw new IllegalStateException();
                     }

                     if(ScriptStack.intStack[Buffer.intStackSize * 673925099 + index] < 0) {
                        if(check >= 3) {
                           throw new IllegalStateException();
                        }
                        break;
                     }
                  }

                  // When the first entry is already negative, index is 0 and both arrays stay
                  // null. Those nulls are then passed to setFrameData.
                  if(index > 0) {
                     if(check >= 3) {
                        throw new IllegalStateException();
                     }

                     firstBytes = new byte[index / 2];
                     secondBytes = new byte[index / 2];
                     pos = index - 2;

                     while(pos >= 0) {
                        if(check >= 3) {
                           throw new IllegalStateException();
                        }

                        // Even offsets fill firstBytes and odd offsets fill secondBytes. For the
                        // entries 5,7,3,9 that gives {5,3} and {7,9}. The byte cast keeps the low
                        // 8 bits, so 300 becomes 44.
                        firstBytes[pos / 2] = (byte)ScriptStack.intStack[pos + 673925099 * Buffer.intStackSize];
                        secondBytes[pos / 2] = (byte)ScriptStack.intStack[pos + 673925099 * Buffer.intStackSize + 1];
                        pos -= 2;
                     }
                  }
               } else {
                  // When the widget came from a popped id, exactly one pair is read, as two ints
                  // from a single adjustment.
                  Buffer.intStackSize -= -1610264186;
                  firstBytes = new byte[]{(byte)ScriptStack.intStack[673925099 * Buffer.intStackSize]};
                  secondBytes = new byte[]{(byte)ScriptStack.intStack[Buffer.intStackSize * 673925099 + 1]};
               }

               // The 1-based slot is read after the pair data, and only slots 1 to 10 are
               // accepted. Anything else throws.
               index = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099] - 1;
               if(index >= 0) {
                  if(check >= 3) {
                     throw new IllegalStateException();
                  }

                  if(index <= 9) {
                     Coordinate.setFrameData(widget, index, firstBytes, secondBytes, -494779267);
                     return 1;
                  }

                  if(check >= 3) {
                     throw new IllegalStateException();
                  }
               }

               throw new RuntimeException();
            }
         } else if(1351 == opcode) {
            if(check >= 3) {
               throw new IllegalStateException();
            } else {
               Buffer.intStackSize -= -1610264186;
               // Slot 10 lies outside the 0 to 9 range that 1350 allows, so this fixed slot can
               // only be set here.
               Coordinate.setFrameData(widget, 10, new byte[]{(byte)ScriptStack.intStack[Buffer.intStackSize * 673925099]}, new byte[]{(byte)ScriptStack.intStack[Buffer.intStackSize * 673925099 + 1]}, -1015097908);
               return 1;
            }
         } else if(1352 == opcode) {
            // A single adjustment exposes three ints: the 1-based slot at offset 0 and the two
            // values at offsets 1 and 2. All three are read before the slot is checked, and this
            // opcode never tests check before reading.
            Buffer.intStackSize -= -267912631;
            int slot = ScriptStack.intStack[Buffer.intStackSize * 673925099] - 1;
            int first = ScriptStack.intStack[Buffer.intStackSize * 673925099 + 1];
            int second = ScriptStack.intStack[2 + 673925099 * Buffer.intStackSize];
            if(slot >= 0) {
               if(check >= 3) {
                  throw new IllegalStateException();
               }

               if(slot <= 9) {
                  StateBase.setIntOption(widget, slot, first, second, (short)-8082);
                  return 1;
               }

               if(check >= 3) {
                  throw new IllegalStateException();
               }
            }

            throw new RuntimeException();
         } else if(1353 == opcode) {
            // Two ints are read from one adjustment, in the order first, second, as 1351 and 1352
            // read theirs.
            Buffer.intStackSize -= -1610264186;
            // Writes to fixed slot 10, which 1352 cannot reach because it only accepts slots 0 to
            // 9.
            StateBase.setIntOption(widget, 10, ScriptStack.intStack[Buffer.intStackSize * 673925099], ScriptStack.intStack[Buffer.intStackSize * 673925099 + 1], (short)-19585);
            return 1;
         } else if(opcode == 1354) {
            if(check >= 3) {
               throw new IllegalStateException();
            } else {
               Buffer.intStackSize -= 1342351555;
               // The slot is again 1-based. A value of 1 to 10 clears slots 0 to 9, and anything
               // else throws.
               int slot = ScriptStack.intStack[673925099 * Buffer.intStackSize] - 1;
               if(slot >= 0) {
                  if(check >= 3) {
                     throw new IllegalStateException();
                  }

                  if(slot <= 9) {
                     ScriptOps.clearOption(widget, slot, -1788180777);
                     return 1;
                  }

                  if(check >= 3) {
                     throw new IllegalStateException();
                  }
               }

               throw new RuntimeException();
            }
         } else if(opcode == 1355) {
            if(check >= 3) {
               throw new IllegalStateException();
            } else {
               // Clears the fixed slot 10 that 1351 and 1353 write to.
               ScriptOps.clearOption(widget, 10, -481983583);
               return 1;
            }
         } else {
            // 2 marks an opcode that this method does not handle. It takes this path without
            // consuming any stack entries, except the widget id already popped for opcodes of 2000
            // and up.
            return 2;
         }
      } catch (RuntimeException e) {
         // This catches the RuntimeExceptions thrown above for bad slots or a bad check value and
         // passes them to ErrorWrapper.wrap with a fixed tag. The caller sees whatever wrap
         // returns, thrown from here.
         throw ErrorWrapper.wrap(e, "bo.ax(" + ')');
      }
   }

   static int readComponentOp(int opcode, Script2 scriptContext, boolean primary, byte check) {
      try {
         Widget3 selected;
         if(primary) {
            // When primary is set, a check of 104 or less throws before any opcode runs, whatever
            // the opcode.
            if(check <= 104) {
               throw new IllegalStateException();
            }

            selected = ByteSlotOp.lastNode;
         } else {
            selected = ResourceLoader.synthesizer;
         }

         Widget3 widget = selected;
         // Unlike execComponentOp, opcodes of 2000 and up are not folded back by 1000 here, so
         // they return 2.
         if(opcode == 1500) {
            if(check <= 104) {
               throw new IllegalStateException();
            } else {
               // The size is advanced first, then the value is written just below the new top.
               // Each stored field is multiplied by its own constant before it is pushed.
               ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = widget.x * 552722723;
               return 1;
            }
         } else if(opcode == 1501) {
            if(check <= 104) {
               throw new IllegalStateException();
            } else {
               ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 615948551 * widget.y;
               return 1;
            }
         } else if(opcode == 1502) {
            // Opcodes 1502 to 1504 never test check, so with primary false they accept any check
            // value.
            ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = widget.width * 624892547;
            return 1;
         } else if(1503 == opcode) {
            ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = widget.height * 1265510039;
            return 1;
         } else if(1504 == opcode) {
            // Pushes the hidden flag as 1 or 0, without a multiplier.
            ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = widget.hidden?1:0;
            return 1;
         } else if(1505 == opcode) {
            if(check <= 104) {
               throw new IllegalStateException();
            } else {
               ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = widget.parentId * 2129317351;
               return 1;
            }
         } else {
            // No value is pushed for an opcode this method does not handle.
            return 2;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "bo.al(" + ')');
      }
   }
}
