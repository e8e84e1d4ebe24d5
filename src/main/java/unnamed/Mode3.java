/*
 * Three fixed constants, each storing a code and a value in scaled form; count, size and valueAt
 * all return the value multiplied back by the same constant.
 */
package unnamed;

public class Mode3 implements ValueSource {

	public static final Mode3 ZERO = new Mode3(0, 0);
	static final Mode3 ONE = new Mode3(1, 1);
	static final Mode3 TWO = new Mode3(2, 2);

	final int value;
	public final int code;

	Mode3(int arg1, int value) {
		this.code = 966240933 * arg1;
		this.value = value * -165374237;
	}

	public static Mode3[] values() {
		// Builds a fresh array on each call, ordered ONE, TWO, ZERO rather than by value.
		return new Mode3[] { ONE, TWO, ZERO };
	}

	public static Mode3[] valuesAlt() {
		return new Mode3[] { ONE, TWO, ZERO };
	}

	public static Mode3[] valuesCopy() {
		return new Mode3[] { ONE, TWO, ZERO };
	}

	@Override
	public int count() {
		return 388456139 * this.value;
	}

	@Override
	public int size() {
		return 388456139 * this.value;
	}

	@Override
	public int valueAt(int check) {
		try {
			return 388456139 * this.value;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "wo.ao(" + ')');
		}
	}
}
