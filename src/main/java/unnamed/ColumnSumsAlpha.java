/*
 * Fills the table once, when the class loads: first every slot with -1, then the listed keys, so
 * any code not named below stays ignored. sums refers to the same array, not a copy, so a write
 * through either name is seen through both.
 */
package unnamed;

import java.awt.event.KeyEvent;

/**
 * The key code table: AWT key codes to the client's key codes (-1 for a key the client ignores).
 * Digits are 16 to 25, the letter rows start at 32, 48 and 64, F1 to F12 are 1 to 12 and the
 * control keys sit from 80 up. ObjectDefinition2.initKeyTable adjusts the punctuation per vendor.
 */
public class ColumnSumsAlpha {
	static final int[] keyCodes = new int[521];
	static int[] sums = keyCodes;

	static {
		for (int i = 0; i < keyCodes.length; i++) {
			keyCodes[i] = -1;
		}
		for (int i = 0; i < 12; i++) {
			keyCodes[KeyEvent.VK_F1 + i] = 1 + i;
		}
		keyCodes[KeyEvent.VK_ESCAPE] = 13;
		keyCodes[KeyEvent.VK_0] = 25;
		for (int i = 0; i < 9; i++) {
			// VK_1 to VK_9 are consecutive, so 1 gives 16 and 9 gives 24, with 0 placed after them
			// at 25.
			keyCodes[KeyEvent.VK_1 + i] = 16 + i;
		}
		keyCodes[KeyEvent.VK_MINUS] = 26;
		keyCodes[KeyEvent.VK_EQUALS] = 27;
		keyCodes[KeyEvent.VK_BACK_QUOTE] = 28;
		String[] rows = {"QWERTYUIOP", "ASDFGHJKL", "ZXCVBNM"};
		int[] starts = {32, 48, 64};
		for (int row = 0; row < rows.length; row++) {
			for (int i = 0; i < rows[row].length(); i++) {
				// Letters are indexed by their character, which works because VK_A to VK_Z equal
				// the codes of 'A' to 'Z'; W, second in the top row, gets 33.
				keyCodes[rows[row].charAt(i)] = starts[row] + i;
			}
		}
		keyCodes[KeyEvent.VK_OPEN_BRACKET] = 42;
		keyCodes[KeyEvent.VK_CLOSE_BRACKET] = 43;
		keyCodes[KeyEvent.VK_SEMICOLON] = 57;
		keyCodes[KeyEvent.VK_QUOTE] = 58;
		keyCodes[KeyEvent.VK_NUMBER_SIGN] = 59;
		keyCodes[KeyEvent.VK_COMMA] = 71;
		keyCodes[KeyEvent.VK_PERIOD] = 72;
		keyCodes[KeyEvent.VK_SLASH] = 73;
		keyCodes[KeyEvent.VK_BACK_SLASH] = 74;
		keyCodes[KeyEvent.VK_TAB] = 80;
		keyCodes[KeyEvent.VK_SHIFT] = 81;
		keyCodes[KeyEvent.VK_CONTROL] = 82;
		keyCodes[KeyEvent.VK_SPACE] = 83;
		keyCodes[KeyEvent.VK_ENTER] = 84;
		keyCodes[KeyEvent.VK_BACK_SPACE] = 85;
		keyCodes[KeyEvent.VK_ALT] = 86;
		keyCodes[KeyEvent.VK_LEFT] = 96;
		keyCodes[KeyEvent.VK_RIGHT] = 97;
		keyCodes[KeyEvent.VK_UP] = 98;
		keyCodes[KeyEvent.VK_DOWN] = 99;
		keyCodes[KeyEvent.VK_INSERT] = 100;
		keyCodes[KeyEvent.VK_DELETE] = 101;
		keyCodes[KeyEvent.VK_HOME] = 102;
		keyCodes[KeyEvent.VK_END] = 103;
		keyCodes[KeyEvent.VK_PAGE_UP] = 104;
		keyCodes[KeyEvent.VK_PAGE_DOWN] = 105;
	}
}
