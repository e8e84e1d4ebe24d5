/*
 * Reads a member update from a packet buffer and writes it onto a member already stored in a
 * ClanChannelImpl. Both read methods use the same layout: a skipped byte, a member index, a signed
 * rank byte, a world value, a skipped long, the name string and a skipped trailing byte. Only the
 * index, rank, world and name are kept. Every write method looks up the ClanMember2 at the stored
 * index and overwrites its rank, world and profile. loadInterface is separate: it runs the event
 * scripts of a loaded widget group and then clears that group.
 */
package unnamed;

public class ItemSlotOp extends StackValueOp {
   static final int MIN_SIZE = 3;
   int memberIndex = -399043457;
   final EntryList owner;
   public static final int MAX_NAME_LENGTH = 27;
   byte rank;
   int world;
   /**
    * The maps archive (index 5): the "m<x>_<y>" and "l<x>_<y>" groups of each region.
    */
   static BlockFile mapsArchive;
   String name;
   public static final int OPCODE = 9;
   static final int HEADER_SIZE = 51;

   @Override
   void readOperand(PacketBuffer2 buffer, int check) {
      try {
         // The field order must match readExtendedOp exactly, and the skipped byte, long and
         // trailing byte still have to be consumed so the buffer stays aligned for whatever is
         // read next.
         buffer.readUnsignedByte(390428097);
         this.memberIndex = buffer.readUnsignedShort(-1377105306) * 399043457;
         this.rank = buffer.readByte(-1996208489);
         this.world = buffer.readUnsignedShort(1471954781) * -613669597;
         buffer.readLong(979924287);
         this.name = buffer.readString(-917212237);
         buffer.readUnsignedByte(1459409375);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "gi.ao(" + ')');
      }
   }

   @Override
   void writeBlockOp(ClanChannelImpl channel, int check) {
      try {
         // The element at the index is cast to ClanMember2 and written in place, so an entry must
         // already be present there; the name is wrapped in a fresh NormalizedName on each write.
         ClanMember2 member = (ClanMember2)channel.members.get(this.memberIndex * -1342483327);
         member.rankValue = this.rank;
         member.worldRaw = this.world * -409561127;
         member.profile = new NormalizedName(this.name);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "gi.an(" + ')');
      }
   }

   @Override
   void writeCompactOp(ClanChannelImpl channel) {
      ClanMember2 member = (ClanMember2)channel.members.get(this.memberIndex * -1342483327);
      member.rankValue = this.rank;
      member.worldRaw = this.world * -409561127;
      member.profile = new NormalizedName(this.name);
   }

   @Override
   void readExtendedOp(PacketBuffer2 buffer) {
      buffer.readUnsignedByte(-176949827);
      this.memberIndex = buffer.readUnsignedShort(675411922) * 399043457;
      this.rank = buffer.readByte(-2036503346);
      this.world = buffer.readUnsignedShort(120353950) * -613669597;
      buffer.readLong(2013232385);
      this.name = buffer.readString(-1644305459);
      buffer.readUnsignedByte(1169806584);
   }

   @Override
   void writeExtendedOp(ClanChannelImpl channel) {
      ClanMember2 member = (ClanMember2)channel.members.get(this.memberIndex * -1342483327);
      member.rankValue = this.rank;
      member.worldRaw = this.world * -409561127;
      member.profile = new NormalizedName(this.name);
   }

   @Override
   void writeLinkedOp(ClanChannelImpl channel) {
      ClanMember2 member = (ClanMember2)channel.members.get(this.memberIndex * -1342483327);
      member.rankValue = this.rank;
      member.worldRaw = this.world * -409561127;
      member.profile = new NormalizedName(this.name);
   }

   @Override
   void writeFullOp(ClanChannelImpl channel) {
      ClanMember2 member = (ClanMember2)channel.members.get(this.memberIndex * -1342483327);
      member.rankValue = this.rank;
      member.worldRaw = this.world * -409561127;
      member.profile = new NormalizedName(this.name);
   }

   ItemSlotOp(EntryList owner) {
      this.owner = owner;
   }

   /**
    * Every path ends in client.clearWidget(id): directly for -1 or for a group that
    * Client.worldData does not report as loaded, and after the script loop otherwise.
    */
   static void loadInterface(int id, int check) {
      try {
         if(id == -1) {
            if(check <= 233274695) throw new IllegalStateException();
            client.clearWidget(id);
         } else if(!Client.worldData.isLoaded(id, (byte)-15)) {
            client.clearWidget(id);
         } else {
            Widget3[] widgets = Client.worldData.widgets[id];

            for(int index = 0; index < widgets.length; ++index) {
               if(check <= 233274695) throw new IllegalStateException();

               Widget3 widget = widgets[index];
               // Only widgets that carry eventArgs get a script run; each gets its own
               // ScriptEventData with the widget as source, and all of them run through
               // CacheRoot.runScript before the group is cleared.
               if(null != widget.eventArgs) {
                  if(check <= 233274695) throw new IllegalStateException();

                  ScriptEventData event = new ScriptEventData();
                  event.source = widget;
                  event.arguments = widget.eventArgs;
                  CacheRoot.runScript(event, 5000000, 0, (byte)-15);
               }
            }

            client.clearWidget(id);
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "gi.cc(" + ')');
      }
   }
}
