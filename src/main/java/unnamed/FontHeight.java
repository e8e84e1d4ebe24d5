/*
 * Static store for a login checkbox sprite's height, kept encoded.
 */
package unnamed;

/**
 * The height of a login checkbox sprite, the hit height of its box: written * 1596175687, read *
 * 1462854775.
 */
public class FontHeight {
	static int radioButtonHeight;
}
