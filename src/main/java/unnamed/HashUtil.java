/*
 * Returns a table sine, masking the angle so that 16384 wraps to 0.
 */
package unnamed;

/**
 * Script opcode 4032: the sine of an angle of 16384 steps a turn (TableLookup).
 */
public class HashUtil {

	static int hash(int angle, int guard) {
		return TableLookup.sines[angle & 16383];
	}
}
