/*
 * Grows a layer's encoded child range to cover one more slot, decoding and re-encoding the bounds
 * with their own multipliers.
 */
package unnamed;

public class ScrollUtils {

	/**
	 * Widens the layer's child range (childStart to childEnd, empty while childEnd is below
	 * childStart) so that it holds slot: the range of its root's created children that
	 * UiUtils.clearSubtree and the renderer walk for it.
	 */
	static void updateScrollRange(Widget3 layer, int slot, byte guard) {
		try {
			int start = layer.childStart * 1398998085;
			int end = layer.childEnd * 1145268223;
			// An empty range collapses to the slot alone; otherwise it only widens. For example,
			// range 3 to 5 with slot 8 becomes 3 to 8, and with slot 4 it stays 3 to 5.
			if (end < start) {
				start = slot;
				end = slot;
			} else {
				start = Math.min(start, slot);
				end = Math.max(end, slot);
			}

			layer.childStart = start * 1420652173;
			layer.childEnd = end * 561813503;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ScrollUtils.updateScrollRange(" + ')');
		}
	}
}
