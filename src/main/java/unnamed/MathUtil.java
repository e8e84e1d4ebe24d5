/*
 * Two script-set tables: one indexed by key code (0-127) and one by cp1252 byte (0-255).
 * Char-based methods convert the char to its cp1252 byte and mask it before indexing. Key-code
 * writes are bounds-checked by isValidIndex, and the tests pick out value 1 or value 2 of the
 * stored entry. canvasHeight is an unrelated shared static.
 */
package unnamed;

/**
 * A component's key filter (Widget3.handler, ScriptInterpreter): per key code and per character
 * (by its cp1252 code) a value that scripts set (1148, 1149) and read (1633, 1634). Bit 1 lets the
 * edit field take the key or character, bit 2 reports it consumed; nothing is set at first.
 */
public class MathUtil {
	/**
	 * Height of the sprite canvas read by SpriteLoader.decodeSpriteData, as canvasHeight * 1135730219.
	 */
	static int canvasHeight;

	/**
	 * Per key code.
	 */
	int[] values = new int[128];
	/**
	 * Per cp1252 character code.
	 */
	int[] flags = new int[256];

	MathUtil() {
	}

	static boolean isValidIndex(MathUtil handler, int keyCode, byte guard) {
		return keyCode >= 0 && keyCode < handler.values.length;
	}

	static boolean inBounds(MathUtil handler, int code, byte guard) {
		return code >= 0 && code < handler.flags.length;
	}

	/**
	 * The value of a key code; 0 outside the table.
	 */
	int valueAt(int keyCode, int guard) {
		return Tweenable.lookup(this, keyCode);
	}

	static int charValue(MathUtil handler, char c, int guard) {
		// Masking with 0xff turns the signed byte into 0-255, so any char lands inside the
		// 256-entry table: byte -128 indexes 128.
		return handler.flags[Cp1252Codec.toCp1252Byte(c) & 0xff];
	}

	static void applyPoint(MathUtil handler, int keyCode, int value, int guard) {
		// An out-of-range key code is ignored rather than throwing.
		if (isValidIndex(handler, keyCode, (byte) 0)) {
			handler.values[keyCode] = value;
		}
	}

	void drawGlyph(char c, int value, int guard) {
		// No bounds check is needed here: the 0xff mask already keeps the index below 256.
		flags[Cp1252Codec.toCp1252Byte(c) & 0xff] = value;
	}

	/**
	 * Whether the character of that cp1252 code is consumed.
	 */
	boolean flagAt(int code, int guard) {
		return ScriptOpHandler.isWalkable(this, code);
	}

	boolean testCharAlt(char c, int guard) {
		// Reads value 1 of the char table directly, whereas testChar goes through flagAt.
		return (charValue(this, c, guard) & 1) != 0;
	}

	boolean testChar(char c, byte guard) {
		return flagAt(Cp1252Codec.toCp1252Byte(c) & 0xff, guard);
	}

	boolean testIndex(int keyCode, int guard) {
		return (valueAt(keyCode, guard) & 1) != 0;
	}

	boolean testValue(int keyCode, short guard) {
		// A stored 3 passes both testIndex and testValue; a 2 passes only this one.
		return (valueAt(keyCode, guard) & 2) != 0;
	}

	/**
	 * Script opcodes 1900-1999 and 2900-2999. The tree holds the work of none of them (README,
	 * "Script op groups"), so each is reported unhandled (2), as the other groups do for opcodes
	 * they don't know.
	 */
	static int runOp1900(int opcode, Script2 script, boolean primary, int guard) {
		return 2;
	}
}
