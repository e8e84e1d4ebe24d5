/*
 * Drives a pull-style mixing buffer. Once data is set, a flush reads 256-sample blocks into it
 * until a target fill level is reached. When that fails, it grows the capacity or schedules a
 * retry at now + 2000. Each block read zeroes the array and charges a budget. When the budget runs
 * out and an owner is set, the read rebuilds the set of enabled sound generators by walking eight
 * linked-list buckets from high to low until a channel limit is met, then lets the owner render.
 * The flushes also charge budget in 256-step chunks as server time advances. The release methods
 * detach the buffer from a two-slot shared registry, shutting down the shared executor once both
 * slots are empty.
 */
package unnamed;

public class NodeBuffer {

    /**
     * Read as capacity * -1500169139 by getSize, getLength and the flushes. When target + 256
     * exceeds that product, the flushes subtract 244182016 from the field and call onResize.
     */
    public int capacity;

    /**
     * One term of the flush target, which every flush computes as -329411365 * start + 1732822685
     * * extra.
     */
    public int start;

    /**
     * Second term of the flush target. It is rewritten when the capacity cannot hold the target,
     * and at each deadline from the smaller of queued and pending.
     */
    int extra;

    /**
     * Keeps the largest shortfall seen since the last deadline. A flush raises it when the
     * lastIndex reading minus the fresh size exceeds it, and each deadline resets it to 0.
     */
    int pending;

    /**
     * Takes pending's value at each deadline, so the next deadline weighs the previous period's
     * shortfall against the newest one.
     */
    int queued;

    /**
     * Holds the final written count of the previous flush, which the next flush compares against
     * the fresh getSize result.
     */
    int lastIndex;

    /**
     * Once now passes the time read from this field, the flush re-evaluates extra and queued and
     * moves the deadline to now + 2000.
     */
    long nextDeadline;

    /**
     * Set by the constructor, the mark and schedule methods, a resize and a retry. While set, the
     * next deadline only clears it. When it is clear and both pending and queued read 0, the flush
     * schedules a retry instead.
     */
    boolean dirty;

    /**
     * Sample array the flushes fill. The constructor leaves it null, and the release methods set
     * it back to null. While it is null, every flush returns at once and clearCache acts.
     */
    public int[] data;

    /**
     * Generator that heads each traversal and renders into the block. With it null, a block read
     * only zeroes the array and charges the budget.
     */
    SoundGenerator owner;

    /**
     * Subtracts amount * -1356466031 from budget, clamps a negative reading to 0, and has the
     * owner skip the same number of samples. The flushes pass guards from 18022 to 25815, all
     * above 5000, so the throw is not reached from them.
     */
    final void deductBudget(int amount, short guard) {
        try {
            this.budget -= amount * -1356466031;
            if (this.budget * 189581425 < 0) {
                if (guard <= 5000) {
                    throw new IllegalStateException();
                }
                this.budget = 0;
            }
            if (null != this.owner) {
                this.owner.skipSamples(amount);
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "be.bl(" + ')');
        }
    }

    protected void onTick() {

    }

