/*
 * Static helpers that let an applet call JavaScript functions on the browser window that hosts it.
 * Each call helper gets the window object from JSObject.getWindow and invokes the named function
 * on it, passing an argument array or null, and returns whatever the call returns. Two of the
 * helpers catch a RuntimeException and rethrow it through ErrorWrapper.wrap with a label string.
 * fireCallback sets a level on an editor's pending listener when one is present.
 */
package unnamed;

import java.applet.Applet;

import netscape.javascript.JSObject;

public class JsBridge {

  /**
   * Throwing here means an instance can never be created, so the helpers can only be used
   * statically.
   */
  JsBridge() throws Throwable {
    throw new Error();
  }

  public static Object callJsWindow(Applet applet, String method, Object[] args) throws Throwable {
    return JSObject.getWindow(applet).call(method, args);
  }

  public static Object callJsWindowAlt(Applet applet, String method, Object[] args) throws Throwable {
    return JSObject.getWindow(applet).call(method, args);
  }

  public static Object callJsNoArgs(Applet applet, String method) throws Throwable {
    // Passing a null argument array calls the JavaScript function with no arguments.
    return JSObject.getWindow(applet).call(method, (Object[]) null);
  }

  public static Object callJsNoArgsAlt(Applet applet, String method) throws Throwable {
    return JSObject.getWindow(applet).call(method, (Object[]) null);
  }

  public static Object callJsNoArgsB(Applet applet, String method) throws Throwable {
    return JSObject.getWindow(applet).call(method, (Object[]) null);
  }

  public static Object callJsWithIndex(Applet applet, String method, Object[] args, int index) throws Throwable {
    try {
      return JSObject.getWindow(applet).call(method, args);
    } catch (RuntimeException e) {
      // The wrapper attaches a fixed label so the failing call can be identified in the rethrown
      // error.
      throw ErrorWrapper.wrap(e, "br.an(" + ')');
    }
  }

  public static Object callJsWithArgsB(Applet applet, String method, Object[] args) throws Throwable {
    return JSObject.getWindow(applet).call(method, args);
  }

  public static Object callJsWithArgsC(Applet applet, String method, Object[] args) throws Throwable {
    return JSObject.getWindow(applet).call(method, args);
  }

  public static Object callJsWithArgsD(Applet applet, String method, Object[] args) throws Throwable {
    return JSObject.getWindow(applet).call(method, args);
  }

  public static void fireCallback(TextEditor editor) {
    // The null check makes this do nothing when no listener is pending.
    if (editor.pendingListener != null) {
      editor.pendingListener.setLevel(-488981602);
    }
  }

  public static Object callJsWithByte(Applet applet, String method, byte arg) throws Throwable {
    try {
      return JSObject.getWindow(applet).call(method, (Object[]) null);
    } catch (RuntimeException e) {
      throw ErrorWrapper.wrap(e, "br.ao(" + ')');
    }
  }
}
