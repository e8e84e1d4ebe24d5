/*
 * A static slot for the world switch button's sprite; it holds null until something assigns it.
 */
package unnamed;

/**
 * The title screen's world switch button (sl_button).
 */
public class WorldButtonAssets {
	static HeightmapOverlay worldButton;
}
