/*
 * Orders Map.Entry objects by their Float values, with the larger value first. compare and
 * compareObjects cast both arguments to Map.Entry and delegate to compareEntries. A key or value
 * of the wrong type causes a ClassCastException, which compare rewraps through ErrorWrapper. The
 * equality helpers all fall back to Object identity equality.
 */
package unnamed;

import java.util.Comparator;
import java.util.Map;

class EntryValueComparator implements Comparator {

    public static int instanceCount = 0;

    @Override
    public boolean equals(Object other) {
        try {
            return super.equals(other);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "sb.equals(" + ')');
        }
    }

    public static int compareEntryValues(EntryValueComparator comparator, Map.Entry entry, Map.Entry entry1) {
        return comparator == null ? comparator.compareValues(entry, entry) : ((Float) entry1.getValue()).compareTo((Float) entry.getValue());
    }

    public static boolean equalsDelegate(EntryValueComparator comparator, Object other) {
        return comparator == null ? comparator.equals(other) : comparator.superEquals(other);
    }

    /**
     * Compares the second entry's value against the first's, which gives the descending order. For
     * example, values 1.0 and 2.0 give 2.0 compared with 1.0, which is 1, so the 1.0 entry sorts
     * after the 2.0 entry.
     */
    int compareEntries(Map.Entry entry, Map.Entry entry1, int guard) {
        try {
            return ((Float) entry1.getValue()).compareTo((Float) entry.getValue());
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "sb.ao(" + ')');
        }
    }

    /**
     * Behaves like compare but without exception wrapping, passing the same guard value to
     * compareEntries.
     */
    public int compareObjects(Object obj1, Object obj2) {
        return this.compareEntries((Map.Entry) obj1, (Map.Entry) obj2, 692386373);
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        try {
            return this.compareEntries((Map.Entry) obj1, (Map.Entry) obj2, 692386373);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "sb.compare(" + ')');
        }
    }

    final HeaderBuilder owner;

    EntryValueComparator(HeaderBuilder owner) {
        this.owner = owner;
    }

    /**
     * Uses Object's identity equality, just as equals and superEquals do.
     */
    public boolean identityEquals(Object other) {
        return super.equals(other);
    }

    // Sorts entries by descending Float value.
    int compareValues(Map.Entry entry, Map.Entry entry1) {
        return ((Float) entry1.getValue()).compareTo((Float) entry.getValue());
    }

    private boolean superEquals(Object other) {
        return super.equals(other);
    }
}
