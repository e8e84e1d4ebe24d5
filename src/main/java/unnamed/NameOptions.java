/*
 * Tests bit 0x2 of the decoded flag bits; the guard argument is never used.
 */
package unnamed;

/**
 * Which names are drawn above players: client.flagBits holds bit 0x1 for friends, bit 0x2
 * for the local player and bit 0x4 for everyone.
 */
public class NameOptions {

	static boolean showLocalPlayerName(byte guard) {
		return (client.flagBits * 1397892817 & 0x2) != 0;
	}
}
