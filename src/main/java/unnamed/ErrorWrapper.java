/*
 * Wraps or extends a throwable, so the exception leaving the client carries a space-separated
 * trail of method tags.
 */
package unnamed;

/**
 * Tags a failure with the method it passed through. The first wrap makes a WrapperException
 * around the original throwable; each later wrap on the way out adds its tag to that same
 * exception, so callers always throw what wrap returns.
 */
public class ErrorWrapper {

	public static RuntimeException wrap(Throwable error, String tag) {
		WrapperException wrapper;
		if (error instanceof WrapperException) {
			wrapper = (WrapperException) error;
			// Tags are appended, so the trail reads from the innermost method outward.
			wrapper.trace = wrapper.trace + ' ' + tag;
		} else {
			wrapper = new WrapperException(error, tag);
		}

		return wrapper;
	}
}
