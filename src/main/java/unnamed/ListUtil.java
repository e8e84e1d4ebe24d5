/*
 * Holds the applet loop's frame clock in one static field.
 */
package unnamed;

/**
 * The frame clock of the applet loop (GameApplet): a PrecisionTimer or a FrameRateTracker, made
 * by RegionRenderer.create().
 */
public class ListUtil {
	static RegionRenderer clock;
}
