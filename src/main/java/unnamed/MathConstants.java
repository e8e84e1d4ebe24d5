package unnamed;

/**
 * Tolerances of the polynomial root search (PolynomialRoots): the float machine epsilon, used as
 * an absolute tolerance (EPSILON) and, times a magnitude, as a relative one (RELATIVE_EPSILON).
 */
public class MathConstants {
	/**
	 * Math.ulp(1.0F) is the gap from 1.0F to the next float, about 1.19e-7, so the two tolerances
	 * are equal.
	 */
	static final float EPSILON = Math.ulp(1.0F);
	static final float RELATIVE_EPSILON = EPSILON;
}
