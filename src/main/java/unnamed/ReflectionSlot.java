/*
 * Carries four signed bytes from a packet buffer into a Scheduler's modeA to modeD. Every read
 * entry point funnels into read, which takes the bytes in order first to fourth, and every apply
 * or write entry point funnels into write. A write before any read stores four zeros.
 */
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

	/**
	 * All four thresholds are overwritten together; there is no partial update.
	 */
	void write(Scheduler scheduler) {
		scheduler.modeA = this.first;
		scheduler.modeB = this.second;
		scheduler.modeC = this.third;
		scheduler.modeD = this.fourth;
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
