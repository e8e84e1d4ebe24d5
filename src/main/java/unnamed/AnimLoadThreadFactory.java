/*
 * Creates unstarted threads that all carry one fixed name, either directly or through the
 * ThreadFactory contract. It also offers a plain ASCII letter test.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

final class AnimLoadThreadFactory implements ThreadFactory {

    static final int PRIORITY_A = 8;
    static final int PRIORITY_B = 14;
    static final int PRIORITY_C = 11;

    public Thread createNamedThread(Runnable r) {
        return new Thread(r, "OSRS Maya Anim Load");
    }

    @Override
    public Thread newThread(Runnable r) {
        try {
            // Any RuntimeException from the Thread constructor is rethrown after being wrapped by
            // ErrorWrapper with a fixed tag.
            return new Thread(r, "OSRS Maya Anim Load");
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ix.newThread(" + ')');
        }
    }

    /**
     * Only ASCII A–Z and a–z return true, so digits, '_' or 'é' give false. With a non-zero dummy,
     * every character above 'Z' throws instead.
     */
    public static boolean isLetter(char c, byte dummy) {
        try {
            if (c >= 'A') {
                if (c <= 'Z') {
                    return true;
                }

                if (dummy != 0) {
                    throw new IllegalStateException();
                }
            }

            if (c >= 'a') {
                if (dummy != 0) {
                    throw new IllegalStateException();
                }

                if (c <= 'z') {
                    if (dummy != 0) {
                        throw new IllegalStateException();
                    }

                    return true;
                }
            }

            return false;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ix.ap(" + ')');
        }
    }
}
