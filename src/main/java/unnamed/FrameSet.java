/*
 * Decodes a packet into a header of one long (stamp) and one int (flags), followed by a run of
 * opcode-tagged frames ended by a zero opcode. For each opcode from 1 to 15, a StateBase subclass
 * bound to this set is created, fills itself from the buffer, and is appended to frames. The apply
 * methods first check stamp against the Scheduler's stamp and flags against its version, through
 * fixed multipliers. On a match they call abstractApply on each frame in list order and then
 * change the scheduler's version fields. On a mismatch they throw RuntimeException. A set must
 * therefore be decoded before it is applied.
 */
package unnamed;

public class FrameSet {

   /**
    * Holds the header int after multiplying it by a constant. Every check reads it back through a
    * different multiplier, so compare it only through those expressions, never raw. Decoding
    * replaces this initial value.
    */
   public int flags = 335073001;
   /**
    * Decoded frames in wire order. Applying walks this list from pollFirst through pollNext until
    * it returns null.
    */
   NodeLinkedList frames = new NodeLinkedList();
   /**
    * Holds the header long times a fixed multiplier. It is compared against Scheduler.stamp only
    * after both sides are scaled.
    */
   long stamp;
   static final int TYPE_ONE = 1;
   static final int TYPE_TWO = 2;
   static final int TYPE_THREE = 3;
   static final int TYPE_FOUR = 4;
   static final int TYPE_FIVE = 5;
   static final int TYPE_SIX = 6;
   static final int TYPE_SEVEN = 7;
   static final int TYPE_EIGHT = 8;
   static final int TYPE_TWELVE = 12;
   static final int TYPE_THIRTY = 30;

   /**
    * Builds a new nine-element array on each call, in the order shown, so a caller may change its
    * copy. Any RuntimeException is rethrown wrapped with this method's tag.
    */
   static SlotKind2[] slotKinds(int guard) {
      try {
         return new SlotKind2[]{SlotKind2.ZERO, SlotKind2.current, SlotKind2.TWO, SlotKind2.THREE, SlotKind2.FOUR, SlotKind2.FIVE, SlotKind2.SIX, SlotKind2.SEVEN, SlotKind2.EIGHT};
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrap(ex, "fd.af(" + ')');
      }
   }

   /**
    * The static form of apply. On a full match it lowers scheduler.version rather than setting
    * pendingVersion. Guard 673925099 makes the matched-stamp path throw IllegalStateException
    * before any frame runs.
    */
   public static void applyStatic(FrameSet frameSet, Scheduler scheduler, int guard) {
      if(frameSet == null) {
         frameSet.apply(scheduler, guard);
      }

      try {
         if(1898594304794901985L * scheduler.stamp == frameSet.stamp * -6218788038161317647L) {
            if(guard == 673925099) {
               throw new IllegalStateException();
            }

            // Only reached when the stamps match. The flags test uses the same multipliers as
            // applySub and applyStaticChecked.
            if(frameSet.flags * -2013194585 == -908668569 * scheduler.version) {
               // The frames run in the order decode appended them, each receiving the same
               // scheduler.
               StateBase frame = (StateBase)frameSet.frames.pollFirst();

               while(frame != null) {
                  frame.abstractApply(scheduler, 1984465176);
                  frame = (StateBase)frameSet.frames.pollNext();
               }

               // The version multiplier and this step are both odd, so their product is never zero
               // mod 2^32. The scaled version therefore always moves, and a repeat call with the
               // same set fails the flags test and throws.
               scheduler.version -= 485049769;
               return;
            }

            if(guard == 673925099) {
               throw new IllegalStateException();
            }
         }

         // Reached on a stamp or flags mismatch. The catch below rewraps it with a tag, like any
         // other RuntimeException thrown inside.
         throw new RuntimeException("");
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrap(ex, "fd.an(" + ')');
      }
   }

