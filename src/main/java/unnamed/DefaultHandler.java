/*
 * Passes any uncaught error on to TileRegion.reportError, with null as the first argument.
 */
package unnamed;

/**
 * Reports an exception that no other handler caught, on any thread.
 */
public class DefaultHandler implements Thread.UncaughtExceptionHandler {
	@Override
	public void uncaughtException(Thread thread, Throwable error) {
		TileRegion.reportError(null, error, -1);
	}
}
