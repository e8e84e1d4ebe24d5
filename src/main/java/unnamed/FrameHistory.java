/*
 * Holds the encoded write position into the frame time history.
 */
package unnamed;

/**
 * The next slot of GameApplet.frameTimes. Stored encoded; multiply by -407288341 to read it.
 */
public class FrameHistory {
	static int index;
}
