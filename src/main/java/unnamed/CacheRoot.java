/*
 * Holds the chosen cache directory and starts scripts with their own op limits.
 */
package unnamed;

import java.io.File;

/**
 * The cache directory chosen by CacheManager. Also runs a script event with an op limit and a
 * warning threshold (ItemSlotOp).
 */
public class CacheRoot {
	static File dir;

	/**
	 * Runs the script whose id is the event's first argument, as client.runScriptEvent does, with
	 * the given limits.
	 */
	static void runScript(ScriptEventData event, int maxOps, int warnOps, byte guard) {
		// The first argument must be an Integer script id; an id with no script runs nothing.
		Script2 script = Script2.loadScriptById((Integer) event.arguments[0]);
		if (script != null) {
			Location.runScript(event, script, maxOps, warnOps, 0);
		}
	}
}
