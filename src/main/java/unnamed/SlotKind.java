/*
 * Defines seventeen fixed SlotKind constants, NONE and sixteen numbered kinds, each storing an id,
 * a value and a group scaled by multipliers. Getters and the ValueSource methods scale those
 * fields back. byId resolves an id through ResourceQueue.findMatchingNode over PlayerList's state
 * values, falling back to NONE. The class also holds unrelated static helpers: a script-opcode
 * handler for 5306 to 5310 that works on ScriptStack.intStack, a login-screen state setter, and
 * cache and archive resets.
 */
package unnamed;

public class SlotKind implements ValueSource {

   /**
    * Stored as the constructor's value times -536819853. valueAt, size and count all return it
    * multiplied by -1519471173.
    */
   final int value;
   /**
    * The fallback that byId and byIdAlt return when no node matches, so callers never get null
    * from them.
    */
   static final SlotKind NONE = new SlotKind(0, 0, (String) null, -1, -1);
   static final SlotKind KIND_ONE = new SlotKind(1, 1, (String) null, 0, 2);
   static final SlotKind KIND_TWO = new SlotKind(2, 2, (String) null, 1, 2);
   static final SlotKind KIND_THREE = new SlotKind(3, 3, (String) null, 2, 2);
   static final SlotKind KIND_FOUR = new SlotKind(4, 4, (String) null, 3, 1);
   static final SlotKind KIND_FIVE = new SlotKind(5, 5, (String) null, 4, 1);
   static final SlotKind KIND_SIX = new SlotKind(6, 6, (String) null, 5, 1);
   static final SlotKind KIND_SEVEN = new SlotKind(7, 7, (String) null, 6, 3);
   static final SlotKind KIND_EIGHT = new SlotKind(8, 8, (String) null, 7, 3);
   static final SlotKind KIND_NINE = new SlotKind(9, 9, (String) null, 8, 3);
   static final SlotKind KIND_TEN = new SlotKind(10, 10, (String) null, 0, 7);
   static final SlotKind KIND_ELEVEN = new SlotKind(11, 11, (String) null, 1, 7);
   static final SlotKind KIND_TWELVE = new SlotKind(12, 12, (String) null, 2, 7);
   static final SlotKind KIND_THIRTEEN = new SlotKind(13, 13, (String) null, 3, 7);
   static final SlotKind KIND_FOURTEEN = new SlotKind(14, 14, (String) null, 4, 7);
   static final SlotKind KIND_FIFTEEN = new SlotKind(15, 15, (String) null, 5, 7);
   static final SlotKind KIND_SIXTEEN = new SlotKind(16, 16, (String) null, 0, 5);
   /**
    * Stored as the given id times -588494619. No getter for it appears in this class.
    */
   final int id;
   static final int MAX_INDEX = 1001;
   static final int DEFAULT_KIND = 1;
   public static final int MAX_KIND = 81;
   /**
    * Stored as the given group times -917516289 and read back through multiplier 766521343.
    */
   final int group;
   static int lastIndex;
   static int currentCount;

   /**
    * Empties VarbitDefinition.cache. Failures are rewrapped with this method's tag.
    */
   public static void flushState(byte guard) {
      try {
         VarbitDefinition.cache.clear();
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrap(ex, "fe.ae(" + ')');
      }
   }

   /**
    * Returns 1 for opcodes 5306 to 5310 it handled and 2 for any other opcode. A guard of 70808141
    * or more makes most handled opcodes throw IllegalStateException.
    */
   static int runScriptOp(int opcode, Script2 script, boolean flag, int guard) {
      try {
         if(opcode == 5306) {
            if(guard >= 70808141) {
               throw new IllegalStateException();
            } else {
               // The += on intStackSize followed by the index minus one writes the new top slot,
               // which is a push.
               ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = NameBlock.getClientMode((byte)-88);
               return 1;
            }
         } else if(5307 == opcode) {
            if(guard >= 70808141) {
               throw new IllegalStateException();
            } else {
               // The -= form reads the slot at the reduced size, which is a pop. The mode is
               // consumed even when it is then ignored.
               int mode = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
               if(mode != 1) {
                  if(guard >= 70808141) {
                     throw new IllegalStateException();
                  }

                  // Only modes 1 and 2 reach updateClientState. Any other popped value is dropped,
                  // but the opcode still returns 1.
                  if(mode != 2) {
                     return 1;
                  }

                  if(guard >= 70808141) {
                     throw new IllegalStateException();
                  }
               }

               SampleRecorder.updateClientState(mode, 673925099);
               return 1;
            }
         } else if(5308 == opcode) {
            // Pushes the current layout value from preferences. This branch has no guard check.
            ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = RenderableEntity.preferences.getLayoutValue(355701045);
            return 1;
         } else if(5309 == opcode) {
            if(guard >= 70808141) {
               throw new IllegalStateException();
            } else {
               int setting = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
               if(1 != setting) {
                  if(guard >= 70808141) {
                     throw new IllegalStateException();
                  }

                  if(2 != setting) {
                     return 1;
                  }
               }

               // Reached only for setting 1 or 2. Other values were popped and dropped above.
               RenderableEntity.preferences.setLayoutDirect(setting, 4);
               return 1;
            }
         } else if(5310 == opcode) {
            if(guard >= 70808141) {
               throw new IllegalStateException();
            } else {
               // Pops one value and discards it.
               Buffer.intStackSize -= 1342351555;
               return 1;
            }
         } else {
            return 2;
         }
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrap(ex, "fe.bx(" + ')');
      }
   }

