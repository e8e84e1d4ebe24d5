/*
 * Holds a rectangle (x, y, width, height) that is read from a PacketBuffer2 and later applied to a
 * Scheduler through Scheduler.setBounds. Each of the three read overrides takes two coordinates
 * and then two sizes in the same order. Each write override and abstractApply passes all four
 * fields on unchanged, so before any read they go out as zero. Every field is multiplied by one
 * constant when stored and by another when used. The static helpers stand apart: one reports
 * whether CacheLoader.cache yields an entry, one sends widget action packets, and one runs
 * processNpcs over a loaded widget group.
 */
package unnamed;

public class SpawnState extends StateBase {
   static ColorCodec sharedCache;
   int width;
   int height;
   int y;
   int x;
   final FrameSet frameSet;
   static HeightmapOverlay sharedStream;

   public static boolean hasSession(int guard) {
      try {
         // A non-null entry from pollFirst returns true. A null one returns false only for the
         // single expected guard value and throws for any other.
         if (null == (ResourceUtil) CacheLoader.cache.pollFirst()) {
            if (guard != -659778853) {
               throw new IllegalStateException();
            } else {
               return false;
            }
         } else {
            return true;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "fb.an(" + ')');
      }
   }

   @Override
   void abstractWriteC(Scheduler scheduler) {
      // Passes x and y from the coordinate reads and width and height from the size reads, the
      // same call as the other write overrides.
      Scheduler.setBounds(scheduler, -1373180083 * this.x, -1073730913 * this.y, this.width * -2007512231, 672487067 * this.height, -45583690);
   }

