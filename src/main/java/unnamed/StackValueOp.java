/*
 * Abstract base for operations that are LinkedNode3 nodes: each is read from a PacketBuffer2 and
 * applied to a ClanChannelImpl through one of five write methods. It also holds two static
 * helpers. getIndexValue returns a queue's size multiplied by a constant. popValueOfType2 takes a
 * value from the script int stack or string stack, chosen by a value type.
 */
package unnamed;

public abstract class StackValueOp extends LinkedNode3 {
   static final int PRIORITY_LEVEL = 19;

   public static int getIndexValue(PriorityHeapQueue queue) {
      return queue.size * -797131931;
   }

   abstract void writeCompactOp(ClanChannelImpl channel);

   abstract void readExtendedOp(PacketBuffer2 buffer);

   abstract void readOperand(PacketBuffer2 buffer, int check);

   abstract void writeBlockOp(ClanChannelImpl channel, int check);

   abstract void writeFullOp(ClanChannelImpl channel);

   abstract void writeExtendedOp(ClanChannelImpl channel);

   abstract void writeLinkedOp(ClanChannelImpl channel);

   StackValueOp() {
   }

   static Object popValueOfType2(ValueType type, int check) {
      try {
         if(type == null) {
            if(check >= -1122797425) throw new IllegalStateException();

            throw new IllegalStateException("popValueOfType() failure - null baseVarType");
         } else {
            // Type 0 takes from ScriptStack.intStack and type 2 from ScriptStack.stringStack, each
            // changing its shared size field in place; any other type id, like a null type, throws
            // IllegalStateException with a message.
            switch(type.typeId * -1356795157) {
               case 0:
                  return ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
               case 2:
                  return ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize -= 1181831999) * -710402881];
               default:
                  throw new IllegalStateException("popValueOfType() failure - unsupported type");
            }
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "gf.ca(" + ')');
      }
   }
}
