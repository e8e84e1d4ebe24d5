/*
 * The static block fills bitMasks when the class loads. flagsPrimary takes its size from
 * CollisionFlags.values, so both tables cover the same ids.
 */
package unnamed;

/**
 * Static holder for the varp tables besides the values themselves (CollisionFlags.values).
 */
public class CollisionMap3 {

	/**
	 * bitMasks[n] has the low n + 1 bits set: the mask of a varbit spanning n + 1 bits, so
	 * endBit - startBit indexes it.
	 */
	static int[] bitMasks = new int[32];

	/**
	 * The varp values as the server last sent them, beside the client's own copy in
	 * CollisionFlags.values; both are cleared at logout.
	 */
	static int[] flagsPrimary = new int[CollisionFlags.values.length];

	static {
		int mask = 2;
		for (int index = 0; index < 32; ++index) {
			// mask doubles on each pass, giving 1, 3, 7 and so on. By index 31 it has overflowed
			// to 0, so 0 - 1 gives -1, with all 32 bits set.
			bitMasks[index] = mask - 1;
			mask += mask;
		}
	}
}
