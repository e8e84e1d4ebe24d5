/*
 * Scans an array of enum-like constants linearly for the one whose read() matches an id.
 */
package unnamed;

/**
 * Finds the constant of an enumeration by the id it reports.
 */
public class EnumLookup {

	/**
	 * The first of values whose id is id, or null when none is.
	 */
	static ValueSource forId(ValueSource[] values, int id, int guard) {
		// An empty array returns null without calling read.
		for (int index = 0; index < values.length; index++) {
			ValueSource value = values[index];
			if (value.read() == id) {
				return value;
			}
		}
		return null;
	}
}
