/*
 * Tests one key's flag in keyJustReleased; an index outside 0 to 111 returns false instead of
 * indexing out of range.
 */
package unnamed;

public class Flags {
	public static final int noneValue = -1;
	public static final int errorValue = -2;
	static final int zeroValue = 0;
	static int[] flags;

	public static boolean isSet(KeyInputBuffer buffer, int index) {
		// a null buffer fails here with a NullPointerException
		if (buffer == null) buffer.isDownAt(index);
		return index >= 0 && index < 112 && buffer.keyJustReleased[index];
	}

	Flags() throws Throwable {
		throw new Error();
	}
}
