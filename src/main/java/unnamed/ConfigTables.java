/*
 * Creates the one shared Scheduler when the class loads, so it exists before any script op reads
 * it.
 */
package unnamed;

/**
 * The settings script op 76 reads an int from by key (pushing -1 for an unset key), as op 74 reads
 * the clan settings of FriendsIgnoreManager.activeClanSettings. The settings object is a Scheduler, the
 * one holder of int settings by key; op 76 reads it with no check for null, so it is there from
 * the start, empty. Which settings the server fills it with the client doesn't show.
 */
public class ConfigTables {
	static Scheduler loader = new Scheduler();
}
