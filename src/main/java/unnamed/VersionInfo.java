/*
 * Holds file constants and a getter that returns a DistanceGrid's own distances array. Its
 * constructor always throws.
 */
package unnamed;

public class VersionInfo {
   public static final String VERSION_FILE = "version.dat";
   static final int FORMAT_VERSION = 2;

   public static int[][] getTable(DistanceGrid dist) {
      return dist.distances;
   }

   VersionInfo() throws Throwable {
      throw new Error();
   }
}
