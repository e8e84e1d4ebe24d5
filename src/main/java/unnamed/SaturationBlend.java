/*
 * Holds one static column of sums, MAX_SIZE (104) entries long.
 */
package unnamed;

/**
 * One column of RegionRenderer's underlay blending sums, indexed by tile y.
 */
public class SaturationBlend {
	static int[] saturationSums = new int[SceneBuilder.MAX_SIZE];
}
