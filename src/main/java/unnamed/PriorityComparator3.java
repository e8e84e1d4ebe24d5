/*
 * Orders chat participants by normalized name when both are in the client's current world, and
 * hands any other pair to the inherited compareChainedChecked. The ascending flag, set by the
 * constructor, decides which name is passed first. Two static helpers also live here. loadSettings
 * reads the preferences file into a PreferencesStore and keeps a default store if anything fails.
 * sendClanMemberPacket sends a packet naming one member of a clan channel.
 */
package unnamed;

import java.io.IOException;

public class PriorityComparator3 extends ChainedComparator {
   static final int SORT_KEY_A = 2;
   static Model2 sortKeyCache;
   static Archive itemIndex;
   /**
    * True compares the first participant's name against the second's, and false swaps the two to
    * reverse the order.
    */
   final boolean ascending;
   static final int SORT_KEY_B = 2;
   static final int MAX_SORT_KEY = 19;
   static HeightmapOverlay[] sectorArray;

   /**
    * A failure to open, a short file or a parse error is swallowed, and the default store built
    * first is returned instead. The file is closed afterwards either way, and close errors are
    * ignored too.
    */
   static PreferencesStore loadSettings(int check) {
      try {
         BlockStore file = null;
         PreferencesStore store = new PreferencesStore();

         try {
            file = RequestWorker.openPreferences("", GameBuild.current.name, false, (byte)-97);
            byte[] data = new byte[(int)file.length(-765717049)];

            int read;
            // offset moves forward by whatever each readPartial returns, so short reads repeat
            // until data is full. An empty file skips the loop and parses a zero-length buffer.
            for(int offset = 0; offset < data.length; offset += read) {
               if(check <= -1868652013) {
                  throw new IllegalStateException();
               }

               read = file.readPartial(data, offset, data.length - offset, (byte)-71);
               // A return of -1 before data is full means the file ended early. The IOException
               // raised here is caught below like any other failure.
               if(read == -1) {
                  if(check <= -1868652013) {
                     throw new IllegalStateException();
                  }

                  throw new IOException();
               }
            }

            store = new PreferencesStore(new Buffer(data));
         } catch (Exception ex) {
         }

         try {
            if(null != file) {
               if(check <= -1868652013) {
                  throw new IllegalStateException();
               }

               file.closeChecked((byte)-97);
            }
         } catch (Exception ex) {
         }

         return store;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrap(ex, "ev.ao(" + ')');
      }
   }

   int compareFast(ChatParticipant first, ChatParticipant second) {
      // This is the same rule as compareInternal without the check argument.
      return -1111657969 * first.world == 1673881465 * client.currentWorld && 1673881465 * client.currentWorld == second.world * -1111657969?(this.ascending?NormalizedName.compareNormalizedTexts(first.getName((byte)-77), second.getName((byte)-31), (byte)4):NormalizedName.compareNormalizedTexts(second.getName((byte)-27), first.getName((byte)-82), (byte)4)):this.compareChainedChecked(first, second, (byte)-1);
   }

   @Override
   public int compare(Object first, Object second) {
      try {
         return this.compareInternal((ChatParticipant)first, (ChatParticipant)second, -670141518);
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrap(ex, "ev.compare(" + ')');
      }
   }

   public int compareObjects(Object first, Object second) {
      return this.compareInternal((ChatParticipant)first, (ChatParticipant)second, -705466020);
   }

   public PriorityComparator3(boolean ascending) {
      this.ascending = ascending;
   }

   int compareByIndex(ChatParticipant first, ChatParticipant second) {
      // Despite its name, this compares by normalized name under the same current-world rule as
      // compareInternal.
      return -1111657969 * first.world == 1673881465 * client.currentWorld && 1673881465 * client.currentWorld == second.world * -1111657969?(this.ascending?NormalizedName.compareNormalizedTexts(first.getName((byte)-35), second.getName((byte)-85), (byte)4):NormalizedName.compareNormalizedTexts(second.getName((byte)-94), first.getName((byte)-34), (byte)4)):this.compareChainedChecked(first, second, (byte)-1);
   }

   /**
    * A negative channelIndex selects DeviceOption.defaultChannel instead of client.clanChannels.
    * The packet is sent only when the channel exists, memberIndex lies in 0 to memberCount-1, and
    * the member's rankValue is -1. Any other case returns without sending. When the channel
    * exists, a check other than 6 throws.
    */
   static final void sendClanMemberPacket(int channelIndex, int memberIndex, byte check) {
      try {
         ClanChannelImpl channel = channelIndex >= 0?client.clanChannels[channelIndex]:DeviceOption.defaultChannel;
         if(channel != null) {
            if(check != 6) {
               throw new IllegalStateException();
            }

            if(memberIndex >= 0) {
               if(check != 6) {
                  throw new IllegalStateException();
               }

               if(memberIndex < channel.getMemberCount()) {
                  ClanMember2 member = (ClanMember2)channel.members.get(memberIndex);
                  if(-1 != member.rankValue) {
                     if(check != 6) {
                        return;
                     }

                     return;
                  }

                  String name = member.profile.getDisplayName(-2110137637);
                  PooledNode packet = GroundObjectImpl.obtainPoolEntry(TypeKind.kind7, client.network.cipher, (byte)103);
                  // The first byte gives the length of the rest: one byte of channel index, two
                  // bytes of member index, and the C-string, which is why it is 3 plus
                  // cstringSize(name).
                  Buffer.writeByteStatic(packet.buffer, 3 + Buffer.cstringSize(name), 893772307);
                  Buffer.writeByteStatic(packet.buffer, channelIndex, -1966962513);
                  packet.buffer.writeShort(memberIndex, -756823701);
                  packet.buffer.writeCString(name, (byte)94);
                  client.network.send(packet, 341092526);
                  return;
               }

               if(check != 6) {
                  return;
               }
            }

            return;
         }
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrap(ex, "ev.nk(" + ')');
      }
   }

   /**
    * Names are compared only when both participants' scaled worlds equal the scaled
    * client.currentWorld. Otherwise the chain decides. A check at or above 1148190249 throws once
    * the first participant matches the current world.
    */
   int compareInternal(ChatParticipant first, ChatParticipant second, int check) {
      try {
         if(-1111657969 * first.world == 1673881465 * client.currentWorld) {
            if(check >= 1148190249) {
               throw new IllegalStateException();
            }

            if(1673881465 * client.currentWorld == second.world * -1111657969) {
               int result;
               if(check >= 1148190249) {
                  throw new IllegalStateException();
               }

               if(this.ascending) {
                  if(check >= 1148190249) {
                     throw new IllegalStateException();
                  }

                  result = NormalizedName.compareNormalizedTexts(first.getName((byte)-26), second.getName((byte)-78), (byte)4);
               } else {
                  result = NormalizedName.compareNormalizedTexts(second.getName((byte)-64), first.getName((byte)-90), (byte)4);
               }

               return result;
            }
         }

         return this.compareChainedChecked(first, second, (byte)-1);
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrap(ex, "ev.ao(" + ')');
      }
   }
}
