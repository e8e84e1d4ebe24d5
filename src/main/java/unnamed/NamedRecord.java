/*
 * A record holding an optional long key, a nullable label and a revision number, with three read
 * variants that parse one shared layout from a PacketBuffer2 and four write/apply variants that
 * hand the decoded values to Scheduler.putEntry. The read layout is an unsigned byte that is
 * either 255 (no key) or the start of an eight-byte key, then a nullable string, then an unsigned
 * short. Key and revision are held multiplied by constants and multiplied by inverse constants
 * when written out. A static helper also resets the client's packet writer and scene state and,
 * when a cipher is present, queues a packet with the client mode and canvas size.
 */
package unnamed;

public class NamedRecord extends StateBase {

   /**
    * Set once by the constructor; none of the read, write or apply methods here use it.
    */
   final FrameSet frameSet;

   String label;

   static final int MAGIC_FLAG = 91;

   static final int FORMAT_VERSION = 2;

   int revision;

   public static final int MAX_SLOTS = 24;

   // Stored multiplied by an encoding constant; decoded with the matching inverse on use.
   long sessionKey = 6480894347417626781L;

   @Override
   void abstractWriteC(Scheduler buffer) {
      // Every write and apply variant sends the same decoded key, label and decoded revision,
      // differing only in the final int argument to putEntry.
      buffer.putEntry(sessionKey * -4047166956470377909L, label, revision * 768853405, 2073172471);
   }

   @Override
   void abstractReadA(PacketBuffer2 buffer, byte flags) {
      try {
         // A leading 255 marks a record without a key; otherwise the byte belongs to the key.
         if (buffer.readUnsignedByte(-53562057) != 255) {
            // Steps the position back so the byte just tested becomes the first byte of the
            // eight-byte key; when it was 255 the key keeps its previous value.
            buffer.position -= 29699747;
            this.sessionKey = buffer.readLong(-141254312) * -6480894347417626781L;
         }

         // The label may come back null, and the revision follows as an unsigned short stored in
         // the same encoded form as the key.
         this.label = buffer.readStringNullable((byte)32);
         this.revision = buffer.readUnsignedShort(172553109) * -1086592843;
      } catch (RuntimeException e) {
         // Any runtime failure is rewrapped with a location tag, so callers see ErrorWrapper's
         // exception rather than the original.
         throw ErrorWrapper.wrap(e, "gy.ao(" + ')');
      }
   }

   @Override
   void abstractApply(Scheduler buffer, int delay) {
      try {
         buffer.putEntry(this.sessionKey * -4047166956470377909L, this.label, this.revision * 768853405, 2095220807);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "gy.an(" + ')');
      }
   }

   /**
    * Clears the packet writer's streams, counters and idle cycles before the scene and game state
    * are reset, so the resize packet queued at the end goes into an empty writer.
    */
   static void resetClientState(int guard) {
      try {
         client.packetWriter.reset(-1857065277);
         client.packetWriter.pendingBytes = 0;
         client.packetWriter.bits.position = 0;
         client.packetWriter.currentStream = null;
         client.packetWriter.mainStream = null;
         client.packetWriter.backStream = null;
         client.packetWriter.spareStream = null;
         client.packetWriter.packetLength = 0;
         client.packetWriter.idleCycles = 0;
         client.timeSinceInput = 0;
         SceneLocation.resetSelection(2061808802);
         client.pendingCount = 0;
         client.queuedCount = 0;
         Scene.clear(Scene2.current, (byte)-7);
         InputKind.resetScratchBuffer(933711602);
         GameState.changeState(30, -144195075);
         int index = 0;

         while (true) {
            // Marks the first 100 redraw flags; each iteration throws IllegalStateException when
            // guard equals 1482162264.
            if (index < 100) {
               if (guard == 1482162264) {
                  throw new IllegalStateException();
               }

               client.redrawFlags[index] = true;
               ++index;
               continue;
            }

            if (null != client.packetWriter) {
               if (guard == 1482162264) {
                  throw new IllegalStateException();
               }

               // Without a cipher nothing is queued and the method just returns after the reset.
               if (client.packetWriter.cipher == null) {
                  if (guard == 1482162264) {
                     throw new IllegalStateException();
                  }
               } else {
                  PooledNode node = GroundObjectImpl.obtainPoolEntry(TypeKind.kind10, client.packetWriter.cipher, (byte)89);
                  // The packet body is the client mode byte followed by canvas width and height as
                  // shorts, each multiplied back from its stored form.
                  PacketBuffer2.writeByteStatic(node.buffer, NameBlock.getClientMode((byte)-88), 1543075200);
                  node.buffer.writeShort(client.canvasWidth * 1583854869, -756823701);
                  node.buffer.writeShort(ViewportSize.canvasHeight * -45268145, -756823701);
                  client.packetWriter.addNode(node, -693010629);
               }
               break;
            }
            break;
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "gy.hr(" + ')');
      }
   }

   @Override
   void abstractReadC(PacketBuffer2 buffer) {
      // Same layout and key rule as abstractReadA, but failures propagate unwrapped.
      if (buffer.readUnsignedByte(1177173187) != 255) {
         buffer.position -= 29699747;
         this.sessionKey = buffer.readLong(-926956642) * -6480894347417626781L;
      }

      this.label = buffer.readStringNullable((byte)19);
      this.revision = buffer.readUnsignedShort(1137981874) * -1086592843;
   }

   @Override
   void abstractReadB(PacketBuffer2 buffer) {
      // Identical to abstractReadC; the key is replaced only when the first byte is not 255.
      if (buffer.readUnsignedByte(-336470885) != 255) {
         buffer.position -= 29699747;
         this.sessionKey = buffer.readLong(-1013909582) * -6480894347417626781L;
      }

      this.label = buffer.readStringNullable((byte)125);
      this.revision = buffer.readUnsignedShort(713859375) * -1086592843;
   }

   @Override
   void abstractWriteB(Scheduler buffer) {
      buffer.putEntry(this.sessionKey * -4047166956470377909L, this.label, this.revision * 768853405, 2136756315);
   }

   @Override
   void abstractWriteA(Scheduler buffer) {
      buffer.putEntry(this.sessionKey * -4047166956470377909L, this.label, this.revision * 768853405, 2134370852);
   }

   /**
    * A new record starts with the initial encoded key, a null label and revision 0 until a read
    * method fills them.
    */
   NamedRecord(FrameSet frames) {
      this.frameSet = frames;
      this.label = null;
      this.revision = 0;
   }
}
