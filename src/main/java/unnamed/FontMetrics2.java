/*
 * Static store for a login checkbox sprite's width, kept encoded.
 */
package unnamed;

/**
 * The width of a login checkbox sprite, the hit width of its box: written * -1369758521, read *
 * 1281907959.
 */
public class FontMetrics2 {
	static int radioButtonWidth;
}
