/*
 * A Comparator that casts both arguments to ItemListing and leaves the order to
 * OperandReader.compareItems. A non-ItemListing argument throws a ClassCastException, which the
 * catch rewraps through ErrorWrapper.
 */
package unnamed;

import java.util.Comparator;

/**
 * Orders ItemListings by their offer's size, ascending (OperandReader.compareItems). The class
 * also holds the clan channel that the clan-channel script ops read, and the menu-action group
 * test that ActionChecks applies.
 */
final class SizeComparator implements Comparator {

	static ClanChannelImpl activeChannel;

	@Override
	public int compare(Object first, Object second) {
		try {
			return OperandReader.compareItems(this, (ItemListing) first, (ItemListing) second);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "SizeComparator.compare(" + ')');
		}
	}

	/**
	 * True for menu action codes 7, 8 and 9 to 13: of the codes 1 to 22, those that none of
	 * ActionChecks' other groups (1 to 6, 14 and 15, 16 to 22) takes.
	 */
	static final boolean accepts(int code, int guard) {
		// The same as code being from 7 to 13 inclusive.
		return 7 == code || 8 == code || code >= 9 && code <= 13;
	}
}
