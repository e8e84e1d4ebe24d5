/*
 * Extracts the three-bit kind field from a packed 64-bit scene tag.
 */
package unnamed;

public class EntryDecoder {
	/**
	 * The kind of a scene tag (bits 16 to 18 of ScriptOpHandler.packKey): 2 a loc, 3 an item pile,
	 * 5 an entity.
	 */
	static int extractTimeBits(long tag) {
		return (int) (tag >>> 16 & 7L);
	}
}
