/*
 * CHARS maps a base-37 digit to its character by index, and resolvePlane reads the plane from the
 * scene.
 */
package unnamed;

/**
 * The 37 characters of a name packed in base 37 (digit 0 is '_', then a-z and 0-9), and the
 * plane menu entries of a world view are placed on.
 */
public class CharTable {
	static final char[] CHARS = {'_', 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};

	/**
	 * The current plane of the scene of that world view (the main scene for -1, or the scene of
	 * the world entity).
	 */
	static int resolvePlane(int viewIndex, RoutedWorldEntity entity, Scene scene, int guard) {
		// Only scene decides the result; the multiplication decodes the stored plane.
		return -1445092353 * scene.plane;
	}
}
