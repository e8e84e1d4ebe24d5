package unnamed;

public class EntrySorter {
	/**
	 * Orders two worlds by one sort key of the world list: 1 population, 2 location, 3 members
	 * first, any other key the world id. Ties on a key other than the id fall back to the id.
	 */
	static int compare(World a, World b, int key, boolean descending, int guard) {
		int order;
		if (key == 1) {
			order = Integer.compare(a.population, b.population);
		} else if (key == 2) {
			order = Integer.compare(a.location, b.location);
		} else if (key == 3) {
			order = Boolean.compare(b.isMembersWorld(), a.isMembersWorld());
		} else {
			order = 0;
		}
		return order != 0 ? order : Integer.compare(a.id, b.id);
	}
}
