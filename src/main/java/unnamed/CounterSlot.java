package unnamed;

/**
 * Clan settings update, opcode 9 of FrameSet: sets the long setting id to value.
 */
public class CounterSlot extends StateBase {
	/**
	 * The face colours PlayerAppearance replaces by its textureTable entries, one per body part.
	 */
	static short[] PALETTE;
	final FrameSet owner;
	int id;
	long value;

	CounterSlot(FrameSet owner) {
		this.owner = owner;
	}

	void read(PacketBuffer2 buffer) {
		this.id = buffer.readInt((byte) 0);
		this.value = buffer.readLong(0);
	}

	void write(Scheduler scheduler) {
		scheduler.settings.put(this.id, this.value);
	}

	@Override
	void decode(PacketBuffer2 buffer, byte check) {
		this.read(buffer);
	}

	@Override
	void decodeValue(PacketBuffer2 buffer) {
		this.read(buffer);
	}

	@Override
	void readValue(PacketBuffer2 buffer) {
		this.read(buffer);
	}

	@Override
	void apply(Scheduler scheduler, int check) {
		this.write(scheduler);
	}

	@Override
	void applyTo(Scheduler scheduler) {
		this.write(scheduler);
	}

	@Override
	void store(Scheduler scheduler) {
		this.write(scheduler);
	}

	@Override
	void writeTo(Scheduler scheduler) {
		this.write(scheduler);
	}
}
