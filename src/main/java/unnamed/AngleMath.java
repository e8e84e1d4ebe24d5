/*
 * Turns a direction vector into a 2048-unit client angle.
 */
package unnamed;

public class AngleMath {
	/**
	 * The angle of the vector (dx, dy) in the client's 2048-unit circle, 0 pointing along +dy and
	 * growing towards +dx; for example (0, 1) gives 0 and (1, 0) gives 512.
	 */
	static int angleOf(int dy, int dx, byte guard) {
		// (-1, 0) gives -512, which the mask wraps to 1536.
		return (int) (Math.atan2((double) dx, (double) dy) * 325.94932345220167D) & 0x7ff;
	}
}
