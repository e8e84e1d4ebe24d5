/*
 * Computes float dot products: (1, 2, 3) with (4, 5, 6) gives 32.
 */
package unnamed;

public class VectorMath {
	static float dot(Vector3 a, Vector3 b, int guard) {
		return a.x * b.x + a.y * b.y + a.z * b.z;
	}
}
