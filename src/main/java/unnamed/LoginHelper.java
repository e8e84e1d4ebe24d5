/*
 * Pairs the worker thread's static with a by-name ItemListing order. compareWith ignores its
 * comparator argument and compares the two names with String.compareTo.
 */
package unnamed;

/**
 * The thread of the ResourceQueue worker, started when the first block request is queued.
 *
 * As an instance, the order of ItemListings by name (ResourceLoader3.compareItems), the one
 * ItemListing field the other listing comparators leave out.
 */
public class LoginHelper {
	static Thread worker;

	static int compareWith(LoginHelper comparator, ItemListing first, ItemListing second, byte guard) {
		return ItemListing.getName(first, guard).compareTo(ItemListing.getName(second, guard));
	}

	boolean isSameRef(Object other) {
		return super.equals(other);
	}
}
