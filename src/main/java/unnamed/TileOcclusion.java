/*
 * Allocates four levels with indices 0 to MAX_SIZE inclusive on x and y.
 */
package unnamed;

/**
 * Occlusion flags of the tiles of the region being built, by level, x and y.
 */
public class TileOcclusion {
	static int[][][] flags = new int[4][SceneBuilder.MAX_SIZE + 1][SceneBuilder.MAX_SIZE + 1];
}
