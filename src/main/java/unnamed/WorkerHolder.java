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
		if (radix < 2 || radix > 36) {
			throw new IllegalArgumentException("" + radix);
		}

		boolean negative = false;
		boolean hasDigit = false;
		int value = 0;
		for (int i = 0; i < text.length(); ++i) {
			char c = text.charAt(i);
			if (i == 0 && (c == '-' || c == '+' && allowPlus)) {
				negative = c == '-';
				continue;
			}

			int digit = Character.digit(c, radix);
			int next = radix * value + (negative ? -digit : digit);
			if (digit < 0 || next / radix != value) {
				throw new NumberFormatException();
			}

			value = next;
			hasDigit = true;
		}

		if (!hasDigit) {
			throw new NumberFormatException();
		}

		return value;
	}
}
