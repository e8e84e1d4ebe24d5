/*
 * Orders ItemListing objects by their timestamp field for use as a raw Comparator, with several
 * variants that compute the same three-way result. Both timestamps are multiplied by the same long
 * constant and the products are compared, giving -1, 0 or 1. Two static helpers read shared client
 * state: one tests client.connection, and one clears client.destinationX when the scaled fine
 * coordinates match the destination.
 */
package unnamed;

import java.util.Comparator;

final class EntryKeyComparator implements Comparator {

    final static int FLAG_COUNT = 2;

    final static int MAX_SIZE = 1048576;

    /**
     * Returns -1 when the first scaled timestamp is lower, 0 when they are equal and 1 otherwise.
     * On the -1 path, guard must be 1958133289 or an IllegalStateException is raised and then
     * rewrapped by ErrorWrapper.wrap.
     */
    int compareKeys(ItemListing first, ItemListing second, int guard) {
        try {
            if(6938831373978588675L * first.timestamp < second.timestamp * 6938831373978588675L) {
                if(guard != 1958133289) {
                    throw new IllegalStateException();
                }
                return -1;
            } else {
                return 6938831373978588675L * second.timestamp == first.timestamp * 6938831373978588675L?0:1;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "pp.ao(" + ')');
        }
    }

    @Override
    public boolean equals(Object obj) {
        try {
            return super.equals(obj);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "pp.equals(" + ')');
        }
    }

    @Override
    public int compare(Object object, Object object2) {
        try {
            // Casts both arguments, so any entry that is not an ItemListing fails with
            // ClassCastException, which is wrapped like other runtime errors.
            return compareKeys((ItemListing) object, (ItemListing) object2, 1958133289);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "pp.compare(" + ')');
        }
    }

    public int compareEntries(Object e1, Object e2) {
        return this.compareKeys((ItemListing)e1, (ItemListing)e2, 1958133289);
    }

    public boolean isSameAs(Object e) {
        return super.equals(e);
    }

    public boolean matchesObject(Object o) {
        return super.equals(o);
    }

    /**
     * Gives the same ordering as compareKeys without the guard or the wrapping; compareLongValues
     * and compareLongKeys below are identical.
     */
    int compareLong(ItemListing e1, ItemListing e2) {
        return 6938831373978588675L * e1.timestamp < e2.timestamp * 6938831373978588675L ? -1 : (6938831373978588675L * e2.timestamp == e1.timestamp * 6938831373978588675L ? 0 : 1);
    }

    int compareLongValues(ItemListing e1, ItemListing e2) {
        return 6938831373978588675L * e1.timestamp < e2.timestamp * 6938831373978588675L ? -1 : (6938831373978588675L * e2.timestamp == e1.timestamp * 6938831373978588675L ? 0 : 1);
    }

    int compareLongKeys(ItemListing e1, ItemListing e2) {
        return 6938831373978588675L * e1.timestamp < e2.timestamp * 6938831373978588675L ? -1 : (6938831373978588675L * e2.timestamp == e1.timestamp * 6938831373978588675L ? 0 : 1);
    }

    public static boolean isConnected(client instance) {
        // Reads the static client.connection, so the result is the same whatever instance is
        // passed.
        return null != client.connection;
    }

    static void resetViewIndex(int guard) {
        try {
            // Each product is shifted right by 7 (a floor division by 128) before it is compared
            // with the scaled destination. Both the X test and the Y test must hold before
            // destinationX is zeroed.
            if(Script2.sharedState.fineX * 1935452939 >> 7 == -1773550637 * client.destinationX) {
                if(guard == -1478045488) {
                    throw new IllegalStateException();
                }

                if(client.destinationY * 53184589 == 1785639253 * Script2.sharedState.fineY >> 7) {
                    if(guard == -1478045488) {
                        throw new IllegalStateException();
                    }

                    client.destinationX = 0;
                }
            }

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "pp.ie(" + ')');
        }
    }
}
