/*
 * Gives the fixed far depth, 3500, that the mouse ray reaches.
 */
package unnamed;

public class Rasterizer2Helper {
	/**
	 * The far depth of the view: the ray from the mouse is followed from depth 50 out to this.
	 */
	static int farDistance() {
		return 3500;
	}
}
