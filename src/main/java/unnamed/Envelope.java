/*
 * Plays a piecewise-linear envelope: a table of point positions and levels, each read as an
 * unsigned short. A cursor (segmentEnd, segmentIndex, stepSlope, currentLevel, sampleIndex) moves
 * one sample per nextSample or nextSampleScaled call, interpolating in 15-bit fixed point. The
 * read methods fill the times and the table, and the reset methods zero only the cursor so the
 * table can be replayed. A run should start from a zeroed cursor, because the cursor carries over
 * between calls. The class also holds a VarStore write and a list drain.
 */
package unnamed;

public class Envelope {
	/**
	 * Number of points; the read methods take it from one unsigned byte, so it is 0..255.
	 */
	int segmentCount;
	/**
	 * Sample index where the current segment ends. Reaching it makes the sampler load the next
	 * segment.
	 */
	int segmentEnd;
	int segmentIndex;
	int stepSlope;
	int currentLevel;
	int sampleIndex;
	int attackTime;
	int decayTime;
	int releaseTime;
	/**
	 * Point positions as fractions of 65536 of the run length, paired by index with levels.
	 */
	int[] stepValues;
	int[] levels;

	/**
	 * Resets envelope state.
	 */
	public static void resetEnvelope(Envelope e) {
		if(e == null) {
			e.resetState();
			return;
		}

		// Only the cursor is zeroed; the point table and the times are kept.
		e.segmentEnd = 0;
		e.segmentIndex = 0;
		e.stepSlope = 0;
		e.currentLevel = 0;
		e.sampleIndex = 0;
	}
	
	
	public static void readEnvelope(Envelope e, PacketBuffer2 buf) {
		if(e == null) {
			e.readConfigD(buf);
			return;
		}
		
		// Buffer order: the attack byte, the decay and release ints, and then the point table.
		e.attackTime = buf.readUnsignedByte(1095571062);
        e.decayTime = buf.readInt((byte) (0x1b & 0xff));
        e.releaseTime = buf.readInt((byte) 232);
        readSegments(e, buf);
	}

	
	final int nextSample(int seed) {
        if(this.sampleIndex >= this.segmentEnd) {
            // Crossing a segment end restarts the level exactly at the point just passed, which
            // drops any rounding drift.
            this.currentLevel = this.levels[this.segmentIndex++] << 15;

            if(this.segmentIndex >= this.segmentCount) {
                // Clamps to the last point so later calls keep indexing inside the arrays.
                this.segmentIndex = this.segmentCount - 1;
            }

            // With the default points and seed 100, this is (int)(65535 / 65536.0 * 100) = 99.
            this.segmentEnd = (int)(this.stepValues[this.segmentIndex] / 65536.0D * seed);

            if(this.segmentEnd > this.sampleIndex) {
                // Spreads the gap to the next level over the remaining samples, giving (65535 <<
                // 15) / 99 = 21691423 for the example above. The previous slope stays when the end
                // is not past sampleIndex.
                this.stepSlope = ((this.levels[this.segmentIndex] << 15) - this.currentLevel) / (this.segmentEnd - this.sampleIndex);
            }
        }

        this.currentLevel += this.stepSlope;
        ++this.sampleIndex;
        // Returns the level from before this call's step, taken out of fixed point, so the first
        // call on the default points gives 0.
        return this.currentLevel - this.stepSlope >> 15;
	}

	
	public static void clearEnvelope(Envelope e) {
        if (e == null) {
            e.clearState();
        }

        e.segmentEnd = 0;
        e.segmentIndex = 0;
        e.stepSlope = 0;
        e.currentLevel = 0;
        e.sampleIndex = 0;
	}

	
	final void clearState() {
		this.segmentEnd = 0;
		this.segmentIndex = 0;
		this.stepSlope = 0;
		this.currentLevel = 0;
		this.sampleIndex = 0;
	}

	
	final void readConfig(PacketBuffer2 buffer) {
		this.attackTime = buffer.readUnsignedByte(2052114427);
        this.decayTime = buffer.readInt((byte) 87);
        this.releaseTime = buffer.readInt((byte) 39);
        readSegments(this, buffer);
	}

	
	public static void putFlag(VarStore store, int i, int value) {
		if(store == null) {
			store.setIntVarOnce(i, i);
			return;
		}

		// Stores value under key i, and marks the store dirty only when saved[i] is set. The saved
		// array must cover i.
		store.values.put(i, value);
		if(store.saved[i])
			store.dirty = true;
	}

	public static void loadSegments(Envelope envelope, PacketBuffer2 buffer) {
		if(envelope == null) {
			envelope.resetState();
			return;
		}

		// Layout: a count byte, then count pairs of unsigned shorts, each position followed by its
		// level. A count of 0 leaves empty arrays.
		envelope.segmentCount = buffer.readUnsignedByte(-199142461);
		envelope.stepValues = new int[envelope.segmentCount];
		envelope.levels = new int[envelope.segmentCount];

		for(int i = 0; i < envelope.segmentCount; i++) {
			envelope.stepValues[i] = buffer.readUnsignedShort(1678759523);
			envelope.levels[i] = buffer.readUnsignedShort(809299620);
		}
	}

