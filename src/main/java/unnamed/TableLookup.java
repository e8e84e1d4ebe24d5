/*
 * Fills both tables once, when the class is first used, so callers index them by angle and run no
 * trig at draw time.
 */
package unnamed;

/**
 * Cosine and sine for angles of 16384 steps a turn (script opcodes 4033 and 4032), fixed point
 * with 65536 as one, like TrigTables.
 */
public class TableLookup {
	static final int[] values = new int[16384];
	static final int[] sines = new int[16384];

	static {
		for (int angle = 0; angle < 16384; angle++) {
			// The cast cuts toward zero; angle 0 gives 65536 in values and 0 in sines.
			values[angle] = (int) (65536.0D * Math.cos((double) angle * OptionOpcodes.scaleFactor));
			sines[angle] = (int) (65536.0D * Math.sin((double) angle * OptionOpcodes.scaleFactor));
		}
	}
}
