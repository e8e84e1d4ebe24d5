/*
 * Carries one setting change of a frame set. read fills id and value from a packet, and write
 * stores the pair in the scheduler's settings map. Every read override goes to read and every
 * apply or write override goes to write, so read must run before any of them.
 */
package unnamed;

/**
 * Clan settings update, opcode 9 of FrameSet: sets the long setting id to value.
 */
public class CounterSlot extends StateBase {
	/**
	 * The face colours PlayerAppearance replaces by its textureTable entries, one per body part
	 * (placeholders like PlayerAppearance's tables).
	 */
	static short[] PALETTE = new short[5];
	final FrameSet owner;
	int id;
	long value;

	CounterSlot(FrameSet owner) {
		this.owner = owner;
	}

	void read(PacketBuffer2 buffer) {
		// An int id comes first and then an 8-byte long, and the packet must keep that order.
		this.id = buffer.readInt((byte) 0);
		this.value = buffer.readLong(0);
	}

	void write(Scheduler scheduler) {
		scheduler.settings.put(this.id, this.value);
	}

	@Override
	void abstractReadA(PacketBuffer2 buffer, byte check) {
		this.read(buffer);
	}

	@Override
	void abstractReadB(PacketBuffer2 buffer) {
		this.read(buffer);
	}

	@Override
	void abstractReadC(PacketBuffer2 buffer) {
		this.read(buffer);
	}

	@Override
	void abstractApply(Scheduler scheduler, int check) {
		this.write(scheduler);
	}

	@Override
	void abstractWriteA(Scheduler scheduler) {
		this.write(scheduler);
	}

	@Override
	void abstractWriteB(Scheduler scheduler) {
		this.write(scheduler);
	}

	@Override
	void abstractWriteC(Scheduler scheduler) {
		this.write(scheduler);
	}
}
