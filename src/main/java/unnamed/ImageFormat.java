/*
 * Static field holder only: the constructor always throws an Error, so no instance can be made.
 */
package unnamed;

/**
 * Holder of the day number entered on the date-of-birth screen.
 */
public class ImageFormat {
	/**
	 * Days since the date the screen counts from, stored encoded: written as days * 137164237.
	 */
	public static int dayCount;

	ImageFormat() throws Throwable {
		throw new Error();
	}
}
