/*
 * Defines a RuntimeException whose message comes from String.format, plus static helpers that read
 * a 12-bit field from Camera.entries and escape text into a non-null string.
 */
package unnamed;

public class FormattedException extends RuntimeException {
    /**
     * Takes bits 52 to 63 of the entry; 4095 (all ones) becomes -1, giving -1 to 4094.
     */
    public static int extractBits(int index, int unused)
    {
        try {
            int value = (int) ((Camera.entries[index] >>> 52) & 4095L);
            if (value == 4095)
                value = -1;
            return value;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, ("rg.aa(" + ')'));
        }
    }
    static final int MAX_RETRIES = 4;
    public FormattedException(String msg, Object[] args) {
        super(String.format(msg, args));
    }
    /**
     * Never returns null, because both null input and a null escape result become an empty string.
     */
    public static String toSafeString(CharSequence cs, byte b) {
        try {
            String result = cs == null ? null : TextFormat.escape(cs.toString(), b);
            if (result == null)
                result = "";
            return result;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, ("rg.ae(" + ')'));
        }
    }
    static final boolean DEBUG = false;
    public static String taskName;
    static final int PAGE_SIZE = 22;
}
