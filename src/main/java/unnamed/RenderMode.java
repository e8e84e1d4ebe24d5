/*
 * Defines five RenderMode instances alongside unrelated static helpers: a client flag test,
 * idle-cycle setup, a chat message lookup and two integer conversions. The constructor discards
 * its argument, so the instances differ only by reference.
 */
package unnamed;

public class RenderMode
{

    static final RenderMode MODE_NONE = new RenderMode(0);

    static final RenderMode MODE_FOUR;

    public static final int FLAG_VISIBLE = 1;

    public static final int FLAG_HIDDEN = 2048;

    static final int SHIFT_BITS = 22;

    static final RenderMode MODE_ONE;

    static final RenderMode MODE_TWO;

    static final RenderMode MODE_THREE;

    static {
        MODE_ONE = new RenderMode(1);
        MODE_TWO = new RenderMode(2);
        MODE_THREE = new RenderMode(3);
        MODE_FOUR = new RenderMode(4);
    }

    static boolean isFlagSet(int check) {
        try {
            // Tests the bit of value 2 in the stored flag word. When that bit is set, a check at
            // or below 2138414016 throws.
            if (0 != (1397892817 * client.flagBits & 2)) {
                if (check <= 2138414016) {
                    throw new IllegalStateException();
                } else {
                    return true;
                }
            } else {
                return false;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "jb.jf(" + ')');
        }
    }

    public static void setIdleCycles(int cycles, int check) {
        try {
            MouseHandler.idleCycles = -1654416001 * cycles;
            client.updateIdleState(-1);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "jb.ae(" + ')');
        }
    }

    public static int getPriority(KeyframeTrack track) {
        return -1875225469 * track.firstIndex;
    }

    /**
     * Returns -1 when the key is absent or its message is the last one before the list sentinel;
     * otherwise it returns the id of the following message.
     */
    static int getCachedIndex(int key, int check) {
        try {
            ChatMessage message = (ChatMessage) NodeHashTable.findNode(CacheRegistry.linkedCache, key);
            if (null == message) {
                if (check != -1205080604) {
                    throw new IllegalStateException();
                } else {
                    return -1;
                }
            } else if (CacheRegistry.nodeList.sentinel == message.next) {
                return -1;
            } else {
                return 83124477 * ((ChatMessage) message.next).id;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "jb.aa(" + ')');
        }
    }

    RenderMode(int value) {
    }

    /**
     * Masks the angle to 0-16383, then scales it by 2π/16384. For example, 4096 gives about 1.5708
     * and 16384 wraps to 0.
     */
    public static float angleToRadians(int angle, int check) {
        try {
            // 16384 angle units make one full turn
            return (float) ((float) (angle & 16383) * 0.0003834951969714103);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "jb.ao(" + ')');
        }
    }

    public static int extractSubIndex(int packed, int check) {
        try {
            // Java shifts first and multiplies before the AND, so this is (packed >>> 4) &
            // (MASK_BITS_8 * 1785340741).
            return packed >>> 4 & BitUtils.MASK_BITS_8 * 1785340741;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "jb.an(" + ')');
        }
    }
}
