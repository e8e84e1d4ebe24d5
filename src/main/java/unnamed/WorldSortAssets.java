/*
 * A static slot for the sort arrow sprites; it holds null until something assigns it.
 */
package unnamed;

/**
 * The world list sort arrows (sl_arrows): 0 and 1 plain, 2 and 3 the active order.
 */
public class WorldSortAssets {
	static HeightmapOverlay[] arrowSprites;
}
