/*
 * Holds a fixed pair of ints and answers ValueSource queries from the second one. Each value is
 * multiplied by a constant when it is stored. A few shared instances with equal halves are built
 * once in the static initializer.
 */
package unnamed;

public class IntPair implements ValueSource {
	static final IntPair ZERO;
	static final String ACCESS_TOKEN_KEY;
	static final IntPair VALUE_TWO;
	static final IntPair VALUE_THREE;
	static final IntPair VALUE_FOUR;
	final int primary;
	final int secondary;
	static int counter;
	static final int LIMIT = 1000;
	public static final int VERSION = 15;
	static final IntPair ONE;
	static final int BUFFER_SIZE = 48;
	static BlockFile instanceHolder;

	static {
		ZERO = new IntPair(0, 0);
		ACCESS_TOKEN_KEY = "JX_ACCESS_TOKEN";
		VALUE_TWO = new IntPair(2, 2);
		VALUE_THREE = new IntPair(3, 3);
		VALUE_FOUR = new IntPair(4, 4);
		ONE = new IntPair(1, 1);
	}

	@Override
	public int valueAt(int index) {
		try {
			return 1956155933 * this.secondary;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "fa.ao(" + ')');
		}
	}

	IntPair(int first, int second) {
		this.primary = -170096081 * first;
		this.secondary = -236666827 * second;
	}

	@Override
	public int count() {
		return 1956155933 * this.secondary;
	}

	@Override
	public int size() {
		return 1956155933 * this.secondary;
	}
}
