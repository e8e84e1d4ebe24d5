/*
 * Declares the reads a sprite format implements: header, frame, footer and table from a
 * PacketBuffer2, plus an entry read from a Buffer with an int. It also holds three static helpers
 * on tiles, named entries and world flags.
 */
package unnamed;

public interface SpriteCodec {
   void readHeader(PacketBuffer2 buffer);

   void readFrame(PacketBuffer2 buffer);

   static boolean isSelected(TileRange tile) {
      return tile.reversed;
   }

   static String getCaption(NamedEntry entry) {
      if(entry == null) {
         entry.getRawName();
      }

      return entry.name;
   }

   void readEntry(Buffer buffer, int value);

   static boolean isVisibleFlagged(World queue) {
      return queue == null?queue.isMembersWorld(-1479400515):(BitFlag.BIT_8.valueAt(-1479400515) & queue.flags * 979800473) != 0;
   }

   void readFooter(PacketBuffer2 buffer);

   void readTable(PacketBuffer2 buffer);
}
