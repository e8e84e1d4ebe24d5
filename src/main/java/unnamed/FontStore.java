/*
 * Static holder of the one font used for hitsplat text.
 */
package unnamed;

/**
 * The plain font of the hitsplats.
 */
public class FontStore {
	public static RasterBase plainFont;
}
