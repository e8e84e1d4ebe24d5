/*
 * An encoded eviction mode, with a shared default of mode 0.
 */
package unnamed;

/**
 * Which entry a bounded TimedCache drops first when full: mode 0, the one used least often; mode
 * 1, the one used least recently. mode is read as mode * 504535391.
 */
public class CachePolicy {
	static final CachePolicy DEFAULT = new CachePolicy(0);

	final int mode;

	CachePolicy(int mode) {
		this.mode = mode * -1698692449;
	}
}
