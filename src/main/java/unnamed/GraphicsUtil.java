/*
 * Static helpers that set a client flag, store a sanitised friends-chat name, gamma-adjust a
 * packed RGB colour, and point the loc and entity config readers at their archives. The methods
 * share no state with each other.
 */
package unnamed;

public class GraphicsUtil {

    final static int MAX_INDEX = 9;

    int[] values;
    int index = -1673743243;
    String[] names;
    Script2 script;


    final static int MAX_COUNT = MAX_INDEX - 4;

    GraphicsUtil() {
    }

    static void setClientFlag(boolean flag, int opaque) {
        try {
            client.clientFlag = flag;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "cv.oi(" + ')');
        }
    }

    /**
     * The text is passed through FormattedException.toSafeString before it replaces the chat's
     * name.
     */
    public static void setEncodedText(FriendsChat chat, String text) {
        if(chat == null) {
            chat.getRank();
        }

        chat.name = FormattedException.toSafeString(text, (byte)27);
    }

    /**
     * Each 8-bit channel c becomes (int)(256 * (c/256)^gamma), and -16777216 sets alpha to 0xFF.
     * For example, gamma 2 turns red 128 into 256 * 0.25 = 64, and gamma 1 leaves every channel
     * unchanged.
     */
    public static int gammaAdjust(int rgb, double gamma) {
        try {
            int red = (int)(256.0D * Math.pow((double)(rgb >> 16 & 255) / 256.0D, gamma));
            int green = (int)(256.0D * Math.pow((double)(rgb >> 8 & 255) / 256.0D, gamma));
            int blue = (int)(256.0D * Math.pow((double)(rgb & 255) / 256.0D, gamma));
            return -16777216 + (red << 16) + (green << 8) + blue;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "cv.ao(" + ')');
        }
    }

    /**
     * Only stores references and the detail flag; nothing is read from either archive here.
     */
    public static void initArchives(Archive locArchive, Archive cacheArchive, boolean lowDetail, int opaque) {
        try {
            LocDef.archive = locArchive;
            EntityConfig.cacheStore = cacheArchive;
            LocDef.lowDetail = lowDetail;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "cv.ao(" + ')');
        }
    }
}
