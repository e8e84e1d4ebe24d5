package unnamed;

/**
 * Loads the frame groups of classic animations from the frame archive, with their skins from
 * ConfigState.baseArchive, and keeps them by group id.
 */
public class FrameLoader {

	static Archive archive;
	static LruCache cache = new LruCache(100);

	/**
	 * The frames of group, or null while its data is not yet in the cache (the caller then shows the
	 * model unposed and asks again later).
	 */
	static AnimationFrames load(int group, int guard) {
		AnimationFrames frames = (AnimationFrames) cache.get(group);
		if (frames != null) {
			return frames;
		}
		int[] files = archive.listFileIds(group, 0);
		if (files == null) {
			return null;
		}
		for (int index = 0; index < files.length; index++) {
			if (archive.getFile(group, files[index], (byte) 0) == null) {
				return null;
			}
		}
		frames = new AnimationFrames(archive, ConfigState.baseArchive, group);
		cache.put(frames, group);
		return frames;
	}
}
