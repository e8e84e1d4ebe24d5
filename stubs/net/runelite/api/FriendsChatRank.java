// Stand-in for the host program's API, holding only what the client uses.
package net.runelite.api;

/**
 * A friends chat rank, as the raw rank value the client keeps.
 */
public final class FriendsChatRank {
	private final int value;

	private FriendsChatRank(int value) {
		this.value = value;
	}

	public static FriendsChatRank valueOf(int value) {
		// Makes a new rank for any value, where RuneLite looks up its enum constants, so two ranks
		// of one value are never equal here.
		return new FriendsChatRank(value);
	}

	public int getValue() {
		return value;
	}
}
