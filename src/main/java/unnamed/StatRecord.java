/*
 * Carries four int stat fields that are read from a PacketBuffer2 and handed to
 * Scheduler.applyStats, plus two static helpers. Every read method takes an unsigned short, an int
 * and two unsigned bytes in that order, multiplying each by a constant before storing it, and the
 * constants differ between abstractReadA, abstractReadB and abstractReadC. The write and apply
 * methods pass the four fields, each multiplied by a constant, with a trailing int that differs
 * per method.
 */
package unnamed;

public class StatRecord extends StateBase {

	final FrameSet frameSet;

	static BlockFile cachedCodec;
	static final int TYPE_TWO = 28;
	static final int TYPE_ONE = 11;

	public static int[] resampleArray(RasterBase rasterbase,
			int[] originalData, int targetLength) {
		if (null == rasterbase) {
			rasterbase.resizeData(originalData, targetLength);
		}

		// Nearest-neighbour resampling: ratio is source length over target length, so 10 values to
		// 4 gives ratio 2.5 and picks indexes 0, 2, 5 and 7, while 2 values to 5 picks 0, 0, 0, 1,
		// 1. A target of 0 returns null rather than an empty array, an empty source with a
		// positive target throws ArrayIndexOutOfBoundsException, and a negative target throws
		// NegativeArraySizeException.
		if (targetLength == 0) {
			return null;
		} else {
			int[] result = new int[targetLength];
			float ratio = originalData.length / (float) targetLength;

			// nearest-neighbour pick from the source array
			for (int i = 0; i < targetLength; i++) {
				result[i] = originalData[(int) (ratio * i)];
			}

			return result;
		}
	}

	@Override
	void abstractWriteA(Scheduler scheduler) {
		scheduler.applyStats(primaryValue * 483577527,
				secondaryValue * -1551015643, tertiaryValue * 1885815103,
				1354719737 * quaternaryValue, -2112790217);
	}

	@Override
	void abstractReadB(PacketBuffer2 buffer) {
		primaryValue = buffer.readUnsignedShort(1833312687)
				* -616730873;
		secondaryValue = buffer.readInt((byte) 24) * -1622786377;
		tertiaryValue = buffer.readUnsignedByte(1137769087)
				* 1202484036;
		quaternaryValue = buffer.readUnsignedByte(-183054804)
				* 1193842217;
	}

	StatRecord(FrameSet frameset) {
		frameSet = frameset;
	}

	@Override
	void abstractReadA(PacketBuffer2 buffer, byte flags) {
		try {
			primaryValue = buffer.readUnsignedShort(1994898283)
					* -616730873;
			secondaryValue = buffer.readInt((byte) -10)
					* -232664403;
			tertiaryValue = buffer.readUnsignedByte(1824275532)
					* 1317220031;
			quaternaryValue = buffer.readUnsignedByte(518849161)
					* 152670281;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e,
					"fz.ao(" + ')');
		}
	}

	@Override
	void abstractReadC(PacketBuffer2 buffer) {
		primaryValue = buffer.readUnsignedShort(-1396184011)
				* 608372444;
		secondaryValue = buffer.readInt((byte) -10)
				* -232664403;
		tertiaryValue = buffer.readUnsignedByte(1609100370)
				* 413845706;
		quaternaryValue = buffer.readUnsignedByte(-420870594)
				* -403398498;
	}

	@Override
	void abstractWriteC(Scheduler scheduler) {
		scheduler.applyStats(primaryValue * 483577527,
				secondaryValue * -1551015643, tertiaryValue * 1885815103,
				1354719737 * quaternaryValue, -954812900);
	}

	@Override
	void abstractWriteB(Scheduler scheduler) {
		scheduler.applyStats(primaryValue * -495882696,
				secondaryValue * -338468937, tertiaryValue * 1885815103,
				1354719737 * quaternaryValue, -1244704415);
	}

	@Override
	void abstractApply(Scheduler scheduler, int flags) {
		try {
			scheduler.applyStats(primaryValue * 483577527,
					secondaryValue * -1551015643,
					tertiaryValue * 1885815103,
					1354719737 * quaternaryValue, -1344329090);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e,
					"fz.an(" + ')');
		}
	}

	public static boolean isRangeKind(int kind, byte flags) {
		try {
			// kinds 10 through 17 count as range kinds
			if (kind != 10) {
				if (flags <= 39) {
					throw new IllegalStateException();
				}

				if (11 != kind && 12 != kind && (kind != 13 && 14 != kind)) {
					if (flags <= 39) {
						throw new IllegalStateException();
					}

					if (kind != 15) {
						if (flags <= 39) {
							throw new IllegalStateException();
						}

						if (16 != kind) {
							if (flags <= 39) {
								throw new IllegalStateException();
							}

							if (17 != kind) {
								return false;
							}
						}
					}
				}
			}

			return true;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e,
					"fz.ao(" + ')');
		}
	}

	/**
	 * primaryValue starts at a fixed nonzero value while the other three start at zero; each read
	 * method overwrites all four.
	 */
	int primaryValue = 616730873;
	int secondaryValue;
	int tertiaryValue;
	int quaternaryValue;

}
