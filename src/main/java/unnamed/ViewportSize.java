/*
 * Two static fields: an encoded canvas height starting at 0 and an AWT image starting null.
 */
package unnamed;

import java.awt.Image;

/**
 * The canvas height, beside GameApplet.canvasWidth, and the loading bar's offscreen image.
 */
public class ViewportSize {
	/**
	 * Stored encoded; multiply by -45268145 to read it.
	 */
	public static int canvasHeight;
	static Image progressImage;
}
