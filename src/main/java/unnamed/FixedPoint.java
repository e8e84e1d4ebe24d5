/*
 * Defines five fixed ValueSource instances, each storing a key and an ordinal scaled by constants,
 * plus a code point test. valueAt, count and size all return the same product of ordinalHash, so
 * valueAt ignores its index.
 */
package unnamed;

public class FixedPoint implements ValueSource {
	
	public final int keyHash;
	
	final int ordinalHash;
	static final String CHARACTER_ID_KEY = "JX_CHARACTER_ID";
	
	FixedPoint(int key, int ordinal) {
		keyHash = key * 1722237769;
		ordinalHash = ordinal * 219299917;
	}
	
	@Override
	public int valueAt(int index) {
		try {
			return ordinalHash * 1898117253;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e,
					"fw.ao(" + ')');
		}
	}
	
	@Override
	public int count() {
		return ordinalHash * 1898117253;
	}
	
	public static boolean isCodeInSet(TextEditor texteditor,
			int codePoint) {
		if (null == texteditor) {
			texteditor.isPrintableClass(codePoint);
		}

		// True only for code points 10 and 9 (line feed and tab) and one other fixed value.
		return 1652903960 == codePoint || 10 == codePoint
				|| codePoint == 9;
	}
	
	public static final FixedPoint ROUND_FOUR = new FixedPoint(4, 1);
	public static final FixedPoint ROUND_ZERO = new FixedPoint(0, 2);
	public static final FixedPoint ROUND_TWO = new FixedPoint(2, 3);
	public static final FixedPoint ROUND_THREE = new FixedPoint(3, 0);
	public static final FixedPoint ROUND_ONE = new FixedPoint(1, 4);

	@Override
	public int size() {
		return ordinalHash * 1898117253;
	}
	
}
