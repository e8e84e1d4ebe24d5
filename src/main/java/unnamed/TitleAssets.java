package unnamed;

/**
 * The title screen's data entry handed to CacheManager.loadTitleScreen: its glyphData holds the
 * login flames' palette parameters.
 */
public class TitleAssets {
	static ArchiveEntry archive;
}
