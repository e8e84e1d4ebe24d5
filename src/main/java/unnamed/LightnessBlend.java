/*
 * One shared array of lightness sums with one slot per tile row.
 */
package unnamed;

/**
 * One column of RegionRenderer's underlay blending sums, indexed by tile y.
 */
public class LightnessBlend {
	static int[] lightnessSums = new int[SceneBuilder.MAX_SIZE];
}
