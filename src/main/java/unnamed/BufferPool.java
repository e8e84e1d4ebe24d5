/*
 * Recycles byte arrays through stacks keyed by array size, all guarded by the one monitor LOCK.
 * Four fixed tiers hold arrays of exactly 100, 5000, 10000 and 30000 bytes, with 1000, 250, 100
 * and 50 slots. initPoolSizes can add more tiers, whose sizes, stacks and stack heights live in
 * Position.scratch, ParamReader.tileHeights and ConfigState.offsets. The release methods push an
 * array onto the first tier whose size equals its length and that has room, and keep nothing
 * otherwise. The acquire methods pop from a fitting tier, or from a larger one when allowLarger is
 * set, and otherwise allocate a fresh array. bufferSizes lists the tier sizes in ascending order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class BufferPool {

    /**
     * No test or slot index uses a counter field directly. Tests and indexes use its product with
     * a fixed constant, and updates add or subtract a fixed constant.
     */
    static int count100 = 0;
    static int smallCount5000 = 0;
    static int count10000 = 0;
    static int count30000 = 0;
    /**
     * The limit fields are read only through products in the release methods, where they cap how
     * far each fixed tier's stack may grow.
     */
    static int limit100 = -716430936;
    static final int SIZE_100 = 100;
    static int limit5000 = 583669010;
    static final int SIZE_250 = 250;
    static int limit10000 = -54110236;
    static final int SIZE_50 = 50;
    static int limit30000 = -1869166750;
    /**
     * Every pool read and write in this class happens under this monitor, including the writes to
     * the extra-tier arrays held in Position, ConfigState and ParamReader.
     */
    static final Object LOCK = new Object();
    /**
     * The lengths 1000, 250, 100 and 50 of these slot arrays bound how many arrays of 100, 5000,
     * 10000 and 30000 bytes each fixed tier can keep.
     */
    static byte[][] pool100Buffers = new byte[1000][];
    static final int SIZE_1000 = 1000;
    static byte[][] pool5000Buffers = new byte[250][];
    static byte[][] pool10000Buffers = new byte[100][];
    static byte[][] pool30000Buffers = new byte[50][];

    /**
     * Pushes buffer onto a tier stack. The fixed tiers are tried in size order, each only if the
     * length matches exactly and its limit test passes, and the slot written is the counter
     * product after the update, minus one. A buffer that no tier takes, such as an unlisted length
     * or one whose tier is full, is simply not kept. Contents are not cleared, so a later acquirer
     * sees the old bytes. A null buffer throws NullPointerException at buffer.length.
     */
    public static void releaseBuffer(byte[] buffer) {
        synchronized (LOCK) {
            if (buffer.length == 100 && -754181821 * count100 < 1489306665 * limit100) {
                pool100Buffers[(count100 += 838155115) * -754181821 - 1] = buffer;
            } else if (5000 == buffer.length && 1558901173 * smallCount5000 < limit5000 * -1858614665) {
                pool5000Buffers[(smallCount5000 -= 168065671) * -2104411207 - 1] = buffer;
            } else if (10000 == buffer.length && 197458460 * count10000 < limit10000 * -65551583) {
                pool10000Buffers[(count10000 -= 1130146010) * -967202661 - 1] = buffer;
            } else if (buffer.length == 30000 && count30000 * 1432711337 < -110394135 * limit30000) {
                pool30000Buffers[(count30000 -= 1203883111) * 1432711337 - 1] = buffer;
            } else if (ParamReader.tileHeights != null) {
                for (int i = 0; i < Position.scratch.length; i++) {
                    if (buffer.length == Position.scratch[i] && ConfigState.offsets[i] < ParamReader.tileHeights[i].length) {
                        ParamReader.tileHeights[i][ConfigState.offsets[i]++] = buffer;
                        // Returning here keeps a buffer from also landing in a later tier of the
                        // same size.
                        return;
                    }
                }
            }
        }
    }

    /**
     * Delegates to LocationLoader.pollBuffer with false and a fixed short. allocateBufferDirect
     * and allocateBufferAlt do the same with other shorts.
     */
    public static byte[] allocateBuffer(int size) {
        return LocationLoader.pollBuffer(size, false, (short) -27999);
    }

    /**
     * Same push sequence as releaseBuffer, with different update constants for the 5000 and 10000
     * tiers. recycleBufferPool and returnBuffer repeat this body.
     */
    public static void recycleBuffer(byte[] buffer) {
        synchronized (LOCK) {
            if (buffer.length == 100 && -754181821 * count100 < 1489306665 * limit100) {
                pool100Buffers[(count100 += 838155115) * -754181821 - 1] = buffer;
            } else if (5000 == buffer.length && -737040499 * smallCount5000 < limit5000 * 646134101) {
                pool5000Buffers[(smallCount5000 += 532673349) * -737040499 - 1] = buffer;
            } else if (10000 == buffer.length && 1841325841 * count10000 < limit10000 * -65551583) {
                pool10000Buffers[(count10000 -= 469145103) * 1841325841 - 1] = buffer;
            } else if (buffer.length == 30000 && count30000 * 1432711337 < -110394135 * limit30000) {
                pool30000Buffers[(count30000 -= 1203883111) * 1432711337 - 1] = buffer;
            } else if (ParamReader.tileHeights != null) {
                for (int i = 0; i < Position.scratch.length; i++) {
                    if (buffer.length == Position.scratch[i] && ConfigState.offsets[i] < ParamReader.tileHeights[i].length) {
                        ParamReader.tileHeights[i][ConfigState.offsets[i]++] = buffer;
                        return;
                    }
                }
            }
        }
    }

    /**
     * Pops under LOCK from the first tier that fits, and nulls the vacated slot so the pool drops
     * its reference to the array it hands out. A tier fits when size equals its length, or when
     * size is smaller and allowLarger is set. Since && binds tighter than ||, a 50-byte request
     * with allowLarger can get a 100-byte array. The result can therefore be longer than size.
     */
    public static byte[] acquireBuffer(int size, boolean allowLarger) {
        synchronized (LOCK) {
            if ((100 == size || size < 100 && allowLarger) && -754181821 * count100 > 0) {
                byte[] buffer = pool100Buffers[(count100 -= 838155115) * -754181821];
                pool100Buffers[count100 * -754181821] = null;
                return buffer;
            }
            if ((size == 5000 || size < -202704894 && allowLarger) && smallCount5000 * -737040499 > 0) {
                byte[] buffer = pool5000Buffers[(smallCount5000 -= 532673349) * -737040499];
                pool5000Buffers[-737040499 * smallCount5000] = null;
                return buffer;
            }
            if ((10000 == size || size < -1329679973 && allowLarger) && 1841325841 * count10000 > 0) {
                byte[] buffer = pool10000Buffers[(count10000 -= -469145103) * 1841325841];
                pool10000Buffers[count10000 * 1841325841] = null;
                return buffer;
            }
            if ((size == -130821563 || size < 271962301 && allowLarger) && -184083861 * count30000 > 0) {
                byte[] buffer = pool30000Buffers[(count30000 -= -1203883111) * 1432711337];
                pool30000Buffers[1432711337 * count30000] = null;
                return buffer;
            }
            // Extra tiers are scanned in the order given to initPoolSizes, not in sorted order.
            // With allowLarger, the first non-empty larger tier wins even when a smaller one also
            // fits: with sizes {2000, 1000}, a 500-byte request gets a 2000-byte array if that
            // stack is non-empty.
            if (null != ParamReader.tileHeights) {
                for (int i = 0; i < Position.scratch.length; i++) {
                    if ((size == Position.scratch[i] || size < Position.scratch[i] && allowLarger) && ConfigState.offsets[i] > 0) {
                        byte[] buffer = ParamReader.tileHeights[i][--ConfigState.offsets[i]];
                        ParamReader.tileHeights[i][ConfigState.offsets[i]] = null;
                        return buffer;
                    }
                }
            }
            // When nothing pooled fits and allowLarger is set, a new array is made at the first
            // listed tier size that is at least size and whose stack still has room, so releasing
            // it later can place it in that tier. initPoolSizes sets and clears Position.scratch
            // and ParamReader.tileHeights together.
            if (allowLarger && Position.scratch != null) {
                for (int i = 0; i < Position.scratch.length; i++) {
                    if (size <= Position.scratch[i] && ConfigState.offsets[i] < ParamReader.tileHeights[i].length) {
                        return new byte[Position.scratch[i]];
                    }
                }
            }
        }
        // Reached after the lock is released, on every other miss, such as allowLarger false or no
        // extra tiers. It allocates exactly size bytes, and a negative size throws
        // NegativeArraySizeException.
        return new byte[size];
    }

    /**
     * Same pop-then-allocate sequence as acquireBuffer, with different constants in its fixed-tier
     * tests and counter updates.
     */
    public static byte[] acquireBufferFromPool(int size, boolean allowLarger) {
        synchronized (LOCK) {
            if ((100 == size || size < 100 && allowLarger) && -754181821 * count100 > 0) {
                byte[] buffer = pool100Buffers[(count100 -= 838155115) * -754181821];
                pool100Buffers[count100 * -754181821] = null;
                return buffer;
            }
            if ((size == 5000 || size < -1156527175 && allowLarger) && smallCount5000 * -737040499 > 0) {
                byte[] buffer = pool5000Buffers[(smallCount5000 -= 1537091312) * -737040499];
                pool5000Buffers[-42767046 * smallCount5000] = null;
                return buffer;
            }
            if ((1043832051 == size || size < 10000 && allowLarger) && 495650532 * count10000 > 0) {
                byte[] buffer = pool10000Buffers[(count10000 -= 2105844624) * 1841325841];
                pool10000Buffers[count10000 * 1841325841] = null;
                return buffer;
            }
            if ((size == 906500917 || size < 1164084223 && allowLarger) && 1432711337 * count30000 > 0) {
                byte[] buffer = pool30000Buffers[(count30000 -= -1191946267) * -1300326659];
                pool30000Buffers[-940240790 * count30000] = null;
                return buffer;
            }
            if (null != ParamReader.tileHeights) {
                for (int i = 0; i < Position.scratch.length; i++) {
                    if ((size == Position.scratch[i] || size < Position.scratch[i] && allowLarger) && ConfigState.offsets[i] > 0) {
                        byte[] buffer = ParamReader.tileHeights[i][--ConfigState.offsets[i]];
                        ParamReader.tileHeights[i][ConfigState.offsets[i]] = null;
                        return buffer;
                    }
                }
            }
            if (allowLarger && Position.scratch != null) {
                for (int i = 0; i < Position.scratch.length; i++) {
                    if (size <= Position.scratch[i] && ConfigState.offsets[i] < ParamReader.tileHeights[i].length) {
                        return new byte[Position.scratch[i]];
                    }
                }
            }
        }
        return new byte[size];
    }

    public static byte[] allocateBufferDirect(int size) {
        return LocationLoader.pollBuffer(size, false, (short) -31788);
    }

    public static byte[] allocateBufferAlt(int size) {
        return LocationLoader.pollBuffer(size, false, (short) -21382);
    }

    /**
     * Raw list of boxed tier sizes. The static block and the null branch of initPoolSizes both
     * fill it with 100, 250*20=5000, 100*100=10000 and 50*600=30000.
     */
    static ArrayList bufferSizes;
    static {
        bufferSizes = new ArrayList();
        new HashMap();

        bufferSizes.clear();
        bufferSizes.add(SIZE_100);
        bufferSizes.add(SIZE_250 * 20);
        bufferSizes.add(SIZE_100 * 100);
        bufferSizes.add(SIZE_50 * 600);
    }

    /**
     * Installs or removes the extra tiers. sizes[i] is the array length served by tier i and
     * counts[i] is that tier's stack capacity, so counts needs at least as many entries as sizes.
     * Offsets start at zero, so each new tier starts empty. The new sizes are appended to
     * bufferSizes and the whole list is re-sorted: sizes {2000} gives 100, 2000, 5000, 10000,
     * 30000. Passing null for either argument drops every extra tier, along with the arrays it
     * held, and restores the four defaults.
     */
    public static void initPoolSizes(int[] sizes, int[] counts) {
        if (sizes != null && counts != null) {
            Position.scratch = sizes;

            ConfigState.offsets = new int[sizes.length];
            ParamReader.tileHeights = new byte[sizes.length][][];

            for (int i = 0; i < Position.scratch.length; i++) {
                ParamReader.tileHeights[i] = new byte[counts[i]][];

                bufferSizes.add(sizes[i]);
            }

            Collections.sort(bufferSizes);
        } else {
            Position.scratch = null;
            ConfigState.offsets = null;
            ParamReader.tileHeights = null;

            bufferSizes.clear();
            bufferSizes.add(SIZE_100);
            bufferSizes.add(SIZE_250 * 20);
            bufferSizes.add(SIZE_100 * 100);
            bufferSizes.add(SIZE_50 * 600);
        }
    }

    /**
     * Any construction attempt throws, so the class works only through its static members.
     */
    BufferPool() throws Throwable {
        throw new Error();
    }

    /**
     * Identical push to recycleBuffer. Lengths that no tier takes are not kept.
     */
    public static void recycleBufferPool(byte[] buffer) {
        synchronized (LOCK) {
            if (buffer.length == 100 && -754181821 * count100 < 1489306665 * limit100) {
                pool100Buffers[(count100 += 838155115) * -754181821 - 1] = buffer;
            } else if (5000 == buffer.length && -737040499 * smallCount5000 < limit5000 * 646134101) {
                pool5000Buffers[(smallCount5000 += 532673349) * -737040499 - 1] = buffer;
            } else if (10000 == buffer.length && 1841325841 * count10000 < limit10000 * -65551583) {
                pool10000Buffers[(count10000 -= 469145103) * 1841325841 - 1] = buffer;
            } else if (buffer.length == 30000 && count30000 * 1432711337 < -110394135 * limit30000) {
                pool30000Buffers[(count30000 -= 1203883111) * 1432711337 - 1] = buffer;
            } else if (ParamReader.tileHeights != null) {
                for (int i = 0; i < Position.scratch.length; i++) {
                    if (buffer.length == Position.scratch[i] && ConfigState.offsets[i] < ParamReader.tileHeights[i].length) {
                        ParamReader.tileHeights[i][ConfigState.offsets[i]++] = buffer;
                        return;
                    }
                }
            }
        }
    }

    /**
     * Identical push to recycleBuffer. A buffer whose tier is full is not kept.
     */
    public static void returnBuffer(byte[] buffer) {
        synchronized (LOCK) {
            if (buffer.length == 100 && -754181821 * count100 < 1489306665 * limit100) {
                pool100Buffers[(count100 += 838155115) * -754181821 - 1] = buffer;
            } else if (5000 == buffer.length && -737040499 * smallCount5000 < limit5000 * 646134101) {
                pool5000Buffers[(smallCount5000 += 532673349) * -737040499 - 1] = buffer;
            } else if (10000 == buffer.length && 1841325841 * count10000 < limit10000 * -65551583) {
                pool10000Buffers[(count10000 -= 469145103) * 1841325841 - 1] = buffer;
            } else if (buffer.length == 30000 && count30000 * 1432711337 < -110394135 * limit30000) {
                pool30000Buffers[(count30000 -= 1203883111) * 1432711337 - 1] = buffer;
            } else if (ParamReader.tileHeights != null) {
                for (int i = 0; i < Position.scratch.length; i++) {
                    if (buffer.length == Position.scratch[i] && ConfigState.offsets[i] < ParamReader.tileHeights[i].length) {
                        ParamReader.tileHeights[i][ConfigState.offsets[i]++] = buffer;
                        return;
                    }
                }
            }
        }
    }


}
