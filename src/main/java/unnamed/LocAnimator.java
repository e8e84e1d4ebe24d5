/*
 * Holds the overlay shape grid for each tile, shared between map decoding and region building.
 */
package unnamed;

public class LocAnimator {
	/**
	 * The overlay shape of each tile by plane, x and y (MapLoader writes it while decoding a map,
	 * RegionRenderer reads it to shape the overlays and drops each plane when done).
	 */
	static byte[][][] shapes;
}
