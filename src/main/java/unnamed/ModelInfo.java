/*
 * Holds per-model settings (a config message, a four-float matrix, scale, base index, flags and a
 * label) and a static sprite loader that builds sprites only once a region readiness check passes.
 */
package unnamed;

public class ModelInfo {

	ModelInfo(Message config) {
		this.configData = config;
		this.matrix = new float[4];
		this.scaleFactor = -663547887;
		this.baseIndex = 2114995511;
		this.flags = 0;
	}

	final Message configData;

	public String label;

	/**
	 * Returns null when RegionCheck.checkReady fails. The guard throws only on that failure path.
	 */
	public static HeightmapOverlay[] loadSprites(Archive archive, int groupId, int fileId, int guard) {
		try {
			// The archive and ids only feed the readiness check; buildSprites takes no arguments.
			if (!RegionCheck.checkReady(archive, groupId, fileId, 168648536)) {
				if (guard == -1111657969) {
					throw new IllegalStateException();
				}
				return null;
			}
			return SpriteLoader.buildSprites();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "in.ao(" + ')');
		}
	}

	public int baseIndex;

	public int scaleFactor;

	public int flags;

	public float[] matrix;

	static final int MAX_SUBMODELS = 14;

	static final int BUFFER_CAPACITY = 8192;

	static final int MODE_DEFAULT = 1;

	static final int DEFAULT_SEED = 42;

	public static FriendsIgnoreManager friendsIgnoreManager = null;

	static BlockCache sharedLoader;

}
