/*
 * One shared static array holding the int locals of the running script.
 */
package unnamed;

/**
 * The int locals of the running script.
 */
final class CachedValues {

	static int[] cachedValues;

	CachedValues() {
	}
}
