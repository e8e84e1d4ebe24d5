/*
 * Holds one scaled unsigned-short value, which each of its four scheduler write methods passes to
 * Scheduler.writeValue; the remaining methods are separate static helpers. findRecord tries three
 * keys in a fixed order and returns the first record that RecordLookup finds. loadDefinition
 * returns a LocDef from a shared cache, decoding and caching a new one on a miss. flushPending
 * walks the current scene's pending entries. rampToTarget moves an audio handle's volume and its
 * left and right gains toward a target by setting per-value steps and a shared remaining count.
 */
package unnamed;

public class LocDefs extends StateBase {
   public static final int BIT_COUNT = 16;
   final FrameSet owner;
   static final long COORD_MASK = 4095L;
   public static final int STEP_SIZE = 2;
   /**
    * Stored scaled; all four write methods multiply it by the same constant before
    * Scheduler.writeValue.
    */
   int value = -1357245999;

   LocDefs(FrameSet owner) {
      this.owner = owner;
   }

   /**
    * The order is fixed: the packed (base, id) key wins over the level key, which wins over the
    * local key from AbstractScene.toLocal, and null means none of the three matched.
    */
   static Script2 findRecord(int id, int base, int level, int check) {
      try {
         Script2 primary = RecordLookup.loadRecord(WorldMapManager.packCoords(base, id, -549406499), id, (byte)91);
         if(primary != null) {
            if(check <= 1060288070) throw new IllegalStateException();

            return primary;
         } else {
            // The level key is ((-3 - level) << 8) + id, because subtraction binds tighter than
            // the shift; for level 2 and id 10 it is (-5 << 8) + 10 = -1270.
            Script2 secondary = RecordLookup.loadRecord((-3 - level << 8) + id, id, (byte)82);
            if(secondary != null) {
               if(check <= 1060288070) throw new IllegalStateException();

               return secondary;
            } else {
               Script2 local = RecordLookup.loadRecord(AbstractScene.toLocal(id, -1530078002), id, (byte)51);
               if(local != null) {
                  if(check <= 1060288070) throw new IllegalStateException();

                  return local;
               } else {
                  return null;
               }
            }
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ge.an(" + ')');
      }
   }

   @Override
   void abstractReadA(PacketBuffer2 buffer, byte check) {
      try {
         this.value = buffer.readUnsignedShort(-898246271) * 1357245999;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ge.ao(" + ')');
      }
   }

   @Override
   void abstractReadB(PacketBuffer2 buffer) {
      this.value = buffer.readUnsignedShort(-1036599889) * 270537428;
   }

   @Override
   void abstractReadC(PacketBuffer2 buffer) {
      this.value = buffer.readUnsignedShort(-1421743203) * 261182950;
   }

   @Override
   void abstractWriteB(Scheduler scheduler) {
      scheduler.writeValue(1145051343 * this.value, 769649457);
   }

   @Override
   void abstractWriteA(Scheduler scheduler) {
      scheduler.writeValue(1145051343 * this.value, 769649457);
   }

   @Override
   void abstractWriteC(Scheduler scheduler) {
      scheduler.writeValue(1145051343 * this.value, 769649457);
   }

   @Override
   void abstractApply(Scheduler scheduler, int check) {
      try {
         scheduler.writeValue(1145051343 * this.value, 769649457);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ge.an(" + ')');
      }
   }

   /**
    * The whole lookup and fill runs while holding LocDef.cache's monitor, so two callers of this
    * method cannot both miss on the same id and each decode it.
    */
   public static LocDef loadDefinition(int id, int unused) {
      LocDef result;
      synchronized(LocDef.cache) {
         int key = id;
         int guard = -1253146871;

         try {
            LocDef cached = (LocDef)LocDef.cache.get(key);
            if(null != cached) {
               result = cached;
            } else {
               // Loads the entry for this id from group 6 of LocDef.archive; when no data comes
               // back, the definition keeps its defaults but is still initialised and cached, so
               // later calls return that same default object.
               byte[] data = Archive.loadEntry(LocDef.archive, 6, key, (byte)41);
               LocDef fresh = new LocDef();
               fresh.id = 765279781 * key;
               if(null != data) {
                  if(guard == 1444378747) throw new IllegalStateException();

                  LocDef.decode(fresh, new PacketBuffer2(data), (byte)96);
               }

               // init runs before the placeholder check, so a placeholder's model count and
               // hasModel are cleared after anything init set.
               fresh.init(1668189525);
               if(fresh.placeholder) {
                  if(guard == 1444378747) throw new IllegalStateException();

                  fresh.modelCount = 0;
                  fresh.hasModel = false;
               }

               // The argument order is value first and key second.
               LocDef.cache.put(fresh, key);
               result = fresh;
            }
         } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ge.an(" + ')');
         }

         return result;
      }
   }

   /**
    * Walks the current scene's pending loc changes. Entries whose scaled seed equals -1 are rewound
    * to position 0 and reset in place. All other entries are unlinked.
    */
   static final void flushPending(int check) {
      try {
         for(StringTable table = (StringTable)Scene2.current.entries.first(); null != table; table = (StringTable)LinkList.nextNode(Scene2.current.entries)) {
            if(check == 1265510039) return;

            if(table.seed * 1423170841 == -1) {
               if(check == 1265510039) throw new IllegalStateException();

               table.position = 0;
               StringState.resolveStateLocation(Scene2.current, table, (byte)2);
            } else {
               LinkedNode3.unlink(table);
            }
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ge.kn(" + ')');
      }
   }

   /**
    * Integer.MIN_VALUE as the target volume means a fade to silence. Returns true only when that
    * silence is reached, after zeroing and unlinking the handle.
    */
   public static boolean rampToTarget(AudioHandle handle) {
      // The target is copied to a local so that the handle's own Integer.MIN_VALUE marker can
      // still be tested after the local is mapped to 0.
      int targetVolume = handle.targetVolume;
      int targetLeft;
      int targetRight;
      if(targetVolume == Integer.MIN_VALUE) {
         targetRight = 0;
         targetLeft = 0;
         targetVolume = 0;
      } else {
         // The left and right targets come from the target volume and the handle's pan, through
         // AudioHandle's gain helpers.
         targetLeft = AudioHandle.leftGainOf(targetVolume, handle.pan);
         targetRight = AudioHandle.rightGainOf(targetVolume, handle.pan);
      }

      // When all three values already match their targets the ramp ends; otherwise the steps and
      // remaining are recomputed on every call.
      if(handle.volume == targetVolume && handle.leftGain == targetLeft && handle.rightGain == targetRight) {
         if(handle.targetVolume == Integer.MIN_VALUE) {
            handle.targetVolume = 0;
            handle.rightGain = 0;
            handle.leftGain = 0;
            handle.volume = 0;
            LinkedNode3.unlink(handle);
            return true;
         } else {
            // A normal target that has been reached is passed to reachTarget, and the handle stays
            // linked and the method returns false.
            handle.reachTarget();
            return false;
         }
      } else {
         // Each of the three gets a step of -1, 0 or 1. remaining becomes the smallest non-zero
         // distance among the moving values, with 0 treated as unset. For example, current (0,0,0)
         // and target (5,2,0) give volumeStep 1, leftStep 1, rightStep 0 and remaining 2.
         if(handle.volume < targetVolume) {
            handle.volumeStep = 1;
            handle.remaining = targetVolume - handle.volume;
         } else if(handle.volume > targetVolume) {
            handle.volumeStep = -1;
            handle.remaining = handle.volume - targetVolume;
         } else {
            // remaining is left untouched here, so when volume needs no move the left and right
            // checks compare against whatever remaining held before this call.
            handle.volumeStep = 0;
         }

         if(handle.leftGain < targetLeft) {
            handle.leftStep = 1;
            if(handle.remaining == 0 || handle.remaining > targetLeft - handle.leftGain) {
               handle.remaining = targetLeft - handle.leftGain;
            }
         } else if(handle.leftGain > targetLeft) {
            handle.leftStep = -1;
            if(handle.remaining == 0 || handle.remaining > handle.leftGain - targetLeft) {
               handle.remaining = handle.leftGain - targetLeft;
            }
         } else {
            handle.leftStep = 0;
         }

         if(handle.rightGain < targetRight) {
            handle.rightStep = 1;
            if(handle.remaining == 0 || handle.remaining > targetRight - handle.rightGain) {
               handle.remaining = targetRight - handle.rightGain;
            }
         } else if(handle.rightGain > targetRight) {
            handle.rightStep = -1;
            if(handle.remaining == 0 || handle.remaining > handle.rightGain - targetRight) {
               handle.remaining = handle.rightGain - targetRight;
            }
         } else {
            handle.rightStep = 0;
         }

         return false;
      }
   }

}
