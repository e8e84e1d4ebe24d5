/*
 * One shared grid of lightness sized MAX_SIZE + 1 each way, one cell per tile corner.
 */
package unnamed;

/**
 * Per-vertex lightness of the region being built by RegionRenderer.
 */
public class LightingBuffer {
	static int[][] tileLightness = new int[SceneBuilder.MAX_SIZE + 1][SceneBuilder.MAX_SIZE + 1];
}
