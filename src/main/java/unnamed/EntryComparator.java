/*
 * Orders PlayerName objects. compare and compareWith cast both arguments and pass them to
 * compareItems. compareItems calls compareToImpl on them in the given order when ascending is true
 * and swapped otherwise, which reverses the resulting order.
 */
package unnamed;

import java.util.Comparator;

public class EntryComparator implements Comparator {

	/**
	 * Fixed at construction; false makes compareItems swap its operands, so a sort runs in
	 * reverse.
	 */
	final boolean ascending;

	@Override
	public boolean equals(Object o) {
		try {
			return super.equals(o);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "wg.equals(" + ')');
		}
	}

	// See Comparator#compare(Object, Object)
	public static int compareWith(EntryComparator comp, Object first, Object second) {
		if (comp == null) {
			comp.equalsDefault(first);
		}

		return comp.compareItems((PlayerName) first, (PlayerName) second, (byte) 3);
	}

	/**
	 * Only in the ascending branch does a byte other than 3 raise IllegalStateException; any
	 * RuntimeException is rethrown through ErrorWrapper.wrap with a label.
	 */
	int compareItems(PlayerName name1, PlayerName name2, byte garbage) {
		try {
			int result;
			if (ascending) {
				if (garbage != 3) {
					throw new IllegalStateException();
				}

				result = name1.compareToImpl(name2, 1760667752);
			} else {
				result = name2.compareToImpl(name1, 1854490155);
			}

			return result;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "wg.ao(" + ')');
		}
	}

	public EntryComparator(boolean order) {
		this.ascending = order;
	}

	public boolean equalsDefault(Object o) {
		return super.equals(o);
	}

	// See Comparator#equals
	public static boolean equalsStatic(EntryComparator comp, Object other) {
		if (comp == null) {
			comp.compare(other, other);
		}

		return comp.superEquals(other);
	}

	@Override
	public int compare(Object first, Object second) {
		try {
			return compareItems((PlayerName) first, (PlayerName) second, (byte) 3);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "wg.compare(" + ')');
		}
	}

	private boolean superEquals(Object o) {
		return super.equals(o);
	}
}