   @Override
   void abstractApply(Scheduler scheduler, int guard) {
      try {
         Scheduler.setBounds(scheduler, -1373180083 * this.x, -1073730913 * this.y, this.width * -2007512231, 672487067 * this.height, -45583690);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "fb.an(" + ')');
      }
   }

   @Override
   void abstractReadB(PacketBuffer2 buffer) {
      // Coordinates are read before sizes. The three read overrides consume the buffer
      // identically, so a change to the order must be made in all of them.
      this.x = buffer.readCoordinate((byte) -15) * 1337975173;
      this.y = buffer.readCoordinate((byte) 50) * 1591767391;
      this.width = buffer.readSize(-726971489) * -1445606167;
      this.height = buffer.readSize(1702141984) * -2052087917;
   }

   @Override
   void abstractReadC(PacketBuffer2 buffer) {
      this.x = buffer.readCoordinate((byte) -44) * 1337975173;
      this.y = buffer.readCoordinate((byte) -88) * 1591767391;
      this.width = buffer.readSize(-626466514) * -1445606167;
      this.height = buffer.readSize(1278843117) * -2052087917;
   }

   @Override
   void abstractReadA(PacketBuffer2 buffer, byte guard) {
      try {
         this.x = buffer.readCoordinate((byte) -83) * 1337975173;
         this.y = buffer.readCoordinate((byte) -94) * 1591767391;
         this.width = buffer.readSize(1568826924) * -1445606167;
         this.height = buffer.readSize(1596604005) * -2052087917;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "fb.ao(" + ')');
      }
   }

   @Override
   void abstractWriteB(Scheduler scheduler) {
      Scheduler.setBounds(scheduler, -1373180083 * this.x, -1073730913 * this.y, this.width * -2007512231, 672487067 * this.height, -45583690);
   }

   SpawnState(FrameSet frameSet) {
      this.frameSet = frameSet;
   }

   /**
    * packedAction carries the operation in its low 16 bits and a sub-operation in its high 16
    * bits; for 0x00020003, op is 3 and subOp is 2. The numeric tests further down compare
    * packedAction itself, so an op packet goes out only when subOp is zero, and the sub-operation
    * packet only when it is not.
    */
   static void sendInteraction(int packedAction, int widgetId, int slot, int itemId, String opBase, byte guard) {
      try {
         int subOp = packedAction >>> 16;
         int op = packedAction & 65535;
         Widget3 widget = Client.worldData.getChild(widgetId, slot, 1531177808);
         // A missing child throws for a non-negative guard and returns quietly otherwise.
         if (widget == null) {
            if (guard >= 0) {
               throw new IllegalStateException();
            } else {
               return;
            }
         } else {
            // The ScriptEventData is queued before the checks below, so it is queued even when no
            // packet is sent.
            if (widget.actionArguments != null) {
               ScriptEventData request = new ScriptEventData();
               request.source = widget;
               // The event takes the op and subOp values split above, along with the caller's
               // opBase text.
               request.opCode = op * 1551990521;
               request.ticksLeft = -1026379177 * subOp;
               request.opbase = opBase;
               request.arguments = widget.actionArguments;
               ActionQueue.initDataBlock(request, (short) -7716);
            }

            boolean allowed = true;
            // A widget with a positive contentType must pass handleSpecial, otherwise the call
            // ends.
            if (widget.contentType * 1611553321 > 0) {
               if (guard >= 0) {
                  throw new IllegalStateException();
               }

               allowed = ConfigOption.handleSpecial(widget, 858405503);
            }

            if (!allowed) {
               return;
            } else {
               // Only send the packet if the widget has this action enabled
               boolean enabled;
               // The shift binds before the mask, so this tests bit op of the widget flags: op 1
               // checks bit 1 and op 3 checks bit 3.
               if (0 != (Decoder.getWidgetFlags(widget, (byte) -109) >> 1 + (op - 1) & 1)) {
                  if (guard >= 0) {
                     throw new IllegalStateException();
                  }

                  enabled = true;
               } else {
                  enabled = false;
               }

               boolean actionEnabled = enabled;
               if (actionEnabled == false) {
                  return;
               } else {
                  PooledNode packet;
                  // Ops 1 to 10 each use their own packet type but share one body. It holds
                  // widgetId as an int, then slot and itemId as shorts, and is queued on the
                  // connection with its cipher.
                  if (packedAction == 1) {
                     packet = GroundObjectImpl.obtainPoolEntry(TypeKind.widgetOp1, client.connection.cipher, (byte) 9);
                     PacketBuffer2.writeIntStatic(packet.buffer, widgetId, -1244437397);
                     packet.buffer.writeShort(slot, -756823701);
                     packet.buffer.writeShort(itemId, -756823701);
                     client.connection.queuePacket(packet, -150443174);
                  }

                  // For ops 2, 5, 7, 9 and 10, a non-negative guard throws before the packet is
                  // built. For ops 4 and 6 it returns without sending, and ops 1, 3 and 8 have no
                  // guard check.
                  if (packedAction == 2) {
                     if (guard >= 0) {
                        throw new IllegalStateException();
                     }

                     packet = GroundObjectImpl.obtainPoolEntry(TypeKind.widgetOp2, client.connection.cipher, (byte) 127);
                     PacketBuffer2.writeIntStatic(packet.buffer, widgetId, 1452943258);
                     packet.buffer.writeShort(slot, -756823701);
                     packet.buffer.writeShort(itemId, -756823701);
                     client.connection.queuePacket(packet, -54139391);
                  }

                  if (packedAction == 3) {
                     packet = GroundObjectImpl.obtainPoolEntry(TypeKind.widgetOp3, client.connection.cipher, (byte) 80);
                     PacketBuffer2.writeIntStatic(packet.buffer, widgetId, -425726176);
                     packet.buffer.writeShort(slot, -756823701);
                     packet.buffer.writeShort(itemId, -756823701);
                     client.connection.queuePacket(packet, -146158519);
                  }

                  if (packedAction == 4) {
                     if (guard >= 0) {
                        return;
                     }

                     packet = GroundObjectImpl.obtainPoolEntry(TypeKind.widgetOp4, client.connection.cipher, (byte) 119);
                     PacketBuffer2.writeIntStatic(packet.buffer, widgetId, -679732772);
                     packet.buffer.writeShort(slot, -756823701);
                     packet.buffer.writeShort(itemId, -756823701);
                     client.connection.queuePacket(packet, 685994324);
                  }

                  if (5 == packedAction) {
                     if (guard >= 0) {
                        throw new IllegalStateException();
                     }

                     packet = GroundObjectImpl.obtainPoolEntry(TypeKind.widgetOp5, client.connection.cipher, (byte) 87);
                     PacketBuffer2.writeIntStatic(packet.buffer, widgetId, -577761328);
                     packet.buffer.writeShort(slot, -756823701);
                     packet.buffer.writeShort(itemId, -756823701);
                     client.connection.queuePacket(packet, 897622325);
                  }

                  if (packedAction == 6) {
                     if (guard >= 0) {
                        return;
                     }

                     packet = GroundObjectImpl.obtainPoolEntry(TypeKind.widgetOp6, client.connection.cipher, (byte) 3);
                     PacketBuffer2.writeIntStatic(packet.buffer, widgetId, -818658105);
                     packet.buffer.writeShort(slot, -756823701);
                     packet.buffer.writeShort(itemId, -756823701);
                     client.connection.queuePacket(packet, -301932141);
                  }

                  if (7 == packedAction) {
                     if (guard >= 0) {
                        throw new IllegalStateException();
                     }

                     packet = GroundObjectImpl.obtainPoolEntry(TypeKind.widgetOp7, client.connection.cipher, (byte) 101);
                     PacketBuffer2.writeIntStatic(packet.buffer, widgetId, 1769530482);
                     packet.buffer.writeShort(slot, -756823701);
                     packet.buffer.writeShort(itemId, -756823701);
                     client.connection.queuePacket(packet, 1602958416);
                  }

                  if (8 == packedAction) {
                     packet = GroundObjectImpl.obtainPoolEntry(TypeKind.widgetOp8, client.connection.cipher, (byte) 14);
                     PacketBuffer2.writeIntStatic(packet.buffer, widgetId, 513115929);
                     packet.buffer.writeShort(slot, -756823701);
                     packet.buffer.writeShort(itemId, -756823701);
                     client.connection.queuePacket(packet, 531015334);
                  }

                  if (packedAction == 9) {
                     if (guard >= 0) {
                        throw new IllegalStateException();
                     }

                     packet = GroundObjectImpl.obtainPoolEntry(TypeKind.widgetOp9, client.connection.cipher, (byte) 29);
                     PacketBuffer2.writeIntStatic(packet.buffer, widgetId, -84331777);
                     packet.buffer.writeShort(slot, -756823701);
                     packet.buffer.writeShort(itemId, -756823701);
                     client.connection.queuePacket(packet, 627902894);
                  }

                  if (packedAction == 10) {
                     if (guard >= 0) {
                        throw new IllegalStateException();
                     }

                     packet = GroundObjectImpl.obtainPoolEntry(TypeKind.widgetOp10, client.connection.cipher, (byte) 22);
                     PacketBuffer2.writeIntStatic(packet.buffer, widgetId, 1754848155);
                     packet.buffer.writeShort(slot, -756823701);
                     packet.buffer.writeShort(itemId, -756823701);
                     client.connection.queuePacket(packet, 633614871);
                  }

                  // The sub-operation packet appends op and subOp - 1 as bytes, so subOp 2 with op
                  // 3 writes 3 and then 1. A non-negative guard returns before it is sent.
                  if (0 != subOp) {
                     if (guard >= 0) {
                        return;
                     }

                     packet = GroundObjectImpl.obtainPoolEntry(TypeKind.widgetSubOp, client.connection.cipher, (byte) 92);
                     PacketBuffer2.writeIntStatic(packet.buffer, widgetId, -901135163);
                     packet.buffer.writeShort(slot, -756823701);
                     packet.buffer.writeShort(itemId, -756823701);
                     PacketBuffer2.writeByteStatic(packet.buffer, op, 1627686065);
                     PacketBuffer2.writeByteStatic(packet.buffer, subOp - 1, 1114418055);
                     client.connection.queuePacket(packet, -333647123);
                  }

               }
            }
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "fb.lz(" + ')');
      }
   }

   static final void resetFrames(int groupId, int guard) {
      try {
         if (!Client.worldData.isLoaded(groupId, (byte) -22)) {
            return;
         } else {
            // The group's whole widget array is passed, from index 0 to its last index, with fixed
            // -1 arguments. An unloaded group returns without doing any work.
            SceneStore.processNpcs(Client.worldData.widgets[groupId], 0, Client.worldData.widgets[groupId].length - 1, -1, -1, -1961184731);
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "fb.my(" + ')');
      }
   }

   @Override
   void abstractWriteA(Scheduler scheduler) {
      // Same bounds call as the other write overrides, using the four stored fields.
      Scheduler.setBounds(scheduler, -1373180083 * this.x, -1073730913 * this.y, this.width * -2007512231, 672487067 * this.height, -45583690);
   }
}
