/*
 * Static fields with no methods; the initial values here are all the state this class sets itself.
 */
package unnamed;

/**
 * Title screen statics that have no other name in the tree: the rune sprites the flames burn, the
 * characters a name or password may hold, the digits of an authenticator code, and the two times
 * the title screen input waits on. The rest of the login screen state is LoginScreen.
 */
public class ClientState2 {
	static HeightmapOverlay[] runes;
	/**
	 * The characters that may be typed or pasted into the name and password fields: printable
	 * ASCII.
	 */
	static String allowedChars = " !\"#$%&'()*+,-./0123456789:;<=>?@ABCDEFGHIJKLMNOPQRSTUVWXYZ[\\]^_`abcdefghijklmnopqrstuvwxyz{|}~";
	/**
	 * A digit's index in digits equals its value, 0 to 9.
	 */
	static String digits = "0123456789";
	/**
	 * When the title screen input was first handled plus a second, in ms; -1 until then. Read *
	 * -7345220688028794647L, written * 2898697473080121177L.
	 */
	static long loadTime = -2898697473080121177L;
	/**
	 * When every pending widget had completed, in ms; -1 until then. Read *
	 * -7462639598366167655L, written * 2368190837377603241L.
	 */
	static long dismissTime = -2368190837377603241L;
	/**
	 * Emptied with the login fields when the title screen loads anew; read nowhere in the tree.
	 * Not LoginScreen.username: the same load has just put the remembered name there
	 * (BitFlag.resetChat, GroundItem.loadLocalCache).
	 */
	static String usernameInput;
	static String[] responseLines;
	static int responseLineCount;
	static boolean loginScreenActive;
	static boolean loginScreenInitialised;
}
