package unnamed;

public class LabelHelper {
	/**
	 * The other half of a fixed-point rotation by (sin, cos): where the caller computes
	 * sin * a + b * cos, this gives cos * a - b * sin, both >> 16.
	 */
	static int rotate(int a, int b, int sin, int cos, byte guard) {
		return HttpResponse.crossProduct(sin, a, cos, b, guard);
	}
}
