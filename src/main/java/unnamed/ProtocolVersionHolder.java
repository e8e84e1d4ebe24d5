/*
 * Holds one shared, encoded version constant and reads the low seven bits of a packed tag from
 * Camera.entries.
 */
package unnamed;

/**
 * The version that world map sections of the first kind must carry, and the packed entry tags'
 * x field.
 */
public class ProtocolVersionHolder {
	static final ProtocolVersionHolder current = new ProtocolVersionHolder(1);
	/**
	 * Stored encoded; multiply by 1979483899 to read it.
	 */
	final int version;

	ProtocolVersionHolder(int version) {
		this.version = version * -1049062349;
	}

	/**
	 * Bits 0..6 of the entry's packed tag (the b field of Camera.packD).
	 */
	static int entryX(int entry, byte guard) {
		// entry indexes Camera.entries directly, so it must lie within that array's bounds.
		return Camera.extractLow7(Camera.entries[entry]);
	}
}
