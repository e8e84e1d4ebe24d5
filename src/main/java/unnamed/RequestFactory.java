/*
 * Hands out a new, empty Request on every call; nothing is pooled.
 */
package unnamed;

/**
 * Makes the handler of a Request (DataSource.initRequest).
 */
public class RequestFactory {

	static Request create(int guard) {
		return new Request();
	}
}