   /**
    * Decodes the header and then frames until opcode 0. With any guard other than 420715945,
    * opcodes 13, 7 and 14 return early and most others throw IllegalStateException. Opcodes 4, 6
    * and 11 decode regardless of the guard.
    */
   void decode(PacketBuffer2 buffer, int guard) {
      try {
         // Stamp and flags are each stored multiplied by a constant. The apply checks multiply
         // them again, so any new writer must apply the same factor.
         this.stamp = buffer.readLong(-1809722512) * -5220523786226061295L;
         this.flags = buffer.readInt((byte)-40) * -335073001;
         // A first opcode of 0 ends the loop at once, leaving frames empty.
         int opcode = buffer.readUnsignedByte(-487276818);

         while(opcode != 0) {
            Object frame;
            if(opcode == 3) {
               if(guard != 420715945) {
                  throw new IllegalStateException();
               }

               frame = new ChildRecord(this);
            } else if(opcode == 1) {
               if(guard != 420715945) {
                  throw new IllegalStateException();
               }

               frame = new ScriptOpHandler(this);
            } else if(13 == opcode) {
               if(guard != 420715945) {
                  // An early return keeps the frames already appended and leaves the rest of the
                  // buffer unread.
                  return;
               }

               frame = new NamedRecord(this);
            } else if(opcode == 4) {
               frame = new ShadowSettings(this);
            } else if(6 == opcode) {
               frame = new LocDefs(this);
            } else if(opcode == 5) {
               if(guard != 420715945) {
                  throw new IllegalStateException();
               }

               frame = new SettingsCodec(this);
            } else if(opcode == 2) {
               if(guard != 420715945) {
                  throw new IllegalStateException();
               }

               frame = new ValueFrame(this);
            } else if(opcode == 7) {
               if(guard != 420715945) {
                  return;
               }

               frame = new StatRecord(this);
            } else if(opcode == 14) {
               if(guard != 420715945) {
                  return;
               }

               frame = new ConfigState(this);
            } else if(8 == opcode) {
               if(guard != 420715945) {
                  throw new IllegalStateException();
               }

               frame = new RangeSlot(this);
            } else if(9 == opcode) {
               if(guard != 420715945) {
                  throw new IllegalStateException();
               }

               frame = new CounterSlot(this);
            } else if(10 == opcode) {
               if(guard != 420715945) {
                  throw new IllegalStateException();
               }

               frame = new StringSlot(this);
            } else if(opcode == 11) {
               frame = new SpawnState(this);
            } else if(opcode == 12) {
               if(guard != 420715945) {
                  throw new IllegalStateException();
               }

               frame = new StringState(this);
            } else {
               // An opcode outside 1 to 15 throws here. Frames decoded before it stay in the list.
               if(15 != opcode) {
                  throw new RuntimeException("");
               }

               frame = new ReflectionSlot(this);
            }

            ((StateBase)frame).abstractReadA(buffer, (byte)53);
            // The frame is appended only after it has read its fields, so list order equals wire
            // order.
            this.frames.appendNode((ListNode)frame);
            // The next opcode is read right after the frame's own bytes, so each abstractReadA
            // must consume exactly its payload or every later opcode is misread.
            opcode = buffer.readUnsignedByte(667191984);
         }

      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrap(ex, "fd.ao(" + ')');
      }
   }

   /**
    * Same opcode-to-class mapping as decode but without guard checks, so every opcode from 1 to 15
    * decodes. Each frame receives mode byte 2.
    */
   void decodeFrames(PacketBuffer2 buffer) {
      this.stamp = buffer.readLong(-1106094521) * -5220523786226061295L;
      this.flags = buffer.readInt((byte)28) * -335073001;
      int opcode = buffer.readUnsignedByte(-818250433);

      while(opcode != 0) {
         Object frame;
         if(opcode == 3) {
            frame = new ChildRecord(this);
         } else if(opcode == 1) {
            frame = new ScriptOpHandler(this);
         } else if(13 == opcode) {
            frame = new NamedRecord(this);
         } else if(opcode == 4) {
            frame = new ShadowSettings(this);
         } else if(6 == opcode) {
            frame = new LocDefs(this);
         } else if(opcode == 5) {
            frame = new SettingsCodec(this);
         } else if(opcode == 2) {
            frame = new ValueFrame(this);
         } else if(opcode == 7) {
            frame = new StatRecord(this);
         } else if(opcode == 14) {
            frame = new ConfigState(this);
         } else if(8 == opcode) {
            frame = new RangeSlot(this);
         } else if(9 == opcode) {
            frame = new CounterSlot(this);
         } else if(10 == opcode) {
            frame = new StringSlot(this);
         } else if(opcode == 11) {
            frame = new SpawnState(this);
         } else if(opcode == 12) {
            frame = new StringState(this);
         } else {
            if(15 != opcode) {
               throw new RuntimeException("");
            }

            frame = new ReflectionSlot(this);
         }

         ((StateBase)frame).abstractReadA(buffer, (byte)2);
         this.frames.appendNode((ListNode)frame);
         opcode = buffer.readUnsignedByte(817927749);
      }

   }

