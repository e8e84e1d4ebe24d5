/*
 * Static holder for the archive that songs load instruments from.
 */
package unnamed;

/**
 * The instruments archive (archive 15) that MouseHandler.rebuildSceneList hands to LoadSongTask.
 */
public class Fonts {
	public static Archive regular;
}
