/*
 * Defines three fixed Mode constants, each pairing an encoded code with an encoded level, and
 * exposes the level through the ValueSource methods. It also holds two static helpers: one finds a
 * ChatMessage by id and the other reads a bit mask by index.
 */
package unnamed;

public class Mode implements ValueSource {

    public final int code;
    final int level;
    /**
     * FIRST has code 1 and level 0, SECOND code 2 and level 1, THIRD code 0 and level 2.
     */
    final static Mode FIRST = new Mode(1, 0);
    final static Mode SECOND = new Mode(2, 1);
    final static Mode THIRD = new Mode(0, 2);
    static final int MAX_SIZE = 765;
    static int[] cachedValues;
    static final int CAPACITY = 1024;
    public static final String EMPTY = "";

    /**
     * Looks up the node stored under id in the shared linked cache and casts it to ChatMessage;
     * dummy is unused.
     */
    static ChatMessage lookupEntry(int id, int dummy) {
        try {
            return (ChatMessage) NodeHashTable.findNode(CacheRegistry.linkedCache, (long) id);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "jq.as(" + ')');
        }
    }

    /**
     * Returns BitMath.masks at index; an index outside the array throws, and that exception is
     * rewrapped.
     */
    public static int lookupByIndex(int index, byte dummy) {
        try {
            return BitMath.masks[index];
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "jq.ae(" + ')');
        }
    }

    public static Object resolveOrDefault(SeedGenerator generator) {
        return null == generator ? generator.call() : Skeleton.newSecureRandom((byte) 116);
    }

    @Override
    public int count() {
        return this.level * -871672953;
    }

    @Override
    public int size() {
        return 1426160201 * this.level;
    }

    /**
     * Both values are stored multiplied by constants; count and valueAt multiply the level back by
     * -871672953.
     */
    Mode(int codeValue, int negL) {
        this.code = 1223845203 * codeValue;
        this.level = negL * -465173961;
    }

    @Override
    public int valueAt(int index) {
        try {
            return this.level * -871672953;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "jq.ao(" + ')');
        }
    }
}
