/*
 * Defines 32 single-bit constants, one for each bit position, and each acts as a ValueSource whose
 * count, size and valueAt all return the flag's stored value. The static block creates every
 * constant once, when the class loads. The boolean constructor argument is accepted but never
 * kept. Two static helpers sit alongside. One scales a region's baseX. The other picks a screen
 * state from the ambient volume and client readiness, then can blank the credential fields before
 * reloading a local cache.
 */
package unnamed;

public class BitFlag implements ValueSource {
   // Stored multiplied by a constant and multiplied back on every read.
   final int flagBits;
   static final BitFlag BIT_26;
   public static final BitFlag BIT_3;
   public static final BitFlag BIT_29;
   public static final BitFlag BIT_2;
   static final BitFlag BIT_28;
   static final BitFlag BIT_9;
   static final BitFlag BIT_21;
   static final BitFlag BIT_18;
   static final BitFlag BIT_12;
   static final BitFlag BIT_13;
   static final BitFlag BIT_15;
   static final BitFlag BIT_20;
   static final BitFlag BIT_14;
   public static final BitFlag BIT_8;
   public static final BitFlag BIT_27;
   static final BitFlag BIT_5;
   static final BitFlag BIT_22;
   public static final BitFlag BIT_0;
   static final BitFlag BIT_7;
   static final BitFlag BIT_4;
   public static final BitFlag BIT_25;
   public static final BitFlag BIT_10;
   public static final BitFlag BIT_16;
   static final BitFlag BIT_17;
   static final BitFlag BIT_6;
   static final BitFlag BIT_23;
   static final BitFlag BIT_11;
   public static final BitFlag BIT_1;
   static final BitFlag BIT_31;
   public static final BitFlag BIT_30;
   static final BitFlag BIT_19;
   static final BitFlag BIT_24;

   static {
      // The constants are built out of bit order, which is harmless because each constructor call
      // is independent of the others.
      BIT_28 = new BitFlag(268435456);
      // The true argument is dropped by the two-argument constructor, so this constant behaves
      // exactly like the ones built with a single argument.
      BIT_29 = new BitFlag(536870912, true);
      BIT_30 = new BitFlag(1073741824, true);
      // Bit 31 is the int sign bit, so this flag's value is negative as an int.
      BIT_31 = new BitFlag(Integer.MIN_VALUE);
      BIT_21 = new BitFlag(2097152);
      BIT_22 = new BitFlag(4194304);
      BIT_23 = new BitFlag(8388608);
      BIT_24 = new BitFlag(16777216);
      BIT_25 = new BitFlag(33554432);
      BIT_26 = new BitFlag(67108864, true);
      BIT_27 = new BitFlag(134217728);
      BIT_7 = new BitFlag(128);
      BIT_17 = new BitFlag(131072);
      BIT_18 = new BitFlag(262144);
      BIT_19 = new BitFlag(524288);
      BIT_20 = new BitFlag(1048576);
      BIT_12 = new BitFlag(4096);
      BIT_13 = new BitFlag(8192);
      BIT_14 = new BitFlag(16384);
      BIT_15 = new BitFlag(32768);
      BIT_16 = new BitFlag(65536);
      BIT_11 = new BitFlag(2048);
      BIT_1 = new BitFlag(2);
      BIT_2 = new BitFlag(4);
      BIT_3 = new BitFlag(8);
      BIT_4 = new BitFlag(16);
      BIT_5 = new BitFlag(32);
      BIT_6 = new BitFlag(64, true);
      BIT_8 = new BitFlag(256, true);
      BIT_9 = new BitFlag(512);
      BIT_10 = new BitFlag(1024);
      BIT_0 = new BitFlag(1);
   }

   @Override
   public int count() {
      // count, size and valueAt all compute the same expression, so all three report one number.
      return this.flagBits * -759173613;
   }

   /**
    * This helper reads nothing from the BitFlag constants; it only rescales the given region's
    * baseX field.
    */
   public static int readFlags(MapRegion2 region) {
      return 2017597401 * region.baseX;
   }

   BitFlag(int bit) {
      this(bit, false);
   }

   BitFlag(int bit, boolean flag) {
      // Only the bit is kept, and it is stored in scaled form; the flag parameter has no effect.
      this.flagBits = bit * 505613339;
   }

   @Override
   public int valueAt(int index) {
      try {
         // The index is ignored, so every position returns the same value.
         return this.flagBits * -759173613;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "va.ao(" + ')');
      }
   }

   @Override
   public int size() {
      return this.flagBits * -759173613;
   }

   static void resetChat(boolean clearFields, int guard) {
      try {
         int state = 0;
         // State 12 is chosen when the ambient volume is below the client's rescaled minimum.
         // Otherwise the client's readiness checks decide the state.
         if((PreferencesStore.getAmbientVolumeStatic(RenderableEntity.preferences, -274956363) >= client.minimumVolume * -1393649155 ? 1 : 0) == 0) {
            state = 12;
         } else if(!SeedGenerator.clientRef.isReady(-1926934064)) {
            if(guard <= 673925099) {
               throw new IllegalStateException();
            }

            // When the client is not ready, pending gives state 10. If it is not pending but
            // active, the state is also 10. If it is neither, the state stays 0.
            if(!SeedGenerator.clientRef.isPending(1874258121)) {
               if(guard <= 673925099) {
                  throw new IllegalStateException();
               }

               if(SeedGenerator.clientRef.isActive(447750850)) {
                  if(guard <= 673925099) {
                     return;
                  }

                  state = 10;
               }
            } else {
               state = 10;
            }
         } else {
            state = 10;
         }

         // The new state is applied before any fields are cleared, so the clearing runs against
         // the updated screen state.
         SlotKind.setCurrent(state, (byte)1);
         if(clearFields) {
            // With clearFields set, the username, password, slot count and auth code are all
            // reset, and client.setState(-1) is called between those resets.
            LoginScreen.username = "";
            client.setState(-1);
            LoginScreen.password = "";
            SlotKind.currentCount = 0;
            AuthInput.code = "";
         }

         // The cache reload and the flag refresh run whether or not the fields were cleared.
         GroundItem.loadLocalCache(140072336);
         ChatMessageBuffer.refreshFlag((byte)76);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "va.al(" + ')');
      }
   }
}
