/*
 * Rotates map-chunk tile coordinates for region loading.
 */
package unnamed;

/**
 * The y of a tile of an 8 by 8 map chunk turned by rotation quarter turns; GameState.loadRegion
 * works out the x beside it (0: x, 1: y, 2: 7 - x, 3: 7 - y).
 */
public class ActionSlot {

	static int rotateIndex(int x, int y, int rotation, int guard) {
		// Only the low two bits count, so rotation 5 acts as 1: x 2, y 5 then gives 7 - 2 = 5.
		rotation &= 3;
		if (rotation == 0) {
			return y;
		} else if (rotation == 1) {
			return 7 - x;
		} else {
			return rotation == 2 ? 7 - y : x;
		}
	}
}