    /**
     * Runs the full flush only for guard 4. Any other guard makes the first branch that checks it
     * throw or return. Throws inside the two inner try blocks are caught there like any other
     * failure; only the null-data throw escapes, wrapped.
     */
    public final synchronized void flushPending(byte guard) {
        try {
            if (this.data == null) {
                if (guard != 4) {
                    throw new IllegalStateException();
                }
            } else {
                // now is read once and shared by the retry check, the deadline and the budget
                // catch-up, so all three see the same instant.
                long now = ServerUtil.getServerTime(-48725703);
                try {
                    // A nonzero retryAt marks a retry set by an earlier failure. Until now reaches
                    // the time read from it, the flush does nothing. Once it is reached, onResize
                    // gets the current capacity, the marker is cleared and dirty is set.
                    if (0L != this.retryAt * -3827437408960176321L) {
                        if (guard != 4) {
                            throw new IllegalStateException();
                        }
                        if (now < this.retryAt * -3827437408960176321L) {
                            if (guard == 4) {
                                return;
                            }
                            throw new IllegalStateException();
                        }
                        this.onResize(this.capacity * -1500169139, 2095179300);
                        this.retryAt = 0L;
                        this.dirty = true;
                    }
                    // written starts at getSize(), which is the capacity reading unless
                    // overridden. Example: if the lastIndex reading is 1024, the size is 768 and
                    // pending reads 100, the shortfall of 256 exceeds 100, so pending takes 256.
                    int written = this.getSize(477517260);
                    if (960127777 * this.lastIndex - written > -1187634117 * this.pending) {
                        this.pending = -890956557 * (960127777 * this.lastIndex - written);
                    }
                    int target = -329411365 * this.start + 1732822685 * this.extra;
                    // Caps the target so that target + 256 stays within 16384. Example: a target
                    // of 16200 gives 16456, so the target becomes 16128, which is 16384 - 256.
                    if (256 + target > 16384) {
                        if (guard != 4) {
                            throw new IllegalStateException();
                        }
                        target = 16128;
                    }
                    // Taken when the capacity cannot hold one more 256 block past the target. The
                    // capacity field is adjusted, clamped when its reading exceeds 16384, and
                    // resized through onResize. written restarts at 0 so the loop below refills
                    // from the start.
                    if (256 + target > this.capacity * -1500169139) {
                        if (guard != 4) {
                            throw new IllegalStateException();
                        }
                        this.capacity -= 244182016;
                        if (this.capacity * -1500169139 > 16384) {
                            if (guard != 4) {
                                return;
                            }
                            this.capacity = 388055040;
                        }
                        this.onLimit((byte)42);
                        this.onResize(this.capacity * -1500169139, 1993480865);
                        written = 0;
                        this.dirty = true;
                        // If even the adjusted capacity is too small, target drops to capacity -
                        // 256. extra is then rewritten so that start and extra still sum to that
                        // target.
                        if (256 + target > this.capacity * -1500169139) {
                            if (guard != 4) {
                                return;
                            }
                            target = this.capacity * -1500169139 - 256;
                            this.extra = -1360269387 * (target - -329411365 * this.start);
                        }
                    }
                    // Reads whole 256-sample blocks, so written can overshoot the target. Example:
                    // from 0 with a target of 600, blocks are read at 0, 256 and 512, and written
                    // ends at 768. The onBlock hook follows each block.
                    while (written < target) {
                        this.readBlockFast(this.data, 256);
                        this.onBlock();
                        written += 256;
                    }
                    // At each deadline, a dirty buffer just clears the flag. A clean buffer with
                    // zero pending and queued calls onLimit(45), sets a retry for now + 2000 and
                    // returns, skipping the lastIndex update and the catch-up. Otherwise extra
                    // becomes min(queued, pending) and queued takes pending.
                    if (now > -7502829623985839491L * this.nextDeadline) {
                        if (guard != 4) {
                            throw new IllegalStateException();
                        }
                        if (!this.dirty) {
                            if (guard != 4) {
                                throw new IllegalStateException();
                            }
                            if (0 == this.pending * -1187634117) {
                                if (guard != 4) {
                                    throw new IllegalStateException();
                                }
                                if (0 == 1625507999 * this.queued) {
                                    if (guard != 4) {
                                        return;
                                    }
                                    this.onLimit((byte)45);
                                    this.retryAt = (now + 2000L) * -8753295080993304385L;
                                    return;
                                }
                            }
                            this.extra = -1360269387 * Math.min(1625507999 * this.queued, -1187634117 * this.pending);
                            this.queued = 1247089381 * this.pending;
                        } else {
                            this.dirty = false;
                        }
                        this.pending = 0;
                        this.nextDeadline = 320202463461648085L * (2000L + now);
                    }
                    // Saved so the next flush can compute its shortfall against this fill level.
                    this.lastIndex = -1330454303 * written;
                } catch (Exception e) {
                    this.onLimit((byte)100);
                    this.retryAt = -8753295080993304385L * (now + 2000L);
                }
                try {
                    // If now is more than 500000 past the lastTime reading, now is pulled back to
                    // that reading. The loop below then skips entirely rather than charging for
                    // the whole gap.
                    if (now > 500000L + this.lastTime * 292651709243809261L) {
                        if (guard != 4) {
                            throw new IllegalStateException();
                        }
                        now = 292651709243809261L * this.lastTime;
                    }
                    // Each pass charges 256 through deductBudget and advances lastTime by 256000
                    // divided by the OptionOpcodes.currentIndex product. It repeats while now
                    // stays more than 5000 ahead. A zero divisor throws ArithmeticException, and
                    // the catch then restamps lastTime from now.
                    for (; now > 292651709243809261L * this.lastTime + 5000L; this.lastTime += (256000 / (1128104945 * OptionOpcodes.currentIndex)) * -5234910530807167003L) {
                        if (guard != 4) {
                            throw new IllegalStateException();
                        }
                        this.deductBudget(256, (short)23625);
                    }
                } catch (Exception e) {
                    this.lastTime = -5234910530807167003L * now;
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "be.br(" + ')');
        }
    }

    /**
     * Sets dirty and calls the onEvict hook. If the hook throws, onLimit(45) runs and a retry is
     * set for now + 2000, which the next flush waits for before filling.
     */
    public final synchronized void scheduleFlush(int unused) {
        try {
            this.dirty = true;
            try {
                this.onEvict((byte)-84);
            } catch (Exception e) {
                this.onLimit((byte)45);
                this.retryAt = (ServerUtil.getServerTime(-1889001245) + 2000L) * -8753295080993304385L;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "be.bz(" + ')');
        }
    }

    /**
     * Clears whichever of the two registry slots holds this buffer. When both slots end up null,
     * it shuts down the shared executor and drops the registry. A guard of 673925099 or more
     * throws, wrapped, at the first branch reached. Afterwards onLimit(67) runs and data is
     * nulled.
     */
    public final synchronized void release(int guard) {
        try {
            if (CacheRegistry2.registry != null) {
                boolean allEmpty = true;
                // Within one pass, slot i is cleared first if it holds this buffer and only then
                // tested. allEmpty therefore stays true only when neither slot holds another
                // buffer.
                for (int i = 0; i < 2; i++) {
                    if (this == CacheRegistry2.registry.streams[i]) {
                        if (guard >= 673925099) {
                            throw new IllegalStateException();
                        }
                        CacheRegistry2.registry.streams[i] = null;
                    }
                    if (null != CacheRegistry2.registry.streams[i]) {
                        if (guard >= 673925099) {
                            throw new IllegalStateException();
                        }
                        allEmpty = false;
                    }
                }
                if (allEmpty) {
                    if (guard >= 673925099) {
                        throw new IllegalStateException();
                    }
                    // shutdownNow interrupts running tasks and discards queued ones before both
                    // static references are dropped.
                    ExecutorHolder.executor.shutdownNow();
                    ExecutorHolder.executor = null;
                    CacheRegistry2.registry = null;
                }
            }
            this.onLimit((byte)67);
            this.data = null;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "be.bb(" + ')');
        }
    }

    /**
     * Same steps as scheduleFlush, reporting code 21 through onLimit when onEvict throws.
     */
    public final synchronized void scheduleRetry() {
        this.dirty = true;
        try {
            this.onEvict((byte)-117);
        } catch (Exception e) {
            this.onLimit((byte)21);
            this.retryAt = (ServerUtil.getServerTime(476061912) + 2000L) * -8753295080993304385L;
        }
    }

