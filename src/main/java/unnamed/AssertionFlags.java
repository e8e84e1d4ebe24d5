/*
 * Holds a menu's rows in parallel arrays of CAPACITY slots each: index i in every array describes
 * the same row, and count tells how many leading rows are in use. A root menu gets one submenu
 * slot per row.
 */
package unnamed;

import net.runelite.api.Menu;

/**
 * The menu store: one row per entry, kept in parallel arrays, with an optional submenu per row.
 * count is stored encoded: read as count * -676541019, written as value * -1224147.
 */
public class AssertionFlags implements Menu {

	// True when the JVM runs with assertions disabled for this class.
	static final boolean assertionsOff = !AssertionFlags.class.desiredAssertionStatus();

	// A menu holds at most this many rows.
	static final int CAPACITY = 500;

	int count;
	String[] options = new String[CAPACITY];
	String[] targets = new String[CAPACITY];
	int[] types = new int[CAPACITY];
	int[] identifiers = new int[CAPACITY];
	int[] param0s = new int[CAPACITY];
	int[] param1s = new int[CAPACITY];
	int[] itemIds = new int[CAPACITY];
	int[] worldViewIds = new int[CAPACITY];
	boolean[] forceLeftClicks = new boolean[CAPACITY];
	MenuEntryImpl[] entries = new MenuEntryImpl[CAPACITY];
	/**
	 * Null for a submenu, which cannot hold submenus of its own.
	 */
	AssertionFlags[] subMenus;

	AssertionFlags(boolean root) {
		if (root) {
			subMenus = new AssertionFlags[CAPACITY];
		}
	}
}
