/*
 * A single static int, stored encoded; nothing in this class changes it.
 */
package unnamed;

/**
 * How many ticks the clock asked for in the current loop pass. Stored encoded; multiply by
 * -1951797191 to read it.
 */
public class TickCounter {
	static int count;
}
