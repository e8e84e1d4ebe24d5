/*
 * A static helper whose constructor throws, so it cannot be instantiated. scaleValue rescales a
 * position's y and shifts it right by 7, which is floor division by 128.
 */
package unnamed;

public abstract class ValueUtils {
   static final int BASE_OFFSET = 2340;

   public static int scaleValue(Position position) {
      if(position == null) {
         position.getZ();
      }

      return position.y * -1101149553 >> 7;
   }

   ValueUtils() throws Throwable {
      throw new Error();
   }
}
