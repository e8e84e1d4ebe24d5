package unnamed;

/**
 * Clan settings update, opcode 15 of FrameSet: sets the four rank thresholds of the clan.
 */
public class ReflectionSlot extends StateBase {
	final FrameSet owner;
	byte first;
	byte second;
	byte third;
	byte fourth;

	ReflectionSlot(FrameSet owner) {
		this.owner = owner;
	}

	void read(PacketBuffer2 buffer) {
		this.first = buffer.readByte(0);
		this.second = buffer.readByte(0);
		this.third = buffer.readByte(0);
		this.fourth = buffer.readByte(0);
	}

	void write(Scheduler scheduler) {
		scheduler.modeA = this.first;
		scheduler.modeB = this.second;
		scheduler.modeC = this.third;
		scheduler.modeD = this.fourth;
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
