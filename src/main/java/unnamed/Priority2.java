/*
 * Defines a closed set of constant instances, each built once in the static initializer with an id
 * and a label. toString and getLabel both return that label. ALL is built through the longer
 * constructor and receives five of the other constants.
 */
package unnamed;

public class Priority2 {
   static final Priority2 HIGH;
   static final Priority2 LOW;
   static final Priority2 MEDIUM;
   public static final Priority2 DEFAULT;
   static final Priority2 LOWEST;
   static final Priority2 HIGHEST;
   static final Priority2 NORMAL;
   static final Priority2 OFF;
   public static final Priority2 ALL;
   final int id;
   final String label;

   static {
      DEFAULT = new Priority2(7, 0, "", "");
      LOWEST = new Priority2(2, 4, "", "");
      HIGHEST = new Priority2(8, 6, "", "");
      LOW = new Priority2(1, 1, "", "");
      NORMAL = new Priority2(6, 5, "", "");
      MEDIUM = new Priority2(3, 2, "", "");
      HIGH = new Priority2(4, 3, "", "");
      OFF = new Priority2(0, 7, "", "");
      Priority2 low = LOW;
      Priority2 medium = MEDIUM;
      Priority2 lowest = LOWEST;
      Priority2 high = HIGH;
      // ALL has to be created last: its member array reads DEFAULT, LOW, MEDIUM, LOWEST and HIGH,
      // and any of them not yet assigned would be stored as null.
      ALL = new Priority2(5, -1, "", "", true, new Priority2[]{DEFAULT, low, medium, lowest, high});
   }

   Priority2(int id, int index, String name, String label, boolean composite, Priority2[] members) {
      this.id = -708525345 * id;
      this.label = label;
   }

   @Override
   public String toString() {
      try {
         return this.label;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "uw.toString(" + ')');
      }
   }

   public String getLabel() {
      return this.label;
   }

   Priority2(int id, int index, String name, String label) {
      this.id = id * -708525345;
      this.label = label;
   }
}
