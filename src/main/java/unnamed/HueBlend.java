/*
 * Shared static int array of SceneBuilder.MAX_SIZE entries; no methods.
 */
package unnamed;

/**
 * One column of RegionRenderer's underlay blending sums, indexed by tile y.
 */
public class HueBlend {
	static int[] hueSums = new int[SceneBuilder.MAX_SIZE];
}
