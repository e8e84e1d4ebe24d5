/*
 * One shared static array of blend counts, sized for the largest scene.
 */
package unnamed;

/**
 * One column of RegionRenderer's underlay blending sums, indexed by tile y.
 */
public class BlendCount {
	static int[] counts = new int[SceneBuilder.MAX_SIZE];
}
