/*
 * A static slot for the cell background sprites; it holds null until something assigns it.
 */
package unnamed;

/**
 * The world list cell backgrounds (sl_back), indexed by WorldType.spriteIndex.
 */
public class WorldSelectAssets {
	static HeightmapOverlay[] backgroundSprites;
}
