/*
 * Static helpers: a synchronized clock whose result does not step backwards, an append to the
 * client's parallel event arrays, and a quicksort that keeps two arrays paired by index. The
 * constructor throws, and ensureNotNull and getLabel act on other types.
 */
package unnamed;

public class ServerUtil {

    static final int CAP = 24;
    static final int FLAG_ONE = 1;
    static final int FLAG_TWO = 2;
    static final int FLAG_FOUR = 4;
    static final int FLAG_NONE = 0;

    static ClippedSprite sharedCache;

    public static void ensureNotNull(TileRegion region) {
        if (region == null) {
            region.initHook();
        }

    }

    public static String getLabel(NamedEntry namedEntry) {
        return namedEntry.name;
    }

    ServerUtil() throws Throwable {
        // Throws on every call, so no ServerUtil instance can be created.
        throw new Error();
    }

    // Current time in milliseconds that does not go backwards when the system clock is turned back.
    public static final synchronized long getServerTime(int guard) {
        try {
            long now = System.currentTimeMillis();
            // When the clock reads earlier than the last reading, the gap is added to lastOffset:
            // last 10000 and now 9000 add 1000, so now + offset returns 10000 again, not 9000.
            if (now < 8095908550807676131L * ClockUtil.lastTime) {
                if (guard == 253651518) {
                    throw new IllegalStateException();
                }

                ClockUtil.lastOffset += (8095908550807676131L * ClockUtil.lastTime - now) * -583330181481647577L;
            }

            // lastTime keeps the raw reading, not the adjusted result; static synchronized locks
            // the class, so this check and update happen as one step across threads.
            ClockUtil.lastTime = now * -8782103829482045237L;
            return now + 619173060201586071L * ClockUtil.lastOffset;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "kc.ao(" + ')');
        }
    }

    // Appends an entry to the client's event queue, which holds at most 50 entries.
    static void queueEvent(int id, int data, int type, int guard) {
        try {
            // The event is dropped silently when effects volume is 0, when data is 0, or when the
            // 50 slots are full; any guard but 1694845322 throws.
            if (RenderableEntity.preferences.getEffectsVolume((short) 4150) != 0) {
                if (guard != 1694845322) {
                    throw new IllegalStateException();
                }

                if (0 != data) {
                    if (guard != 1694845322) {
                        return;
                    }

                    if (625311657 * client.queuedSoundCount < 50) {
                        if (guard != 1694845322) {
                            throw new IllegalStateException();
                        }

                        client.eventIds[625311657 * client.queuedSoundCount] = id;
                        client.queuedSoundParams[client.queuedSoundCount * 625311657] = data;
                        client.eventTypes[625311657 * client.queuedSoundCount] = type;
                        client.eventObjects[625311657 * client.queuedSoundCount] = null;
                        client.eventFlags[client.queuedSoundCount * 625311657] = 0;
                        client.eventStates[625311657 * client.queuedSoundCount] = 0;
                        // The count rises only after all six arrays are filled at that slot; then
                        // onEventQueued is called.
                        client.queuedSoundCount += 738301081;
                        client.onEventQueued(-1);
                    }
                }
            }

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "kc.hp(" + ')');
        }
    }

    // Quicksorts keys in the range low..high, moving the values along with them.
    public static void sortParallel(int[] keys, int[] values, int low, int high, int guard) {
        try {
            if (low < high) {
                if (guard == 555523101) {
                    throw new IllegalStateException();
                }

                // The middle key is swapped to high and serves as pivot while low..high-1 is
                // partitioned; its value moves with it.
                int mid = (high + low) / 2;
                int store = low;
                int pivot = keys[mid];
                keys[mid] = keys[high];
                keys[high] = pivot;
                int pivotValue = values[mid];
                values[mid] = values[high];
                values[high] = pivotValue;
                int tieBreak;
                // tieMask is 1 except for pivot Integer.MAX_VALUE, where pivot + 1 would overflow
                // to Integer.MIN_VALUE and no key would test less.
                if (pivot == Integer.MAX_VALUE) {
                    if (guard == 555523101) {
                        throw new IllegalStateException();
                    }

                    tieBreak = 0;
                } else {
                    tieBreak = 1;
                }

                int tieMask = tieBreak;

                for (int index = low; index < high; ++index) {
                    if (guard == 555523101) {
                        throw new IllegalStateException();
                    }

                    // With tieMask 1, a key equal to the pivot moves left only at odd indexes:
                    // pivot 5 with key 5 at index 3 tests 5 < 6, at index 4 tests 5 < 5, so runs
                    // of equal keys split between both sides.
                    if (keys[index] < pivot + (tieMask & index)) {
                        int key = keys[index];
                        keys[index] = keys[store];
                        keys[store] = key;
                        int value = values[index];
                        values[index] = values[store];
                        values[store++] = value;
                    }
                }

                // store is the pivot's final position, with every smaller key left of it; the
                // pivot and its value go there, and each side is sorted with inclusive bounds.
                keys[high] = keys[store];
                keys[store] = pivot;
                values[high] = values[store];
                values[store] = pivotValue;
                sortParallel(keys, values, low, store - 1, -1431999897);
                sortParallel(keys, values, store + 1, high, -978843118);
            }

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "kc.af(" + ')');
        }
    }
}
