/*
 * Holds named authorization schemes, with two shared instances, BASIC and BEARER, built during
 * class initialization. The name is read through getName, describe or the static getNameStatic.
 * The last two rewrap any RuntimeException through ErrorWrapper with a short location tag.
 */
package unnamed;

public class AuthScheme {
	public static final int CODE_A = 33;
	static final AuthScheme BEARER;
	static int[] buffer;
	public static final int CODE_B = 49;
	public static final int CODE_C = 5;
	static boolean initialized;
	final String name;
	static final AuthScheme BASIC  = new AuthScheme("Basic");

	static {
		// BEARER is assigned in the static block, and BASIC in its field initializer, so both
		// exist before any static method runs.
		BEARER = new AuthScheme("Bearer");
	}

	AuthScheme(String name) {
		this.name = name;
	}

	String getName() {
		return this.name;
	}

	public static String getNameStatic(AuthScheme scheme, byte guard) {
		if(scheme == null) {
			scheme.describe(guard);
		}

		try {
			return scheme.name;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "sf.ao(" + ')');
		}
	}

	String describe(byte guard) {
		try {
			return this.name;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "sf.ao(" + ')');
		}
	}
}
