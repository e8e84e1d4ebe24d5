package unnamed;

/**
 * The regular font of the layout titles.
 */
public class Fonts {
	public static RasterBase regular;
}
