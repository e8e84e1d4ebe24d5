/*
 * Static helpers: a bit-packing routine, a supplier of pooled Mat4 matrices, and a millisecond
 * clock whose results never go backwards. The clock keeps its last reading and its accumulated
 * offset in lastTime and lastOffset, stored and read through fixed multipliers. The constructor
 * only throws, so the class serves just its static members.
 */
package unnamed;

public final class ClockUtil {
   static long lastTime;
   static long lastOffset;
   /**
    * The settings of the clan channel outside client.clanChannels (DeviceOption.currentChannel),
    * which script op 3800 reads.
    */
   static Scheduler currentClanSettings;
   static final String AUTH_HEADER = "Authorization";

   /**
    * ORs into value the result of Mode.lookupByIndex for a field width of high - low + 1, shifted
    * left by low; low 4 and high 7 ask for width 4 and place that result from bit 4 up.
    */
   public static int packBits(int value, int low, int high, byte unused) {
         try {
            return value | Mode.lookupByIndex(1 + (high - low), (byte) 1) << low;
         } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "mi.aq(" + ')');
         }
      }

   public static void verifySession(ClipZone zone) {
      if (zone == null) {
         zone.reset();
      }

   }

   ClockUtil() throws Throwable {
      throw new Error();
   }

   /**
    * Locks the shared Mat4.pool while reading it. When SceneLoader.instanceCounter reads as zero,
    * no pooled matrix is taken: a guard of 7 or less throws and a larger one gets a new Mat4.
    * Otherwise the counter is stepped down, and the matrix at the new index is reset with
    * setIdentityFields and returned, still held in the array.
    */
   public static Mat4 obtainPooled(byte guard) {
         try {
            synchronized (Mat4.pool) {
               if (0 == SceneLoader.instanceCounter * -1251495641) {
                  if (guard <= 7) {
                     throw new IllegalStateException();
                  } else {
                     return new Mat4();
                  }
               } else {
                  Mat4.pool[(SceneLoader.instanceCounter -= 2011344535) * -1251495641].setIdentityFields(-1111881468);
                  return Mat4.pool[SceneLoader.instanceCounter * -1251495641];
               }
            }
         } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "mi.an(" + ')');
         }
      }

   // Never runs backwards: a clock jump back is added to the offset.
   public static final synchronized long nowMonotonic() {
      long now = System.currentTimeMillis();
      // A wall clock earlier than the last reading adds the gap to lastOffset, so now plus offset
      // does not fall below an earlier result.
      if(now < 8095908550807676131L * lastTime) {
         lastOffset += (8095908550807676131L * lastTime - now) * -583330181481647577L;
      }

      lastTime = now * -8782103829482045237L;
      return now + 619173060201586071L * lastOffset;
   }
}
