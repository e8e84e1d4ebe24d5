/*
 * Holds fixed stage and size constants and two static helpers: readCount returns a queue's stored
 * size multiplied by a constant, and loadConfig stores the result of SceneLocation.stripHashPrefix
 * in Charset.value.
 */
package unnamed;

public class CacheConstants {

    public static final int STAGE_COUNT = 5;
    public static final int STAGE_PAIR = 2;
    public static final int MAX_SIZE = 65536;
    public static final int STAGE_NONE = 0;

    public static int readCount(PriorityHeapQueue queue) {
        return queue.size * -797131931;
    }

    static void loadConfig(String text, int check) {
        try {
            Charset.value = SceneLocation.stripHashPrefix(text, (byte) 31);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "pv.br(" + ')');
        }
    }

    /**
     * The constructor always throws, so the class is used only through its static members.
     */
    CacheConstants() throws Throwable {
        throw new Error();
    }
}
