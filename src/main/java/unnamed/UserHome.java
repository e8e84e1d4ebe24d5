package unnamed;

/**
 * The user's home directory, ending in "/", found by CacheManager.
 */
public class UserHome {
	static String home;
}
