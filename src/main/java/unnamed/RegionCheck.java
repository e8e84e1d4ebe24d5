/*
 * Static helpers: a sprite-file load that reports whether the data was there, four names that
 * forward to it, a clip reset, a world-list sort and a script-op handler that knows no ops.
 */
package unnamed;

/**
 * Sprite archive reads and a few script helpers.
 */
public class RegionCheck {
	/**
	 * Always throws, so the class is only used through its statics.
	 */
	RegionCheck() throws Throwable {
		throw new Error();
	}

	/**
	 * Reads the file of the group and decodes it into SpriteLoader's staging arrays. False when the
	 * file is not there yet, and then nothing is decoded.
	 */
	public static boolean checkReady(Archive archive, int group, int file, int guard) {
		// Each call reads and decodes again; nothing here remembers an earlier success, so
		// repeated calls redo the work and overwrite the staging arrays.
		byte[] data = Archive.readFile(archive, group, file, (byte) 78);
		if (data == null) {
			return false;
		}

		SpriteLoader.decodeSpriteData(data);
		return true;
	}

	/**
	 * Same as checkReady.
	 */
	public static boolean isReady(Archive archive, int group, int file, int guard) {
		return checkReady(archive, group, file, guard);
	}

	/**
	 * Same as checkReady.
	 */
	public static boolean check(Archive archive, int group, int file, int guard) {
		return checkReady(archive, group, file, guard);
	}

	/**
	 * Same as checkReady.
	 */
	public static boolean hasSprite(Archive archive, int group, int file, int guard) {
		return checkReady(archive, group, file, guard);
	}

	/**
	 * Same as checkReady.
	 */
	public static boolean isValid(Archive archive, int group, int file, int guard) {
		return checkReady(archive, group, file, guard);
	}

	/**
	 * Fits the 3D clip to Drawing's clip; the scene drawing calls it around the viewport.
	 */
	public static void mark(int guard) {
		Rasterizer2.resetClip();
	}

	/**
	 * Sorts the world list by a primary and a secondary key (-1 for none); each flag sorts its key
	 * in descending order.
	 */
	public static void checkRegion(int primaryKey, boolean primaryDescending, int secondaryKey, boolean secondaryDescending, int guard) {
		// Always sorts the whole list, indices 0 to length minus 1; an empty list passes 0 and -1.
		SceneTile.sortEntries(0, World.worlds.length - 1, primaryKey, primaryDescending, secondaryKey, secondaryDescending, 0);
	}

	/**
	 * Script ops 3900 to 3999. The tree holds the work of none of them (README, "Script op
	 * groups"), so every op is reported as unknown (2).
	 */
	public static int runOp3900(int opcode, Script2 script, boolean async, int guard) {
		// Returns 2 for every opcode without looking at the script.
		return 2;
	}
}
