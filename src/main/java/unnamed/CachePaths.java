package unnamed;

/**
 * The roots searched for the cache directory and random.dat, in order.
 */
public class CachePaths {
	static String[] searchRoots;
}