   void decodeScaled(PacketBuffer2 buffer) {
      this.stamp = buffer.readLong(1698000475) * -5220523786226061295L;
      // Unlike decodeFrames, the read int is multiplied by 1808950874 before being stored in
      // flags. The rest of the decoding is the same.
      this.flags = buffer.readInt((byte)50) * 1808950874;
      int opcode = buffer.readUnsignedByte(300099587);

      while(opcode != 0) {
         Object frame;
         if(opcode == 3) {
            frame = new ChildRecord(this);
         } else if(opcode == 1) {
            frame = new ScriptOpHandler(this);
         } else if(13 == opcode) {
            frame = new NamedRecord(this);
         } else if(opcode == 4) {
            frame = new ShadowSettings(this);
         } else if(6 == opcode) {
            frame = new LocDefs(this);
         } else if(opcode == 5) {
            frame = new SettingsCodec(this);
         } else if(opcode == 2) {
            frame = new ValueFrame(this);
         } else if(opcode == 7) {
            frame = new StatRecord(this);
         } else if(opcode == 14) {
            frame = new ConfigState(this);
         } else if(8 == opcode) {
            frame = new RangeSlot(this);
         } else if(9 == opcode) {
            frame = new CounterSlot(this);
         } else if(10 == opcode) {
            frame = new StringSlot(this);
         } else if(opcode == 11) {
            frame = new SpawnState(this);
         } else if(opcode == 12) {
            frame = new StringState(this);
         } else {
            if(15 != opcode) {
               throw new RuntimeException("");
            }

            frame = new ReflectionSlot(this);
         }

         ((StateBase)frame).abstractReadA(buffer, (byte)125);
         this.frames.appendNode((ListNode)frame);
         opcode = buffer.readUnsignedByte(-717993467);
      }

   }

   void decodeRescaled(PacketBuffer2 buffer) {
      this.stamp = buffer.readLong(1212380175) * -5220523786226061295L;
      // Differs from decodeScaled only in the flags multiplier, 1371461170, and the mode byte
      // passed to each frame.
      this.flags = buffer.readInt((byte)41) * 1371461170;
      int opcode = buffer.readUnsignedByte(258076560);

      while(opcode != 0) {
         Object frame;
         if(opcode == 3) {
            frame = new ChildRecord(this);
         } else if(opcode == 1) {
            frame = new ScriptOpHandler(this);
         } else if(13 == opcode) {
            frame = new NamedRecord(this);
         } else if(opcode == 4) {
            frame = new ShadowSettings(this);
         } else if(6 == opcode) {
            frame = new LocDefs(this);
         } else if(opcode == 5) {
            frame = new SettingsCodec(this);
         } else if(opcode == 2) {
            frame = new ValueFrame(this);
         } else if(opcode == 7) {
            frame = new StatRecord(this);
         } else if(opcode == 14) {
            frame = new ConfigState(this);
         } else if(8 == opcode) {
            frame = new RangeSlot(this);
         } else if(9 == opcode) {
            frame = new CounterSlot(this);
         } else if(10 == opcode) {
            frame = new StringSlot(this);
         } else if(opcode == 11) {
            frame = new SpawnState(this);
         } else if(opcode == 12) {
            frame = new StringState(this);
         } else {
            if(15 != opcode) {
               throw new RuntimeException("");
            }

            frame = new ReflectionSlot(this);
         }

         ((StateBase)frame).abstractReadA(buffer, (byte)49);
         this.frames.appendNode((ListNode)frame);
         opcode = buffer.readUnsignedByte(-724220274);
      }

   }

   public FrameSet(PacketBuffer2 buffer) {
      // This guard is the value for which none of decode's guard checks fire, so every opcode from
      // 1 to 15 decodes.
      this.decode(buffer, 420715945);
   }

   /**
    * Tests flags through multiplier 946321969 rather than the -2013194585 the other apply methods
    * use. On success it raises version instead of lowering it.
    */
   public void applyAdd(Scheduler scheduler) {
      if(1898594304794901985L * scheduler.stamp == this.stamp * -6218788038161317647L && this.flags * 946321969 == -908668569 * scheduler.version) {
         StateBase frame = (StateBase)this.frames.pollFirst();

         while(frame != null) {
            frame.abstractApply(scheduler, 1391294622);
            frame = (StateBase)this.frames.pollNext();
         }

         // The step is even, but the odd version multiplier keeps their product nonzero mod 2^32.
         // The scaled version moves, so the same set cannot match twice in a row.
         scheduler.version += 1153451014;
      } else {
         throw new RuntimeException("");
      }
   }

