/*
 * Two thin forwards: one hands a character range to Cp1252Codec.writeCp1252Bytes and returns its
 * result, the other gives a widget a fresh ScriptInterpreter as its subState.
 */
package unnamed;

/**
 * Text to the Windows-1252 bytes the protocol carries, and the listeners a new text-field child
 * (type 12) needs.
 */
public class ScreenUtils {
	static int encodeWindows1252(CharSequence text, int start, int end, byte[] out, int offset, short guard) {
		return Cp1252Codec.writeCp1252Bytes(text, start, end, out, offset);
	}

	static void setupListeners(Widget3 widget, int guard) {
		widget.subState = new ScriptInterpreter();
	}
}
