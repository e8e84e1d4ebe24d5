// Stand-in for the browser's JavaScript bridge (netscape.javascript), holding only what the client
// uses. No browser holds the applet here, so getWindow fails as the bridge does for a page outside
// a browser, and the callers take their fallback paths.
package netscape.javascript;

import java.applet.Applet;

public abstract class JSObject {

	protected JSObject() {
	}

	/**
	 * The window of the page that holds the applet. There is none, so this always throws.
	 */
	public static JSObject getWindow(Applet applet) {
		// The browser bridge signals this failure with JSException; this stub throws
		// IllegalStateException.
		throw new IllegalStateException("the applet is not held by a browser page");
	}

	public abstract Object call(String methodName, Object... args);

	public abstract Object eval(String script);
}
