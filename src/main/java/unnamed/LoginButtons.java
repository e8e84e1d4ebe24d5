/*
 * Holds the shared login button sprite, null until something assigns it.
 */
package unnamed;

/**
 * The login screen button sprite (titlebutton).
 */
public class LoginButtons {
	static HeightmapOverlay buttonSprite;
}
