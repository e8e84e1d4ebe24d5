/*
 * Holds a single static int, focusY, shared across the package with no behaviour of its own.
 */
package unnamed;

public class CameraFocus {
	static int focusY;
}
