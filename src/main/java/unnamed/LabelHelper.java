/*
 * Fixed-point rotation helper that hands the pair and the sine and cosine straight to
 * HttpResponse.crossProduct.
 */
package unnamed;

public class LabelHelper {
	/**
	 * The other half of a fixed-point rotation by (sin, cos): where the caller computes
	 * sin * a + b * cos, this gives sin * b - cos * a, both >> 16.
	 */
	static int rotate(int a, int b, int sin, int cos, byte guard) {
		return HttpResponse.crossProduct(a, b, sin, cos, guard);
	}
}
