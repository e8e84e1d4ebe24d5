/*
 * Makes the given handler the default for uncaught exceptions in any thread that has none of its
 * own.
 */
package unnamed;

/**
 * Installs the handler for uncaught exceptions.
 */
public class Services {
	static void install(DefaultHandler handler, int guard) {
		Thread.setDefaultUncaughtExceptionHandler(handler);
	}
}
