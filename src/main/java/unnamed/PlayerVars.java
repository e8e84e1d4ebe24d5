/*
 * Holds one shared static count and has an empty package-private constructor.
 */
package unnamed;

/**
 * A count read as count * -1436962427.
 */
final class PlayerVars {

	static int count;

	PlayerVars() {
	}
}
