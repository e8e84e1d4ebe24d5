package unnamed;

public class EntrySorter {
	/**
	 * Orders two worlds by one sort key of the world list: 1 population, 2 location, 3 members
	 * first, any other key the world id. Ties on a key other than the id fall back to the id.
	 */
	static int compare(World a, World b, int key, boolean descending, int guard) {
		int order;
		if (key == 1) {
			order = Integer.compare(a.population * 391914251, b.population * 391914251);
		} else if (key == 2) {
			order = Integer.compare(a.location * 659280259, b.location * 659280259);
		} else if (key == 3) {
			order = Boolean.compare(b.isMembersWorld(0), a.isMembersWorld(0));
		} else {
			order = 0;
		}
		return order != 0 ? order : Integer.compare(a.id * -538659269, b.id * -538659269);
	}
}
