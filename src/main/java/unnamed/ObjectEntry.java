/*
 * Adds only value to PlayerName; whatever the Ignore interface requires comes from PlayerName or
 * the interface.
 */
package unnamed;

import net.runelite.api.Ignore;

/**
 * An entry of the ignore list. value is its place in the order the server sent the list, stored
 * encoded: multiply by 1610031067 to read it.
 */
public class ObjectEntry extends PlayerName implements Ignore {
	int value;

	ObjectEntry() {
	}
}
