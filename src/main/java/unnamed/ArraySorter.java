/*
 * Both ends are clamped into range before sorting, and a range of zero or one entry is left as it
 * is. from -3 and to 20 with length 10 sorts indexes 0 to 9.
 */
package unnamed;

import java.util.Arrays;

/**
 * Script opcode 8001: sorts a script array's entries from index from to index to (both
 * included, kept within its length) into ascending order.
 */
public class ArraySorter {

	static void sort(int[] array, int length, int from, int to) {
		from = Math.max(from, 0);
		to = Math.min(to, length - 1);
		if (from < to) {
			Arrays.sort(array, from, to + 1);
		}
	}
}
