/*
 * Holds one integer setting as a StateBase. The three read overrides take an unsigned 16-bit value
 * from a PacketBuffer2, and the four write overrides send it through Scheduler.writeInt. Each
 * direction multiplies the value by a fixed constant.
 */
package unnamed;

public class SettingsCodec extends StateBase {

	static HeightmapOverlay stateRef;

	final FrameSet owner;

	static final int FIXED_VALUE = 44;

	int value;

	{
		// Starting value, kept until a read replaces it.
		value = 1328155917;
	}

	static BlockFile configRef;

	public static final int DEFAULT_TIMEOUT = 5000;

	@Override
	void abstractWriteC(Scheduler scheduler) {
		scheduler.writeInt(2008512059 * this.value, 2042248543);
	}

	@Override
	void abstractReadA(PacketBuffer2 buffer, byte check) {
		try {
			// readUnsignedShort gives 0 to 65535 before the multiplication, and any failure is
			// rethrown wrapped with a tag.
			this.value = -1328155917
					* buffer.readUnsignedShort(1671299);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "fl.ao("
					+ ')');
		}
	}

	SettingsCodec(FrameSet owner) {
		this.owner = owner;
	}

	@Override
	void abstractReadB(PacketBuffer2 buffer) {
		this.value = -1328155917
				* buffer.readUnsignedShort(-2042004889);
	}

	@Override
	void abstractReadC(PacketBuffer2 buffer) {
		this.value = -1328155917
				* buffer.readUnsignedShort(-1711037462);
	}

	@Override
	void abstractApply(Scheduler scheduler, int check) {
		try {
			scheduler.writeInt(2008512059 * this.value, 2042248543);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "fl.an("
					+ ')');
		}
	}

	@Override
	void abstractWriteB(Scheduler scheduler) {
		scheduler.writeInt(2008512059 * this.value, 2042248543);
	}

	@Override
	void abstractWriteA(Scheduler scheduler) {
		scheduler.writeInt(2008512059 * this.value, 2042248543);
	}

}