   /**
    * Only id, value and group are kept, each multiplied by its own constant. Name and extra are
    * not stored. For KIND_SEVEN the group field holds 6 times -917516289, wrapped to int.
    */
   SlotKind(int id, int value, String name, int group, int extra) {
      this.id = -588494619 * id;
      this.value = -536819853 * value;
      this.group = group * -917516289;
   }

   /**
    * Clears EntityDefinition.archive and FontRegistry.fontArchive and zeroes loadedCount together,
    * so later loading starts from nothing.
    */
   public static void resetState(byte mode) {
      try {
         EntityDefinition.archive = null;
         FontRegistry.fontArchive = null;
         EntityDefinition.loadedCount = 0;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrap(ex, "fe.af(" + ')');
      }
   }

   public static int groupOf(SlotKind kind, int guard) {
      if(kind == null) {
         return kind.getGroupValue(guard);
      } else {
         try {
            // For a non-null kind, returns the stored group scaled back, the same result as
            // getGroup.
            return kind.group * 766521343;
         } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "fe.aq(" + ')');
         }
      }
   }

   @Override
   public int valueAt(int value) {
      try {
         return this.value * -1519471173;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrap(ex, "fe.ao(" + ')');
      }
   }

   @Override
   public int size() {
      return this.value * -1519471173;
   }

   /**
    * Returns a fresh array of all seventeen constants in declaration order, NONE first.
    */
   static SlotKind[] values() {
      return new SlotKind[]{NONE, KIND_ONE, KIND_TWO, KIND_THREE, KIND_FOUR, KIND_FIVE, KIND_SIX, KIND_SEVEN, KIND_EIGHT, KIND_NINE, KIND_TEN, KIND_ELEVEN, KIND_TWELVE, KIND_THIRTEEN, KIND_FOURTEEN, KIND_FIFTEEN, KIND_SIXTEEN};
   }

   /**
    * Returns the encoded value field multiplied by 878051299.
    */
   public static int countOf(EncodedInt encoded) {
      return encoded.value * 878051299;
   }

   /**
    * Stores id only when it differs from the scaled screenState. Passing the current id is a no-op
    * when guard is 1 and throws otherwise.
    */
   static void setCurrent(int id, byte guard) {
      try {
         if(-2142617037 * LoginScreen.screenState != id) {
            LoginScreen.screenState = id * 1642236155;
         } else if(guard != 1) {
            throw new IllegalStateException();
         }

      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrap(ex, "fe.ab(" + ')');
      }
   }

   static SlotKind[] valuesCopy() {
      return new SlotKind[]{NONE, KIND_ONE, KIND_TWO, KIND_THREE, KIND_FOUR, KIND_FIVE, KIND_SIX, KIND_SEVEN, KIND_EIGHT, KIND_NINE, KIND_TEN, KIND_ELEVEN, KIND_TWELVE, KIND_THIRTEEN, KIND_FOURTEEN, KIND_FIFTEEN, KIND_SIXTEEN};
   }

   /**
    * Searches PlayerList.getStateValues for a node matching id and returns NONE when nothing
    * matches.
    */
   static SlotKind byId(int id) {
      SlotKind kind = (SlotKind)ResourceQueue.findMatchingNode(PlayerList.getStateValues(-1430171518), id, 1444840152);
      if(kind == null) {
         kind = NONE;
      }

      return kind;
   }

   /**
    * Same lookup as byId. Only the constant third argument to findMatchingNode differs.
    */
   static SlotKind byIdAlt(int id) {
      SlotKind kind = (SlotKind)ResourceQueue.findMatchingNode(PlayerList.getStateValues(-1430171518), id, 851389384);
      if(kind == null) {
         kind = NONE;
      }

      return kind;
   }

   int getGroup() {
      return this.group * 766521343;
   }

   @Override
   public int count() {
      return this.value * -1519471173;
   }

   int getGroupValue(int guard) {
      try {
         return this.group * 766521343;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrap(ex, "fe.aq(" + ')');
      }
   }
}
