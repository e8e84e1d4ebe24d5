/*
 * Reads an index from a packet buffer and, in each of its five channel write methods, passes it to
 * ClanChannelImpl.removeMember, so every write variant has the same effect. Both read methods use
 * one layout: an unsigned short kept as memberIndex, then a skipped byte, then a flag byte. When
 * the flag is not 255 they also move the buffer position back by a constant and read a long.
 * signum is a standalone helper that classifies the sign of an int.
 */
package unnamed;

public class ByteSlotOp extends StackValueOp {
   static String[] names;
   /**
    * Holds the unsigned short read from the buffer multiplied by a constant; the read methods
    * store it scaled and every write method multiplies it by another fixed constant before use.
    */
   int memberIndex = -1503602745;
   static final int BIT_WIDTH = 7;
   static Widget3 lastNode;
   static final int BLOCK_SIZE = 64;
   public static final int FLAG_COUNT = 4;
   static int counter;
   static HeightmapOverlay overlay;
   final EntryList owner;
   static final int VERSION = 2;

   @Override
   void readOperand(PacketBuffer2 buffer, int check) {
      try {
         this.memberIndex = buffer.readUnsignedShort(168961697) * 1503602745;
         buffer.readUnsignedByte(175697928);
         // A flag of 255 ends the operand here; any other value moves the position back and reads
         // a long, so the reader consumes more bytes for that case.
         if(buffer.readUnsignedByte(1991293667) != 255) {
            if(check >= -287591271) throw new IllegalStateException();

            buffer.position -= 29699747;
            buffer.readLong(-566002232);
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "gj.ao(" + ')');
      }
   }

   @Override
   void writeExtendedOp(ClanChannelImpl channel) {
      // Every write method multiplies memberIndex by the same constant, so changing it in only one
      // place would make that method remove a different member from the others.
      channel.removeMember(this.memberIndex * 1739081225, -851527063);
   }

   @Override
   void writeBlockOp(ClanChannelImpl channel, int check) {
      try {
         channel.removeMember(this.memberIndex * 1739081225, -837262748);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "gj.an(" + ')');
      }
   }

   @Override
   void readExtendedOp(PacketBuffer2 buffer) {
      this.memberIndex = buffer.readUnsignedShort(-1687095412) * 1503602745;
      buffer.readUnsignedByte(288459463);
      if(buffer.readUnsignedByte(915037023) != 255) {
         buffer.position -= 29699747;
         buffer.readLong(2098100370);
      }
   }

   @Override
   void writeCompactOp(ClanChannelImpl channel) {
      channel.removeMember(this.memberIndex * 1739081225, -1979628383);
   }

   @Override
   void writeLinkedOp(ClanChannelImpl channel) {
      channel.removeMember(this.memberIndex * 1739081225, -1344261064);
   }

   ByteSlotOp(EntryList owner) {
      this.owner = owner;
   }

   @Override
   void writeFullOp(ClanChannelImpl channel) {
      channel.removeMember(this.memberIndex * 1739081225, -1942994207);
   }

   /**
    * Returns 1 for a positive value, -1 for a negative one and 0 for zero; for example -7 gives -1
    * and 0 gives 0.
    */
   public static int signum(int value, int check) {
      try {
         if(value > 0) {
            if(check >= -144351043) throw new IllegalStateException();
            return 1;
         } else {
            return value < 0?-1:0;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "gj.ac(" + ')');
      }
   }
}
