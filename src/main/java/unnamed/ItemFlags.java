/*
 * Holds a level constant and reads the hideUsername preference.
 */
package unnamed;

public interface ItemFlags {
	int LEVEL = 2;

	static boolean isEnabled(PreferencesStore flags) {
		return flags.hideUsername;
	}
}
