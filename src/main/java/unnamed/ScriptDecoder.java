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
				int mid = (lo + hi) / 2;
				int store = lo;
				float pivot = keys[mid];
				keys[mid] = keys[hi];
				keys[hi] = pivot;
				int pivotValue = values[mid];
				values[mid] = values[hi];
				values[hi] = pivotValue;

				for (int i = lo; i < hi; ++i) {
					if (keys[i] < pivot) {
						float key = keys[i];
						keys[i] = keys[store];
						keys[store] = key;
						int value = values[i];
						values[i] = values[store];
						values[store] = value;
						++store;
					}
				}

				keys[hi] = keys[store];
				keys[store] = pivot;
				values[hi] = values[store];
				values[store] = pivotValue;
				sort(keys, values, lo, store - 1, guard);
				sort(keys, values, store + 1, hi, guard);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ScriptDecoder.sort(" + ')');
		}
	}
}
