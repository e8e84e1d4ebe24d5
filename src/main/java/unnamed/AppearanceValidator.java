/*
 * Stateless helpers apart from code; the guard arguments go unused.
 */
package unnamed;

/**
 * Checks for the appearance designer, and the value the script interpreter pushes for opcode
 * 3182.
 */
public class AppearanceValidator {

	static int code;

	/**
	 * True when index names a colour of the recolour table of body part slot.
	 */
	static boolean isValid(int slot, int index, byte guard) {
		// A negative index, or one at or past the table's length, gives false; a slot outside
		// recolorTable throws instead.
		return index >= 0 && index < PlayerAppearance.recolorTable[slot].length;
	}

	static int computeCode(int guard) {
		return code;
	}
}
