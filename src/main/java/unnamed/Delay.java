/*
 * Only delegates to PlayerList.refreshPreferences and has no state of its own.
 */
package unnamed;

/**
 * After the remembered username is dropped: the preferences are written out.
 */
public class Delay {
	static void pause(byte guard) {
		PlayerList.refreshPreferences(-1391053273);
	}
}
