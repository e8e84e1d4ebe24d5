package unnamed;

/**
 * Keys of client.fontMap.
 */
public class FontKeys {

	// The font player names are drawn with above their heads.
	static final String nameFont = "name";
}
