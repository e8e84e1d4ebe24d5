/*
 * Parses an integer in a given radix with Integer.parseInt, first refusing a leading plus sign
 * unless the caller allows one.
 */
package unnamed;

/**
 * Parsing an integer in a radix; the test that the same text parses is GameUtils.isRadixNumber.
 */
public class WorkerHolder {

	/**
	 * A leading '-' negates, a leading '+' is skipped when allowPlus is set; digits are 0-9 and the
	 * letters of either case. Text that is no integer of the radix, or does not fit an int, throws
	 * NumberFormatException.
	 */
	static int parseRadix(CharSequence text, int radix, boolean allowPlus, int guard) {
		// Integer.parseInt accepts a leading '+' by itself, so this check is what refuses it.
		// Empty text passes the check, and parseInt then throws.
		if (!allowPlus && text.length() > 0 && text.charAt(0) == '+') {
			throw new NumberFormatException();
		}

		return Integer.parseInt(text.toString(), radix);
	}
}
