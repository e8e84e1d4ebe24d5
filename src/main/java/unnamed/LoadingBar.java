/*
 * Holds the loading bar sprite in one static field.
 */
package unnamed;

/**
 * The loading bar sprite; released with the title screen sprites.
 */
public class LoadingBar {
	static HeightmapOverlay barSprite;
}
