/*
 * Holds the static rectangle that places screen 2's help link.
 */
package unnamed;

/**
 * Where screen 2's help link lies: x is its centre, width its text width.
 */
public class LinkBounds {
	static Rect primaryBounds;
}
