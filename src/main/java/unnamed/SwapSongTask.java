/*
 * Reorders SceneQueue.slots by exchanging its first two entries when both are non-null and the
 * mixers in their scheduler fields report playing; those fields are set when AddRequestTask fills
 * slots. execute, perform, run and processSubtasks each apply this same check and swap, and each
 * returns true whether or not a swap happened. The size test comes first, so the short-circuit
 * never reads index 1 of a list with fewer than two entries. Entries are cast to MidiRequestEntry,
 * so other element types fail with ClassCastException.
 */
package unnamed;

public class SwapSongTask extends Task {
    static int nextSwapId;
    /**
     * Clears the texture's pixels reference by setting it to null.
     */
    public static void releasePixels(AnimatedTexture t) {
        if (t == null)
            t.getU();
        t.pixels = null;
    }
    public SwapSongTask(Task next) {
        super(next);
        name = "SwapSongTask";
    }
    @Override
    public boolean execute() {
        if (SceneQueue.slots.size() > 1
            && SceneQueue.slots.get(0) != null
            && (((MidiRequestEntry) SceneQueue.slots.get(0)).scheduler).isPlaying(-2057562869)
            && SceneQueue.slots.get(1) != null
            && (((MidiRequestEntry) SceneQueue.slots.get(1)).scheduler).isPlaying(-2057562869) ) {
            // temp keeps slot 0 so it is not lost when slot 1 is copied over it.
            MidiRequestEntry temp = (MidiRequestEntry) SceneQueue.slots.get(0);
            // Swaps only the first two slots, and only when both schedulers are playing a song.
            SceneQueue.slots.set(0, SceneQueue.slots.get(1));
            SceneQueue.slots.set(1, temp);
        }
        return true;
    }
    @Override
    public boolean perform() {
        if (SceneQueue.slots.size() > 1
            && SceneQueue.slots.get(0) != null
            && ((((MidiRequestEntry) SceneQueue.slots.get(0)).scheduler).isPlaying(-2057562869))
            && SceneQueue.slots.get(1) != null
            && ((((MidiRequestEntry) SceneQueue.slots.get(1)).scheduler).isPlaying(-2057562869)) ) {
            MidiRequestEntry temp = (MidiRequestEntry) SceneQueue.slots.get(0);
            SceneQueue.slots.set(0, SceneQueue.slots.get(1));
            SceneQueue.slots.set(1, temp);
        }
        return true;
    }
    /**
     * Performs the same swap, split into nested ifs so the check on i can run between steps. Once
     * slots has two or more entries, any i at or below -1968478896 throws IllegalStateException,
     * which the catch below rethrows through ErrorWrapper.
     */
    @Override
    public boolean processSubtasks(int i) {
        try {
            if (SceneQueue.slots.size() > 1) {
                if (i <= -1968478896)
                    throw new IllegalStateException();
                if (SceneQueue.slots.get(0) != null) {
                    if (i <= -1968478896)
                        throw new IllegalStateException();
                    if ((((MidiRequestEntry) SceneQueue.slots.get(0)).scheduler)
                          .isPlaying(-2057562869)) {
                        if (SceneQueue.slots.get(1) != null) {
                            if (i <= -1968478896) {
                                throw new IllegalStateException();
                            }
                            if ((((MidiRequestEntry) SceneQueue.slots.get(1)).scheduler)
                                  .isPlaying(-2057562869)) {
                                MidiRequestEntry temp
                                  = (MidiRequestEntry) SceneQueue.slots.get(0);
                                SceneQueue.slots.set
                                  (0, SceneQueue.slots.get(1));
                                SceneQueue.slots.set(1, temp);
                            }
                        }
                    }
                }
            }
            return true;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "rj.ao(".concat(")"));
        }
    }
    /**
     * Same as execute; the extra parentheses around the slot-1 tests do not change the order of
     * evaluation.
     */
    @Override
    public boolean run() {
        if (SceneQueue.slots.size() > 1
            && SceneQueue.slots.get(0) != null
            && ( (((MidiRequestEntry) SceneQueue.slots.get(0)).scheduler)
                   .isPlaying(-2057562869) )
            && (SceneQueue.slots.get(1) != null
                && ( (((MidiRequestEntry) SceneQueue.slots.get(1)).scheduler)
                       .isPlaying(-2057562869)) ) ) {
            MidiRequestEntry temp = (MidiRequestEntry) SceneQueue.slots.get(0);
            SceneQueue.slots.set(0, SceneQueue.slots.get(1));
            SceneQueue.slots.set(1, temp);
        }
        return true;
    }
}
