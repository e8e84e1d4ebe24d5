/*
 * Holds three integer sizes and fixed constants, plus a static ordering of two item listings by
 * their descriptions.
 */
package unnamed;

public class Dimensions {

    public static final int VERSION = 1402;

    public int sizeX;

    public int sizeY;

    public int sizeZ;

    public static final int CHUNK_SIZE = 16;

    /**
     * When the comparator is non-null, the result comes from comparing the two listings'
     * descriptions with compareTo, and the comparator itself is not called.
     */
    public static int compareLabels(PtComparator comparator, ItemListing left, ItemListing right) {
        if (comparator == null) {
            return comparator.compareByPrimaryKey(left, left);
        } else {
            return ItemListing.getDescription(left, 1909777555).compareTo(ItemListing.getDescription(right, 1996181821));
        }
    }

    Dimensions() {
    }

}
