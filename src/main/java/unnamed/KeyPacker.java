/*
 * Both methods forward to Camera.extractBits20 and return identical results.
 */
package unnamed;

/**
 * Reads the id field of a packed scene tag: bits 20 to 51 (see Camera.packD).
 */
public class KeyPacker {
	static int shiftToInt(long tag) {
		return Camera.extractBits20(tag);
	}

	static int tagId(long tag) {
		return Camera.extractBits20(tag);
	}
}
