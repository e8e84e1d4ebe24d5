/*
 * Static helpers: a branch-free count of set bits, and an add of a handler to the shared
 * SceneQueue.listeners collection that skips handlers already present.
 */
package unnamed;

public class MathUtil2 {

    static final int SHIFT_CONST = 3;
    public static final int SIZE_256 = 256;

    // Counts the set bits of value.
    public static int bitCount(int value, int guard) {
        try {
            // Sums bits in parallel, first per 2-bit pair, then per 4-bit nibble, then per byte.
            // The two shifts fold all byte counts into the low byte, which the final &255 keeps,
            // since it is at most 32. For 11 (binary 1011) the pair step gives 6, the nibble step
            // gives 3, and the result is 3.
            value -= value >>> 1 & 1431655765;
            value = (value & 858993459) + (value >>> 2 & 858993459);
            value = value + (value >>> 4) & 252645135;
            value += value >>> 8;
            value += value >>> 16;
            return value & 255;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "mc.af(" + ')');
        }
    }

    public static void checkNull(CollisionMap2 map) {
        if (map == null) {
            map.noop2();
        }

    }

    /**
     * Always throws Error, so the class is used only through its static methods.
     */
    MathUtil2() throws Throwable {
        throw new Error();
    }

    /**
     * Checks membership before adding, so a handler equal to one already listed is not added
     * again. The guard is not read.
     */
    public static void addUnique(FocusHandler handler, int guard) {
        try {
            if (!SceneQueue.listeners.contains(handler)) {
                SceneQueue.listeners.add(handler);
            }

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "mc.ao(" + ')');
        }
    }
}
