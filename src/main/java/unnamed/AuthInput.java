/*
 * Keeps the typed authenticator code as one shared static string, which starts empty.
 */
package unnamed;

/**
 * The authenticator code typed on login screen 4, up to six digits.
 */
public class AuthInput {
	static String code = "";
}
