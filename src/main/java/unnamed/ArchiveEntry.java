/*
 * Holds the gradients in a final field that only the constructor sets.
 */
package unnamed;

/**
 * The title screen's flame colours (TitleAssets.archive, CacheManager.loadTitleScreen): three
 * gradients of five RGB colours each, the base palette and the two that FireEffect blends in.
 */
public class ArchiveEntry {
	final int[][] glyphData;

	ArchiveEntry(int[][] glyphData) {
		this.glyphData = glyphData;
	}
}
