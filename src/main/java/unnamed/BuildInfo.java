package unnamed;

/**
 * The build the cache directory is named after, read as buildNumber * 617338029.
 */
public class BuildInfo {
	static int buildNumber;
}
