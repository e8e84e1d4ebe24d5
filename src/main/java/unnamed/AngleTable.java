/*
 * Converts client angles to whole degrees.
 */
package unnamed;

public class AngleTable {
	/**
	 * Turns an angle of the 2048-unit circle into degrees, 0..359.
	 */
	static int convert(int angle, int guard) {
		// The result rounds down: 2047 gives 359.
		return (angle & 0x7ff) * 360 / 2048;
	}
}
