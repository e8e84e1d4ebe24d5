/*
 * A fixed set of shared BufferType constants, each built from a tag and a size, both stored
 * multiplied by constants. All three ValueSource methods, valueAt, size and count, return the same
 * value computed from size. Callers tell the constants apart by reference, through isThree,
 * isDefault and checkEdge, not by their fields. isFlagged only reads the displayed flag of a
 * PreferencesStore.
 */
package unnamed;

public class BufferType implements ValueSource {
   /**
    * DEFAULT's initializer runs before the static block, because static initializers run in
    * textual order.
    */
   public static final BufferType DEFAULT = new BufferType(5, 0);
   public static final BufferType TYPE_THREE;
   static final BufferType TYPE_FOUR;
   final int tag;
   final int size;
   static final BufferType TYPE_ZERO;
   static final BufferType TYPE_ONE;
   static final BufferType TYPE_TWO;

   static {
      TYPE_THREE = new BufferType(3, 2);
      TYPE_TWO = new BufferType(2, 5);
      TYPE_FOUR = new BufferType(4, 6);
      TYPE_ZERO = new BufferType(0, 7);
      TYPE_ONE = new BufferType(1, 8);
   }

   @Override
   public int valueAt(int guard) {
      try {
         // The guard is ignored, so this returns exactly what size() and count() return.
         return -1665606373 * this.size;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "wb.ao(" + ')');
      }
   }

   /**
    * Returns false for every instance except TYPE_THREE. For TYPE_THREE a guard of 6 or less
    * throws IllegalStateException, which is then wrapped; for example, guard 7 returns true.
    */
   public boolean checkEdge(byte guard) {
      try {
         if(this == TYPE_THREE) {
            if(guard <= 6) {
               throw new IllegalStateException();
            }

            return true;
         }

         return false;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "wb.af(" + ')');
      }
   }

   @Override
   public int size() {
      return -1665606373 * this.size;
   }

   BufferType(int tag, int size) {
      // Both fields hold the argument multiplied by a constant, so code reading them directly must
      // apply the matching constant, as the getters do.
      this.tag = tag * 339517223;
      this.size = -2037172973 * size;
   }

   public static boolean isFlagged(PreferencesStore store) {
      return store.displayed;
   }

   public boolean isThree() {
      // Compares by reference, so another instance built with the same tag and size does not
      // match.
      return this == TYPE_THREE;
   }

   @Override
   public int count() {
      return -1665606373 * this.size;
   }

   public boolean isDefault() {
      return this == DEFAULT;
   }
}
