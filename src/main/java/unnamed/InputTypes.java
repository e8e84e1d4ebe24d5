/*
 * Provides one static test of whether an int code belongs to a fixed set, plus two int constants
 * and a static Connection field. The class cannot be instantiated.
 */
package unnamed;

public class InputTypes {

    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    static Connection handler;

    /**
     * Returns true for 14 and 15 and for 44 through 51 inclusive, so 47 gives true while 43 and 52
     * give false. Once the code reaches 44, a guard of 2000647115 or less throws
     * IllegalStateException, which ErrorWrapper wraps.
     */
    static final boolean isSpecialKey(int keyCode, int guard) {
        try {
            if (keyCode != 14 && keyCode != 15) {
                if (keyCode >= 44) {
                    if (guard <= 2000647115) {
                        throw new IllegalStateException();
                    }

                    if (keyCode <= 51) {
                        if (guard <= 2000647115) {
                            throw new IllegalStateException();
                        }

                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "mg.ao(" + ')');
        }
    }

    /**
     * Always throws Error, so only the static members are usable.
     */
    InputTypes() throws Throwable {
        throw new Error();
    }
}
