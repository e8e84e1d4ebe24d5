/*
 * Maps transparency to alpha: 0 gives 256, 255 gives 1, and bits above the low byte are dropped
 * first, so 256 also gives 256.
 */
package unnamed;

/**
 * Turns a widget transparency (0 opaque to 255 clear) into a draw alpha (256 opaque).
 */
public class Transparency {
	public static int toAlpha(int transparency, short guard) {
		return 256 - (transparency & 0xff);
	}
}
