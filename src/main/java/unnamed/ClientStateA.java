/*
 * A symbol's index in base64Chars is its 6-bit value, from 0 to 63.
 */
package unnamed;

/**
 * The 64 symbols of base64, in order.
 */
public class ClientStateA {
	static final char[] base64Chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
}
