/*
 * Builds a long mask of the given number of low bits.
 */
package unnamed;

public class BitMask {
	/**
	 * A mask of the low count bits; 15 gives 0x7fff.
	 */
	static long lowBits(int count, int guard) {
		return (1L << count) - 1L;
	}
}
