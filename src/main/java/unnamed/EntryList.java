/*
 * Decodes a packet's run of clan channel changes into a queue of change objects, then replays them
 * on a channel. The constructor reads each type byte, builds the matching op bound to this list,
 * lets the op read its own operands and appends it. apply later walks the queue front to back and
 * has each op write itself to the channel. Construction must come first, because apply sees only
 * what the constructor queued.
 */
package unnamed;

/**
 * The changes to a clan channel, read from one packet and applied in order (ByteSlotOp,
 * EntityConfig, ItemSlotOp, MemberAddOp, NameBlock). Also holds the camera's focus height, the
 * item search results and the widget drag clock.
 */
public class EntryList {
	/**
	 * The camera focus height, stored encoded: multiply by 1627592805 to read it.
	 */
	static int cameraFocusHeight;
	/**
	 * The item ids found by the last item search, read by script op 4211.
	 */
	static short[] itemSearchResults;
	/**
	 * Cycles since the current widget selection began.
	 */
	static int lastTime;

	/**
	 * Filled only by the constructor, in the order the changes were read.
	 */
	final NodeLinkedList changes = new NodeLinkedList();

	/**
	 * Each change is led by its type, an unsigned byte, and the run ends at type 0: 1 a member
	 * joins, 2 a member leaves, 3 and 4 a member's rank, world and name (two layouts), 5 the
	 * channel's name and ranks. A change's length is known only to its reader, so any other type
	 * ends the decoding with an exception.
	 */
	EntryList(PacketBuffer2 buffer) {
		// The type is read again after each change, so the loop stops at the 0 byte; an empty run
		// queues nothing.
		for (int type = buffer.readUnsignedByte(0); type != 0; type = buffer.readUnsignedByte(0)) {
			StackValueOp change;
			if (type == 1) {
				change = new MemberAddOp(this);
			} else if (type == 2) {
				change = new ByteSlotOp(this);
			} else if (type == 3) {
				change = new ItemSlotOp(this);
			} else if (type == 4) {
				change = new EntityConfig(this);
			} else if (type == 5) {
				change = new NameBlock(this);
			} else {
				throw new RuntimeException("");
			}

			// Each change consumes its own operands before the next type byte is read, which keeps
			// the buffer in step.
			change.readOperand(buffer, -1503602745);
			this.changes.appendNode(change);
		}
	}

	/**
	 * Applies the changes to the channel in the order they were read, so an index names a member
	 * as the changes before it left the list.
	 */
	void apply(ClanChannelImpl channel) {
		for (StackValueOp change = (StackValueOp) this.changes.pollFirst(); change != null; change = (StackValueOp) this.changes.pollNext()) {
			change.writeBlockOp(channel, 0);
		}
	}
}
