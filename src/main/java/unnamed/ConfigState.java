/*
 * A state node that reads an id and an on/off flag from a packet buffer and passes both to
 * Scheduler.applyState. The three read methods all read an unsigned short and then a byte. The
 * four apply and write methods all pass that same pair, so a state decoded by any reader can be
 * applied through any of them. Two static helpers sit alongside: wrapping a coordinate against the
 * camera yaw, and building a BlockFile session.
 */
package unnamed;

public class ConfigState extends StateBase {

	/**
	 * Held multiplied by a constant: readers store the short times -1525364581, and users multiply
	 * by -228991597 before passing it on.
	 */
	int               stateId   = 1525364581;

	public static Archive textCache;

	/**
	 * The skeleton bases archive (archives[1]) that animation frames are read against.
	 */
	static Archive baseArchive;

	static final int  MAX_RETRIES = 50;

	final FrameSet outer;

	boolean           active;

	static byte[][]   tileData;

	public static final int     LAYER_COUNT   = 2;

	static int[]      offsets;

	// Shifts the coordinate by 2048 towards the reference when it is more than 1024 away from it.
	static final int wrapCoordinate(int coordinate, int check) {
		try {
			// The reference is RequestHandle.cameraYaw * -1467156381. Example: with a reference of
			// 2000 and a coordinate of 100, the difference is 1900 and 100 is below 2000, so the
			// result is 2148. A difference of exactly 1024 is left as it is.
			if(Math.abs(coordinate - RequestHandle.cameraYaw * -1467156381) > 1024) {
				if(check >= 528495925) {
					throw new IllegalStateException();
				}
				byte direction;
				if(coordinate < -1467156381 * RequestHandle.cameraYaw) {
					if(check >= 528495925) {
						throw new IllegalStateException();
					}
					direction = 1;
				} else {
					direction = -1;
				}
				coordinate += 2048 * direction;
			}

			return coordinate;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "fp.ij(" + ')');
		}
	}

	ConfigState(FrameSet frameSet) {
		super();
		this.outer = frameSet;
	}

	@Override
	void abstractReadA(PacketBuffer2 buffer, byte check) {
		try {
			this.stateId = buffer.readUnsignedShort(-799027854) * -1525364581;
			// Only a byte of exactly 1 sets active; 0 or any other value clears it.
			if (buffer.readUnsignedByte(291647600) == 1) {
				if(check <= 1) {
					throw new IllegalStateException();
				}
				this.active = true;
			} else this.active = false;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "fp.ao(" + ')');
		}
	}

	@Override
	void abstractReadC(PacketBuffer2 buffer) {
		this.stateId = buffer.readUnsignedShort(1402620381) * -1525364581;
		this.active = buffer.readUnsignedByte(1544445731) == 1;
	}

	@Override
	void abstractReadB(PacketBuffer2 buffer) {
		this.stateId = buffer.readUnsignedShort(-695760103) * -1525364581;
		this.active = buffer.readUnsignedByte(1742925295) == 1;
	}

	@Override
	void abstractApply(Scheduler scheduler, int unused) {
		try {
			Scheduler.applyState(scheduler, this.stateId * -228991597, this.active, -1350733422);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "fp.an(" + ')');
		}
	}

	@Override
	void abstractWriteA(Scheduler scheduler) {
		Scheduler.applyState(scheduler, -228991597 * this.stateId, this.active, 535954113);
	}

	@Override
	void abstractWriteB(Scheduler scheduler) {
		Scheduler.applyState(scheduler, -228991597 * this.stateId, this.active, -26841668);
	}

	@Override
	void abstractWriteC(Scheduler scheduler) {
		Scheduler.applyState(scheduler, -228991597 * this.stateId, this.active, -1569820514);
	}

	static BlockFile createSession(int archiveId, boolean checkCrc, boolean checkVersion, boolean preload, boolean keepLoaded, int unused) {
		try {
			DataSource source = null;
			// Without a main dat file the source stays null and the BlockFile is built without
			// one. Otherwise the source reads this archive's entry in CacheManager.indexFiles.
			if (null != CacheManager.mainDatFile) {
				source = new DataSource(archiveId, CacheManager.mainDatFile, CacheManager.indexFiles[archiveId], 1000000);
			}

			return new BlockFile(source, Coordinate.textureSource, Scheduler.cacheLoader, archiveId, checkCrc, checkVersion, preload, keepLoaded, false);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "fp.ha(" + ')');
		}
	}
}
