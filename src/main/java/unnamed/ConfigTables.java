package unnamed;

/**
 * The settings script op 76 reads an int from by key (pushing -1 for an unset key), as op 74 reads
 * the clan settings of FriendsIgnoreManager.messageSink. Nothing in the client assigns it; the
 * settings object is a Scheduler, the one holder of int settings by key.
 */
public class ConfigTables {
	static Scheduler loader;
}
