/*
 * Two static helpers. toSafeString passes non-null text through TextFormat.escape, and
 * entryWorldView reads one field of a packed entry through Camera.getIndexAt.
 */
package unnamed;

/**
 * Static holder: the display-safe form of a name and the world view field of a packed entry tag.
 */
public class MaxBitsException {
	/**
	 * Tags in the text are escaped, so a name or title shows as written; null stays null.
	 */
	static String toSafeString(String text, byte guard) {
		return text == null ? null : TextFormat.escape(text, guard);
	}

	/**
	 * The world view field of the entry's packed tag; -1 means none.
	 */
	static int entryWorldView(int entry, int guard) {
		return Camera.getIndexAt(entry);
	}
}
