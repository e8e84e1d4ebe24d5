/*
 * Keeps one encoded static stack counter; the empty constructor sets nothing.
 */
package unnamed;

/**
 * Holds the script VM's string stack pointer, stored encoded: the top index is stringStackSize *
 * -710402881, and one entry is a step of 1181831999.
 */
final class WavLoadThreadFactory {

	static int stringStackSize;

	WavLoadThreadFactory() {
	}
}
