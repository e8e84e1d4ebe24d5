/*
 * Holds the help link's text as one static string.
 */
package unnamed;

/**
 * The help link screen 2 shows under the login buttons.
 */
public class LinkText {
	static String text;
}
