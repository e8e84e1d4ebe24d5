/*
 * A single static focus flag, true until something clears it.
 */
package unnamed;

/**
 * The focus as the current tick sees it; GameApplet copies it once per tick.
 */
public class InputState {
	static boolean hasFocus = true;
}
