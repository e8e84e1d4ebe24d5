/*
 * Thin wrappers over Arrays.fill and System.arraycopy, so bad offsets or lengths throw as those
 * do.
 */
package unnamed;

/**
 * Array helpers.
 */
public class ArrayUtil2 {

	/**
	 * Zeroes length entries of array from offset on.
	 */
	static void clear(int[] array, int offset, int length) {
		// The end index, offset + length, is exclusive.
		java.util.Arrays.fill(array, offset, offset + length, 0);
	}

	/**
	 * Copies length bytes of source from sourceOffset into target at targetOffset.
	 */
	static void copy(byte[] source, int sourceOffset, byte[] target, int targetOffset, int length) {
		System.arraycopy(source, sourceOffset, target, targetOffset, length);
	}
}
