/*
 * Resets the keyboard frame first, then marks every key in the key-down array as released.
 */
package unnamed;

/**
 * Drops the key state of the outgoing canvas, so no key reads as held on the new one.
 */
public class InputReset {
	static void reset(byte guard) {
		client.keyboard.resetFrame(0);
		java.util.Arrays.fill(client.keyboard.getKeyDownArray(), false);
	}
}
