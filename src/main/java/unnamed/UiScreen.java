/*
 * Holds an array of Skeletons decoded from a buffer, all built with one shared base id. After
 * decoding, each skeleton is linked to its parent, whose array index is kept in that skeleton's
 * flags field; a negative value means no parent. The render methods walk the array in order and
 * call AnimMaya.renderPose with the frame, the skeleton, its position and the animation's frame
 * count. An optional boolean mask limits which skeletons are posed. archivesMatch checks whether
 * an index archive entry names a group that exists in a data archive.
 */
package unnamed;

public class UiScreen {
   Skeleton[] skeletons;
   /**
    * Stored multiplied by a constant; the constructor multiplies by another before handing it to
    * each Skeleton.
    */
   int baseId;
   static int counter;
   static final int KIND_THREE = 3;

   Skeleton[] getSkeletons() {
      return this.skeletons;
   }

   /**
    * Reads each skeleton's parent index from flags and points parent at that array entry. An index
    * at or past the array length throws, and the exception is rethrown through ErrorWrapper.wrap.
    * The flags value -430683625 throws IllegalStateException on the first skeleton, so callers
    * pass any other value.
    */
   void linkParents(int flags) {
      try {
         Skeleton[] skeletons = this.skeletons;

         for(int index = 0; index < skeletons.length; ++index) {
            if(flags == -430683625) {
               throw new IllegalStateException();
            }

            Skeleton skeleton = skeletons[index];
            if(skeleton.flags * 1400978679 >= 0) {
               if(flags == -430683625) {
                  return;
               }

               skeleton.parent = this.skeletons[skeleton.flags * 1400978679];
            }
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "hs.ao(" + ')');
      }
   }

