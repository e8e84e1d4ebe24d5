/*
 * Compares two worlds for the world list's sort by population, list order, members flag or id.
 */
package unnamed;

public class EntrySorter {
	/**
	 * Orders two worlds by one sort key of the world list, with the keys of NameBlock.sortRecords:
	 * 1 population, 2 the list's order, 3 members, any other key the world id. In ascending order a
	 * world that is down (population -1) counts as 2001, so it comes last either way; the caller
	 * turns the result round for descending order and breaks ties with its secondary key.
	 */
	static int compare(World a, World b, int key, boolean descending, int guard) {
		if (key == 1) {
			int first = a.population * 391914251;
			int second = b.population * 391914251;
			if (!descending) {
				// The remap applies only in ascending order; in descending order -1 is already the
				// smallest value and lands last after the caller reverses the result.
				if (first == -1) {
					first = 2001;
				}

				if (second == -1) {
					second = 2001;
				}
			}

			return Integer.compare(first, second);
		} else if (key == 2) {
			return Integer.compare(a.index * 1579590005, b.index * 1579590005);
		} else if (key == 3) {
			// Boolean.compare orders free worlds (false) before members worlds (true).
			return Boolean.compare(a.isMembersWorld(0), b.isMembersWorld(0));
		}

		return Integer.compare(a.id * -538659269, b.id * -538659269);
	}
}
