/*
 * Tracks a few counters and two start times, turns elapsed server time into stored durations, and
 * writes everything to a PacketBuffer2 as seven shorts. A start time is recorded by setTimestamp,
 * refreshTimestamp or reset as a scaled ServerUtil.getServerTime value. A later commit or flush
 * reads the clock again, stores the scaled difference in valueA or remainderA, and puts the start
 * field back to its constructor constant. The flush variants also advance counter and set dirty,
 * which clearDirty undoes together with count. Every int and long field is read and written
 * through a fixed multiplier, so raw field values are not the numbers the methods compare or send.
 */
package unnamed;

public class PlayerState {

    /**
     * commit writes this same constant back after computing valueA, and setTimestamp or
     * refreshTimestamp replaces it with a scaled server time.
     */
    long timestamp = 1560283790572489191L;
    int width;
    public boolean dirty = false;
    long remainderA;
    long valueA;
    long valueC;
    public static final String DATE_INVALID_MESSAGE = "Date not valid.";
    int count;
    int counter;
    int index;
    /**
     * flush and its static twins put this constant back after computing remainderA, and reset
     * replaces it with a scaled server time.
     */
    long clearedTime = 9221756381338101877L;
    static int cachedValue;

    /**
     * Records the current server time in clearedTime and stores width through its multiplier; flag
     * is not read.
     */
    public void reset(int width, byte flag) {
        try {
            this.clearedTime = ServerUtil.getServerTime(1075106903) * -9221756381338101877L;
            this.width = -966141227 * width;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "pm.ae(" + ')');
        }
    }

    /**
     * Does nothing unless the scaled timestamp differs from -1; in that case mode must be above
     * 1025744443 or IllegalStateException is thrown before any field changes.
     */
    public void commit(int mode) {
        try {
            if (-1L != -8123434036764047831L * this.timestamp) {
                if (mode <= 1025744443) {
                    throw new IllegalStateException();
                }

                // Elapsed time is now minus the recorded start, both in the same scaled form, and
                // the start is then cleared so a second commit without a new start does not add
                // time again.
                this.valueA = (ServerUtil.getServerTime(252772139) - -8123434036764047831L * this.timestamp) * -3741690931433793465L;
                this.timestamp = 1560283790572489191L;
            }

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "pm.an(" + ')');
        }
    }

    public void setTimestamp(int mode) {
        try {
            this.timestamp = ServerUtil.getServerTime(-558425263) * -1560283790572489191L;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "pm.ao(" + ')');
        }
    }

    /**
     * Same pattern as commit, but for clearedTime into remainderA, and mode must be below
     * 1805427556; counter and dirty are updated even when no start time was recorded.
     */
    public void flush(int mode) {
        try {
            if (-1L != this.clearedTime * -5928836985852209117L) {
                if (mode >= 1805427556) {
                    throw new IllegalStateException();
                }

                this.remainderA = (ServerUtil.getServerTime(810603588) - -5928836985852209117L * this.clearedTime) * 475335140654798853L;
                this.clearedTime = 9221756381338101877L;
            }

            this.counter += -1632971777;
            this.dirty = true;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "pm.af(" + ')');
        }
    }

    /**
     * Unchecked copy of flush: no mode test and no error wrapping.
     */
    public void flushNow() {
        if (-1L != this.clearedTime * -5928836985852209117L) {
            this.remainderA = (ServerUtil.getServerTime(996838817) - -5928836985852209117L * this.clearedTime) * 475335140654798853L;
            this.clearedTime = 9221756381338101877L;
        }

        this.counter += -1632971777;
        this.dirty = true;
    }

    /**
     * -114174279 is below flush's 1805427556 limit, so the mode check always passes here.
     */
    public void flushSafely(byte flag) {
        try {
            this.flush(-114174279);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "pm.aq(" + ')');
        }
    }

    /**
     * Each of the first three values is divided by 10 and clamped to 0..65535 so it fits a 16-bit
     * field; a product of 700000 gives 70000, which is cut to 65535.
     */
    public void writeStateChecked(PacketBuffer2 buffer, int mode) {
        try {
            long total = this.valueA * 8289283320194896247L / 10L;
            if (total < 0L) {
                total = 0L;
            } else if (total > 65535L) {
                // With mode 1323587860 an overflow throws instead of clamping, and a negative
                // third value returns early, after only two shorts have been written.
                if (mode == 1323587860) {
                    throw new IllegalStateException();
                }

                total = 65535L;
            }

            buffer.writeShort((int)total, -756823701);
            total = -8089670649597283123L * this.remainderA / 10L;
            if (total < 0L) {
                total = 0L;
            } else if (total > 65535L) {
                if (mode == 1323587860) {
                    throw new IllegalStateException();
                }

                total = 65535L;
            }

            buffer.writeShort((int)total, -756823701);
            total = this.valueC * -5694339163060503825L / 10L;
            if (total < 0L) {
                if (mode == 1323587860) {
                    return;
                }

                total = 0L;
            } else if (total > 65535L) {
                if (mode == 1323587860) {
                    throw new IllegalStateException();
                }

                total = 65535L;
            }

            buffer.writeShort((int)total, -756823701);
            // The last four ints are sent without clamping; the seven writes must stay in this
            // order for whatever reads them back.
            buffer.writeShort(this.width * 1177980541, -756823701);
            buffer.writeShort(this.count * 526590561, -756823701);
            buffer.writeShort(this.counter * -507171841, -756823701);
            buffer.writeShort(1370311787 * this.index, -756823701);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "pm.av(" + ')');
        }
    }

    /**
     * Static form of flushNow for a given state; a null state throws NullPointerException on the
     * first field read.
     */
    public static void flushState(PlayerState state) {
        if (-1L != state.clearedTime * -5928836985852209117L) {
            state.remainderA = (ServerUtil.getServerTime(72521359) - -5928836985852209117L * state.clearedTime) * 475335140654798853L;
            state.clearedTime = 9221756381338101877L;
        }

        state.counter += -1632971777;
        state.dirty = true;
    }

    public void writeState(PacketBuffer2 buffer) {
        long total = this.valueA * 8289283320194896247L / 10L;
        if (total < 0L) {
            total = 0L;
        } else if (total > 65535L) {
            total = 65535L;
        }

        buffer.writeShort((int)total, -756823701);
        total = -8089670649597283123L * this.remainderA / 10L;
        if (total < 0L) {
            total = 0L;
        } else if (total > 65535L) {
            total = 65535L;
        }

        buffer.writeShort((int)total, -756823701);
        total = this.valueC * -5694339163060503825L / 10L;
        if (total < 0L) {
            total = 0L;
        } else if (total > 65535L) {
            total = 65535L;
        }

        buffer.writeShort((int)total, -756823701);
        buffer.writeShort(this.width * 1177980541, -756823701);
        buffer.writeShort(this.count * 526590561, -756823701);
        buffer.writeShort(this.counter * -507171841, -756823701);
        buffer.writeShort(1370311787 * this.index, -756823701);
    }

    public void refreshTimestamp() {
        this.timestamp = ServerUtil.getServerTime(125629137) * -1560283790572489191L;
    }

    public static void flushStateChecked(PlayerState state) {
        if (-1L != state.clearedTime * -5928836985852209117L) {
            state.remainderA = (ServerUtil.getServerTime(-2045678796) - -5928836985852209117L * state.clearedTime) * 475335140654798853L;
            state.clearedTime = 9221756381338101877L;
        }

        state.counter += -1632971777;
        state.dirty = true;
    }

    /**
     * With a non-null state this clears dirty and count, exactly as clearDirty does.
     */
    public static void clearFlags(PlayerState state, int mode) {
        if (null == state) {
            state.setRemainderA(mode);
        } else {
            try {
                state.dirty = false;
                state.count = 0;
            } catch (RuntimeException e) {
                throw ErrorWrapper.wrap(e, "pm.as(" + ')');
            }
        }
    }

    public void refreshTimestampAlt() {
        this.timestamp = ServerUtil.getServerTime(1256458877) * -1560283790572489191L;
    }

    /**
     * Start fields get the same constants that commit and flush restore; all durations and
     * counters begin at zero.
     */
    public PlayerState() {
        this.timestamp = 1560283790572489191L;
        this.clearedTime = 9221756381338101877L;
        this.remainderA = 0L;
        this.valueA = 0L;
        this.valueC = 0L;
        this.width = 0;
        this.count = 0;
        this.counter = 0;
        this.index = 0;
    }

    public void clearDirty() {
        this.dirty = false;
        this.count = 0;
    }

    /**
     * Same layout and clamping as writeState, with no mode checks.
     */
    public void writeStateSnapshot(PacketBuffer2 buffer) {
        long total = this.valueA * 8289283320194896247L / 10L;
        if (total < 0L) {
            total = 0L;
        } else if (total > 65535L) {
            total = 65535L;
        }

        buffer.writeShort((int)total, -756823701);
        total = -8089670649597283123L * this.remainderA / 10L;
        if (total < 0L) {
            total = 0L;
        } else if (total > 65535L) {
            total = 65535L;
        }

        buffer.writeShort((int)total, -756823701);
        total = this.valueC * -5694339163060503825L / 10L;
        if (total < 0L) {
            total = 0L;
        } else if (total > 65535L) {
            total = 65535L;
        }

        buffer.writeShort((int)total, -756823701);
        buffer.writeShort(this.width * 1177980541, -756823701);
        buffer.writeShort(this.count * 526590561, -756823701);
        buffer.writeShort(this.counter * -507171841, -756823701);
        buffer.writeShort(1370311787 * this.index, -756823701);
    }

    public void flushAll() {
        // 710629117 is below flush's 1805427556 limit, so the check passes.
        this.flush(710629117);
    }

    /**
     * Ignores value and stores a scaled current server time in remainderA, using the multiplier
     * setTimestamp applies to timestamp.
     */
    public void setRemainderA(int value) {
        try {
            this.remainderA = ServerUtil.getServerTime(-558425263) * -1560283790572489191L;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "pm.ao(" + ')');
        }
    }
}