   /**
    * Same check and walk as applyStaticChecked, as an instance method. It throws a plain
    * RuntimeException on mismatch, without wrapping.
    */
   public void applySub(Scheduler scheduler) {
      if(1898594304794901985L * scheduler.stamp == this.stamp * -6218788038161317647L && this.flags * -2013194585 == -908668569 * scheduler.version) {
         StateBase frame = (StateBase)this.frames.pollFirst();

         while(frame != null) {
            frame.abstractApply(scheduler, -1495765931);
            frame = (StateBase)this.frames.pollNext();
         }

         scheduler.version -= 485049769;
      } else {
         throw new RuntimeException("");
      }
   }

   /**
    * Passes the ValueType that findMatchingNode picks from ValueType.all for id to
    * StackValueOp.popValueOfType2 and returns that result. Failures are rewrapped with this
    * method's tag.
    */
   static Object lookupValue(int id, int guard) {
      try {
         return StackValueOp.popValueOfType2((ValueType)ResourceQueue.findMatchingNode(ValueType.all((byte)31), id, 998263303), -1816852553);
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrap(ex, "fd.cl(" + ')');
      }
   }

   /**
    * Static twin of applySub. It reads file and state directly and does not wrap the mismatch
    * exception.
    */
   public static void applyStaticChecked(FrameSet file, Scheduler state) {
      if(1898594304794901985L * state.stamp == file.stamp * -6218788038161317647L && file.flags * -2013194585 == -908668569 * state.version) {
         StateBase frame = (StateBase)file.frames.pollFirst();

         while(frame != null) {
            frame.abstractApply(state, -431159363);
            frame = (StateBase)file.frames.pollNext();
         }

         state.version -= 485049769;
      } else {
         throw new RuntimeException("");
      }
   }

   /**
    * Same decoding as decodeFrames, differing only in the constant arguments passed to the buffer
    * reads and to abstractReadA.
    */
   void decodeFramesCopy(PacketBuffer2 buffer) {
      this.stamp = buffer.readLong(210346640) * -5220523786226061295L;
      this.flags = buffer.readInt((byte)40) * -335073001;
      int opcode = buffer.readUnsignedByte(1664921532);

      while(opcode != 0) {
         Object frame;
         if(opcode == 3) {
            frame = new ChildRecord(this);
         } else if(opcode == 1) {
            frame = new ScriptOpHandler(this);
         } else if(13 == opcode) {
            frame = new NamedRecord(this);
         } else if(opcode == 4) {
            frame = new ShadowSettings(this);
         } else if(6 == opcode) {
            frame = new LocDefs(this);
         } else if(opcode == 5) {
            frame = new SettingsCodec(this);
         } else if(opcode == 2) {
            frame = new ValueFrame(this);
         } else if(opcode == 7) {
            frame = new StatRecord(this);
         } else if(opcode == 14) {
            frame = new ConfigState(this);
         } else if(8 == opcode) {
            frame = new RangeSlot(this);
         } else if(9 == opcode) {
            frame = new CounterSlot(this);
         } else if(10 == opcode) {
            frame = new StringSlot(this);
         } else if(opcode == 11) {
            frame = new SpawnState(this);
         } else if(opcode == 12) {
            frame = new StringState(this);
         } else {
            if(15 != opcode) {
               throw new RuntimeException("");
            }

            frame = new ReflectionSlot(this);
         }

         ((StateBase)frame).abstractReadA(buffer, (byte)83);
         this.frames.appendNode((ListNode)frame);
         opcode = buffer.readUnsignedByte(-62406290);
      }

   }

   /**
    * Runs the same stamp, guard and flags checks as applyStatic. On a match it leaves version
    * untouched and instead sets pendingVersion from baseVersion, so calling it again with the same
    * set passes the check again.
    */
   public void apply(Scheduler scheduler, int guard) {
      try {
         if(1898594304794901985L * scheduler.stamp == this.stamp * -6218788038161317647L) {
            if(guard == 673925099) {
               throw new IllegalStateException();
            }

            if(this.flags * -2013194585 == -908668569 * scheduler.version) {
               StateBase frame = (StateBase)this.frames.pollFirst();

               while(frame != null) {
                  frame.abstractApply(scheduler, 1984465176);
                  frame = (StateBase)this.frames.pollNext();
               }

               scheduler.pendingVersion = scheduler.baseVersion - 485049769;
               return;
            }

            if(guard == 673925099) {
               throw new IllegalStateException();
            }
         }

         throw new RuntimeException("");
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrap(ex, "fd.an(" + ')');
      }
   }
}
