/*
 * Raw Comparator whose compare delegates to ItemOrderComparator; handle is Object.equals, so only
 * the same instance matches.
 */
package unnamed;

import java.util.Comparator;

/**
 * Orders the mixer's queued SceneLoader tasks by slot, lowest first.
 */
final class SceneLoaderComparator implements Comparator {

	int compareLoaders(SceneLoader first, SceneLoader second, int guard) {
		// Both slots are scaled alike; Integer.compare avoids subtraction overflow.
		return Integer.compare(first.slot * 582761865, second.slot * 582761865);
	}

	@Override
	public int compare(Object first, Object second) {
		return ItemOrderComparator.compareWith(this, first, second);
	}

	boolean handle(Object other) {
		return super.equals(other);
	}
}
