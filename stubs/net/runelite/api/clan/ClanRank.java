// Stand-in for the host program's API, holding only what the client uses.
package net.runelite.api.clan;

/**
 * A clan rank, as the raw rank value the client keeps.
 */
public final class ClanRank {
	private final int rank;

	public ClanRank(int rank) {
		this.rank = rank;
	}

	public int getRank() {
		return rank;
	}
}
