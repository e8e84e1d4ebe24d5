/*
 * A static slot for the location flag sprites; it holds null until something assigns it.
 */
package unnamed;

/**
 * The world list location flags (sl_flags): free worlds from 0, members worlds from 8.
 */
public class WorldFlagAssets {
	static HeightmapOverlay[] flagSprites;
}
