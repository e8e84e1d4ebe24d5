/*
 * Holds constants and runGuarded, which calls SlotKind.resetState and wraps any RuntimeException
 * with a tag.
 */
package unnamed;

public final class Helpers {
	final static int CONST_A = 0xa;
	final static int CONST_B = 1;
	final static int CONST_C = 0x10;

	final static void runGuarded(int value) {
		try {
			SlotKind.resetState((byte) -31);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "qn.he(" + ')');
		}
	}

	Helpers() throws Throwable {
		throw new Error();
	}
}
