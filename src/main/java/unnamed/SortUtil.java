package unnamed;

public class SortUtil {
	/**
	 * Sorts depths ascending and moves each id with its depth, so ids[i] stays paired with
	 * depths[i].
	 */
	static void sortByDepth(float[] depths, int[] ids, short guard) {
		Integer[] order = new Integer[depths.length];
		for (int index = 0; index < order.length; ++index) {
			order[index] = index;
		}
		java.util.Arrays.sort(order, (a, b) -> Float.compare(depths[a], depths[b]));
		float[] sortedDepths = depths.clone();
		int[] sortedIds = ids.clone();
		for (int index = 0; index < order.length; ++index) {
			depths[index] = sortedDepths[order[index]];
			ids[index] = sortedIds[order[index]];
		}
	}
}
