/*
 * A linked node holding integer position, size, scroll and line-layout fields along with four
 * object references, plus static helpers for character ordering and stream release. clearRefs and
 * resetRefs both drop only the four references and leave the numeric fields unchanged. charOrder
 * maps a character to a sortable key, and isSpecialChar tests membership in a shared character
 * list.
 */
package unnamed;

public class RenderState extends LinkedNode3 {

    int startX;

    int startY;

    TileRange source;

    int widthPx;

    int heightPx;

    int frameCount;

    int scrollX;

    int scrollY;

    RegionData target;

    int fontSize;

    Base64Coder chain;

    int labelIndex;

    int offsetY;

    int lineCount;

    int lineStart;

    int lineEnd;

    int lineWidth;

    int tickCount;

    AudioHandle cursor;

    int depth;

    int flags;

    RenderState() {
    }

    void clearRefs(byte guard) {
        try {
            this.target = null;
            this.source = null;
            this.chain = null;
            this.cursor = null;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "nl.ao(" + ')');
        }
    }

    void resetRefs() {
        this.target = null;
        this.source = null;
        this.chain = null;
        this.cursor = null;
    }

    public static void validateArgs(Component2 component, String[] args) {
        if (component == null) {
            component.refresh();
        }
    }

    /**
     * The key is the character code times 16. An upper-case or title-case letter is lowered and
     * gets 1 added, so 'a' (97) maps to 1552 and 'A' maps to 1553, placing each capital right
     * after its lower-case form.
     */
    static int charOrder(char ch, CharsetType charset, int guard) {
        try {
            int index = ch << 4;
            if (Character.isUpperCase(ch)) {
                ch = Character.toLowerCase(ch);
                index = (ch << 4) + 1;
            } else {
                if (guard == -1283970390) {
                    throw new IllegalStateException();
                }

                if (Character.isTitleCase(ch)) {
                    if (guard == -1283970390) {
                        throw new IllegalStateException();
                    }

                    ch = Character.toLowerCase(ch);
                    index = (ch << 4) + 1;
                }
            }

            // With the Spanish charset, character 241 gets 1762, just above 'n' at 1760 and 'N' at
            // 1761, so it sorts right after both.
            if (ch == 241 && CharsetType.SPANISH == charset) {
                index = 1762;
            }

            return index;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "nl.ae(" + ')');
        }
    }

    /**
     * Any exception from setLimit is ignored so that the reference is still cleared; once the
     * connection is null, a later call does nothing.
     */
    public static void releaseStream(CacheLoader2 loop) {
        if (loop.connection != null) {
            try {
                loop.connection.setLimit(-2095912552);
            } catch (Exception e) {
            }

            loop.connection = null;
        }

    }

    /**
     * Scans Charset.specialChars in order and returns true at the first match. A guard at or below
     * 65280 throws on the first pass through the loop.
     */
    static boolean isSpecialChar(char ch, int guard) {
        try {
            for (int i = 0; i < Charset.specialChars.length(); ++i) {
                if (guard <= 65280) {
                    throw new IllegalStateException();
                }

                if (ch == Charset.specialChars.charAt(i)) {
                    if (guard <= 65280) {
                        throw new IllegalStateException();
                    }

                    return true;
                }
            }

            return false;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "nl.au(" + ')');
        }
    }

}
