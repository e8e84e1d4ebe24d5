package unnamed;

/**
 * When set, the date-of-birth screen takes the date in the client instead of opening a page.
 */
public class DateEntry {
	static boolean enabled;
}