   public int sizeChecked(int flags) {
      try {
         return this.skeletons.length;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "hs.an(" + ')');
      }
   }

   public int size() {
      return this.skeletons.length;
   }

   /**
    * Computes the frame count once, then poses skeletons in array order, with index tracking pos.
    * A null mask poses every skeleton. Otherwise only skeletons whose mask entry equals expected
    * are posed, so mask must be at least as long as the array. For example, mask {true, false,
    * true} with expected true poses skeletons 0 and 2. The flags value 1935452939 returns before
    * anything is posed.
    */
   void renderSkeletons(AnimMaya animation, int frame, boolean[] mask, boolean expected, int flags) {
      try {
         int frameCount = AnimMaya.getFrameCountOf(animation, -1545865190);
         int index = 0;
         Skeleton[] all = skeletonsOf(this, 880956443);

         for(int pos = 0; pos < all.length; ++pos) {
            if(flags == 1935452939) {
               return;
            }

            Skeleton skeleton = all[pos];
            if(null != mask) {
               if(flags == 1935452939) {
                  throw new IllegalStateException();
               }

               if(mask[index] == expected) {
                  if(flags == 1935452939) {
                     throw new IllegalStateException();
                  }

                  animation.renderPose(frame, skeleton, index, frameCount, -1022473126);
               }
            } else {
               animation.renderPose(frame, skeleton, index, frameCount, -1022473126);
            }

            ++index;
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "hs.aq(" + ')');
      }
   }

   /**
    * Does the same linking as linkParents, but without the flags guard or the exception wrapping.
    */
   public static void relinkParents(UiScreen screen) {
      Skeleton[] skeletons = screen.skeletons;

      for(int i = 0; i < skeletons.length; ++i) {
         Skeleton skeleton = skeletons[i];
         if(skeleton.flags * 1400978679 >= 0) {
            skeleton.parent = screen.skeletons[skeleton.flags * 1400978679];
         }
      }

   }

   /**
    * Uses the same mask rule as renderSkeletons, but has no flags guard: a null mask poses all
    * skeletons, and otherwise only entries equal to expected are posed.
    */
   void renderSkeletonsFiltered(AnimMaya animation, int frame, boolean[] mask, boolean expected) {
      int frameCount = AnimMaya.getFrameCountOf(animation, 397146546);
      int index = 0;
      Skeleton[] all = skeletonsOf(this, 1958266566);

      for(int pos = 0; pos < all.length; ++pos) {
         Skeleton skeleton = all[pos];
         if(null == mask || mask[index] == expected) {
            animation.renderPose(frame, skeleton, index, frameCount, -1990179611);
         }

         ++index;
      }

   }

   Skeleton[] getSkeletonsAlt() {
      return this.skeletons;
   }

   /**
    * Poses every skeleton at frame boundsX with no mask.
    */
   void renderSkeletonsSimple(AnimMaya animation, int boundsX, int boundsY) {
      try {
         this.renderSkeletons(animation, boundsX, null, false, -736121518);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "hs.as(" + ')');
      }
   }

   /**
    * Poses every skeleton of screen at frame boundsX with no mask.
    */
   public static void renderAll(UiScreen screen, AnimMaya animation, int boundsX) {
      if(screen == null) {
         screen.getSkeletonsRaw();
      }

      screen.renderSkeletons(animation, boundsX, null, false, 983291686);
   }

   /**
    * Returns null for an index at or past the size; a negative index still throws
    * ArrayIndexOutOfBoundsException.
    */
   Skeleton skeletonAt(int index) {
      if(index >= this.sizeChecked(-1513518093)) {
         return null;
      } else {
         return this.skeletons[index];
      }
   }

   /**
    * All skeletons must exist before linking, because a parent index can point to a later entry in
    * the array. Reversing these steps would leave such parents unresolved or throw.
    */
   UiScreen(PacketBuffer2 buffer, int count) {
      this.skeletons = new Skeleton[count];
      this.baseId = buffer.readUnsignedByte(-139111370) * -1421846721;

      for(int index = 0; index < this.skeletons.length; ++index) {
         // Each skeleton reads its own bytes from the shared buffer in turn, so array order
         // follows the byte order in the data.
         Skeleton skeleton = new Skeleton(this.baseId * -2115036993, buffer, false);
         this.skeletons[index] = skeleton;
      }

      // This flags value differs from the guard value in linkParents, so linking runs for every
      // skeleton.
      this.linkParents(780282081);
   }

   Skeleton getSkeletonAt(int index) {
      if(index >= this.sizeChecked(-988062677)) {
         return null;
      } else {
         return this.skeletons[index];
      }
   }

   public int getSize() {
      return this.sizeChecked(-1535587173);
   }

   Skeleton findSkeletonAt(int index) {
      if(index >= this.sizeChecked(1392919600)) {
         return null;
      } else {
         return this.skeletons[index];
      }
   }

   Skeleton[] skeletonArray() {
      return this.skeletons;
   }

   Skeleton[] skeletonArrayAlt() {
      return this.skeletons;
   }

   void relinkParentsAlt() {
      Skeleton[] skeletons = this.skeletons;

      for(int i = 0; i < skeletons.length; ++i) {
         Skeleton skeleton = skeletons[i];
         if(skeleton.flags * 1400978679 >= 0) {
            skeleton.parent = this.skeletons[skeleton.flags * 1400978679];
         }
      }

   }

   Skeleton lookupSkeletonAt(int index) {
      if(index >= this.sizeChecked(-460326796)) {
         return null;
      } else {
         return this.skeletons[index];
      }
   }

   public static Skeleton[] skeletonsOf(UiScreen screen, int flags) {
      if(screen == null) {
         screen.getSkeletonsChecked(flags);
      }

      try {
         return screen.skeletons;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "hs.af(" + ')');
      }
   }

   Skeleton[] getSkeletonsRaw() {
      return this.skeletons;
   }

   void renderPlain(AnimMaya animation, int boundsX) {
      this.renderSkeletons(animation, boundsX, null, false, 204272901);
   }

   void renderPlainAlt(AnimMaya animation, int boundsX) {
      this.renderSkeletons(animation, boundsX, null, false, 226101916);
   }

   /**
    * Returns null past the end; if flags is at or below -792761326, that out-of-range case throws
    * IllegalStateException instead.
    */
   Skeleton skeletonAtChecked(int index, int flags) {
      try {
         if(index >= this.sizeChecked(592243432)) {
            if(flags <= -792761326) {
               throw new IllegalStateException();
            }

            return null;
         } else {
            return this.skeletons[index];
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "hs.ae(" + ')');
      }
   }

   void renderSkeletonsFilteredAlt(AnimMaya animation, int frame, boolean[] mask, boolean expected) {
      int frameCount = AnimMaya.getFrameCountOf(animation, -460378769);
      int index = 0;
      Skeleton[] all = skeletonsOf(this, -355551806);

      for(int pos = 0; pos < all.length; ++pos) {
         Skeleton skeleton = all[pos];
         if(null == mask || mask[index] == expected) {
            animation.renderPose(frame, skeleton, index, frameCount, -1972489495);
         }

         ++index;
      }

   }

   /**
    * Looks up the entry for the packed index, where 0x00050003 reads group 5, file 3. It returns
    * true only when the data archive has file 0 of the group named by the entry's second and third
    * bytes. A null entry returns false. When flags is 3 or more, both a missing entry and a found
    * group throw IllegalStateException.
    */
   public static boolean archivesMatch(Archive indexArchive, Archive dataArchive, int index, byte flags) {
      try {
         // the packed index holds the group in the high half and the file in the low half
         byte[] entry = indexArchive.getFile(index >> 16 & 0xffff, index & 0xffff, (byte) -96);
         if(entry == null) {
            if(flags >= 3) {
               throw new IllegalStateException();
            } else {
               return false;
            }
         } else {
            boolean found;
            // Bytes 1 and 2 form a big-endian group id, so entry bytes 0x01 and 0x2C name group
            // 300. The entry must hold at least three bytes.
            if(dataArchive.getFile((entry[1] & 255) << 8 | entry[2] & 255, 0, (byte) -114) != null) {
               if(flags >= 3) {
                  throw new IllegalStateException();
               }

               found = true;
            } else {
               found = false;
            }

            return found;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "hs.ao(" + ')');
      }
   }

   Skeleton[] getSkeletonsChecked(int flags) {
      try {
         return this.skeletons;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "hs.af(" + ')');
      }
   }
}
