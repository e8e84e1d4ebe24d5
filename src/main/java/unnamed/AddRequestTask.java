/*
 * Moves every request in SceneQueue.pending into SceneQueue.slots, attaching to each non-null
 * request a Mixer picked from SceneQueue.current; null requests are discarded. processSubtasks,
 * execute, run and perform each run this same drain and return true. They differ only in the byte
 * passed to pickNextEntry, and only processSubtasks wraps failures. The picked mixer's priority is
 * then shifted by a constant, and if it has status 0 and reports playing it is stopped, reset and
 * set to volume 0. SwapSongTask later reads and reorders the filled slots. The static and instance
 * claim methods repeat the same selection rule with different priority adjustments.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public class AddRequestTask extends Task {
    static final int DEFAULT_MODE = 0;
    static int counter;
    public AddRequestTask(Task next) {
        super(next);
        name = "AddRequestTask";
    }
    /**
     * The argument i is unused. Any RuntimeException from the drain is rethrown through
     * ErrorWrapper.wrap, while the other three drains let it propagate.
     */
    @Override
    public boolean processSubtasks(int i) {
        try {
            while (!SceneQueue.pending.isEmpty()) {
                MidiRequestEntry entry = (((MidiRequestEntry)
                  SceneQueue.pending.peek()));
                if (entry == null) {
                    // A null request is dropped without picking a mixer, so it never reaches
                    // slots.
                    SceneQueue.pending.pop();
                } else {
                    entry.scheduler = pickNextEntry(((byte) 50));
                    SceneQueue.slots.add(entry);
                    // Popping only after the add means an exception from pickNextEntry leaves the
                    // request at the head of pending.
                    SceneQueue.pending.pop();
                }
            }
            return true;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "rh.ao(".concat(")"));
        }
    }
    /**
     * Drops the manager's objectsByHash reference by setting it to null.
     */
    public static void clearCurrent(WorldMapManager input) {
        if (input == null)
            input.getPlaneCount();
        input.objectsByHash = null;
    }
    /**
     * Returns null when current is empty or holds only nulls. Every caller shown passes b below 70
     * (50, 41, 58 and -98), so the IllegalStateException guards never fire on those paths.
     */
    Mixer pickNextEntry(byte b) {
        try {
            Mixer highest = null;
            Iterator<Mixer> it = (SceneQueue.current).iterator();
            while (it.hasNext()) {
                if (b >= 70)
                    throw new IllegalStateException();
                Mixer e = it.next();
                // Null mixers are skipped. The first non-null mixer becomes highest
                // unconditionally, because the comparison block requires highest to be set.
                if (null != e) {
                    if (b >= 70)
                        throw new IllegalStateException();
                    /* A later entry only replaces a lower one if it is silent and holds a song */
                    if (null != highest
                        && (highest.priority * -717095901 <= -717095901 * e.priority)) {
                        if (b >= 70) {
                            throw new IllegalStateException();
                        }
                        // Either failed check keeps the current highest. Example: for [A, B] where
                        // the comparison holds, B is returned if it has status 0 and is playing,
                        // and A is returned otherwise.
                        if (e.getStatus((byte) 71) != 0)
                            continue;
                        if (b >= 70)
                            throw new IllegalStateException();
                        if (!e.isPlaying(-2057562869))
                            continue;
                        if (b >= 70)
                            throw new IllegalStateException();
                    }
                    highest = e;
                }
            }
            if (highest != null) {
                if (b >= 70)
                    throw new IllegalStateException();
                // The change uses int arithmetic, so it wraps on overflow rather than throwing.
                highest.priority -= 1655925877;
                // With b below 70 the short-circuit never skips isAvailable. A restart needs
                // status 0 and availability, then runs stop, reset and volume 0 in that order.
                if (highest.getStatus((byte) 16) == 0
                    && (b >= 70 ||
                        highest.isPlaying(-2057562869) ) ) {
                    if (b >= 70) {
                        throw new IllegalStateException();
                    }
                    highest.stop((byte) -123);
                    highest.reset(-154832681);
                    highest.setVolume(0, (byte) 87);
                }
            }
            return highest;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "rh.an(".concat(")"));
        }
    }
    /**
     * Same drain as processSubtasks, with byte 41 and no wrapping here; pickNextEntry still wraps
     * its own failures.
     */
    @Override
    public boolean execute() {
        while (!SceneQueue.pending.isEmpty()) {
            MidiRequestEntry entry = ((MidiRequestEntry)
              SceneQueue.pending.peek());
            if (entry == null) {
                SceneQueue.pending.pop();
            } else {
                entry.scheduler = pickNextEntry((byte) 41);
                SceneQueue.slots.add(entry);
                SceneQueue.pending.pop();
            }
        }
        return true;
    }
    /**
     * Applies the same replacement rule as pickNextEntry but without the b guards. It raises the
     * winner's priority instead of lowering it, then applies the same conditional stop, reset and
     * volume steps.
     */
    public static Mixer claimNextEntry(AddRequestTask task) {
        if (task == null)
            task.execute();
        Mixer highest = null;
        // The last non-null mixer that passes the comparison or is silent and holds a song is kept, not
        // the first.
        for (Mixer e : (ArrayList<Mixer>) SceneQueue.current) {
            if (null != e) {
                if ( (null == highest) ||
                     (highest.priority * -717095901 > -717095901 * e.priority) ||
                     (( e.getStatus((byte) -74) == 0) &&
                      (e.isPlaying(-2057562869))) ) {
                    highest = e;
                }
            }
        }
        if (highest != null) {
            // The addition wraps silently if priority overflows int.
            highest.priority += 1719396336;
            if ((highest.getStatus((byte) 31) == 0) &&
                (highest.isPlaying(-2057562869))) {
                highest.stop((byte) -26);
                highest.reset(-1333495876);
                highest.setVolume(0, (byte) 79);
            }
        }
        return highest;
    }
    /**
     * Same drain with byte 58; it returns true even when pending was already empty.
     */
    @Override
    public boolean run() {
        while (!SceneQueue.pending.isEmpty()) {
            MidiRequestEntry entry = ((MidiRequestEntry)
              SceneQueue.pending.peek());
            if (entry == null) {
                SceneQueue.pending.pop();
            } else {
                entry.scheduler = pickNextEntry((byte) 58);
                SceneQueue.slots.add(entry);
                SceneQueue.pending.pop();
            }
        }
        return true;
    }
    /**
     * Instance form of the same selection rule. It differs only in the constant added to the
     * winner's priority and in the byte arguments passed to the mixer calls.
     */
    Mixer claimHighestPriority() {
        Mixer highest = null;
        for (Mixer e : (ArrayList<Mixer>) SceneQueue.current) {
            if (null != e
                && (null == highest
                    || (highest.priority * -717095901 > -717095901 * e.priority)
                    || ((e.getStatus((byte) -6) == 0)
                        && (e.isPlaying(-2057562869)))) )
                highest = e;
        }
        if (highest != null) {
            highest.priority += 936322807;
            if (highest.getStatus((byte) -20) == 0
                && (highest.isPlaying(-2057562869)) ) {
                highest.stop((byte) -57);
                highest.reset(392296826);
                highest.setVolume(0, (byte) 117);
            }
        }
        return highest;
    }
    /**
     * Same drain with byte -98.
     */
    @Override
    public boolean perform() {
        while (!SceneQueue.pending.isEmpty()) {
            MidiRequestEntry entry = ((MidiRequestEntry)
              SceneQueue.pending.peek());
            if (entry == null) {
                SceneQueue.pending.pop();
            } else {
                entry.scheduler = pickNextEntry((byte) -98);
                SceneQueue.slots.add(entry);
                SceneQueue.pending.pop();
            }
        }
        return true;
    }
    /**
     * Uses the same rule and the same priority decrement as pickNextEntry, but has no b guards or
     * exception wrapping.
     */
    Mixer claimPreviousEntry() {
        Mixer highest = null;
        for (Mixer mixer : (ArrayList<Mixer>) SceneQueue.current) {
            if (null != mixer
                && (null == highest
                    || (highest.priority * -717095901 > -717095901
                                                  * mixer.priority)
                    || ((mixer.getStatus((byte) -20) == 0)
                        && (mixer.isPlaying(-2057562869)))) )
                highest = mixer;
        }
        if (highest != null) {
            highest.priority -= 1655925877;
            if (highest.getStatus((byte) -10) == 0
                && (highest.isPlaying(-2057562869)) ) {
                highest.stop((byte) -36);
                highest.reset(-1328609009);
                highest.setVolume(0, (byte) 60);
            }
        }
        return highest;
    }
    static int lastIndex;
}
