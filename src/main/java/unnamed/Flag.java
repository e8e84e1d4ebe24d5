/*
 * Defines three level constants and some static holders, plus a stable insertion sort of a name
 * array with a parallel value array.
 */
package unnamed;

/**
 * Three levels (ArrayUtil.getLevels gives them in order); ClientState.mode holds the current one.
 * Statically: the minimap's map scene sprites by id, an index table of the region loading state
 * (ClientSnapshot), and the sort of names that clan and friends channels keep their order by.
 */
public class Flag {
	static final Flag LEVEL_ZERO = new Flag();
	static final Flag LEVEL_ONE = new Flag();
	static final Flag LEVEL_TWO = new Flag();

	static HeightmapOverlay[] sprites;
	static int[] indexes;

	/**
	 * Sorts keys into ascending order, moving each value with its key.
	 */
	static void sortKeys(String[] keys, int[] values, int guard) {
		// Arrays shorter than 2 are left unchanged; values must be at least as long as keys.
		for (int i = 1; i < keys.length; i++) {
			String key = keys[i];
			int value = values[i];
			int j = i;
			// The strict > keeps equal keys in their original order; for example, keys [b, a, b]
			// with values [1, 2, 3] become [a, b, b] with [2, 1, 3].
			for (; j > 0 && keys[j - 1].compareTo(key) > 0; j--) {
				keys[j] = keys[j - 1];
				values[j] = values[j - 1];
			}

			keys[j] = key;
			values[j] = value;
		}
	}
}
