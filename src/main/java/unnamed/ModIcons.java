/*
 * A single static array of icon sprites, shared across the program and filled from elsewhere.
 */
package unnamed;

/**
 * The chat moderator icons; released with the title screen sprites.
 */
public class ModIcons {
	static HeightmapOverlay[] iconSprites;
}
