/*
 * Static int array sized by SceneBuilder.MAX_SIZE, shared by its users; nothing else.
 */
package unnamed;

/**
 * One column of RegionRenderer's underlay blending sums, indexed by tile y.
 */
public class HueMultiplierBlend {
	static int[] hueMultiplierSums = new int[SceneBuilder.MAX_SIZE];
}
