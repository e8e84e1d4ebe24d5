/*
 * Declares four SystemInfo segment accessors. Its static lookup returns map.values[offset] when
 * MathUtil.isValidIndex accepts the offset, and 0 otherwise.
 */
package unnamed;

public interface Tweenable {
   static int lookup(MathUtil map, int offset) {
      if (map == null) {
         map.valueAt(offset, 0);
      }

      if (MathUtil.isValidIndex(map, offset, (byte)43)) {
         return map.values[offset];
      } else {
         return 0;
      }
   }

   SystemInfo firstSegment();

   SystemInfo middleSegment();

   SystemInfo lastSegment();

   SystemInfo segmentAt(int n);
}
