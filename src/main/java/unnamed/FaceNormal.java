/*
 * Holds three int coordinates, plus a helper that removes a clan member and clears the sorted
 * order.
 */
package unnamed;

public class FaceNormal {
   int x;
   int y;
   int z;

   public static void removeMember(ClanChannelImpl channel, int index) {
      channel.members.remove(index);
      channel.sortedIndices = null;
   }

   FaceNormal() {
   }
}