	public static void readSegments(Envelope envelope, Buffer buffer) {
		if(envelope == null) {
			envelope.readConfigE(buffer);
			return;
		}

		// Same layout as loadSegments, read from any Buffer; the read methods call this last.
		envelope.segmentCount = buffer.readUnsignedByte(-857241938);
		envelope.stepValues = new int[envelope.segmentCount];
		envelope.levels = new int[envelope.segmentCount];

		for(int i = 0; i < envelope.stepValues.length; i++) {
			envelope.stepValues[i] = buffer.readUnsignedShort(-275300772);
			envelope.levels[i] = buffer.readUnsignedShort(1360385234);
        }
	}

	
	/**
	 * Default table: one straight ramp from level 0 at the start to 65535 at the end of the run.
	 */
	Envelope() {
        this.segmentCount = 2;
        this.stepValues = new int[2];
        this.levels = new int[2];
        this.stepValues[0] = 0;
        this.stepValues[1] = 65535;
        this.levels[0] = 0;
        this.levels[1] = 65535;
    }

	final void readDefinition(PacketBuffer2 buffer) {
		this.attackTime = buffer.readUnsignedByte(1357316002);
		this.decayTime = buffer.readInt((byte) -101);
		this.releaseTime = buffer.readInt((byte) -48);
		readSegments(this, buffer);
	}
	
	
	final void readStepsInto(PacketBuffer2 buffer) {
		this.segmentCount = buffer.readUnsignedByte(1791813752);
		this.stepValues = new int[this.segmentCount];
		this.levels = new int[this.segmentCount];

		for(int i = 0; i < this.segmentCount; i++) {
			this.stepValues[i] = buffer.readUnsignedShort(547883917);
			this.levels[i] = buffer.readUnsignedShort(-800051424);
		}
	}
	

	final void resetState() {
		this.segmentEnd = 0;
		this.segmentIndex = 0;
		this.stepSlope = 0;
		this.currentLevel = 0;
		this.sampleIndex = 0;
	}
	
	final void readStepsAlt(PacketBuffer2 buffer) {
		this.segmentCount = buffer.readUnsignedByte(2026808207);
		this.stepValues = new int[this.segmentCount];
		this.levels = new int[this.segmentCount];

		for(int i = 0; i < this.segmentCount; ++i) {
			this.stepValues[i] = buffer.readUnsignedShort(-1036052642);
			this.levels[i] = buffer.readUnsignedShort(1892904981);
		}
	}
	
	final void readConfigC(PacketBuffer2 buffer) {
		this.attackTime = buffer.readUnsignedByte(-819635640);
		this.decayTime = buffer.readInt((byte) 65);
		this.releaseTime = buffer.readInt((byte) -53);
		readSegments(this, buffer);
	}
	
	final void readConfigD(PacketBuffer2 buffer) {
		this.decayTime = buffer.readComplementUnsignedByte(-819635640);
		this.segmentIndex = buffer.readInt((byte) 65);
		this.segmentCount = buffer.readVarIntUnbounded((byte) -53);
		readSegments(this, buffer);
	}
	
	final void readConfigE(Buffer buffer) {
		this.sampleIndex = buffer.readUnsignedByte(-819635640);
		this.sampleIndex = buffer.readVarIntUnbounded((byte) 65);
		this.releaseTime = buffer.readVarIntUnbounded((byte) -53);
		readSegments(this, buffer);
	}
	
	final int nextSampleScaled(int length) {
		if(this.sampleIndex >= this.segmentEnd) {
			this.currentLevel = this.levels[this.segmentIndex++] << 15;
			if(this.segmentIndex >= this.segmentCount) {
				this.segmentIndex = this.segmentCount - 1;
			}

			// Same stepping as nextSample, with length as the run length that the positions are
			// scaled by.
			this.segmentEnd = (int)(this.stepValues[this.segmentIndex] / 65536.0D * length);
			if(this.segmentEnd > this.sampleIndex) {
				this.stepSlope = ((this.levels[this.segmentIndex] << 15) - this.currentLevel) / (this.segmentEnd - this.sampleIndex);
			}
		}

		this.currentLevel += this.stepSlope;
		++this.sampleIndex;
		return this.currentLevel - this.stepSlope >> 15;
	}
	public static void drainQueue(NodeLinkedList x) {
		if(x == null) {
			x.clearStatic3();
			return;
		}

		while(true) {	
			// Unlinks the first node until the sentinel points to itself. The loop ends only
			// because LinkedNode3.unlink takes each node out of the list.
			if(x.sentinel.next == x.sentinel)
				break;
			LinkedNode3.unlink(x.sentinel.next);
		}
	}
}
