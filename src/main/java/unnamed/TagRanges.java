/*
 * Tag-range predicates: both methods return true exactly for tags 10 through 17 inclusive, so 13
 * is accepted and 9 and 18 are not.
 */
package unnamed;

public class TagRanges {

    public static final int TAG_MID = 12;
    public static final int TAG_LOW = 11;
    public static final int TAG_BASE = 10;

    public static boolean isGroupOne(int tag) {
        return tag == 10 || 11 == tag || 12 == tag ||  tag == 13 || 14 == tag || tag == 15 || 16 == tag || 17 == tag;
    }

    public static boolean isGroupTwo(int tag) {
        return tag == 10 || 11 == tag || TAG_MID == tag ||  tag == 13 || 14 == tag || tag == 15 || 16 == tag || 17 == tag;
    }

    /**
     * Throwing Error means no instance can be created.
     */
    TagRanges() throws Throwable {
        throw new Error();
    }
}
