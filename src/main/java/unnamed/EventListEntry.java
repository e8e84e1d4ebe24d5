package unnamed;

/**
 * A timed entry of an EventScheduler's list: it starts at x and runs for height (both read
 * encoded, see EnumKind.findEntry). The class also holds the suffix of the cache folder's name
 * (null or empty for none), which CacheInitializer.initCacheDirectory appends.
 */
public class EventListEntry extends ListNode {

	static String label;

	int x;
	int height;
}
