/*
 * Each World is one entry of the world list, its int fields stored encoded, and the statics hold
 * the list and how it is sorted. Every is...World test masks the decoded flags with the value of
 * one BitFlag constant, and applyDefaults sets the page label from the beta test.
 */
package unnamed;

/**
 * One entry of the world list: the world's number, its properties bits, host, activity text,
 * location and population, and its place in the list as downloaded. The statics hold the list and
 * its sort order: sortKeys names the column of each of the four sort keys (0 world, 1
 * population, 2 list position, 3 members) and sortDirections its order (1 ascending, 0
 * descending), the first pair ruling.
 *
 * Encoded fields: id read * -538659269 (written * 477541107), flags * 979800473 (1961505449),
 * location * 659280259 (229557547), population * 391914251 (1099894947), index * 1579590005
 * (1992976093), count * 1082022117 (-646863635).
 */
public class World {
	/**
	 * The list as downloaded; count is stored encoded, like the instance ints.
	 */
	static World[] worlds;
	static int count;
	/**
	 * The default order is world, population, list position, members, with all four ascending.
	 */
	static int[] sortKeys = {0, 1, 2, 3};
	static int[] sortDirections = {1, 1, 1, 1};

	int id;
	int flags;
	String address;
	String activity;
	/**
	 * The label the world's pages are addressed with; "beta" for a beta world.
	 */
	String label;
	int location;
	/**
	 * -1 while the world is offline.
	 */
	int population;
	int index;

	/**
	 * Run once the downloaded fields are read: a beta world's pages carry the "beta" label, any
	 * other world's none.
	 */
	void applyDefaults(int guard) {
		// Reads flags, so it has to run after they are set; a world that isn't beta gets null
		// here, not an empty label.
		this.label = this.isBetaWorld((byte) 0) ? "beta" : null;
	}

	boolean isMembersWorld(int guard) {
		// The guard goes to BitFlag.valueAt, and the test is true when the masked, decoded flags
		// are non-zero.
		return (BitFlag.BIT_0.valueAt(guard) & this.flags * 979800473) != 0;
	}

	/**
	 * The only static test, so it takes the world as an argument instead of reading this.
	 */
	static boolean isPvpWorld(World world, int guard) {
		return (BitFlag.BIT_2.valueAt(guard) & world.flags * 979800473) != 0;
	}

	boolean isHighRiskWorld(int guard) {
		return (BitFlag.BIT_10.valueAt(guard) & this.flags * 979800473) != 0;
	}

	boolean isBetaWorld(byte guard) {
		return (BitFlag.BIT_16.valueAt(guard) & this.flags * 979800473) != 0;
	}

	boolean isDeadmanWorld(int guard) {
		return (BitFlag.BIT_29.valueAt(guard) & this.flags * 979800473) != 0;
	}

	boolean isLeagueWorld(byte guard) {
		return (BitFlag.BIT_30.valueAt(guard) & this.flags * 979800473) != 0;
	}

	boolean isTotalLevelWorld(int guard) {
		return (BitFlag.BIT_7.valueAt(guard) & this.flags * 979800473) != 0;
	}

	boolean isTournamentWorld(int guard) {
		return (BitFlag.BIT_5.valueAt(guard) & this.flags * 979800473) != 0;
	}
}
