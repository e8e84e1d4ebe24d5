/*
 * A single static slot index, stored encoded; nothing here changes it.
 */
package unnamed;

/**
 * The next slot of GameApplet.updateTimes. Stored encoded; multiply by -283462333 to read it.
 */
public class TickHistory {
	static int index;
}
