/*
 * Tests one bit of the decoded flag word and ignores all the others.
 */
package unnamed;

/**
 * The fourth bit of client.flagBits (script op 3123): names are drawn above clan mates.
 */
public class ClanState {
	static boolean isInClan(int guard) {
		return (client.flagBits * 1397892817 & 0x8) != 0;
	}
}
