/*
 * Builds the title palette entry once, when the class loads, from three fixed gradients.
 */
package unnamed;

/**
 * The title screen's data entry handed to CacheManager.loadTitleScreen: its glyphData holds the
 * login flames' palette parameters. Nothing in the data the client loads carries them, so they
 * are plain fire colours here: the base gradient and the two that the flames fade to in bursts,
 * each from black to white.
 */
public class TitleAssets {
	/**
	 * Each row is five RGB stops from dark to light; the first row is the base fire and the other
	 * two are the burst colours.
	 */
	static ArchiveEntry archive = new ArchiveEntry(new int[][] {
		{ 0x000000, 0x800000, 0xff4000, 0xffc000, 0xffffff },
		{ 0x000000, 0x004000, 0x00a000, 0x80ff40, 0xffffff },
		{ 0x000000, 0x000080, 0x0040ff, 0x80c0ff, 0xffffff } });
}