    /**
     * The registry detach of release without guard checks, reporting code 52 before nulling data.
     */
    public final synchronized void releaseBuffer() {
        if (CacheRegistry2.registry != null) {
            boolean allEmpty = true;
            for (int i = 0; i < 2; i++) {
                if (this == CacheRegistry2.registry.streams[i]) {
                    CacheRegistry2.registry.streams[i] = null;
                }
                if (null != CacheRegistry2.registry.streams[i]) {
                    allEmpty = false;
                }
            }
            if (allEmpty) {
                ExecutorHolder.executor.shutdownNow();
                ExecutorHolder.executor = null;
                CacheRegistry2.registry = null;
            }
        }
        this.onLimit((byte)52);
        this.data = null;
    }

    /**
     * Appends entry to bucket index >> 5, so indices 0 to 255 cover the eight buckets; for
     * example, 200 >> 5 = 6. The tails array makes each append constant time. stateIndex records
     * the index for scaling the entry's inputs later.
     */
    final void linkEntry(SoundGenerator entry, int index, byte guard) {
        try {
            int bucket = index >> 5;
            SoundGenerator tail = this.tails[bucket];
            // An empty bucket takes entry as its head. Otherwise the current tail links to it.
            // entry's own next2 is left unchanged, so it must arrive with next2 null.
            if (tail == null) {
                this.heads[bucket] = entry;
            } else {
                tail.next2 = entry;
            }
            this.tails[bucket] = entry;
            entry.stateIndex = index;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "be.bh(" + ')');
        }
    }

    protected void onPrepare() throws Exception {

    }

    public void onResize(int size, int guard) throws Exception {
        try {
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "be.an(" + ')');
        }
    }

    /**
     * Disables entry, zeroes its owner's flags, and clears the node tree of each input yielded by
     * duplicate() and then getInput() until one of them returns null.
     */
    static final void resetEntry(SoundGenerator entry) {
        entry.enabled = false;
        if (entry.owner != null) {
            entry.owner.flags = 0;
        }
        for (SoundGenerator input = entry.duplicate(); null != input; input = entry.getInput()) {
            CanvasWrapper.clearNodeTree(input, 1538659373);
        }
    }

    protected void onBlock() throws Exception {
        try {
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "be.af(" + ')');
        }
    }

    /**
     * Static form of linkEntry for a given buffer. Any throwable leaves through rethrow unchanged.
     */
    public static void insertInto(NodeBuffer buffer, SoundGenerator generator, int index) {
        try {
            if (buffer == null) {
                buffer.onAttach();
            } else {
                int bucket = index >> 5;
                SoundGenerator tail = buffer.tails[bucket];
                if (tail == null) {
                    buffer.heads[bucket] = generator;
                } else {
                    tail.next2 = generator;
                }
                buffer.tails[bucket] = generator;
                generator.stateIndex = index;
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Receives a distinct code from each failure or release site, such as 100 for a failed
     * flushPending stage or 67 for release. Empty here.
     */
    protected void onLimit(byte guard) {
        try {
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "be.as(" + ')');
        }
    }

    protected void onEvict(byte guard) throws Exception {
        try {
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "be.aq(" + ')');
        }
    }

    public final synchronized void scheduleRetryNow() {
        this.dirty = true;
        try {
            this.onEvict((byte)-51);
        } catch (Exception e) {
            this.onLimit((byte)53);
            this.retryAt = (ServerUtil.getServerTime(1887939402) + 2000L) * -8753295080993304385L;
        }
    }

    public void onFinish() throws Exception {

    }

    public void onAdvance() throws Exception {

    }

    /**
     * Acts only while data is null. It clears the channel's sinks while holding the channel's
     * monitor, so the clear does not run alongside other code synchronized on that channel.
     */
    public void clearCache() {
        if (this.data == null) {
            SampleChannel channel = SeedGenerator.clientRef.getChannel();
            synchronized (channel) {
                channel.getSinks().clear();
            }
        }
    }

    protected void onInit() throws Exception {

    }

    public void onBudget(int amount) throws Exception {

    }

    public void onProgress(int amount) throws Exception {

    }

    /**
     * Reads capacity with a different multiplier from getSize and getLength.
     */
    protected int computeCapacity() throws Exception {
        return -797751857 * this.capacity;
    }

    /**
     * Synchronized like the flushes, so a new owner cannot take effect in the middle of a flush.
     */
    public final synchronized void setLink(SoundGenerator generator, int unused) {
        try {
            this.owner = generator;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "be.ab(" + ')');
        }
    }

    /**
     * Writes the static CanvasWrapper.audioOutputFactory, which every instance shares.
     * setGlobalListenerAlt does the same.
     */
    public final static void setGlobalListener(VertexSource source) {
        CanvasWrapper.audioOutputFactory = source;
    }

    protected void onClose() throws Exception {

    }

    protected void onDrop() {
    }

    /**
     * Same steps as resetEntry, passing a different constant to clearNodeTree.
     */
    static final void resetEntryChain(SoundGenerator entry) {
        entry.enabled = false;
        if (entry.owner != null) {
            entry.owner.flags = 0;
        }

        for (SoundGenerator input = entry.duplicate(); null != input; input = entry.getInput()) {
            CanvasWrapper.clearNodeTree(input, -358079568);
        }

    }

    public void onSave() throws Exception  {

    }

    /**
     * Static counterpart of consumeBudget that takes the buffer as an argument. It tests the
     * budget with the multiplier -1645936062 before clamping to 0, and rethrows any throwable
     * unchanged.
     */
    public static void reduceBudget(NodeBuffer buffer, int amount) {
        try {
            if (buffer == null) {
                buffer.getSize(amount);
            }

            buffer.budget -= amount * -1356466031;
            if (buffer.budget * -1645936062 < 0) {
                buffer.budget = 0;
            }

            if (null != buffer.owner) {
                buffer.owner.skipSamples(amount);
            }

        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Charged per block read and per catch-up step. When a block read finds it at or below 0 with
     * an owner set, it is topped up and the generator set is rebuilt. Negative readings are
     * clamped to 0.
     */
    int budget;

    /**
     * Starts dirty, so the first deadline only clears the flag. It stamps lastTime with the
     * current server time so catch-up counts from construction, and allocates the eight bucket
     * heads and tails used by linkEntry.
     */
    public NodeBuffer() {
        this.pending = 0;
        this.queued = 0;
        this.lastIndex = 0;
        this.nextDeadline = 0L;
        this.dirty = true;
        this.lastTime = ServerUtil.getServerTime(-1292832614) * -5234910530807167003L;
        this.budget = 0;
        this.heads = new SoundGenerator[8];
        this.tails = new SoundGenerator[8];
    }

    protected void onFlush() throws Exception {

    }

    protected void onClean() throws Exception {

    }

    protected void onDispose() throws Exception {

    }

    public final static void setGlobalListenerAlt(VertexSource source) {
        CanvasWrapper.audioOutputFactory = source;
    }

    /**
     * Restores client.currentState from a value derived from client.initialState, sets
     * ClientState.mode to LEVEL_ZERO and reloads stateCounter. No buffer field is touched.
     */
    static void resetClientState(int unused) {
        try {
            client.currentState = client.initialState * -1230043851;
            ClientState.mode = Flag.LEVEL_ZERO;
            client.stateCounter = -1628990317;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "be.io(" + ')');
        }
    }

    public void onAttach() throws Exception {

    }

    /**
     * Same as setLink without the wrapping catch.
     */
    public final synchronized void setParent(SoundGenerator generator) {
        this.owner = generator;
    }

    /**
     * Like reduceBudget, but subtracts amount * -1301462544 and tests the result with the
     * deductBudget multiplier.
     */
    public static void reduceBudgetFast(NodeBuffer buffer, int amount) {
        try {
            if (buffer == null) {
                buffer.onRelease(amount);
            }

            buffer.budget -= amount * -1301462544;
            if (buffer.budget * 189581425 < 0) {
                buffer.budget = 0;
            }

            if (null != buffer.owner) {
                buffer.owner.skipSamples(amount);
            }

        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public static void markDirtyStatic(NodeBuffer buffer, int unused) {
        if (buffer == null) {
            buffer.markReady(unused);
        } else {
            try {
                buffer.dirty = true;
            } catch (RuntimeException e) {
                throw ErrorWrapper.wrap(e, "be.bp(" + ')');
            }
        }
    }

    /**
     * The flushPending sequence without a guard argument. Its onLimit codes are 55 for a resize,
     * 66 for going idle and 110 for a failure, and its catch-up uses guard 19241.
     */
    public final synchronized void flushBuffered() {
        if (this.data != null) {
            long now = ServerUtil.getServerTime(1392780687);
            try {
                if (0L != this.retryAt * -3827437408960176321L) {
                    if (now < this.retryAt * -3827437408960176321L) {
                        return;
                    }

                    this.onResize(this.capacity * -1500169139, 1360018592);
                    this.retryAt = 0L;
                    this.dirty = true;
                }

                int written = this.getSize(-1321330308);
                if (960127777 * this.lastIndex - written > -1187634117 * this.pending) {
                    this.pending = -890956557 * (960127777 * this.lastIndex - written);
                }

                int target = -329411365 * this.start + 1732822685 * this.extra;
                if (target + 256 > 16384) {
                    target = 16128;
                }

                if (256 + target > this.capacity * -1500169139) {
                    this.capacity -= 244182016;
                    if (this.capacity * -1500169139 > 16384) {
                        this.capacity = 388055040;
                    }

                    this.onLimit((byte)55);
                    this.onResize(this.capacity * -1500169139, 1939752557);
                    written = 0;
                    this.dirty = true;
                    if (256 + target > this.capacity * -1500169139) {
                        target = this.capacity * -1500169139 - 256;
                        this.extra = -1360269387 * (target - -329411365 * this.start);
                    }
                }

                while (written < target) {
                    this.readBlockFast(this.data, 256);
                    this.onBlock();
                    written += 256;
                }

                if (now > -7502829623985839491L * this.nextDeadline) {
                    if (!this.dirty) {
                        // Combined form of flushPending's nested checks. A clean buffer with no
                        // shortfall in either period goes idle until now + 2000.
                        if (0 == this.pending * -1187634117 && 0 == 1625507999 * this.queued) {
                            this.onLimit((byte)66);
                            this.retryAt = -8753295080993304385L * (now + 2000L);
                            return;
                        }

                        this.extra = -1360269387 * Math.min(1625507999 * this.queued, -1187634117 * this.pending);
                        this.queued = 1247089381 * this.pending;
                    } else {
                        this.dirty = false;
                    }

                    this.pending = 0;
                    this.nextDeadline = 320202463461648085L * (now + 2000L);
                }

                this.lastIndex = -1330454303 * written;
            } catch (Exception e) {
                this.onLimit((byte)110);
                this.retryAt = -8753295080993304385L * (now + 2000L);
            }

            try {
                if (now > this.lastTime * 292651709243809261L + 500000L) {
                    now = this.lastTime * 292651709243809261L;
                }

                // Since now was clamped above, a gap larger than 500000 produces no charges here
                // rather than hundreds of loop passes.
                while (now > this.lastTime * 292651709243809261L + 5000L) {
                    this.deductBudget(256, (short)19241);
                    this.lastTime += -5234910530807167003L * (256000 / (1128104945 * OptionOpcodes.currentIndex));
                }
            } catch (Exception e) {
                this.lastTime = now * -5234910530807167003L;
            }

        }
    }

    /**
     * Same flush sequence again, reporting onLimit codes 56, 21 and 70 and catching up with guard
     * 25815.
     */
    public final synchronized void flushAndSync() {
        if (this.data != null) {
            long now = ServerUtil.getServerTime(976096122);
            try {
                if (0L != this.retryAt * -3827437408960176321L) {
                    if (now < this.retryAt * -3827437408960176321L) {
                        return;
                    }

                    this.onResize(this.capacity * -1500169139, 1803456918);
                    this.retryAt = 0L;
                    this.dirty = true;
                }

                int written = this.getSize(-1819661787);
                if (960127777 * this.lastIndex - written > -1187634117 * this.pending) {
                    this.pending = -890956557 * (960127777 * this.lastIndex - written);
                }

                int target = -329411365 * this.start + 1732822685 * this.extra;
                if (target + 256 > 16384) {
                    target = 16128;
                }

                // Even the clamped capacity may leave no room. In that case target becomes
                // capacity - 256, which can drop below the start term and make extra negative.
                if (256 + target > this.capacity * -1500169139) {
                    this.capacity -= 244182016;
                    if (this.capacity * -1500169139 > 16384) {
                        this.capacity = 388055040;
                    }

                    this.onLimit((byte)56);
                    this.onResize(this.capacity * -1500169139, 1912413368);
                    written = 0;
                    this.dirty = true;
                    if (256 + target > this.capacity * -1500169139) {
                        target = this.capacity * -1500169139 - 256;
                        this.extra = -1360269387 * (target - -329411365 * this.start);
                    }
                }

                while (written < target) {
                    this.readBlockFast(this.data, 256);
                    this.onBlock();
                    written += 256;
                }

                if (now > -7502829623985839491L * this.nextDeadline) {
                    if (!this.dirty) {
                        if (0 == this.pending * -1187634117 && 0 == 1625507999 * this.queued) {
                            this.onLimit((byte)21);
                            this.retryAt = -8753295080993304385L * (now + 2000L);
                            return;
                        }

                        this.extra = -1360269387 * Math.min(1625507999 * this.queued, -1187634117 * this.pending);
                        this.queued = 1247089381 * this.pending;
                    } else {
                        this.dirty = false;
                    }

                    this.pending = 0;
                    this.nextDeadline = 320202463461648085L * (now + 2000L);
                }

                this.lastIndex = -1330454303 * written;
            } catch (Exception e) {
                this.onLimit((byte)70);
                this.retryAt = -8753295080993304385L * (now + 2000L);
            }

            try {
                if (now > this.lastTime * 292651709243809261L + 500000L) {
                    now = this.lastTime * 292651709243809261L;
                }

                while (now > this.lastTime * 292651709243809261L + 5000L) {
                    this.deductBudget(256, (short)25815);
                    this.lastTime += -5234910530807167003L * (256000 / (1128104945 * OptionOpcodes.currentIndex));
                }
            } catch (Exception e) {
                this.lastTime = now * -5234910530807167003L;
            }

        }
    }

    /**
     * Same flush sequence again, reporting onLimit codes 88, 73 and 28 and catching up with guard
     * 18022.
     */
    public final synchronized void flushAndTrim() {
        if (this.data != null) {
            long now = ServerUtil.getServerTime(-1066402290);
            try {
                if (0L != this.retryAt * -3827437408960176321L) {
                    if (now < this.retryAt * -3827437408960176321L) {
                        return;
                    }

                    this.onResize(this.capacity * -1500169139, 2091523284);
                    this.retryAt = 0L;
                    this.dirty = true;
                }

                int written = this.getSize(-1088567692);
                if (960127777 * this.lastIndex - written > -1187634117 * this.pending) {
                    this.pending = -890956557 * (960127777 * this.lastIndex - written);
                }

                int target = -329411365 * this.start + 1732822685 * this.extra;
                if (target + 256 > 16384) {
                    target = 16128;
                }

                if (256 + target > this.capacity * -1500169139) {
                    this.capacity -= 244182016;
                    if (this.capacity * -1500169139 > 16384) {
                        this.capacity = 388055040;
                    }

                    this.onLimit((byte)88);
                    this.onResize(this.capacity * -1500169139, 1095267349);
                    written = 0;
                    this.dirty = true;
                    if (256 + target > this.capacity * -1500169139) {
                        target = this.capacity * -1500169139 - 256;
                        this.extra = -1360269387 * (target - -329411365 * this.start);
                    }
                }

                while (written < target) {
                    this.readBlockFast(this.data, 256);
                    this.onBlock();
                    written += 256;
                }

                if (now > -7502829623985839491L * this.nextDeadline) {
                    if (!this.dirty) {
                        if (0 == this.pending * -1187634117 && 0 == 1625507999 * this.queued) {
                            this.onLimit((byte)73);
                            this.retryAt = -8753295080993304385L * (now + 2000L);
                            return;
                        }

                        this.extra = -1360269387 * Math.min(1625507999 * this.queued, -1187634117 * this.pending);
                        this.queued = 1247089381 * this.pending;
                    } else {
                        this.dirty = false;
                    }

                    this.pending = 0;
                    this.nextDeadline = 320202463461648085L * (now + 2000L);
                }

                this.lastIndex = -1330454303 * written;
            } catch (Exception e) {
                this.onLimit((byte)28);
                this.retryAt = -8753295080993304385L * (now + 2000L);
            }

            try {
                if (now > this.lastTime * 292651709243809261L + 500000L) {
                    now = this.lastTime * 292651709243809261L;
                }

                while (now > this.lastTime * 292651709243809261L + 5000L) {
                    this.deductBudget(256, (short)18022);
                    this.lastTime += -5234910530807167003L * (256000 / (1128104945 * OptionOpcodes.currentIndex));
                }
            } catch (Exception e) {
                this.lastTime = now * -5234910530807167003L;
            }

        }
    }

    /**
     * Not synchronized, unlike the schedule methods. The flag only makes the next deadline clear
     * it instead of recomputing extra. markModified is identical.
     */
    public final void markDirty() {
        this.dirty = true;
    }

    public final void markModified() {
        this.dirty = true;
    }

    /**
     * Same steps as scheduleFlush, reporting code 117 when onEvict throws.
     */
    public final synchronized void scheduleAsync() {
        this.dirty = true;
        try {
            this.onEvict((byte)-66);
        } catch (Exception e) {
            this.onLimit((byte)117);
            this.retryAt = (ServerUtil.getServerTime(1147515195) + 2000L) * -8753295080993304385L;
        }
    }

    public void onRelease(int amount) throws Exception {
        try {
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "be.ao(" + ')');
        }
    }

    /**
     * Starting value for written in every flush. Here it is the capacity reading, so with
     * unchanged lastIndex and capacity the shortfall is zero.
     */
    protected int getSize(int guard) throws Exception {
        try {
            return this.capacity * -1500169139;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "be.ae(" + ')');
        }
    }

    protected int getLength() throws Exception {
        return this.capacity * -1500169139;
    }

    /**
     * Third copy of the registry detach, reporting code 120 before nulling data.
     */
    public final synchronized void releaseCache() {
        if (CacheRegistry2.registry != null) {
            boolean allEmpty = true;
            for (int i = 0; i < 2; i++) {
                if (this == CacheRegistry2.registry.streams[i]) {
                    CacheRegistry2.registry.streams[i] = null;
                }
                if (null != CacheRegistry2.registry.streams[i]) {
                    allEmpty = false;
                }
            }
            if (allEmpty) {
                ExecutorHolder.executor.shutdownNow();
                ExecutorHolder.executor = null;
                CacheRegistry2.registry = null;
            }
        }
        this.onLimit((byte)120);
        this.data = null;
    }

    /**
     * deductBudget without the guard argument or the wrapping catch.
     */
    final void consumeBudget(int amount) {
        this.budget -= -1356466031 * amount;
        if (this.budget * 189581425 < 0) {
            this.budget = 0;
        }
        if (null != this.owner) {
            this.owner.skipSamples(amount);
        }
    }

    /**
     * Zeroes and charges the block. When the budget is spent with an owner set, it rebuilds which
     * generators are enabled, then has the owner render n samples into buf.
     */
    final void readBlock(int[] buf, int n) {
        int length = n;
        // With doubleLength set, twice n ints are cleared, so buf must hold 2n. For example, n =
        // 256 clears 512, while the charge and the render still use n.
        if (doubleLength) {
            length = n << 1;
        }
        ArrayUtil2.clear(buf, 0, length);
        this.budget -= -1008036085 * n;
        // A rebuild happens only when budget reaches 0 or below. The top-up adds a sixteenth of
        // the OptionOpcodes.currentIndex product, floored by the shift.
        if (this.owner != null && this.budget * 189581425 <= 0) {
            this.budget += (1128104945 * OptionOpcodes.currentIndex >> 4) * 961526311;
            CanvasWrapper.clearNodeTree(this.owner, 622735250);
            // The owner goes in first at its own maxVolume, so traversal starts from it and
            // reaches other generators through their inputs.
            this.linkEntry(this.owner, this.owner.maxVolume(), (byte)53);
            int used = 0;
            int mask = 255;
            // mask has one bit per bucket still worth visiting, starting with all eight. level
            // counts down from 7 and selects which buckets and depths the next pass scans.
            int level = 7;

            // Visit queued generators bucket by bucket until the channel limit is reached
            outerLoop:
            while (0 != mask) {
                int slot;
                int depth;
                // Levels 7 to 0 scan slot level at depth 0, then slot level + 4 at depth 1. A
                // negative level maps to slot level & 3 at depth -(level >> 2). Example: level -5
                // gives slot 3 at depth 2, then slot 7 at depth 3.
                if (level < 0) {
                    slot = level & 3;
                    depth = -(level >> 2);
                } else {
                    slot = level;
                    depth = 0;
                }

                // Only bits of slot, slot + 4 and so on survive the constant mask. Since mask
                // never holds bits above 7, no bucket past the arrays is tested.
                int bits = mask >>> slot & 286331153;
                SoundGenerator node = null;

                while (true) {
                    if (0 == bits) {
                        --level;
                        continue outerLoop;
                    }
                    if ((bits & 1) != 0) {
                        // The bucket's bit is cleared on a visit and set again only if a node
                        // there is deferred. The outer loop therefore ends once no bucket holds
                        // deferred nodes.
                        mask &= ~(1 << slot);
                        SoundGenerator previous = null;
                        node = this.heads[slot];
                        while (node != null) {
                            BaseState state = node.owner;
                            // A node whose state already counts more flags than the current depth
                            // stays queued for a later, deeper pass. Otherwise it is enabled and
                            // its channels are added to both used and its state's flags.
                            if (state != null && state.flags > depth) {
                                mask |= 1 << slot;
                                previous = node;
                                node = node.next2;
                            } else {
                                node.enabled = true;
                                int channels = node.getChannels();
                                used += channels;
                                if (null != state) {
                                    state.flags += channels;
                                }
                                // The whole traversal stops as soon as the enabled channels reach
                                // the limit reading. Nodes still queued are then dropped by the
                                // cleanup below.
                                if (used >= -1694622953 * this.limit) {
                                    break outerLoop;
                                }

                                SoundGenerator input = node.duplicate();
                                if (input != null) {
                                    int baseIndex = node.stateIndex;
                                    while (input != null) {
                                        // Each input is queued at the parent's index times its
                                        // maxVolume, shifted right by 8. Example: parent index 200
                                        // with maxVolume 128 gives 25600 >> 8 = 100, which is
                                        // bucket 3.
                                        this.linkEntry(input, baseIndex * input.maxVolume() >> 8, (byte)-47);
                                        input = node.getInput();
                                    }
                                }

                                // Unlinks the enabled node, fixing the head when it was first and
                                // the tail when it was last, so each node is enabled at most once
                                // per rebuild.
                                SoundGenerator next = node.next2;
                                node.next2 = null;
                                if (previous == null) {
                                    this.heads[slot] = next;
                                } else {
                                    previous.next2 = next;
                                }

                                if (null == next) {
                                    this.tails[slot] = previous;
                                }

                                node = next;
                            }
                        }
                    }

                    slot += 4;
                    ++depth;
                    bits >>>= 4;
                }
            }

            // Every remaining chain is cut and all buckets emptied, so the next rebuild starts
            // from the owner alone.
            for (int i = 0; i < 8; ++i) {
                SoundGenerator next;
                for (SoundGenerator node = this.heads[i]; node != null; node = next) {
                    next = node.next2;
                    node.next2 = null;
                }

                this.tails[i] = this.heads[i] = null;
            }
        }
        // Clamps whatever the charge and top-up left, so a negative reading never carries over.
        if (this.budget * -330637559 < 0) {
            this.budget = 0;
        }
        if (this.owner != null) {
            this.owner.renderSamples(buf, 0, n);
        }
        // Restamps lastTime after every read, so the flush catch-up only charges for time that
        // passes without block reads.
        this.lastTime = ServerUtil.getServerTime(656057546) * -5234910530807167003L;
    }

    public static void insertStatic(NodeBuffer buffer, SoundGenerator generator, int index) {
        if (buffer == null) {
            buffer.clearCache();
        } else {
            int bucket = index >> 5;
            SoundGenerator tail = buffer.tails[bucket];
            if (tail == null) {
                buffer.heads[bucket] = generator;
            } else {
                tail.next2 = generator;
            }

            buffer.tails[bucket] = generator;
            generator.stateIndex = index;
        }
    }

    /**
     * Same as readBlock, with different budget constants.
     */
    final void readSlice(int[] buf, int n) {
        // readSlice follows the same steps as readBlock. Its charge, top-up and first budget test
        // use other multipliers, while its final clamp uses 189581425.
        int length = n;
        if (doubleLength) {
            length = n << 1;
        }
        ArrayUtil2.clear(buf, 0, length);
        this.budget -= -1356466031 * n;
        if (this.owner != null && this.budget * -527095901 <= 0) {
            this.budget += (1128104945 * OptionOpcodes.currentIndex >> 4) * 1739206805;
            CanvasWrapper.clearNodeTree(this.owner, 960501584);
            this.linkEntry(this.owner, this.owner.maxVolume(), (byte)-82);
            int used = 0;
            int mask = 255;
            int level = 7;

            // Visit queued generators bucket by bucket until the channel limit is reached
            outerLoop:
            while (0 != mask) {
                int slot;
                int depth;
                if (level < 0) {
                    slot = level & 3;
                    depth = -(level >> 2);
                } else {
                    slot = level;
                    depth = 0;
                }

                int bits = mask >>> slot & 286331153;
                SoundGenerator node = null;

                while (true) {
                    if (0 == bits) {
                        --level;
                        continue outerLoop;
                    }

                    if ((bits & 1) != 0) {
                        mask &= ~(1 << slot);
                        SoundGenerator previous = null;
                        node = this.heads[slot];

                        while (node != null) {
                            BaseState state = node.owner;
                            if (state != null && state.flags > depth) {
                                mask |= 1 << slot;
                                previous = node;
                                node = node.next2;
                            } else {
                                node.enabled = true;
                                int channels = node.getChannels();
                                used += channels;
                                if (null != state) {
                                    state.flags += channels;
                                }

                                // Same limit check as readBlock. The channels of the node that
                                // reaches the limit are still counted in its state's flags.
                                if (used >= -1694622953 * this.limit) {
                                    break outerLoop;
                                }

                                SoundGenerator input = node.duplicate();
                                if (input != null) {
                                    int baseIndex = node.stateIndex;
                                    for (; input != null; input = node.getInput()) {
                                        this.linkEntry(input, baseIndex * input.maxVolume() >> 8, (byte)66);
                                    }
                                }

                                SoundGenerator next = node.next2;
                                node.next2 = null;
                                if (previous == null) {
                                    this.heads[slot] = next;
                                } else {
                                    previous.next2 = next;
                                }

                                if (null == next) {
                                    this.tails[slot] = previous;
                                }

                                node = next;
                            }
                        }
                    }

                    slot += 4;
                    ++depth;
                    bits >>>= 4;
                }
            }

            for (int i = 0; i < 8; ++i) {
                SoundGenerator next;
                for (SoundGenerator node = this.heads[i]; node != null; node = next) {
                    next = node.next2;
                    node.next2 = null;
                }

                this.tails[i] = this.heads[i] = null;
            }
        }

        if (this.budget * 189581425 < 0) {
            this.budget = 0;
        }

        if (this.owner != null) {
            this.owner.renderSamples(buf, 0, n);
        }

        this.lastTime = ServerUtil.getServerTime(1385414470) * -5234910530807167003L;
    }

    protected int getSizeLimit() throws Exception {
        return -1500169139 * this.capacity;
    }

    final void linkByIndex(SoundGenerator entry, int index) {
        int bucket = index >> 5;
        SoundGenerator tail = this.tails[bucket];
        if (tail == null) {
            this.heads[bucket] = entry;
        } else {
            tail.next2 = entry;
        }
        this.tails[bucket] = entry;
        entry.stateIndex = index;
    }

    long lastTime;

    /**
     * The block reader the flushes call for each 256-sample block. Its charge and top-up share the
     * multiplier -1356466031 with deductBudget.
     */
    final void readBlockFast(int[] buf, int n) {
        int length = n;
        if (doubleLength) {
            length = n << 1;
        }
        ArrayUtil2.clear(buf, 0, length);
        this.budget -= -1356466031 * n;
        if (this.owner != null && this.budget * 189581425 <= 0) {
            this.budget += (1128104945 * OptionOpcodes.currentIndex >> 4) * -1356466031;
            CanvasWrapper.clearNodeTree(this.owner, 823339339);
            this.linkEntry(this.owner, this.owner.maxVolume(), (byte)-12);
            int used = 0;
            int mask = 255;
            int level = 7;

            // Visit queued generators bucket by bucket until the channel limit is reached
            outerLoop:
            while (0 != mask) {
                int slot;
                int depth;
                if (level < 0) {
                    slot = level & 3;
                    depth = -(level >> 2);
                } else {
                    slot = level;
                    depth = 0;
                }

                int bits = mask >>> slot & 286331153;
                SoundGenerator node = null;

                while (true) {
                    if (0 == bits) {
                        --level;
                        continue outerLoop;
                    }

                    if ((bits & 1) != 0) {
                        mask &= ~(1 << slot);
                        SoundGenerator previous = null;
                        node = this.heads[slot];

                        while (node != null) {
                            BaseState state = node.owner;
                            if (state != null && state.flags > depth) {
                                mask |= 1 << slot;
                                previous = node;
                                node = node.next2;
                            } else {
                                node.enabled = true;
                                int channels = node.getChannels();
                                used += channels;
                                if (null != state) {
                                    state.flags += channels;
                                }

                                // Stopping here leaves later buckets unvisited for this rebuild;
                                // the reset below discards them.
                                if (used >= -1694622953 * this.limit) {
                                    break outerLoop;
                                }

                                SoundGenerator input = node.duplicate();
                                if (input != null) {
                                    int baseIndex = node.stateIndex;
                                    for (; input != null; input = node.getInput()) {
                                        this.linkEntry(input, baseIndex * input.maxVolume() >> 8, (byte)116);
                                    }
                                }

                                SoundGenerator next = node.next2;
                                node.next2 = null;
                                if (previous == null) {
                                    this.heads[slot] = next;
                                } else {
                                    previous.next2 = next;
                                }

                                if (null == next) {
                                    this.tails[slot] = previous;
                                }

                                node = next;
                            }
                        }
                    }

                    slot += 4;
                    ++depth;
                    bits >>>= 4;
                }
            }

            for (int i = 0; i < 8; ++i) {
                SoundGenerator next;
                for (SoundGenerator node = this.heads[i]; node != null; node = next) {
                    next = node.next2;
                    node.next2 = null;
                }

                this.tails[i] = this.heads[i] = null;
            }
        }

        if (this.budget * 189581425 < 0) {
            this.budget = 0;
        }
        if (this.owner != null) {
            this.owner.renderSamples(buf, 0, n);
        }
        this.lastTime = ServerUtil.getServerTime(1324176775) * -5234910530807167003L;
    }

    /**
     * Maps "centre" to 1, "bottom" and "right" to 2, and any other string to 0. Guards of
     * 1353040747 or less throw, wrapped, on every path except "bottom". A null value fails at the
     * first equals call.
     */
    static int parseAlignment(String value, int guard) {
        try {
            if (value.equals("centre")) {
                if (guard <= 1353040747) {
                    throw new IllegalStateException();
                }

                return 1;
            }
            if (!value.equals("bottom")) {
                if (guard <= 1353040747) {
                    throw new IllegalStateException();
                }
                if (!value.equals("right")) {
                    return 0;
                }
                if (guard <= 1353040747) {
                    throw new IllegalStateException();
                }
            }
            return 2;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "be.an(" + ')');
        }
    }

    /**
     * Resets the shared SpriteBuffer.cache. No field of this buffer is touched.
     */
    public static void flushGlobal(int unused) {
        try {
            SpriteBuffer.cache.reset();
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "be.an(" + ')');
        }
    }
    /**
     * Zero means no retry is pending. The failure paths store a value derived from now + 2000, and
     * the flush clears it after resizing.
     */
    long retryAt = 0L;

    /**
     * Bucket heads indexed by index >> 5, allocated with eight slots in the constructor and
     * emptied after each rebuild.
     */
    SoundGenerator[] heads;

    /**
     * Tail of each bucket, kept in step with heads so that appends and removals at the end stay
     * constant time.
     */
    SoundGenerator[] tails;

    public final void markReady(int unused) {
        try {
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "be.ao(" + ')');
        }
    }

    static ClientStore sharedHolder;

    /**
     * Static switch shared by all instances that doubles the cleared length in every block read.
     */
    public static boolean doubleLength;

    static final int LEVEL_COUNT = 3;

    public static final int PRIORITY_LIMIT = 10;

    /**
     * Channel limit for each rebuild, read as -1694622953 * limit.
     */
    int limit = -916876064;

    static HeightmapOverlay instance;

    /**
     * Throws any Throwable, checked or not, without wrapping. The unchecked cast to T lets callers
     * declare no checked exception, and the RuntimeException return type lets callers write throw
     * rethrow(t).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T)thrown;
    }
}
