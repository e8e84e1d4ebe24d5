/*
 * A RuntimeException with an empty message: the wrapped failure is its cause, and its public trace
 * string starts out as the first tag.
 */
package unnamed;

/**
 * The exception that ErrorWrapper.wrap returns: it carries the original failure as its cause and
 * no message of its own, and collects the tags of the methods it passed through in trace.
 */
public class WrapperException extends RuntimeException {
	public String trace;

	WrapperException(Throwable cause, String tag) {
		super("", cause);
		this.trace = tag;
	}
}
