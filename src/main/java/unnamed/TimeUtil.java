/*
 * TimeUtil is a static utility that is never instantiated. It offers three sleep wrappers that
 * return on interruption instead of throwing, two tick delays that split multiples of 10 into two
 * sleeps through SpotAnimation2, an LRU cache lookup, and a helper returning the three Tier2
 * constants.
 */
package unnamed;

public class TimeUtil {

    public static final int DEFAULT_STEP = 1;

    /**
     * Throws on construction, so the class cannot be instantiated.
     */
    TimeUtil() throws Throwable {
        throw new Error();
    }

    public static Tier2[] getTypes(int unused) {
        try {
            return new Tier2[]{Tier2.ZERO, Tier2.ONE, Tier2.TWO};
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "my.af(" + ')');
        }
    }

    /**
     * An interruption ends the sleep early and returns normally instead of propagating.
     */
    static final void sleepSafely(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
        }

    }

    /**
     * A hit moves to the tail of the cache's usage list. A miss returns null and leaves the list
     * alone.
     */
    public static LinkNode pollCached(LruCache cache, long key) {
        LinkNode node = (LinkNode) NodeHashTable.findNode(cache.table, key);
        if (node != null) {
            cache.usageList.linkEnd(node);
        }

        return node;
    }

    static final void pauseSafely(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
        }

    }

    /**
     * Zero or negative ticks do nothing. A multiple of 10 is slept as two parts: 20 becomes 19 and
     * then 1.
     */
    public static final void sleepTicks(long ticks) {
        if (ticks <= 0L) {
            return;
        }

        // A multiple of 10 is split into two sleeps
        if (0L == ticks % 10L) {
            SpotAnimation2.sleepQuietly(ticks - 1L);
            SpotAnimation2.sleepQuietly(1L);
        } else {
            SpotAnimation2.sleepQuietly(ticks);
        }

    }

    static final void waitSafely(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
        }

    }

    /**
     * Behaves like `sleepTicks`: 30 sleeps 29 and then 1, while 7 sleeps once.
     */
    public static final void delayTicks(long ticks) {
        if (ticks <= 0L) {
            return;
        }

        if (0L == ticks % 10L) {
            SpotAnimation2.sleepQuietly(ticks - 1L);
            SpotAnimation2.sleepQuietly(1L);
        } else {
            SpotAnimation2.sleepQuietly(ticks);
        }

    }
}
