package unnamed;

public class Renderable2 {
	/**
	 * The XTEA keys of the map regions being loaded, by entry (RegionLoader; ClientSnapshot swaps
	 * them with the client's set).
	 */
	static int[][] regionKeys;
}
