/*
 * Holds the shared login box sprite, null until something assigns it.
 */
package unnamed;

/**
 * The login box sprite (titlebox).
 */
public class LoginBoxAssets {
	static HeightmapOverlay box;
}
