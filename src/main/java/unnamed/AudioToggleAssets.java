/*
 * Holds the two title music toggle sprites as one shared static array.
 */
package unnamed;

/**
 * The title music toggle sprites (title_mute): 0 music on, 1 music off.
 */
public class AudioToggleAssets {
	static HeightmapOverlay[] toggleSprites;
}
