/*
 * Hands back the DistanceGrid's own nodes array, not a copy.
 */
package unnamed;

public interface ArrayValues {
   static int[] getValues(DistanceGrid grid) {
      return grid.nodes;
   }
}
