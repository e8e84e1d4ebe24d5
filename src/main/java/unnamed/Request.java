/*
 * Plain holder: open stores the three strings, and release drops the handler but leaves them.
 */
package unnamed;

/**
 * A request of DataSource.initRequest, which nothing calls yet: its address and its handler, a
 * Request that RequestFactory makes and initRequest opens with the address and two arguments.
 * What opening leads to is not known from the tree, so the handler only keeps them.
 */
public class Request {
	String dataUrl;
	String option;
	String value;
	Request handler;

	void open(String dataUrl, String option, String value, int guard) {
		this.dataUrl = dataUrl;
		this.option = option;
		this.value = value;
	}

	/**
	 * Only handler is cleared; dataUrl, option and value stay until the next open.
	 */
	void release() {
		handler = null;
	}
}
