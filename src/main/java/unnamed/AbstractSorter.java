/*
 * Gives chain comparators a shared fallback: when a subclass finds two entries equal, it defers to
 * the next comparator, and the chain ends at 0.
 */
package unnamed;

/**
 * A ChainedComparator whose subclasses hand ties of any kind of entry on to the next comparator of
 * the chain.
 */
public abstract class AbstractSorter extends ChainedComparator {

	/**
	 * The next comparator's order, or 0 at the end of the chain.
	 */
	protected final int compareFallback(Object first, Object second, byte guard) {
		return next == null ? 0 : next.compare(first, second);
	}
}
