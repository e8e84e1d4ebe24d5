/*
 * An in-place recursive quicksort on a float key array that carries a parallel int array along, so
 * each value stays paired with its key.
 */
package unnamed;

/**
 * The sort that Position.sortFloats hands its arrays to.
 */
public class ScriptDecoder {

	/**
	 * Sorts keys[lo..hi] (inclusive) into ascending order, moving values[i] with keys[i].
	 */
	static void sort(float[] keys, int[] values, int lo, int hi, int guard) {
		try {
			if (lo < hi) {
				int store = lo;
				swap(keys, values, (lo + hi) / 2, hi);
				float pivot = keys[hi];
				for (int i = lo; i < hi; ++i) {
					if (keys[i] < pivot) {
						swap(keys, values, i, store++);
					}
				}

				// Drops the pivot between the smaller keys (lo to store - 1) and the rest, its
				// final place; keys equal to the pivot stay on the right, because the test is a
				// strict less-than.
				swap(keys, values, store, hi);
				sort(keys, values, lo, store - 1, guard);
				sort(keys, values, store + 1, hi, guard);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ScriptDecoder.sort(" + ')');
		}
	}

	/**
	 * Swaps entries i and j of keys, and of values with them.
	 */
	static void swap(float[] keys, int[] values, int i, int j) {
		float key = keys[i];
		keys[i] = keys[j];
		keys[j] = key;
		int value = values[i];
		values[i] = values[j];
		values[j] = value;
	}
}
